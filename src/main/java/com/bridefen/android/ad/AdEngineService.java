/*
 * Runs a background Android service that gives clients a binder for logging ad events and uploads
 * the cached events on a fixed-rate timer. onCreate reads the key, interval, cache limit and batch
 * size from string resources before it schedules the timer, so the first run already sees them.
 * buildPayload joins the data field of each record and XORs the result with the key when one is
 * set. AdSendTask reads the sending and destroyed flags to skip overlapping runs and to stop
 * sending after shutdown.
 */
package com.bridefen.android.ad;

import android.content.Intent;
import android.os.IBinder;

import com.bridefen.android.reader.model.Book;
import com.bridefen.android.screen.phone.launch.R;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class AdEngineService extends CommonService{
	/**
	 * Milliseconds between timer runs. It stays at 30000 unless the resource parses.
	 */
	private static int sleepTime = 30000;
	/**
	 * Set in onCreate. When it is null or empty, buildPayload returns the joined data unchanged.
	 */
	private static String adKey = null;
	private Timer timer = null;
	boolean sending = false; // 检查是否在发送数据，，
	boolean destroyed = false;
	/**
	 * AdServiceImpl reads this to refuse new events once the table holds this many rows of any
	 * status.
	 */
	static int maxDbRows = 100;
	static int numPerSend = 10;
	/**
	 * Built once per service, so every bound client shares the same stub and this service
	 * instance.
	 */
	private AdServiceStub binder = new AdServiceImpl(this);
	public IBinder onBind(Intent arg0) {
		return binder;
	}
	static String buildPayload(List books) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = books.iterator(); it.hasNext();) {
			Book b = (Book) it.next();
			sb.append(b.getAuthor()).append("");
		}
		String digest = sb.toString();
		// Each record's data sits in the author field because DBAccess.getAdData maps the data
		// column there.
		if (adKey != null && adKey.length() >= 1) {

			// 这里，通过xor运算进行加密。
			byte[] bytes = digest.getBytes();
			byte[] ks = adKey.getBytes();  
			int len = ks.length;

			StringBuilder buffer = new StringBuilder();
			// The key bytes repeat cyclically: with a 3-byte key, byte index 5 is XORed with ks[5
			// % 3] = ks[2].
			for (int i = 0; i < bytes.length; ++i) {
				buffer.append(String.format("", new Byte(
						(byte) (bytes[i] ^ ks[i % len]))));

			}

			return buffer.toString();
		} else {
			return digest;
		}
	}
	public void onCreate() {
		super.onCreate();
		adKey = this.getString(R.string.ad_key);
		// All three parses share one try, so a bad sleep-time value skips the other two and leaves
		// them at their defaults.
		try {
			sleepTime = Integer.parseInt(this.getString(R.string.ad__sleep_time));
			maxDbRows = Integer.parseInt(this.getString(R.string.ad_db_max_num));
			numPerSend = Integer.parseInt(this.getString(R.string.ad_num_per_send));
		} catch (NumberFormatException ne) {
			// 如果格式不对，不处理，采用缺省值。
		}
		timer = new Timer();
		// The initial delay of 0 makes the first upload pass start at once, then one every
		// sleepTime ms.
		timer.scheduleAtFixedRate(new AdSendTask(this), 0, sleepTime);
	}
	public void onDestroy() {
		// The flag is set before cancel so that a pass already running sees it and stops taking
		// new batches.
		destroyed = true;
		timer.cancel();
		super.onDestroy();

	}
}
