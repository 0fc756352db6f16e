/*
 * Main screen holding a TabHost of five tabs: home group, shelf, downloads, settings group and
 * exit. They are switched through custom LinearLayout buttons wired to onClick. onCreate loads
 * slide animations, builds the tab intents, fills the TabHost while steering its private
 * current-tab index by reflection, then binds the buttons and clicks the one named by the
 * "activityID" extra. Each button click slides the old content out and the new content in,
 * highlights the chosen button and records its view id. The exit button broadcasts the app's exit
 * action instead.
 */
package com.bridefen.android.screen.phone;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.down.DownActivity;
import com.bridefen.android.screen.phone.exit.ExitActivity;
import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.screen.phone.setting.GroupActivitySetting;
import com.bridefen.android.screen.phone.shelf.ShelfActivity;

import java.lang.reflect.Field;

/**
 * 主界面, 管理底部的各个标签页
 */
public class MainActivity extends TabActivity implements View.OnClickListener {

	private LinearLayout homeTab; // 首页
	private LinearLayout downTab; // 下载中心
	private LinearLayout settingTab; // 设置
	private LinearLayout exitTab; // 退出
	private LinearLayout shelfTab; // 书架

	/**
	 * Static, and filled in by bindTabs, so they hold 0 until a MainActivity has bound its tabs.
	 */
	public static int whiteColor; // 白色
	public static int redColor; // 红色
	public TabHost tabHost; // Tab容器
	/**
	 * Read from the "activityID" extra, defaulting to -1. Only 0 (home) and 1 (shelf) are acted
	 * on.
	 */
	int initialTab;
	/**
	 * Holds a view id, not a tab index. It starts at 0 and is never set for the exit button.
	 */
	int currentTabId; // 当前选中标签的控件ID

	private Animation rightInAnim;
	private Animation rightOutAnim;
	private Animation leftInAnim;
	private Animation leftOutAnim;

	private Intent homeIntent, downIntent, settingIntent, exitIntent,
			shelfIntent;

	public static String homeTag = "home";
	public static String shelfTag = "shelf";
	public static String downTag = "down";
	public static String settingTag = "setting";
	public static String exitTag = "exit";

	/**
	 * 创建TabHost Spec
	 */
	private TabHost.TabSpec newTab(String txtTag, int name, int icon, Intent intent) {
		return tabHost
				.newTabSpec(txtTag)
				.setIndicator(getString(name), getResources().getDrawable(icon))
				.setContent(intent);

	}

	/**
	 * 绑定tab标签，并为tab标签设置监听事件
	 */
	private void bindTabs() {
		whiteColor = this.getResources().getColor(R.color.white);
		redColor = this.getResources().getColor(R.color.red);
		// 初始化Tab标签对象并进行相应的设置
		homeTab = (LinearLayout) findViewById(R.id.tab_home);
		homeTab.setOnClickListener(this);
		shelfTab = (LinearLayout) findViewById(R.id.tab_shelf);
		shelfTab.setOnClickListener(this);
		downTab = (LinearLayout) findViewById(R.id.tab_down);
		downTab.setOnClickListener(this);
		settingTab = (LinearLayout) findViewById(R.id.tab_setting);
		settingTab.setOnClickListener(this);
		exitTab = (LinearLayout) findViewById(R.id.tab_exit);
		exitTab.setOnClickListener(this);

		// 根据传递进来的AcitivtyID决定首次选中哪一个标签
		if (initialTab == 0) {
			// performClick runs onClick, which both switches the tab and highlights its button.
			// Any value other than 0 or 1 clicks nothing, so no button is highlighted and
			// currentTabId stays 0.
			homeTab.performClick();
		} else if (initialTab == 1) {
			shelfTab.performClick();
		}
	}

