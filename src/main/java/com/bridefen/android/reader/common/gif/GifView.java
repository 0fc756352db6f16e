package com.bridefen.android.reader.common.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Shows a GIF and plays it in a loop while running. It is decoded by the platform:
 * ImageDecoder's AnimatedImageDrawable where the API has it, android.graphics.Movie before, and
 * a still bitmap when the data holds no animation.
 */
public class GifView extends ImageView {
	private static final String TAG = "GifView";

	/** The GIF's path, used to name it in the log. */
	protected final String key;
	/** The page the GIF belongs to. */
	protected final String tag;
	private boolean running = true;

	public GifView(Context context, String key, String tag) {
		super(context);
		this.key = key;
		this.tag = tag;
		setScaleType(ScaleType.CENTER);
	}

	public void setGifBytes(byte[] data) {
		if (data == null) {
			return;
		}
		Drawable drawable = null;
		if (Build.VERSION.SDK_INT >= 28) {
			try {
				drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
			} catch (IOException e) {
				Log.w(TAG, "cannot decode " + key + " of page " + tag, e);
			}
		} else {
			Movie movie = Movie.decodeByteArray(data, 0, data.length);
			if (movie != null && movie.width() > 0) {
				drawable = new MovieDrawable(movie);
			}
		}
		if (drawable == null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				drawable = new BitmapDrawable(getResources(), bitmap);
			}
		}
		setImageDrawable(drawable);
		applyRunning();
	}

	/** Reads the whole stream, closes it and decodes it. */
	public void setGifStream(InputStream in) {
		if (in == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot read " + key, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		setGifBytes(out.toByteArray());
	}

	/** Scales the frames to this box; without it they are drawn at their natural size. */
	public void setShowDimension(int width, int height) {
		setScaleType(ScaleType.FIT_XY);
		setMinimumWidth(width);
		setMinimumHeight(height);
	}

	/** false stops the animation; true plays it again. */
	public void setRunning(boolean running) {
		this.running = running;
		applyRunning();
	}

	protected boolean isRunning() {
		return running;
	}

	/** Starts or stops the animation as the view's state asks. */
	protected void applyRunning() {
		if (getDrawable() instanceof Animatable) {
			if (isRunning()) {
				((Animatable) getDrawable()).start();
			} else {
				((Animatable) getDrawable()).stop();
			}
		}
	}

	/** Plays a Movie, for the APIs before ImageDecoder. */
	static class MovieDrawable extends Drawable implements Animatable, Runnable {
		private static final int FRAME_DELAY = 40;
		private final Movie movie;
		private long start;
		private int time;
		private boolean playing;
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		MovieDrawable(Movie movie) {
			this.movie = movie;
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.save();
			canvas.scale((float) getBounds().width() / movie.width(), (float) getBounds().height() / movie.height());
			movie.setTime(time);
			movie.draw(canvas, getBounds().left, getBounds().top, paint);
			canvas.restore();
		}

		@Override
		public void run() {
			int duration = movie.duration() > 0 ? movie.duration() : 1000;
			time = (int) ((SystemClock.uptimeMillis() - start) % duration);
			invalidateSelf();
			if (playing) {
				scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
			}
		}

		@Override
		public void start() {
			if (!playing) {
				playing = true;
				start = SystemClock.uptimeMillis() - time;
				run();
			}
		}

		@Override
		public void stop() {
			playing = false;
			unscheduleSelf(this);
		}

		@Override
		public boolean isRunning() {
			return playing;
		}

		@Override
		public int getIntrinsicWidth() {
			return movie.width();
		}

		@Override
		public int getIntrinsicHeight() {
			return movie.height();
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
