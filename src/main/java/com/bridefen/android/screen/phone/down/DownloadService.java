/*
 * Started service that makes sure the user is logged in, then hands work to a DownloadThread
 * unless threadRunning is set. downloadTask does one resumable transfer: it aligns the task's
 * downloaded size with the temp file, requests the rest with a Range header, appends what arrives
 * and returns a Bundle with HTTPCODE and BYTES. Both flags are static volatile so other threads
 * see changes at once.
 */
package com.bridefen.android.screen.phone.down;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.bridefen.android.AppState;
import com.bridefen.android.app.BookOpener;
import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.exception.ResponseException;
import com.bridefen.android.models.User;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.network.ReadStatus;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

	/**
	 * Read before each buffer read; once set, the copy loop ends and the returned HTTPCODE is
	 * forced to -1.
	 */
	public static volatile boolean interruptRequested = false;
	public static volatile boolean threadRunning = false;
	private final int bufferSize = 1024;
	public final String tempSuffix = ".temp";
	private int contentLength = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// AppState is set up here from string resources, before onStart uses it; channel_level
		// must parse as an int.
		AppState.init(this,
				this.getString(R.string.http_prefix), this
						.getString(R.string.app_code), this
						.getString(R.string.channel_code), this.getString(R.string.lang),
				this.getString(R.string.Client_Type),
				this.getString(R.string.Version_Num),
				Integer.parseInt(this.getString(R.string.channel_level)));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// Login runs only when no user id is known; its exceptions are caught and dropped, so the
		// download thread starts either way.
		if (ReadStatus.userId == null || ReadStatus.userId.equals("")) {
			try {
				NetworkUtil netUtil = NetworkUtil.getInstance(this);
				User useraccount = AppState.loadUser(this);
				if (useraccount.getName() != null && !"".equals(useraccount.getName())) {
					netUtil.logonByName(useraccount.getName(), useraccount.getPassword());
				} else {
					netUtil.logonById();
				}
			} catch (ClientException ce) {
				ce.getMessage();
			} catch (ResponseException re) {
				 re.getMessage();
			} catch (ApiException ae) {
				ae.getMessage();
			}
		}

		if (!threadRunning) {
			Thread downThread = new DownloadThread(this, this);
			downThread.start();
		}
	}

	final Bundle downloadTask(DownloadTask task, Context context) {
		int code = -1;

		Bundle state = new Bundle();

		int downloaded = task.getDownloadedSize();

		File file = new File(BookOpener.downloadDir + task.getId()
				+ this.tempSuffix);

		// resume from the size of the partial file already on disk
		if (file.exists()) {
			// The file on disk decides the offset: if a task says 5000 bytes but the file holds
			// 4096, downloading resumes at 4096; with no file, any stored count is reset to 0.
			if (file.length() != downloaded) {
				task.setDownloadedSize((int) file.length());
				downloaded = (int) file.length();
			}
		} else {
			if (downloaded > 0) {
				task.setDownloadedSize(0);
				downloaded = 0;
			}
		}

		try {
			if (MyApplication.currentUser == null) {
				state.putInt("HTTPCODE", -1);
				state.putInt("BYTES", 0);
			}

			NetworkUtil netUtil = NetworkUtil.getInstance(this);
			String host = NetworkUtil.baseUrl;
			// Request URL is baseUrl?action=download&id=<task id>.
			URL url = new URL(host + "?" + "action" + "=" + "download" + "&"
					+ "id" + "=" + task.getId());

			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestProperty("x-bridefen-agent", AppState.userAgent);
			connection.setRequestProperty("x-bridefen-userid", ReadStatus.userId);
			connection.setRequestProperty("cookie", ReadStatus.sessionId);
			connection.setRequestProperty("session-id", ReadStatus.sessionId);
			connection.setRequestProperty("x-bridefen-refers", AppState.empty);
			connection.setRequestProperty("x-bridefen-mcp", AppState.channel);
			connection.setRequestProperty("x-bridefen-lang", AppState.lang);
			connection.setRequestProperty("x-bridefen-app-code",
					AppState.appCode);
			connection.setConnectTimeout(AppState.timeout);
			connection.setReadTimeout(AppState.timeout);

			// Asks for bytes from the current offset to the end, e.g. bytes=4096-.
			connection.setRequestProperty("range", "bytes=" + downloaded + "-");
			code = connection.getResponseCode();
			if (connection != null) {
				// Header keys start at index 1 because index 0 is the status line; a null key ends
				// the list.
				for (int i = 1;; i++) {
					String key = connection.getHeaderFieldKey(i);
					if (key == null) {
						break;
					}

					if (key.equalsIgnoreCase("content-range")) {
						String contentRange = connection.getHeaderField(key);
						// Takes the total after the slash, so 'bytes 4096-9999/10000' gives 10000;
						// a non-numeric total throws into the catch below.
						contentLength = Integer.valueOf(contentRange.substring(contentRange
								.indexOf("/") + 1));
						task.setTotalSize(contentLength);
					}
				}
			}

			// Data is written only for 206 Partial Content; any other reply, including a full 200,
			// writes nothing.
			if (code == HttpURLConnection.HTTP_PARTIAL) {
				// make sure we don't recreate and overwrite temporary file
				InputStream in = connection.getInputStream();
				// Append mode keeps the bytes already saved.
				FileOutputStream outputStream = new FileOutputStream(file, true);

				byte[] buffer = new byte[bufferSize];
				int bytes = -1;

				while (!interruptRequested
						&& (bytes = in.read(buffer, 0, bufferSize)) > 0) {
					if (task.getDownloadedSize() >= task.getTotalSize())
						break;
					// Trims the final chunk to the total: with 9500 of 10000 saved and 1024 read,
					// only 500 are written.
					if (task.getDownloadedSize() + bytes > task.getTotalSize())
						bytes = task.getTotalSize() - task.getDownloadedSize();
					outputStream.write(buffer, 0, bytes);
					downloaded += bytes;
					task.setDownloadedSize(downloaded);
				}

				outputStream.close();

			}   
			else if (code == 420) {
				// A 420 reply triggers a fresh login with the stored user; nothing is retried
				// here, and 420 is returned as HTTPCODE.
				User tempUser = AppState.loadUser(this);
				if (tempUser.getName() != null && !"".equals(tempUser.getName())) {
					netUtil.logonByName(tempUser.getName(), tempUser.getPassword());
				} else {
					netUtil.logonById();
				}
			}

		} catch (Exception e) {
			// Any failure is logged; code keeps its last value, -1 if no response was read.
			Log.e("downloadService", e.toString());
		}

		if (interruptRequested)
			code = -1;
		state.putInt("HTTPCODE", code);
		// BYTES is 0 on every path.
		state.putInt("BYTES", 0);
		return state;
	}
}
