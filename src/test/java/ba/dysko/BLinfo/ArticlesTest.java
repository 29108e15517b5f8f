/*
 * Drives the Novosti tab with articles.json: rows show title and date, and tapping one opens
 * ArticlesSingleActivity with the same article. Sharing wraps a send intent in a chooser, and a
 * malformed or empty file leaves the list without an adapter.
 */
package ba.dysko.BLinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ArticlesTest extends AppTest {

	@Test
	public void newsListOpensAnArticleThatSharesItsLink() throws Exception {
		ListView list = openList("articles.json", "Novosti");

		assertEquals("Novi autobusi na liniji 1", text(list.getChildAt(0), R.id.title));
		assertEquals("16.07.2012", text(list.getChildAt(0), R.id.date));
		assertEquals("Festival na Kastelu", text(list.getChildAt(1), R.id.title));
		assertEquals("15.07.2012", text(list.getChildAt(1), R.id.date));

		Activity article = tap(list, 0, ArticlesSingleActivity.class);
		View screen = article.getWindow().getDecorView();
		assertEquals("Novi autobusi na liniji 1", text(screen, R.id.title));
		assertEquals("16.07.2012", text(screen, R.id.date));
		assertEquals("http://news.example/vijesti/101", text(screen, R.id.link));
		// trim() because the screen renders the content as HTML, which can leave trailing line
		// breaks.
		assertEquals("Od ponedjeljka na liniji 1 voze novi autobusi.", text(screen, R.id.content).trim());

		article.findViewById(R.id.btn_cinemaShare).performClick();
		// The chooser is what starts; the send intent rides inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Upravo čitam http://news.example/vijesti/101", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void anArticleWithoutAllSixKeysOrAFileThatIsNoJsonLeavesTheListUnchanged() throws Exception {
		JSONObject json = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/articles.json").toPath()), "UTF-8"));
		// Drops "date" from the second article, so only one article lacks a key.
		json.getJSONArray("responseData").getJSONObject(1).remove("date");

		// an empty file is what a download that has only begun leaves
		for (String saved : new String[] { json.toString(), "" }) {
			Files.write(new File(filesDir(), "articles.json").toPath(), saved.getBytes("UTF-8"));

			BLinfo app = startApp(launcherIntent());
			ListView list = (ListView) openTab(app, "Novosti").findViewById(R.id.list);
			// Relies on the tab showing a dialog while it loads; the dialog closing marks the end
			// of parsing.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

			// No adapter at all, not one without the bad article: one incomplete article rejects
			// the whole file.
			assertNull(list.getAdapter());
		}
	}
}
