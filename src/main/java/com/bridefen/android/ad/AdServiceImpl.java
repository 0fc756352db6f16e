/*
 * Handles both binder calls by saving each event as one pending row (status 0) in T_AD_DATA, with
 * the ad id in the userid column and the current time as the create time. Each call returns 1
 * without saving once the table has reached maxDbRows rows, and 0 after inserting. For example,
 * with the default limit of 100, a table holding 100 rows makes every call return 1.
 */
package com.bridefen.android.ad;

import com.bridefen.android.database.DBAccess;

import java.util.Date;

class AdServiceImpl extends AdServiceStub {
	final AdEngineService service;
	AdServiceImpl(AdEngineService service) {
		this.service = service;
	}
	@Override
	public int logEvent(String adid, String action, String extra,
			long startTime, long endTime, String lat, String lon) {
		DBAccess db = new DBAccess(service);
		// The count covers all rows, both pending and already marked as sent, so rows waiting for
		// a retry use up the cache limit too.
		int count = db.countAdData ();
		// 如果超过数据库缓存的最大行数，则不缓存。直接返回， 返回值意味着地址无法写。
		// 请求的客户端采取相应的措施。
		if (count >= AdEngineService.maxDbRows) {
			return 1;
		} else {
			// The event fields are packed into the single data column that AdSendTask later joins
			// into the payload.
			db.insertAdData (String.format("", action, extra, new Long(startTime), new Long(endTime), lat, lon),
					0, adid, new Date().getTime());
			return 0;
		}
	}
	@Override
	public int logEvent(String adid, String action, String instanceId,
			long execId, long actionTime, int position, String lat, String lon) {
		DBAccess db = new DBAccess(service);
		int count = db.countAdData ();
		// 如果超过数据库缓存的最大行数，则不缓存。直接返回， 返回值意味着地址无法写。
		// 请求的客户端采取相应的措施。
		if (count >= AdEngineService.maxDbRows) {
			return 1;
		} else {
			// Same as the other overload, but the packed data also holds the position value.
			db.insertAdData (String.format("", 
					action, instanceId, new Long(execId), new Long(actionTime), new Integer(position), lat, lon),
					0, adid, new Date().getTime());
			return 0;
		}
	}
	
}
