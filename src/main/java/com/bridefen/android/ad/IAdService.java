/*
 * Binder contract for logging ad events. AdServiceImpl returns 0 from either overload when the
 * event was cached and 1 when the cache is full.
 */
package com.bridefen.android.ad;

import android.os.IInterface;

public interface IAdService extends IInterface{
	int logEvent(java.lang.String adid, java.lang.String action, java.lang.String instanceId, long execId, long actionTime, int position, java.lang.String lat, java.lang.String lon) throws android.os.RemoteException;
	int logEvent(java.lang.String adid, java.lang.String action, java.lang.String extra, long startTime, long endTime, java.lang.String lat, java.lang.String lon) throws android.os.RemoteException;
}
