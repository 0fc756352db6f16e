package com.bridefen.android.reader.mainfile;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
@RunWith(RobolectricTestRunner.class)
public class AScratchTest {
	@Test public void t() {
		ConfigActivity c = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		android.view.View v = c.getWindow().findViewById(android.R.id.content);
		System.out.println("AFTER MODE [" + ConfigActivity.layoutMode + "] [" + c.getString(com.bridefen.android.screen.phone.launch.R.string.layout1) + "] " + ConfigActivity.layoutMode.equals(c.getString(com.bridefen.android.screen.phone.launch.R.string.layout1)));
		System.out.println("AFTER SETUP " + v.getTop() + " " + v.getBottom() + " " + v.getRight());
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("AFTER IDLE " + v.getTop() + " " + v.getBottom() + " " + v.getRight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		System.out.println("AFTER IDLEFOR " + v.getTop() + " " + v.getBottom() + " " + v.getRight());
	}
}
