package com.bridefen.android.reader.popup;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import com.bridefen.android.reader.model.Settings;

/**
 * Places one transparent, focusable button over an item's area and wires its click by the model's
 * type. Listeners created here share this object's popupShown flag and model.
 */
public class HotspotButton extends ViewItem {
	Settings model;

	public HotspotButton(Settings model) {
		this.model = model;
	}

	/**
	 * While true, the popup listeners ignore clicks, so this hotspot shows one popup at a time
	 * until setPopupShown(false) is called.
	 */
	boolean popupShown = false;

	public void setPopupShown(boolean shown) {
		popupShown = shown;
	}

	public boolean show(Context context, AbsoluteLayout base,
			ItemData item, HotspotInfo hotspotInfo) {
		return addHotspot(context, base, item, hotspotInfo);
	}

	public boolean addHotspot(Context context, AbsoluteLayout base,
			ItemData item, HotspotInfo hotspotInfo) {

		ImageButton button = new ImageButton(context);
		button.setBackgroundColor(Color.TRANSPARENT);
		
		AbsoluteLayout.LayoutParams lp = createLayoutParams(item,
				model.getOffsetX(), model.getOffsetY(),
				model.getWidth(), model.getHeight());
		button.setFocusable(true);
		button.setLongClickable(false);
		base.addView(button, lp);

		// getType() must not be null, since each branch calls equals on it.
		String fileName = model.getDestination();
		String type = model.getType();
		// An unmatched type leaves the button with no click listener, and the method still
		// returns true.
		if (model.isEmpty()) {
			if (type.equals("page")) {
				button.setOnClickListener(new PageJumpListener(this, item,
						fileName, context));
			} else if (type.equals("img")) {
				button.setOnClickListener(new ShowImagePopupListener(this,
						context, base, item));
			} else if (type.equals("text")) {
				button.setOnClickListener(new ShowTextPopupListener(this,
						context, base, item));
			} else if (type.equals("link")) {
				button.setOnClickListener(new LinkClickListener(this,
						fileName, context));
			} else if (type.equals("audio")) {
				button.setOnClickListener(new AudioClickListener(this,
						context, fileName, item));
			} else if (type.equals("video")) {
				button.setOnClickListener(new VideoPlayListener(this,
						context, fileName, item));
			}
		} else {
			if (type.equals("text")) {
				button.setOnClickListener(new TextPopupListener(this, context,
						base, item, hotspotInfo));
			} else if (type.equals("img")) {
				button.setOnClickListener(new ImagePopupListener(this, context,
						base, item, hotspotInfo));
			} else if (type.equals("link")) {
				button.setOnClickListener(new LinkPopupListener(this, context,
						base, item, hotspotInfo));
			} else if (type.equals("video")) {
				button.setOnClickListener(new VideoPopupListener(this,
						context, base, item, hotspotInfo));
			}
		}
		return true;
	}
}
