/*
 * Builds a settings screen in code inside an AbsoluteLayout, placed over a region the caller
 * passes as the X, Y, scaleX and scaleY intent extras. A 70-pixel tinted header holds a centred
 * title and a back button. Under it, a white vertical panel holds two radio groups, one for layout
 * and one for font. The static layoutIndex and fontIndex choose which buttons start checked. The
 * radio listeners are given this activity and the relevant buttons. Both the back button and the
 * hardware Back key end the activity.
 */
package com.bridefen.android.reader.mainfile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bridefen.android.screen.phone.launch.R;

public class ConfigActivity extends Activity {
	public static String panEffectLabel = "平移特效";
	public static String fullScreenLabel = "全屏显示";
	/** The chosen layout label (layout1 or layout2); layoutIndex 0 = layout1 is the default. */
	public static String layoutMode = panEffectLabel;
	/**
	 * These are static, so the selection survives across launches of this activity within the
	 * process. Value 0 checks the first layout button.
	 */
	static int layoutIndex = 0;
	/**
	 * Value 0 checks the third font button, 1 the second, and any other value the first. The order
	 * is reversed relative to the buttons.
	 */
	static int fontIndex = 0;
	public static int defaultTextSize = 16;
	private AbsoluteLayout AL;

	private int screenWidth = 0;
	/**
	 * The reference page size, read from Reader when the activity is constructed, which is
	 * multiplied by the intent's scale factors.
	 */
	private final int baseWidth = Reader.bookWidth;
	private final int baseHeight = Reader.bookHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(	WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN	);
		// displayStyle 0 locks landscape and 1 locks portrait. Any other value leaves orientation
		// unchanged.
		switch (ReaderConfig.displayStyle) {
		case 0:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 1:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		AL = new AbsoluteLayout( this );
		// Missing extras place the screen at 0,0 with scale 1.0, so it covers exactly bookWidth by
		// bookHeight.
		int X = getIntent().getIntExtra("X",0);
		int Y = getIntent().getIntExtra("Y",0);
		float scaleX = getIntent().getFloatExtra("scaleX",1.0f);
		float scaleY = getIntent().getFloatExtra("scaleY",1.0f);
		int widthSize = (int)(baseWidth*scaleX) ; 
		
		android.widget.ImageButton IB = new android.widget.ImageButton(this);
		// A semi-transparent yellow button fills the whole 70-pixel header strip and acts as its
		// background.
		IB.setBackgroundColor(Color.argb(75, 255,255, 0));
		AL.addView( IB , new AbsoluteLayout.LayoutParams(widthSize , 70, X , Y)); 	

		// This centres the 80-pixel title in the header. For example, a widthSize of 480 gives p =
		// 200, so the title sits at X + 200.
		int p = ( widthSize - 80 ) / 2 ;  
		TextView TV = new TextView( this );
		TV.setText(getString(R.string.config));
		TV.setTextSize(20.0f);
		TV.setTextColor(Color.BLACK);
		TV.setGravity(Gravity.CENTER);
		AL.addView( TV , new AbsoluteLayout.LayoutParams( 80 ,  35, p+X , 15+Y)); 		
		
		Button btBack = new Button( this );
		btBack.setText(getString(R.string.back));
		btBack.setTextSize(14.0f);
		btBack.setTextColor(Color.WHITE);
		btBack.setBackgroundColor(Color.argb(50, 0, 0, 0));
		AL.addView( btBack , new AbsoluteLayout.LayoutParams( 80 ,  50, 5+X , 5+Y)); 
		
		LinearLayout LL = new LinearLayout( this );
		LL.setOrientation(LinearLayout.VERTICAL);
		LL.setBackgroundColor(Color.WHITE);
		
		TextView txtLayout = new TextView( this );
		txtLayout.setText(getString(R.string.chooseLayout));
		txtLayout.setTextSize(16.0f);
		txtLayout.setTextColor(Color.BLACK);
		txtLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LL.addView( txtLayout , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT)); 	
		
		RadioGroup rgLayout = new RadioGroup( this );
		RadioButton rbLayout1 = new RadioButton( this );
		rbLayout1.setText(getString(R.string.layout1));
		rbLayout1.setTextColor(Color.BLACK);
		RadioButton rbLayout2 = new RadioButton( this );
		rbLayout2.setText(getString(R.string.layout2));
		rbLayout2.setTextColor(Color.BLACK);
		rgLayout.addView( rbLayout1);
		rgLayout.addView( rbLayout2);
		if( layoutIndex == 0 ) {  
			rgLayout.check(rbLayout1.getId());
		}
		else{
			rgLayout.check(rbLayout2.getId());
		}
		LL.addView( rgLayout , new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.WRAP_CONTENT,
																LinearLayout.LayoutParams.WRAP_CONTENT)); 	
		// The listener is attached after the initial check, so setting the starting selection does
		// not trigger it.
		rgLayout.setOnCheckedChangeListener( new ModeRadioListener( this , rbLayout1 , rbLayout2  )); 
		
		TextView txtFont = new TextView( this );
		txtFont.setText(getString(R.string.chooseFont));
		txtFont.setTextColor(Color.BLACK);
		txtFont.setTextSize(16.0f);
		LL.addView( txtFont , new LinearLayout.LayoutParams( 	LinearLayout.LayoutParams.WRAP_CONTENT,
																LinearLayout.LayoutParams.WRAP_CONTENT)); 	
		
		RadioGroup rgFont = new RadioGroup( this );
		RadioButton rbFont1 = new RadioButton( this );
		rbFont1.setText(getString(R.string.layoutFont1));
		rbFont1.setTextColor(Color.BLACK);
		RadioButton rbFont2 = new RadioButton( this );
		rbFont2.setText(getString(R.string.layoutFont2));
		rbFont2.setTextColor(Color.BLACK);
		RadioButton rbFont3 = new RadioButton( this );
		rbFont3.setText(getString(R.string.layoutFont3));
		rbFont3.setTextColor(Color.BLACK);
		rgFont.addView( rbFont1);
		rgFont.addView( rbFont2);
		rgFont.addView( rbFont3);
		if( fontIndex == 0 ) {  
			rgFont.check( rbFont3.getId());
		}
		else if( fontIndex == 1 ){
			rgFont.check( rbFont2.getId() );
		}
		else {
			rgFont.check( rbFont1.getId());
		}
		LL.addView( rgFont , new LinearLayout.LayoutParams( 	LinearLayout.LayoutParams.WRAP_CONTENT,
																LinearLayout.LayoutParams.WRAP_CONTENT)); 
		// Only the first two font buttons are passed. As with the layout group, the listener comes
		// after the initial check.
		rgFont.setOnCheckedChangeListener( new SizeRadioListener( this  , rbFont1 , rbFont2  )); 
		
		// The panel fills the scaled page below the header. For example, with scaleY * baseHeight
		// equal to 800, it is 730 pixels tall, starting at Y + 70.
		AL.addView( LL , new AbsoluteLayout.LayoutParams(	(int)( scaleX * baseWidth ) ,
															(int)( scaleY * baseHeight - 70 ), 
															X , Y+70 ));
		setContentView(AL);
		
		btBack.setOnClickListener( new FinishClickListener( this ) );
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back is consumed here. Other keys keep their default handling through super.
		if(  keyCode == KeyEvent.KEYCODE_BACK ) {
			// Leaving with Back still reports success to the caller.
			setResult(RESULT_OK, new Intent() );
			finish();
			consumed = true;
		}
		else
			consumed = super.onKeyDown(keyCode, event);
		return consumed;
	}
	

}
