/*
 * Each nested class is a Robolectric shadow that replaces the default one for its class.
 * ChildActivity's getParent reaches the tab hosts through inheritance, and NoSdkSandbox answers
 * the sandbox check made when a tab child starts.
 */
package ba.dysko.BLinfo;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric fakes the tab classes, so BLinfo's tab children would never be created. These
 * shadows extend the fakes' own parents and override nothing, so the real TabHost, TabSpec,
 * TabActivity and ActivityGroup run as on a phone. Registered in robolectric.properties.
 */
public class TabShadows {

	/**
	 * No method is shadowed, so TabHost's own code runs on top of the view-group shadow.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * No base class and no methods: every TabSpec call runs real code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ChildActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ChildActivity {
	}

	/** A tab child's getParent() is the real mParent, which LocalActivityManager sets. */
	@Implements(Activity.class)
	public static class ChildActivity extends ShadowActivity {
		/**
		 * The shadowed activity itself, whose private mParent is read below.
		 */
		@RealObject
		Activity child;

		@Implementation
		protected Activity getParent() {
			Activity parent = super.getParent();
			// A parent known to ShadowActivity wins; otherwise the framework field is used, which
			// is null for an activity that no one hosts.
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(child, "mParent");
		}
	}

	/** Starting a tab child asks whether its intent is an SDK sandbox activity: it never is. */
	@Implements(SdkSandboxActivityAuthority.class)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
