/*
 * Shows an item's text in a full-screen, focusable popup over a dim overlay. The constructor
 * stamps openTime and shows the window. loadText then reads the text named by the settings'
 * destination, choosing the source by Reader.sourceType and the item's type. It adds a scrolling
 * black-on-white TextView inside the item's scaled box. onHide logs how long the popup was open
 * once closeTime is positive.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.network.ReadStatus;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.mainfile.ConfigActivity;
import com.bridefen.android.reader.mainfile.ContentLoader;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.model.Settings;

public class TextPopup extends BasePopup{

	Settings settings;
	public TextPopup(Context context,AbsoluteLayout parent,ItemData data,Settings settings){
		openTime = System.currentTimeMillis();
		this.settings=settings;
		this.context =context;
		
		
		// Same window setup as ImagePopup, except that no key listener is set on this container.
		AbsoluteLayout container=new AbsoluteLayout(context);
		container.setBackgroundColor(Color.argb(128, 56, 56,67));
		container.setOnClickListener(clickListener);
		popup = new PopupWindow(container,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		popup.update();
		
		
		loadText(context,container,settings.getDestination(),data);
		
	}
	private void loadText(Context context, AbsoluteLayout container, String src,
			ItemData data) {
		AbsoluteLayout.LayoutParams params;
		// The text box is the item's scaled box inset 10 px on each side; for example a 300x200
		// box at (40,60) gives a 280x180 view at (50,70).
		params = new AbsoluteLayout.LayoutParams((int) (data.getBookWidth()* data.getScale())-20, 
				(int) (data.getBookHeight() * data.getScale())-20, data.getOffsetX()+10, data.getOffsetY()+10);	
		String text ="";
		// Type 1 text is always read through FileDownloader from folder plus src. Other types use
		// an asset named by src for source type 0, or a file at folder plus src for 1; any other
		// sourceType leaves the text empty.
		switch(Reader.sourceType)
		{
			case 0:
				text = (data.getType() == 1) ? FileDownloader.readText(context
						,data.getMode(), data.getFileName(),data.getFolder()+src)
						: new AssetLoader().readAssetText(src, context);
					break;
			case 1:
			    text = (data.getType() == 1) ? FileDownloader.readText(context
						,data.getMode(), data.getFileName(),
					    data.getFolder()+src)
						: new ContentLoader().readTextFile( data.getFolder()+src);
				break;
		}	
		TextView textview = new TextView(context);
		textview.setText(text);
		textview.setTextSize(ConfigActivity.defaultTextSize);
		textview.setTextColor(Color.BLACK);
		textview.setBackgroundColor(Color.WHITE);
		textview.setVerticalScrollBarEnabled(true);
		textview.setFocusable(true);
		// Clicks on the text use the same base-class listener as the overlay.
		textview.setOnClickListener(clickListener);
		// Lets the text scroll inside its fixed-size box instead of growing past it.
		textview.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Adds 3.4 px of extra spacing between lines, with the spacing multiplier left at 1.
		textview.setLineSpacing(3.4F, 1);
		container.addView(textview,params);
	
	}
	@Override
	public void onHide() {
		if (context instanceof Reader) {
			// Same report as ImagePopup: POPUP event, decrypted info key, openTime, duration,
			// contentId and page id; it is sent only for a Reader context with a statService.
			if (settings.getInfo() != null
					&& closeTime > 0) {
				try {
					if(((Reader)context).statService != null)
					((Reader)context).statService.logEvent(ReadStatus.POPUP, "1",
							((Reader)context).decryptText(settings.getInfo().getKey()),
							openTime, closeTime - openTime, ((Reader)context).contentId, ((Reader)context).currentPage.getId());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	

}
