package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import com.bridefen.android.reader.common.BitmapManager;
import com.bridefen.android.reader.common.gif.GifView;
import com.bridefen.android.reader.mainfile.ImageView;
import com.bridefen.android.reader.mainfile.Reader;

import java.util.Iterator;
import java.util.List;

/**
 * Base for popup items that add views to an AbsoluteLayout and keep them in one list, so they can
 * all be removed together.
 */
public abstract class ViewItem {

	private List views = null;
	
	/**
	 * Maps item coordinates to pixels: x = page offsetX + offsetX * scale, y = page offsetY +
	 * offsetY * scale, and the size is scaled the same way. For example, page offsetX 100, offsetX 40 and scale
	 * 1.5 give x 160, and width 200 gives 300. The casts truncate.
	 */
	public static AbsoluteLayout.LayoutParams createLayoutParams(ItemData itemInfo, int offsetX, int offsetY, int width, int height) {
		int left = (int) (itemInfo.getOffsetX() + offsetX * itemInfo.getScale());
		int top = (int) (itemInfo.getOffsetY() + offsetY * itemInfo.getScale());
		int w = (int) (width * itemInfo.getScale());
		int h = (int) (height * itemInfo.getScale());

		return new AbsoluteLayout.LayoutParams(w, h, left, top);
	}

	/**
	 * Adds this item's views to the layout; true when something was shown.
	 */
	public abstract boolean show(Context context, AbsoluteLayout layout, ItemData itemData, HotspotInfo hotspotInfo);

	public List getViews() {
		return views;
	}

	public void applyAnimation(Animation animation) {

	}

	public void removeViews(AbsoluteLayout boxContainer) {
		// The list stays null until a subclass adds its first view, so an empty item does nothing
		// here.
		if (boxContainer == null || getViews() == null || getViews().size() < 1) {
			return;
		}
		for (Iterator i = getViews().iterator(); i.hasNext();) {
			View view = (View) i.next();
			if (view instanceof android.widget.VideoView) {
				// A video that cannot pause is not stopped, but it is still removed from the
				// reader and the container.
				if (((android.widget.VideoView) view).canPause()) {
					((android.widget.VideoView) view).pause();
					((android.widget.VideoView) view).stopPlayback();
				}

				if (boxContainer.getContext() instanceof Reader) {
					Reader reader = (Reader) boxContainer.getContext();
					reader.removeVideoView((android.widget.VideoView) view);
				}
			} else if (view instanceof ImageView) {
				// A non-empty tag on an image is used as its BitmapManager key.
				if (view.getTag() != null && !view.getTag().toString().equalsIgnoreCase("")) {
					BitmapManager.getInstance().removeEntry(view.getTag().toString());
				}
			} else if (view instanceof GifView) {
				((GifView) view).setRunning(false);
			}
			
			boxContainer.removeView(view);
		}
	}

	public void setViews(List views) {
		this.views = views;
	}
}
