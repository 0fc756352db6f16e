/*
 * Exercises PopupVideoPlayerActivity through the extras the reader's video hotspot sends.
 * Robolectric's media player is given a fixed duration, and the view's surface callbacks are fired
 * by hand. The main looper is then stepped to check playback, pausing, seeking, the double-tap
 * full screen, the hiding of the controls and closing. Two shorter tests cover a missing book
 * video, which leaves the player idle, and a missing encrypted video, which finishes the activity.
 */
package com.bridefen.android.reader.common.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.TimeUnit;

/** Job 25: the full-screen video player, with the extras the reader's video hotspot sends. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	@Test
	public void playsPausesSeeksFitsHidesAndCloses() {
		// The activity needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every data source reports 65000 ms. That shows as "00:01:05" (65 s) and sets the seek
		// bar maximum in milliseconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupVideoPlayerActivity.class)
				.putExtra("fileName", "clip.mp4").putExtra("bookPath", "stubs/store/books/104/")
				.putExtra("key", "").putExtra("encryption", "0").putExtra("locationType", "1");
		PopupVideoPlayerActivity player = Robolectric.buildActivity(PopupVideoPlayerActivity.class, intent)
				.setup().get();
		// The window system hands the view its surface.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player.videoView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// idle(0) runs only the tasks due now, which is enough for playback to start after the
		// surface is created.
		idle(0);
		assertTrue(player.videoView.isPlaying());
		assertEquals("00:01:05", player.durationText.getText().toString());
		assertEquals(65000, player.seekBar.getMax());

		// Two clicks on the same button toggle pause and then resume.
		player.playButton.performClick();
		assertFalse(player.videoView.isPlaying());
		player.playButton.performClick();
		assertTrue(player.videoView.isPlaying());

		// The jump to 30000 ms counts as a user drag (fromUser true). After 1 s of looper time the
		// played time reads 30 s or a little more, so only the "00:00:3" prefix is checked.
		shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 30000, true);
		idle(1000);
		assertTrue(player.playedText.getText().toString().startsWith("00:00:3"));

		long t = SystemClock.uptimeMillis();
		// Two down/up pairs 100 ms apart make a double tap. That switches to full screen with the
		// video as wide as the screen.
		for (int i = 0; i < 2; i++) {
			player.onTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_DOWN, 50, 50, 0));
			player.onTouchEvent(MotionEvent.obtain(t, t + 100 * i + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		}
		assertTrue(player.isFullscreen);
		assertEquals(player.screenWidth, player.videoView.getLayoutParams().width);

		// The controls are visible after the taps and must be hidden once 7 s of looper time pass.
		assertTrue(player.controllersVisible);
		idle(7000);
		assertFalse(player.controllersVisible);

		// The back button lives in the extra popup's content view, not in the activity's layout.
		player.extraPopup.getContentView().findViewById(com.bridefen.android.screen.phone.launch.R.id.back)
				.performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void missingBookVideoLeavesThePlayerIdle() {
		// With locationType "2" and a file that does not exist, the player must stay idle rather
		// than fail.
		PopupVideoPlayerActivity player = open("none.mp4", "0", "2");
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player.videoView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		idle(0);
		assertFalse(player.videoView.isPlaying());
	}

	@Test
	public void missingEncryptedVideoClosesThePlayer() {
		// With encryption "1", locationType "1" and no such file, the activity finishes straight
		// away.
		assertTrue(open("none.mp4", "1", "1").isFinishing());
	}

	/** The player started as the reader's video hotspot starts it, on book 104. */
	private static PopupVideoPlayerActivity open(String fileName, String encryption, String locationType) {
		// Storage must be reported mounted before the activity reads the book folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupVideoPlayerActivity.class)
				.putExtra("fileName", fileName).putExtra("bookPath", "stubs/store/books/104/")
				.putExtra("key", "").putExtra("encryption", encryption).putExtra("locationType", locationType);
		return Robolectric.buildActivity(PopupVideoPlayerActivity.class, intent).setup().get();
	}

	private static void idle(long millis) {
		// Advances the main looper's clock by millis, running every task that falls due within it.
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}
}
