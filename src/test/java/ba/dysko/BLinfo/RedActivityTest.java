/*
 * Drives the Red vožnje tab with lines.json: the day-type and line galleries, the departures grid,
 * the rotate button and the details screen a departure opens. Adapters are read through getView,
 * so checks compare joined cell texts such as "06:00 06:30a 07:00" regardless of what is laid out.
 * Each test starts with openTimetable, which sets red.
 */
package ba.dysko.BLinfo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class RedActivityTest extends AppTest {

	// Line 1 of stubs/data/lines.json, "from", by day type: rd, su, ne
	static final String[] LINE1_FROM = { "06:00 06:30a 07:00", "08:00 09:00", "10:00" };

	RedActivity red;

	void openTimetable() throws Exception {
		saveData("lines.json");
		red = (RedActivity) openTab(startApp(launcherIntent()), "Red vožnje");
		waitFor(() -> grid().getAdapter() != null);
	}

	GridView grid() {
		return (GridView) red.findViewById(R.id.gridPolasci);
	}

	static String items(AdapterView<?> view) {
		List<String> items = new ArrayList<String>();
		// Builds each view fresh with convertView null and casts it to TextView, so the item
		// layout's root must be the text view.
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			items.add(((TextView) view.getAdapter().getView(i, null, view)).getText().toString());
		return String.join(" ", items);
	}

	String text(int id) {
		return text(red.getWindow().getDecorView(), id);
	}

	void waitForGrid(String departures) throws Exception {
		// Polls because a changed selection refills the grid only after the looper runs.
		waitFor(() -> items(grid()).equals(departures));
	}

	/** The timetable of line 1 on working days, "from". */
	void openWorkingDays() throws Exception {
		openTimetable();
		((Gallery) red.findViewById(R.id.daniGSP)).setSelection(0);
		waitForGrid(LINE1_FROM[0]);
	}

	@Test
	public void timetableShowsTodaysDayTypeAndTheFirstLine() throws Exception {
		openTimetable();
		Gallery days = (Gallery) red.findViewById(R.id.daniGSP);
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Sunday → 2 (Nedjelja), Saturday → 1 (Subota), any other day → 0 (Radni dan).
		int today = dayOfWeek == Calendar.SUNDAY ? 2 : dayOfWeek == Calendar.SATURDAY ? 1 : 0;

		assertEquals("Radni dan Subota Nedjelja", items(days));
		assertEquals(today, days.getSelectedItemPosition());
		assertEquals("1 2", items((Gallery) red.findViewById(R.id.linijeGSP)));
		waitForGrid(LINE1_FROM[today]);
		assertEquals("CENTAR", text(R.id.title));
		assertEquals("Centar » Borik » Starčevica", text(R.id.title_full));
	}

	@Test
	public void choosingADayOrALineChangesTheGrid() throws Exception {
		openTimetable();
		Gallery days = (Gallery) red.findViewById(R.id.daniGSP);
		// Picks a day type other than the selected one, so the grid must change: 2, or 1 when 2 is
		// already selected.
		int other = days.getSelectedItemPosition() == 2 ? 1 : 2;
		days.setSelection(other);
		waitForGrid(LINE1_FROM[other]);

		days.setSelection(0);
		waitForGrid(LINE1_FROM[0]);
		((Gallery) red.findViewById(R.id.linijeGSP)).setSelection(1);
		waitForGrid("05:50 23:55");
		assertEquals("Centar » Lauš » Zalužani", text(R.id.title_full));
	}

	@Test
	public void rotateShowsTheLastStopTheReversedRouteAndTheReturnDepartures() throws Exception {
		openWorkingDays();

		red.findViewById(R.id.btn_lineRotate).performClick();
		// Rotating reverses the direction: the title becomes the last stop and the grid shows the
		// return departures.
		waitForGrid("06:15 06:45a 07:15");
		assertEquals("STARČEVICA", text(R.id.title));
		assertEquals("Starčevica » Borik » Centar", text(R.id.title_full));
	}

	/** Taps the departure in the grid and opens the details screen that it starts. */
	String details(String departure) throws Exception {
		GridView grid = grid();
		// tap uses getChildAt, so every cell must be laid out first.
		waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
		// A cell takes six characters with its space, a variant seven. In "06:00 06:30a 07:00",
		// "07:00" is at 13, and 13 / 6 = 2.
		int position = items(grid).indexOf(departure) / 6;
		RedDetailsActivity details = tap(grid, position, RedDetailsActivity.class);

		ListView list = (ListView) details.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.time) + " " + text(row, R.id.stations) + " " + text(row, R.id.distance));
		}
		return text(details.getWindow().getDecorView(), R.id.title) + ": " + String.join(", ", rows);
	}

	@Test
	public void departureDetailsListTheStopsInEitherDirection() throws Exception {
		openWorkingDays();
		// Distances are per segment: the return trip lists Borik 0.8 and Centar 1.2.
		assertEquals("CENTAR: 06:00 Centar 0, 06:03 Borik 1.2, 06:07 Starčevica 0.8", details("06:00"));

		red.findViewById(R.id.btn_lineRotate).performClick();
		waitForGrid("06:15 06:45a 07:15");
		assertEquals("STARČEVICA: 07:15 Starčevica 0, 07:19 Borik 0.8, 07:22 Centar 1.2", details("07:15"));
	}

	@Test
	public void departureWithAVariantLetterListsThatVariant() throws Exception {
		openWorkingDays();

		// The "a" variant has its own stop list, here without Borik, and its time shows without
		// the letter.
		assertEquals("CENTAR: 06:30 Centar 0, 06:35 Starčevica 1.5", details("06:30a"));
	}

	@Test
	public void calcArivalAddsTheOffsetOnTheTwentyFourHourClock() {
		Utils utils = new Utils();
		// Covers an "00:00" offset, plain minutes crossing an hour, and a wrap past midnight.
		assertEquals("06:15", utils.calcArival("06:15", "00:00"));
		assertEquals("07:03", utils.calcArival("06:58", "5"));
		assertEquals("00:05", utils.calcArival("23:55", "10"));
	}
}
