/*
 * Helpers for the Robolectric tests: saveData copies samples from stubs/data into the app's files
 * dir, startApp launches BLinfo, openTab switches tab and returns the hosted activity, and waitFor
 * polls until background work reaches the UI. Files must be saved before startApp, since the tabs
 * BLinfo builds depend on what is saved when it starts.
 */
package ba.dysko.BLinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts BLinfo as the launcher does, with sample files of the data stand-in (stubs/data) saved.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static File filesDir() {
		return RuntimeEnvironment.getApplication().getFilesDir();
	}

	/**
	 * Paths are relative, so tests run from the project folder; a copy already there is replaced.
	 */
	static void saveData(String... names) throws IOException {
		for (String name : names)
			Files.copy(new File("stubs/data", name).toPath(), new File(filesDir(), name).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * This is the same intent BLinfo restarts itself with, as BLinfoTest checks.
	 */
	static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ba.dysko.BLinfo");
	}

	static BLinfo startApp(Intent intent) {
		// setup() runs the activity through create, start, resume and visible, so the tabs exist
		// on return.
		return Robolectric.buildActivity(BLinfo.class, intent).setup().get();
	}

	/** Opens the tab and returns the activity that BLinfo hosts in it. */
	static Activity openTab(BLinfo app, String tag) {
		app.getTabHost().setCurrentTabByTag(tag);
		// Idles the looper so the switch completes; getActivity returns null for a tag with no
		// started activity.
		shadowOf(Looper.getMainLooper()).idle();
		return app.getLocalActivityManager().getActivity(tag);
	}

	/** Starts BLinfo with the sample file saved and returns its tab's list once its rows show. */
	static ListView openList(String file, String tag) throws Exception {
		saveData(file);
		ListView list = (ListView) openTab(startApp(launcherIntent()), tag).findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
		return list;
	}

	/** Taps the item and builds the screen from the intent that the tap starts. */
	static <T extends Activity> T tap(AdapterView<?> view, int position, Class<T> screen) {
		// The position also serves as the id, as in RedDaysAdapter. The started activity is only
		// recorded, so it is built here from that intent.
		view.performItemClick(view.getChildAt(position), position, position);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Runs the main looper, 50 ms a step, until the condition holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each of up to 200 steps advances the looper clock for posted callbacks and real time for
		// background threads. The final assert fails the test on timeout.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
