/*
 * Supplies the rows of a Gallery in the controller popup. Each position below the owner's page
 * count becomes a vertical column of up to four thumbnails taken from the data's child cache, and
 * later positions are built by the owner's addPageImage. Thumbnails come from owner.loadThumbnail
 * and are loaded again after this page's cached bitmaps are cleared when memory is low. Each
 * thumbnail carries its href and 1-based index as tags, so ThumbTouchListener can report which one
 * was touched.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridefen.android.reader.common.BitmapManager;
import com.bridefen.android.reader.model.Reference;
import com.bridefen.android.screen.phone.launch.R;

import java.util.ArrayList;

class PageRowAdapter extends BaseAdapter {
	final ControllerPopupWindow owner;
	private Context context;
	private ItemData data;

	public PageRowAdapter(ControllerPopupWindow controllerPopupWindow, Context context, ItemData data) {
		
		super();
		owner = controllerPopupWindow;
		this.context = context;
		this.data = data;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View linearLayout;
		
		// A supplied convertView is returned as is; only newly created rows are filled.
		if (convertView != null) {
			
			linearLayout = convertView;
		} else {
			linearLayout = new LinearLayout(context);
	
			((LinearLayout) linearLayout).setOrientation(LinearLayout.VERTICAL);
			((LinearLayout) linearLayout).setGravity(Gravity.CENTER_HORIZONTAL);

			if (position < owner.pageCount) {
				
				ArrayList<Reference> list = (ArrayList<Reference>) data.getChildCache().get(position);
				
				// At most four references are shown per row, so a row with six cached references
				// shows the first four.
				for (int i = 0; i < list.size() && i < 4; i++) {
					
					Reference reference = list.get(i);
					
					ImageView imageView = new ImageView(context);
					
					Bitmap bitmap = owner.loadThumbnail(reference.getThumbnail(), data, position);
					
					// Under low memory, this page's cached bitmaps are cleared and the thumbnail
					// is loaded again; pendingShow makes the quit-guide listener re-jump to the
					// current page.
					if (BitmapManager.getInstance().isLowMemory()) {
						
						BitmapManager.getInstance().clearByPage(owner.reader.currentPage.getId(), position);
						
						bitmap = owner.loadThumbnail(reference.getThumbnail(), data, position);
						
						owner.pendingShow = true;
					}
					
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
						
						// Loaded thumbnails are 224×224 in landscape and 210×224 otherwise; the
						// default icon is always 210×224.
						if (owner.landscape) {
							
							imageView.setLayoutParams(new Gallery.LayoutParams(224, 224));
						} else {
							
							imageView.setLayoutParams(new Gallery.LayoutParams(210, 224));
						}
						
					} else {
						imageView.setImageResource(R.drawable.defaulticon);
						imageView.setLayoutParams(new Gallery.LayoutParams(210, 224));
					}
	
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// tag_first holds the href, and tag_second holds the 1-based index that
					// ThumbTouchListener copies into owner.selectedTagIndex.
					imageView.setTag(R.id.tag_first, reference.getHref());
					imageView.setTag(R.id.tag_second, i + 1);
					imageView.setOnTouchListener(new ThumbTouchListener(this, imageView));
					((LinearLayout) linearLayout).addView(imageView);
				}
				
				if (owner.landscape) {
					// Height is bookHeight times scale, divided by 5, times 3.5; e.g. 800 × 1.0 gives
					// 560. Width is 260 in landscape and 210 otherwise.
					linearLayout.setLayoutParams(new Gallery.LayoutParams(260, (int)(data.getBookHeight() * data.getScale() / 5.0F * 3.5)));
				} else {
					linearLayout.setLayoutParams(new Gallery.LayoutParams(210, (int)(data.getBookHeight() * data.getScale() / 5.0F * 3.5)));
				}
			} else {
				
				owner.addPageImage((LinearLayout) linearLayout, data);
			}
		}
		
		return linearLayout;
	}

	@Override
	public int getCount() {
		if (owner.reader.hasCopyrightPage) {
			return data.getChildCache().size() + 1;
		} else {
			return data.getChildCache().size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Both the item and its id are the position itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
