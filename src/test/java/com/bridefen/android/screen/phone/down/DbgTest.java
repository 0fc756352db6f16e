package com.bridefen.android.screen.phone.down;
import android.content.Intent;
import com.bridefen.android.screen.phone.setting.GroupActivitySetting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
@RunWith(RobolectricTestRunner.class)
public class DbgTest {
	@Test public void t() throws Exception {
		TestHost.setUp();
		try {
			GroupActivitySetting g = Robolectric.buildActivity(GroupActivitySetting.class).setup().get();
			System.out.println("DBG cur=" + g.getLocalActivityManager().getCurrentActivity());
		} catch (Throwable e) { e.printStackTrace(System.out); }
	}
}
