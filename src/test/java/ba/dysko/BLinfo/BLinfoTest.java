/*
 * Checks how BLinfo builds tabs from the saved files and fetches missing ones. Each saved file
 * gets one tab in a fixed order with its icon, and Mapa appears in every case tested. When files
 * are missing, BLinfo downloads them from DataServer on port 80, then restarts once with its own
 * intent after every download has ended, showing a toast when one failed.
 */
package ba.dysko.BLinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.DataServer;

public class BLinfoTest extends AppTest {

	/**
	 * Saving all three gives four tabs with Mapa; a file that is still missing after the downloads
	 * drops its tab.
	 */
	static final String[] FILES = { "lines.json", "articles.json", "cinema.json" };

	static String tabTitle(BLinfo app, int i) {
		return text(app.getTabWidget().getChildTabViewAt(i), android.R.id.title);
	}

	@Test
	public void startShowsATabForEachSavedFileAndTheMap() throws Exception {
		saveData(FILES);
		BLinfo app = startApp(launcherIntent());

		TabWidget tabs = app.getTabWidget();
		String[] titles = { "Red vožnje", "Novosti", "Bioskop", "Mapa" };
		// getCreatedFromResId shows which resource the icon came from, not just that one is set.
		int[] icons = { R.drawable.icon_red, R.drawable.icon_articles, R.drawable.icon_cinema, R.drawable.icon_map };
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], tabTitle(app, i));
			ImageView icon = (ImageView) tabs.getChildTabViewAt(i).findViewById(android.R.id.icon);
			assertEquals(View.VISIBLE, icon.getVisibility());
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void withoutSavedFilesOnlyTheMapTabOpensMapActivity() throws Exception {
		BLinfo app = startApp(launcherIntent());

		assertEquals(1, app.getTabWidget().getTabCount());
		assertEquals("Mapa", tabTitle(app, 0));
		assertTrue(openTab(app, "Mapa") instanceof MapActivity);
	}

	@Test
	public void downloadsTheMissingFilesAndRestartsWithTheirTabs() throws Exception {
		HttpServer server = null;
		try {
			// A BindException means port 80 is taken, which the test treats as the server already
			// running; server then stays null and is not stopped at the end.
			server = DataServer.start(80);
		} catch (BindException running) {
			// the README's `java stubs/DataServer.java` answers already
		}
		try {
			BLinfo app = startApp(launcherIntent());
			// Peeking detects the restart without consuming it; it is taken on the next line.
			waitFor(() -> shadowOf((Activity) app).peekNextStartedActivity() != null);
			Intent restart = shadowOf((Activity) app).getNextStartedActivity();
			assertTrue(app.isFinishing());
			// The restart is BLinfo's own intent, and the old instance finishes.
			assertEquals(app.getIntent(), restart);

			// A comparison that throws, because a file is missing or still partly written, counts
			// as not yet done.
			waitFor(() -> {
				try {
					for (String name : FILES)
						assertArrayEquals(Files.readAllBytes(new File("stubs/data", name).toPath()),
								Files.readAllBytes(new File(filesDir(), name).toPath()));
					return true;
				} catch (Throwable notYet) {
					return false;
				}
			});
			assertEquals(4, startApp(restart).getTabWidget().getTabCount());
		} finally {
			if (server != null)
				server.stop(0);
		}
	}

	@Test
	public void restartsOnceTheLastDownloadHasEnded() throws Exception {
		HttpServer server = DataServer.start(80);
		CountDownLatch cinemaAnswers = new CountDownLatch(1);
		// answered on a thread of its own, as the server's one thread serves the other files
		server.createContext("/cinema/", exchange -> new Thread(() -> {
			try {
				cinemaAnswers.await();
				// A 503 with length -1 sends no body, failing the cinema download once the latch
				// opens.
				exchange.sendResponseHeaders(503, -1);
			} catch (Exception stopped) {
			}
			exchange.close();
		}).start());
		try {
			BLinfo app = startApp(launcherIntent());
			waitFor(() -> new File(filesDir(), "lines.json").length() == new File("stubs/data/lines.json").length()
					&& new File(filesDir(), "articles.json").length() == new File("stubs/data/articles.json").length());
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			// Both other files are complete but cinema is still pending, so no restart may have
			// started yet.
			assertNull(shadowOf((Activity) app).peekNextStartedActivity());

			cinemaAnswers.countDown();
			waitFor(() -> shadowOf((Activity) app).peekNextStartedActivity() != null);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server koji dostavlja informacije je trenutno nedostupan..."));
			Intent restart = shadowOf((Activity) app).getNextStartedActivity();
			// Exactly one restart.
			assertNull(shadowOf((Activity) app).peekNextStartedActivity());
			// Only lines and articles were saved, giving Red vožnje, Novosti and Mapa.
			assertEquals(3, startApp(restart).getTabWidget().getTabCount());
		} finally {
			// Released again in case an assertion failed first, so the handler thread is not left
			// blocked.
			cinemaAnswers.countDown();
			server.stop(0);
		}
	}

	@Test
	public void failedDownloadShowsTheToastAndOnlyTheMap() throws Exception {
		// No server is started here, so the downloads fail.
		BLinfo app = startApp(launcherIntent());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server koji dostavlja informacije je trenutno nedostupan..."));
		assertEquals(1, app.getTabWidget().getTabCount());
	}
}
