package com.bridefen.android.reader.popup;

import android.content.Context;
import android.os.RemoteException;
import android.widget.AbsoluteLayout;

import com.bridefen.android.network.ReadStatus;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.model.Settings;

/**
 * Keeps the start and end time of a reading period for a Settings target and reports it through
 * the Reader's stat service.
 */
public class ReadTimeRecorder extends ViewItem {
	protected Context context;
	protected Settings info;
	protected long startTime;
	protected long endTime;
	private HotspotButton button;

	public ReadTimeRecorder(Settings settings, HotspotButton button) {
		this.info = settings;
		this.button = button;
	}

	public void notifyStateChanged(boolean shown) {
		if (this.button != null)
			this.button.setPopupShown(shown);
	}

	@Override
	public boolean show(Context ctx, AbsoluteLayout layout, ItemData position,
			HotspotInfo extra) {
		return false;
	}

	/**
	 * Reports only when the context is a Reader, info is set, endTime is positive and the
	 * service exists. The duration is endTime minus startTime: start 1000 and end 4000 report
	 * 3000. A RemoteException is printed and dropped.
	 */
	public void saveReadTime() {

		if (((this.context instanceof Reader)) && (this.info.getInfo() != null)
				&& (this.endTime > 0L)) {
			try {
				if (this.info.getInfo() != null) {

					Reader reader = (Reader) this.context;
					if (reader.statService != null) {
						reader.statService
								.logEvent(ReadStatus.READ_TIME,
										"1",
										reader.decryptText(this.info.getInfo().getKey()),
										this.startTime,
										this.endTime - this.startTime,
										reader.contentId,
										reader.currentPage.getId());
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
