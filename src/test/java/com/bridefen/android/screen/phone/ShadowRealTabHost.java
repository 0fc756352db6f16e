package com.bridefen.android.screen.phone;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.TabHost;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host gap: Robolectric's own TabActivity/TabHost shadows give the activity a TabHost of their own,
 * keep tabs in a list of their own and never start a tab's intent, so a TabActivity shows no
 * content. These shadows implement nothing: the framework's TabActivity, TabHost and TabSpec run
 * as on a device. Use all four.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
	/** See ShadowRealTabHost. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}

	/**
	 * Robolectric's Activity shadow answers getParent() from a field of its own that nothing sets;
	 * an activity started by a LocalActivityManager has its parent in the framework's mParent.
	 */
	@Implements(Activity.class)
	public static class ShadowRealParentActivity extends ShadowActivity {
		@RealObject
		Activity realActivity;

		@Implementation
		protected Activity getParent() {
			try {
				Field parent = Activity.class.getDeclaredField("mParent");
				parent.setAccessible(true);
				return (Activity) parent.get(realActivity);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** See ShadowRealTabHost. */
	@Implements(TabActivity.class)
	public static class ShadowRealTabActivity extends ShadowActivity {
	}
}
