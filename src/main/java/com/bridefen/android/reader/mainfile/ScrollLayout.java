/*
 * Vertical pager that stacks its children one screen-height apart and moves between them by
 * dragging or flinging. onInterceptTouchEvent takes over a gesture once it moves vertically past
 * the touch slop; onTouchEvent then scrolls with the finger and on release picks a screen by fling
 * velocity or nearest position. scrollToScreen starts a Scroller animation that computeScroll
 * drives frame by frame, and currentScreen is reapplied as the scroll offset on every measure.
 */
package com.bridefen.android.reader.mainfile;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {
    
    /**
     * Length in ms of each screen animation and base of the 50 ms delay in scheduleSnapUpdate;
     * static, so shared by all instances.
     */
    private static int scrollDuration = 150;
    private int defaultScreen = 0;
    private Scroller scroller;
    int currentScreen;
    /**
     * Set on down by either handler; onTouchEvent moves it to each new point, so each MOVE scrolls
     * only by the step since the last event.
     */
    private float downY;
    private float downX;
    private VelocityTracker velocityTracker;
    /**
     * 0 while idle, 1 once a drag or a running animation is seen; non-zero makes
     * onInterceptTouchEvent claim the following events.
     */
    private int touchState = 0;
    private int touchSlop;
    Context context;
    private boolean scrollEnabled=true;
	/**
	 * When true, MOVE events aren't intercepted; each ACTION_DOWN seen by onInterceptTouchEvent
	 * clears it.
	 */
	private boolean blocked=false;
    
    public ScrollLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        this.context = context;
        currentScreen = defaultScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    
    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        this.context = context;
        currentScreen = defaultScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    
    public void snapToDestination(){
        final int screenHeight = getHeight();
        // Rounds to the nearest screen: with height 800, scrollY 500 gives (500+400)/800 = 1 and
        // scrollY 300 gives 0; the height is the divisor, so it must be non-zero.
        final int whichScreen = (getScrollY() + (screenHeight / 2))/screenHeight;//当前屏幕位置（当前屏幕已移动单位）
        scrollToScreen(whichScreen);
    }
    
    public void scrollToScreen(int whichScreen){
        // Clamps to 0..childCount-1, e.g. 5 with three children becomes 2; with no children it
        // becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // When already in place nothing happens. With height 800, screen 2 and scrollY 900, delta
        // is 700; currentScreen changes at once, before the animation ends.
        if(getScrollY() != (whichScreen*getHeight())){
            final int delta = whichScreen*getHeight() - getScrollY();
            System.out.println(Math.abs(delta)+"???????");
		    scroller.startScroll(0, getScrollY(), 0, delta, scrollDuration);
            currentScreen = whichScreen;
            invalidate();
        }
    }
    
    public void setScrollEnabled(boolean enable){
        scrollEnabled = enable;
    }
    
    public int getCurrentScreen(){
        return currentScreen;
    }
    
    public void setCurrentScreen(int currentScreen){
        // Jumps without animation, clamped like scrollToScreen; before layout the height is 0, and
        // onMeasure later reapplies the offset.
        this.currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
        scrollTo(0, getCurrentScreen() * getHeight());
    }

    /**
     * 为true时，不拦截移动事件
     * @param blocked
     */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
    
    public void scheduleSnapUpdate() {
        ScrollLayout layout = this;
        if (context instanceof Reader) {
            layout = ((Reader) context).scrollLayout;
        } 
        // Posts on the Reader's scrollLayout (on this view outside a Reader), not necessarily on
        // this view, after scrollDuration - 100 ms.
        layout.postDelayed(new ReaderRefreshRunnable(this), scrollDuration-100);

    }    
    
    public void computeScroll() {
        // Called while drawing; each pass moves to the scroller's current point and asks for
        // another frame until the animation is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
    
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	boolean result=false;
        Log.v("ScrollLayout", "onInterceptTouchEvent-slop:"+touchSlop);
		
        int action = ev.getAction();
        // Once a drag is claimed, further moves are taken at once, skipping the checks below.
        if((action == MotionEvent.ACTION_MOVE) && (touchState != 0)){
        	result= true;
        }else{
        
		float x = ev.getX();
		float y = ev.getY();
		  Log.v("ScrollLayout", this.getChildCount()+"??? :"+scrollEnabled);
        	  // With a single child or scrolling disabled, the children always get the events.
        	  if (this.getChildCount() == 1 ||!scrollEnabled)		
        			return false;
		
         	System.out.println("action = "+action);
 			switch(action){
         	case MotionEvent.ACTION_DOWN:
         		Log.v("ScrollLayout", "interceptTouch  down...");
                 setBlocked(false);

         		downX = x;
				downY = y;
	               // A down during a running animation claims the gesture at once, so a touch can
	               // catch a moving page.
	               touchState = scroller.isFinished() ? 0 : 1;	//正在滚动时，由Down 获取滚动状态
         		break;
         	case MotionEvent.ACTION_MOVE:
                if (blocked) {return result;}
                else{
         		Log.v("ScrollLayout", "interceptTouch  move...");
         		float deltaY = downY - y;
               int yDiff = (int) Math.abs(deltaY);
               // Only vertical travel counts: with a slop of 16 px a 20 px vertical drag claims
               // the gesture, a mostly horizontal swipe doesn't.
               if(yDiff > touchSlop){

      		touchState = 1;		// 上下拉动
               }
               
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.v("ScrollLayout", "interceptTouch  cancel...");
            case MotionEvent.ACTION_UP:
            	touchState = 0;
        		Log.v("ScrollLayout", "interceptTouch  rest...");
         		break;
 			}
 			
        if(touchState!=0){
        	result= true;
        }else{
        	result= false;
        }
        }
		return result;
    }
    
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        int childTop = 0;
        for(int i = 0;i<childCount;i++){
            //遍历当前节点，将该节点坐标下定
            
            View childView = getChildAt(i);
            // GONE children take no space; the next visible child starts where the last visible
            // one ended.
            if(childView.getVisibility() != View.GONE){
                final int childHeight = childView.getMeasuredHeight();
                childView.layout(0, childTop, childView.getMeasuredWidth(), childTop + childHeight);
                childTop += childHeight;
            }
        }
    }

    /**
     * Android系统规定的类似函数，通过改写相应方法来自定义控件（并非进行强制）
     * widthMeasureSpec是由父视类ViewGroup对子视类的长度限定值控件（具体类型见MeasureSpec类,可知道是EXACTLY还是AT_MOST）
     * heightMeasureSpec是由父视类ViewGroup对子视类的宽度限定值控件（同上）
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.v("ScrollLayout", "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);    //获取控件的长度值
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
         // Both dimensions must be EXACTLY or IllegalStateException is thrown; each child is then
         // measured with the same specs, so each fills one screen.
         if(widthMode != MeasureSpec.EXACTLY){
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
         final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if(heightMode != MeasureSpec.EXACTLY){
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
         }
         
         final int childCount = getChildCount();
        for(int i=0;i<childCount;i++){
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
         }
        // Reapplies the current screen's offset after a size change, e.g. screen 2 at height 600
        // scrolls to 1200.
        scrollTo(0, currentScreen * height);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(velocityTracker == null){
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.v("ScrollLayout", "event down!");
                if(!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive delta and scrolls forward; the offset
                // isn't clamped here, and the snap on UP brings it back onto a screen.
                int deltaY = (int)(downY - y);
                downY = y;
                
                scrollBy(0, deltaY);//移动控件内容
                Log.v("ScrollLayout", "event move!");
                break;
            case MotionEvent.ACTION_CANCEL:

                touchState = 0;
                Log.v("ScrollLayout", "snap cancel");
                break;
            case MotionEvent.ACTION_UP:
                Log.v("ScrollLayout", "event : up");
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Units of 1000 give pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                Log.v("ScrollLayout", "velocityY:" + velocityY);
                /**
                 * 向下快速滑动   =》   显示上一屏
                 */
                if (velocityY > 600 && currentScreen > 0) {
                    Log.v("ScrollLayout", "snap up!");
                    scrollToScreen(currentScreen - 1);
                    scheduleSnapUpdate();
                 } 
                /**
                 * 向上快速滑动    =》   显示下一屏
                 */
                else if (velocityY < -600 && currentScreen < getChildCount() - 1) {
                    Log.v("ScrollLayout", "snap down!");
                    scrollToScreen(currentScreen + 1);
                    scheduleSnapUpdate();
                } else {
                    Log.v("ScrollLayout", "snap  ");
                    snapToDestination();
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                break;
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }
    
    
}
