/*
 * Builds a StyledDialog from a custom layout. The setters store the title, icon, message or custom
 * view, and the button texts with their listeners, and each returns the builder for chaining.
 * create then inflates the layout and applies those values. A button with no text is hidden, and
 * button clicks are routed back through the builder's listener fields.
 */
package com.bridefen.android.mywigdet;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridefen.android.screen.phone.launch.R;

public class DialogBuilder {
	
	private String positiveText;
	private String negativeText;
	private String title;
	private String message;
	private  int iconRes;
	private Context context;
	private View customView;
	
	/**
	 * These fields are package-private so that PositiveClickListener and NegativeClickListener can
	 * read them at click time; reassigning them on this builder after create changes what an
	 * existing dialog calls.
	 */
	DialogInterface.OnClickListener positiveListener,negativeListener;
	
	public DialogBuilder(Context context){
		this.context = context;
	}
	
	public StyledDialog create(){
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final StyledDialog dialog = new StyledDialog(context, R.style.Dialog);
		View layout = inflater.inflate(R.layout.defined_dialog_, null);
		dialog.setContentView(layout);
		((ImageView)layout.findViewById(R.id.icon)).setBackgroundResource(iconRes);
		TextView tv = (TextView)layout.findViewById(R.id.title);
		// A solid blur mask of radius 3 gives the title a glow, and the text is then drawn in
		// white.
		tv.getPaint().setMaskFilter(new BlurMaskFilter(3f, BlurMaskFilter.Blur.SOLID));
		tv.setText(title);
		tv.setTextColor(Color.WHITE);
		if (positiveText != null) {
			((Button)layout.findViewById(R.id.positiveButton)).setText(positiveText);
			// Without a listener the button is shown with its text but gets no click handler from
			// this code.
			if (positiveListener != null) {
				((Button)layout.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this,dialog));
			}
		}else{
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}
		if (negativeText != null) {
			((Button)layout.findViewById(R.id.negativeButton)).setText(negativeText);
			if (negativeListener != null) {
				((Button)layout.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeClickListener(this,dialog));
			}
		}else{
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}
		// The message takes precedence: a custom view is used only when no message is set, and it
		// then replaces everything inside the content area.
		if (message != null) {
			tv = (TextView)layout.findViewById(R.id.message);
			tv.getPaint().setMaskFilter(new BlurMaskFilter(3f, BlurMaskFilter.Blur.SOLID));
			tv.setTextColor(Color.WHITE);
			tv.setText(message);
		}else if(customView != null){
			
			((LinearLayout)layout.findViewById(R.id.content)).removeAllViews();
			((LinearLayout)layout.findViewById(R.id.content)).addView(customView);
			
		}
		dialog.setContentView(layout);
		
		return dialog;
	}
	/**
	 * Each setter only stores its value and nothing reaches the views until create runs, so a
	 * later change affects only dialogs created afterwards, except the listeners, which are read
	 * at click time.
	 */
	public DialogBuilder setIconRes(int iconRes){
		
		this.iconRes = iconRes;
		
		return this;
	}
	
	public DialogBuilder setCustomView(View customView){
		
		this.customView = customView;
		
		return this;
	}
	
	public DialogBuilder setMessage(String message){
		
		this.message = message;
		
		return this;
	}
	public DialogBuilder setPositiveButton(String text,DialogInterface.OnClickListener listener){
		
		this.positiveText = text;
		this.positiveListener = listener;
		
		return this;
	}
	public DialogBuilder setTitle(String title){
		
		
		this.title = title;
		
		return this;
	}
	
	public DialogBuilder setNegativeButton(String text,DialogInterface.OnClickListener listener){
		
		this.negativeText = text;
		this.negativeListener = listener;
		
		return this;
	}

}
