package com.bridefen.android.reader.popup;

import android.content.Context;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.bridefen.android.reader.model.Settings;

/**
 * Pop-up that loads info's destination as an address into a WebView.
 */
public class WebElement extends ReadTimeRecorder {



    public WebElement(Settings settings,HotspotButton button) {
        super(settings,button);      
    }

	@Override
	public boolean show(Context context, AbsoluteLayout layout,ItemData itemData,HotspotInfo hotspotInfo) {
        this.startTime = System.currentTimeMillis();
        this.context = context;
        WebView wv = new WebView(context);
        // The address comes from getDestination, the same field the other elements use for their
        // content name.
        wv.loadUrl(info.getDestination());
		wv.setOnClickListener(new WebClickListener(this,layout, wv));
		wv.setOnTouchListener(new WebClickListener(this,layout, wv));
		
		AbsoluteLayout.LayoutParams layoutParams = createLayoutParams(itemData, info.getAreaX(), info.getAreaY(),info.getAreaWidth(), info.getAreaHeight());
        layout.addView(wv,layoutParams);
		
        // Always reports success, because a failed page load is not detected here.
        return true;
	}
}