	/**
	 * 对TabHost进行相应的初始化
	 */
	private void setupTabHost() {
		// 初始化Tab主部件
		tabHost = getTabHost();

		// Setting the private mCurrentTab to -2 instead of TabHost's starting -1 stops addTab from
		// selecting the first tab automatically, so no tab content is started just by adding it.
		try {
			Field currentTabField = tabHost.getClass().getDeclaredField(
					"mCurrentTab");
			currentTabField.setAccessible(true);
			currentTabField.setInt(tabHost, -2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 初始化几个tab标签
		tabHost.addTab(newTab(homeTag, R.string.category_home,
				R.drawable.guide_home, homeIntent));
		tabHost.addTab(newTab(shelfTag, R.string.category_shelf,
				R.drawable.guide_shelf, shelfIntent));
		tabHost.addTab(newTab(downTag, R.string.category_down,
				R.drawable.guide_down, downIntent));
		tabHost.addTab(newTab(settingTag, R.string.category_setting,
				R.drawable.guide_setting, settingIntent));
		tabHost.addTab(newTab(exitTag, R.string.category_exit,
				R.drawable.guide_exit, exitIntent));

		// setCurrentTab does nothing when the index equals mCurrentTab, so it is first set to a
		// different value. For initialTab 0 it becomes 1 and setCurrentTab(0) switches to home.
		// For initialTab 1 it becomes 0 and setCurrentTab(1) switches to shelf.
		try {
			Field currentTabField = tabHost.getClass().getDeclaredField(
					"mCurrentTab");
			currentTabField.setAccessible(true);
			if (initialTab == 0) {
				currentTabField.setInt(tabHost, 1);
			} else {
				currentTabField.setInt(tabHost, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 显示选中的是哪个标签
		if (initialTab == 1) {
			tabHost.setCurrentTab(1);
		} else {
			tabHost.setCurrentTab(0);
		}
	}

	/**
	 * 创建Intent动作，使得Mainactivity和其余activity关联起来
	 */
	private void createIntents() {
		homeIntent = new Intent(MyApplication.appContext,
				GroupActivityControl.class);
		shelfIntent = new Intent(MyApplication.appContext, ShelfActivity.class);
		downIntent = new Intent(MyApplication.appContext, DownActivity.class);
		settingIntent = new Intent(MyApplication.appContext,
				GroupActivitySetting.class);
		exitIntent = new Intent(MyApplication.appContext, ExitActivity.class);
	}

	/**
	 * 创建切换效果动画
	 */
	private void loadAnimations() {
		leftInAnim = AnimationUtils.loadAnimation(MyApplication.appContext,
				R.anim.client_left_in);
		leftOutAnim = AnimationUtils.loadAnimation(MyApplication.appContext,
				R.anim.client_left_out);
		rightInAnim = AnimationUtils.loadAnimation(MyApplication.appContext,
				R.anim.client_right_in);
		rightOutAnim = AnimationUtils.loadAnimation(MyApplication.appContext,
				R.anim.client_right_out);
	}

	/**
	 * 当用户对主页面的标签进行点击操作的时候触发的事件
	 */
	@Override
	public void onClick(View v) {
		// 如果再次点击的是当前标签，则不做任何反应
		if (this.currentTabId != v.getId()) {
			// 得到触发事件的控件ID
			int contentId = v.getId();
			// The exit button changes neither the backgrounds nor currentTabId, so it can be
			// pressed again and resends the broadcast each time.
			if (R.id.tab_exit == contentId) {

				// 如果点击的是退出项，则发送广播，通知整个应用退出
				Intent iMessage = new Intent();
				iMessage.setAction(MyApplication.exitAction);
				sendBroadcast(iMessage);

			} else {

				// 恢复前一个状态为未选中状态
				homeTab.setBackgroundResource(R.drawable.guide_bg_lift_t);
				// The exit button is not reset because it is never highlighted.
				shelfTab.setBackgroundResource(R.drawable.guide_bg_mid_t);
				downTab.setBackgroundResource(R.drawable.guide_bg_mid_t);
				settingTab.setBackgroundResource(R.drawable.guide_bg_mid_t);

				// 切换动画
				boolean isLeft = this.currentTabId < contentId;

				// The direction comes from comparing view ids, so it follows the numeric order of
				// the resource ids, not the visual order of the buttons. The out animation runs on
				// the old view before the switch.
				if (isLeft) {
					tabHost.getCurrentView().startAnimation(leftOutAnim);
				} else {
					tabHost.getCurrentView().startAnimation(rightOutAnim);
				}

				// 根据触发事件的控件ID,切换到不同的标签内容
				switch (contentId) {
				case R.id.tab_home:
					tabHost.setCurrentTabByTag(homeTag);
					homeTab.setBackgroundResource(R.drawable.guide_bg_1);
					break;
				case R.id.tab_shelf:
					tabHost.setCurrentTabByTag(shelfTag);
					shelfTab.setBackgroundResource(R.drawable.guide_bg_1);
					break;
				case R.id.tab_down:
					tabHost.setCurrentTabByTag(downTag);
					downTab.setBackgroundResource(R.drawable.guide_bg_1);
					break;
				case R.id.tab_setting:
					tabHost.setCurrentTabByTag(settingTag);
					settingTab.setBackgroundResource(R.drawable.guide_bg_1);
					break;
				}

				// 切换动画
				if (isLeft) {
					// After the switch getCurrentView returns the new tab's view, so the in
					// animation plays on the content just shown.
					tabHost.getCurrentView().startAnimation(leftInAnim);
				} else {
					tabHost.getCurrentView().startAnimation(rightInAnim);
				}
				// 记录标签的ＩＤ
				this.currentTabId = contentId;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		initialTab = this.getIntent().getIntExtra("activityID", -1);
		loadAnimations(); // 创建切换效果动画
		createIntents(); // 创建Intent动作，使得Mainactivity和其余activity关联起来
		setupTabHost(); // 对TabHost进行相应的初始化
		bindTabs(); // 绑定tab标签，并为tab标签设置监听事件
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is swallowed. Repeats from a held key, with a count above 0,
		// go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
