/*
 * Drives the Bioskop tab with cinema.json: rows show a title and a rating bar, and tapping a film
 * opens CinemaSingleActivity with its details. That screen's buttons start a call and a share
 * chooser.
 */
package ba.dysko.BLinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;

public class CinemaTest extends AppTest {

	@Test
	public void cinemaListOpensAFilmThatCallsAndShares() throws Exception {
		ListView list = openList("cinema.json", "Bioskop");

		View first = list.getChildAt(0), second = list.getChildAt(1);
		assertEquals("Rijeka", text(first, R.id.title));
		// Compares floats with a 0.001 tolerance, as 3.7 is not exact in binary.
		assertEquals(3.7f, ((RatingBar) first.findViewById(R.id.movieRating)).getRating(), 0.001f);
		assertEquals(View.VISIBLE, first.findViewById(R.id.movieRating).getVisibility());
		assertEquals("Tvrđava", text(second, R.id.title));
		// The bar is INVISIBLE, not GONE, so the second row keeps the bar's space.
		assertEquals(View.INVISIBLE, second.findViewById(R.id.movieRating).getVisibility());

		Activity film = tap(list, 0, CinemaSingleActivity.class);
		View screen = film.getWindow().getDecorView();
		assertEquals("Rijeka", text(screen, R.id.title));
		assertEquals("The River", text(screen, R.id.title_loc));
		assertEquals("Ana Petrović", text(screen, R.id.director));
		assertEquals("18:00 20:30", text(screen, R.id.termini));
		assertEquals("Priča o rijeci i gradu.", text(screen, R.id.content));
		assertEquals(3.7f, ((RatingBar) film.findViewById(R.id.movieRating)).getRating(), 0.001f);

		film.findViewById(R.id.btn_cinemaCall).performClick();
		Intent call = shadowOf(film).getNextStartedActivity();
		// ACTION_CALL dials at once, unlike ACTION_DIAL, and needs the CALL_PHONE permission.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:051217409", call.getDataString());

		film.findViewById(R.id.btn_cinemaShare).performClick();
		// The share intent sits inside the chooser as EXTRA_INTENT.
		Intent share = shadowOf(film).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Planiram da gledam http://cinema.example/film/1", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
