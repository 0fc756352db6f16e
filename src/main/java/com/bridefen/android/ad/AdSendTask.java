/*
 * Performs one upload pass each time the timer fires. It first resends one batch of rows still
 * marked status 1 from an earlier pass. It then loops: it marks up to numPerSend pending rows as
 * 1, sends them and deletes the status-1 rows, until no pending rows remain or the service is
 * destroyed. On a ClientException or ApiException it raises the retry count of the status-1 rows
 * and returns, leaving them for the next tick. It works through the service's shared sending and
 * destroyed flags.
 */
package com.bridefen.android.ad;

import android.util.Log;

import com.bridefen.android.AppState;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.reader.model.Book;

import java.util.Date;
import java.util.List;
import java.util.TimerTask;

class AdSendTask extends TimerTask{
	final AdEngineService service;
	AdSendTask(AdEngineService service) {
		this.service = service;
	}
	private List toSends = null;
	public void run() {
		Log.d("AdEngineService", "worker start run");
		// A pass still marked as running makes this tick do nothing.
		if (service.sending) {
			return;
		}
		service.sending = true;
		DBAccess db = new DBAccess(service);	 
		// 先发那些发失败过的数据。
		toSends = db.getAdData(1, AdEngineService.numPerSend);
		// Stays true through the loop below unless a send fails, and every failure returns at
		// once.
		boolean success = true;
		// getAdData gives null only when no database could be opened, and an empty list when
		// nothing matches.
		if (toSends != null && toSends.size() > 0) {
			String digest = AdEngineService.buildPayload(toSends);
			NetworkUtil util = NetworkUtil.getInstance(service);
			try {
				// The timestamp is the first row's upload time, or now if it has none. The count
				// is its retry value plus one, so a row already retried twice is sent as 3.
				util.sendLog(service, AppState.loadUser(service).getUserId(), ((Book)toSends.get(0)).getUpdatedAt() != null ?
                        (((Book)toSends.get(0)).getUpdatedAt()).longValue() : (new Date()).getTime(),
						((Book)toSends.get(0)).getCount() + 1, digest);
			} catch (ClientException e) {
				// 发送失败，增加重试次数，数据留待下次重发。
				db.incrementRetry(1);
				Log.e(""+"AdEngineService",  e.getLocalizedMessage());
				success = false;
			} catch (ApiException e) {
				db.incrementRetry(1);
				Log.e(""+"AdEngineService", e.getLocalizedMessage());
				success = false;
			}
			// sending must be cleared before returning, or every later tick would return at the
			// guard above.
			if (!success) { // 这里，当是网络的问题，不处理，下一拨儿数据由定时器的下一次来处理。
				service.sending = false;
				return;
			} else {
				// 对于sent fail的数据，只有发送成功的情况下，才删除，如果失败，下次还由这里来处理。
				Log.v("AdEngineService", "send success!");
				// Deletes every status-1 row, which is the batch just resent when no more than
				// numPerSend were waiting.
				db.deleteAdData (1);
			}
		}
		// 快退出时，不再发送新数据。
		if (service.destroyed) {
			return;				
		}
		// 发送所有待发数据，每拨不多于numPerSend个，其余由下一拨发送。
		toSends = db.getAdData(0, AdEngineService.numPerSend);
		// One timestamp is taken per pass, so every batch in this loop gets the same upload time.
		long curTime = new Date().getTime();
		// destroyed is checked before each batch, so a shutdown stops the loop between batches.
		while (toSends != null && toSends.size() > 0 && !service.destroyed) {
			System.out.println(toSends.size() + "&&" );
			// 将数据库表的status状态从0变成1.这里要做update，而不做delete。万一失败，则不好回滚。
			db.updateAdDataStatus(toSends, 1,
					curTime);
			String digest = AdEngineService.buildPayload(toSends);
			NetworkUtil util = NetworkUtil.getInstance(service);
			try {
				Log.v("AdEngineService", AppState.loadUser(service).getUserId() + "??" + 
						curTime + "?????" + digest);
				// Here the count is the first row's retry value with no increment, unlike the
				// resend above.
				util.sendLog(service, AppState.loadUser(service).getUserId(), curTime,
						((Book)toSends.get(0)).getCount(), digest);
			}// end of try.
					catch (ClientException e) {
						// 发送失败，增加重试次数，数据留待下次重发。
						db.incrementRetry(1);
						Log.e(""+"AdEngineService",  e.getLocalizedMessage());
						success = false;
					} catch (ApiException e) {
						db.incrementRetry(1);
						Log.e(""+"AdEngineService",  e.getLocalizedMessage());
						success = false;
					}

		// After a failure the batch keeps status 1, so the resend step at the top of the next pass
		// picks it up.
		if (!success) {
			service.sending = false;
			return;
		}
		Log.d("AdEngineService", "send success!");
		// Deleting before fetching means the next query only sees rows that are still pending.
		db.deleteAdData(1);
		toSends = db.getAdData(0, AdEngineService.numPerSend);
		}
		service.sending = false;

	}
	

}
