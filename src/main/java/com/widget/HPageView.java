/*
 * Lays out its children side by side as horizontal pages and lets the user drag and fling between
 * them. Each page is a fixed share of the view's width and is centred with a margin, so the
 * neighbouring pages show at the edges. onMeasure sets pageWidth and sideMargin, which onLayout,
 * computeScroll and animateToPage all depend on, so scrolling only works after a measure pass.
 * onInterceptTouchEvent takes horizontal drags from the children and onTouchEvent scrolls with the
 * finger. On release, determineTargetPage picks a page from the fling velocity and animateToPage
 * starts the Scroller, which computeScroll steps each frame while it tracks the nearest page.
 */
package com.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class HPageView extends RelativeLayout {
	float pageRatio = 0.92f;// 分页的位置占屏幕的比例
	int sideMargin;// 左右边距像素值
	int pageWidth;// 分页的像素宽度值
	Scroller scroller;//滚动器
	int touchSlop;//触发手势的最远距离 包括 点击和拖拽  此数据来自系统配置
	int maxScrollDuration = 600;//滚动最大时间  当拖动速度超出一定值时  滚动时间终点控制在此参数以内
	volatile int selectedPage = -1;//选中页面id 当滚动结束后 更新此值
	float lastMotionY;//手指滑动，记录手指结束位置的y
	float lastMotionX;//手指滑动，记录手指结束位置的x
	VelocityTracker velocityTracker;//滑动速度捕捉
	int minFlingVelocity;//手指滑动 惯性滑动速度的最小值
	int maxFlingVelocity;//手指滑动 惯性滑动速度的最大值
	boolean isScrollLocked = false;//锁定水平滚动
	boolean isBeingDragged = false;//是否正在拖动
	int activePointerId;//手指id
	boolean childrenCacheEnabled = false;//是否启用了缓存
	boolean cacheEnabledByDefault = true;//默认启用缓存
	/**
	 * Written by computeScroll on every frame with the page nearest the scroll position;
	 * determineTargetPage uses it when a release is too slow to count as a fling.
	 */
	volatile int targetPage = -1;//滚动结束后，所选中页面Id
	private OnSelectChangeListener selectListener;
	public HPageView(Context context) {
		super(context);
		init(context);
		
	}

	public HPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	public HPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	/**
	 * Called on each ACTION_DOWN so the new gesture's velocity is not mixed with samples from the
	 * previous one.
	 */
	private void resetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}
	/**
	 * dx runs from the current scrollX to targePage*pageWidth, the offset at which that page sits
	 * sideMargin from the left edge. For example, pageWidth 920, scrollX 1000 and target 1 give dx
	 * = -80. This method only starts the Scroller; the view moves in computeScroll.
	 */
	private void  animateToPage(int targePage,float velocity){
		//滚动到目标页面
		int dx=targePage*pageWidth-getScrollX();
		int halfScreenSize=pageWidth/2;
		// Turns the share of a page still to travel, capped at 1, into a distance around half a
		// page. When exactly half a page remains, the sine term is zero and the value is
		// pageWidth/2; shorter snaps give less and longer ones give more.
		float distanceInfluenceForSnapDuration=  (float)Math.sin((float)((Math.min(1, Math.abs(dx) *1.0F/pageWidth) - 0.5f) * 0.4712389167638204))* halfScreenSize+halfScreenSize;
		velocity=Math.abs(velocity);
		int duration=0;
		// A fling takes distance over speed. With pageWidth 920, half a page left and 2000 px/s,
		// the value is 460, and 4*round(1000*460/2000) gives 920 ms, which the cap below cuts to
		// 600. Without velocity the duration is 100 ms plus 100 ms per page, so dx -80 gives 108
		// ms.
		if(velocity>0){
			duration = 4 * Math.round(1000 * (Math.abs(distanceInfluenceForSnapDuration/(velocity))));
		}else{
			duration = (int) (100 * ((float)Math.abs(dx) / pageWidth + 1.0F));
		}
		//最大时间控制  避免极端值
		duration=Math.min(duration, maxScrollDuration);
		scroller.startScroll(getScrollX(), getScrollY(), dx, getScrollY(),duration);
		// The redraw calls computeScroll, which keeps the animation stepping.
		invalidate();
		return ;
	}
	private void init(Context context){
		ViewConfiguration configuration = ViewConfiguration.get(context);		
		touchSlop=configuration.getScaledTouchSlop();
		// The decelerating interpolator slows settle animations as they near the page; the slop
		// and fling limits are scaled for the screen density.
		scroller = new Scroller(getContext(), new DecelerateInterpolator(2.5f));  
		//初始化计速仪
		minFlingVelocity=configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity =configuration.getScaledMaximumFlingVelocity();

	}
	/**
	 * A release faster than minFlingVelocity moves one page from currentPage. Positive velocity, a
	 * finger moving right, goes back a page and negative velocity goes forward. Callers pass
	 * selectedPage, so a fling counts from the last settled page and not from where the drag left
	 * the view. For example, currentPage 2 and velocity -1500 give 3, which is clamped back to 2
	 * when there are three children.
	 */
	private int determineTargetPage( int currentPage, float velocity) {
		//根据当前分页 以及速度 确定目标分页
		int targetPage=this.targetPage;
		if (Math.abs(velocity) > minFlingVelocity) {//速度满足条件
			if(velocity > 0){
				Log.i("getSelectTarget",(currentPage - 1 >= 0  ? currentPage - 1 : currentPage)+"");
				targetPage = currentPage - 1;
			}else{
				Log.i("getSelectTarget",(currentPage + 1 < getChildCount()  ? currentPage + 1 : currentPage)+"");
				targetPage = currentPage + 1;
			}
		}
		// Clamps the result to 0 through childCount-1. With no children, the first check sets 0
		// and the second then sets -1.
		if(targetPage<0)
			targetPage=0;
		if(targetPage>=getChildCount())
			targetPage=getChildCount()-1;
		Log.i("getSelectTarget",targetPage+"");
		return targetPage;
	}
	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
	/**
	 * Only the first call does any work, so the call on every drag move is cheap. When
	 * cacheEnabledByDefault is false the flag is still set, but no child is changed.
	 */
	private void enableChildrenDrawingCache(){
		//启用Cache
		if(!childrenCacheEnabled){
			childrenCacheEnabled=true;
			if(cacheEnabledByDefault){
				final int pageCount = getChildCount();
				for (int i = 0; i < pageCount; i++) {  
					final View layout = (View) getChildAt(i); 
					if (layout.getVisibility() != View.GONE) {  
							layout.setDrawingCacheEnabled(true);
					}  
				}  
			}
		}
	}
	
 
	/**
	 * While the Scroller runs, this moves the view to the Scroller's position and invalidates so
	 * the next frame comes back here. It then finds the nearest page: scrollX 1400 with pageWidth
	 * 920 rounds 1.52 to page 2, and the result is clamped to the child range.
	 */
	@Override
	public void computeScroll() {
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			 scrollTo(scroller.getCurrX(), scroller .getCurrY());
			invalidate();
		}

		int currentPage = Math.round(getScrollX() * 1.0F / pageWidth);
		if (currentPage < 0){  
			currentPage = 0;  
		}
		if (currentPage >= getChildCount())  
			currentPage = getChildCount() - 1;
		targetPage=currentPage;
		// selectedPage changes only after the animation stops and no drag is running, so pages
		// passed during a fling or a drag are not recorded.
		if (getChildCount()>0&&scroller.isFinished()&& (selectedPage != currentPage)&&!isBeingDragged) {
			selectedPage = currentPage; 
			if (selectListener != null) {
				getChildAt(selectedPage);
			}
		}
		

	}
	/**
	 * Returns isBeingDragged, which takes the gesture away from the children once a move goes more
	 * than touchSlop sideways. ACTION_DOWN clears the state and stops any running settle, so a
	 * touch catches a moving page.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		switch (action) {  
		case MotionEvent.ACTION_MOVE: {  				
			Log.i("onInterceptTouchEvent","MotionEvent.ACTION_MOVE");
			final int activePointerId=this.activePointerId;
  
			if (activePointerId == MotionEvent.INVALID_POINTER_ID) {  
				break;  
			}  
			final int pointerIndex = ev.findPointerIndex(activePointerId);  
			final float y = ev.getY(pointerIndex);  
			final int yDiff = (int) Math.abs(y - lastMotionY);  
			// Vertical movement is tested first, so a move beyond the slop on both axes is left to
			// the children.
			if (yDiff > touchSlop) {  
				return false;  
			}  
			final float x = ev.getX(pointerIndex);  
			final int xDiff = (int) Math.abs(x - lastMotionX);  
			if (xDiff > touchSlop) {  
				isBeingDragged = true;  
				lastMotionX = x;  
				ensureVelocityTracker();  
				velocityTracker.addMovement(ev);  
			}  
			break;  
		}  
		case MotionEvent.ACTION_DOWN: {  
			Log.i("onInterceptTouchEvent","MotionEvent.ACTION_DOWN");
			final float x = ev.getX();  
			final float y = ev.getY(); 
			lastMotionX = x;  
			lastMotionY = y;  
			activePointerId = ev.getPointerId(0);  
			scroller.forceFinished(true);  
			isBeingDragged = false;  
			Log.i("tracePoint",selectedPage+"");
			resetVelocityTracker();
			break;
		} 
		case MotionEvent.ACTION_UP:{
			Log.i("onInterceptTouchEvent","MotionEvent.ACTION_UP");
			// Velocity is in pixels per second, capped at maxFlingVelocity, and feeds the same
			// page snap as onTouchEvent's ACTION_UP.
			velocityTracker.computeCurrentVelocity(1000,maxFlingVelocity);
			float velocityX= (float)velocityTracker.getXVelocity(activePointerId);
			Log.i("velocityX",velocityX+"");
			int targePage=determineTargetPage(selectedPage,velocityX);
			animateToPage(targePage,velocityX);
			recycleVelocityTracker();
			isBeingDragged = false;
			break;}
		case MotionEvent.ACTION_CANCEL: {	
			Log.i("onInterceptTouchEvent","MotionEvent.ACTION_CANCEL");  
			recycleVelocityTracker();  
			isBeingDragged = false;  
			break;  
		}
		// When the tracked finger lifts, tracking hands over to the other finger, as in onTouchEvent.
		case MotionEvent.ACTION_POINTER_UP: {
			final int index = ev.getActionIndex();
			if (ev.getPointerId(index) == activePointerId) {
				final int newPointerIndex = (index == 0) ? 1 : 0;
				lastMotionX = ev.getX(newPointerIndex);
				lastMotionY = ev.getY(newPointerIndex);
				activePointerId = ev.getPointerId(newPointerIndex);
			}
			break;
		}
		}  

		Log.i("onInterceptTouchEvent  mIsBeingDragged",isBeingDragged+"");
		return isBeingDragged;
	}

	/**
	 * Places visible children edge to edge at their measured widths, starting sideMargin from the
	 * left. With pageWidth 920 and sideMargin 40, page i spans 40+920i to 960+920i. A scrollX of
	 * i*920 therefore centres page i, with 40 px of each neighbour showing.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();  
		int childLeft = sideMargin;  
		for (int i = 0; i < count; i++) {  
			final View child = getChildAt(i);  
			if (child.getVisibility() != View.GONE) {  
				child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(),  
						child.getMeasuredHeight());  
				childLeft += child.getMeasuredWidth();  
			}  
		}  
	}

	/**
	 * Takes whatever size the parent offers and sizes each visible child to exactly pageWidth by
	 * the padded height. A padded width of 1000 gives pageWidth 920 and sideMargin 40.
	 */
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),  
				getDefaultSize(0, heightMeasureSpec));  

		int width = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft()  
				- this.getPaddingRight();  
		int height = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop()  
				- this.getPaddingBottom();  

		pageWidth=(int)(width*pageRatio);
		sideMargin=(width-pageWidth)/2;
		final int count = getChildCount();  
		for (int i = 0; i < count; i++) {  
			View child = getChildAt(i);  
			if (child.getVisibility() != GONE) {  
				child.measure(MeasureSpec.makeMeasureSpec(pageWidth,  
						MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,  
								MeasureSpec.EXACTLY));  
			}  
		}  
 
	} 
	/**
	 * Every event goes into the velocity tracker first. The method returns true for every event,
	 * so this view receives the rest of the gesture.
	 */
	@Override  
	public boolean onTouchEvent(MotionEvent ev) {
		ensureVelocityTracker();  
		velocityTracker.addMovement(ev);  
		final int action = ev.getActionMasked(); 
		switch (action) {  
		case MotionEvent.ACTION_DOWN: {  
			final float x = ev.getX();  
			final float y = ev.getY();  

			// Remember where the motion event started  
			lastMotionX = x;  
			lastMotionY = y;  
			activePointerId = ev.getPointerId(0);  
			scroller.forceFinished(true);  
			isBeingDragged = false;  
			Log.i("tracePoint",selectedPage+"");
			resetVelocityTracker();
			 
			break;  
		}  
		case MotionEvent.ACTION_MOVE:  {
			Log.i("onTouchEvent","MotionEvent.ACTION_MOVE"+activePointerId);
			final int activePointerId=this.activePointerId; 
			if (activePointerId != MotionEvent.INVALID_POINTER_ID) {  
				
				final int pointerIndex = ev.findPointerIndex(activePointerId);  
				final float x = ev.getX(pointerIndex);
				// lastMotionX is updated only while dragging, so before a drag starts this
				// measures the distance from the down point.
				if ((int) Math.abs(x - lastMotionX) > touchSlop) {
					isBeingDragged = true;
				}
				// Scroll to follow the motion event  
				if (isBeingDragged) {
					int pIndex=pointerIndex;
					Log.i("--------",""+pIndex);
					// A finger moving left gives a positive delta and raises scrollX, so the pages
					// follow the finger. For example, lastMotionX 500 and x 470 scroll the view 30
					// px further right.
					int deltaX = (int) (lastMotionX - x);
					lastMotionX = x;
					scrollTo((int)(deltaX+getScrollX()), getScrollY());
					enableChildrenDrawingCache();
				} 
			}
			break;  
		} 
		case MotionEvent.ACTION_UP: {
			Log.i("onTouchEvent","MotionEvent.ACTION_UP"+activePointerId);
			if(activePointerId!=MotionEvent.INVALID_POINTER_ID){
				velocityTracker.computeCurrentVelocity(1000,maxFlingVelocity);
				float velocityX= (float)velocityTracker.getXVelocity(activePointerId);
				Log.i("velocityX",velocityX+"");
				int targePage=determineTargetPage(selectedPage,velocityX);
				animateToPage(targePage,velocityX);
				isBeingDragged = false;
				recycleVelocityTracker();
			}
			break;
		}  
		case MotionEvent.ACTION_CANCEL: {  
			Log.i("onTouchEvent","MotionEvent.ACTION_CANCEL");
			// A cancelled drag snaps to the nearest page, like a slow release.
			animateToPage(determineTargetPage(selectedPage,0),0);
			isBeingDragged = false;
			recycleVelocityTracker();
			break;  
		}  

		// The new finger takes over tracking, and lastMotionX moves to it so the next move does
		// not scroll by the distance between the two fingers.
		case MotionEvent.ACTION_POINTER_DOWN:{
			final int index = MotionEventCompat.getActionIndex(ev);
			Log.i("ACTION_POINTER_DOWN","MotionEvent.ACTION_POINTER_DOWN" + index);

			lastMotionX= MotionEventCompat.getX(ev, index);  
			activePointerId = MotionEventCompat.getPointerId(ev, index);  
			break;
		}  
		case MotionEvent.ACTION_POINTER_UP:{
			final int index = MotionEventCompat.getActionIndex(ev);
			final int activePointId = MotionEventCompat.getPointerId(ev, index);  
			if (activePointId == activePointerId) {  
				// This was our active pointer going up. Choose a new  
				// active pointer and adjust accordingly.  
				final int newPointerIndex = (index == 0 ) ? 1 : 0;  
				lastMotionX = MotionEventCompat.getX(ev, newPointerIndex);  
				 activePointerId = MotionEventCompat.getPointerId(ev,  
						 newPointerIndex);  
				if (velocityTracker != null) {  
					velocityTracker.clear();  
				}  
			}  
			Log.i("ACTION_POINTER_UP","MotionEvent.ACTION_POINTER_UP"+ev.getActionIndex());

			// Runs on every pointer-up and re-reads the active finger's x, so the next move
			// measures from where that finger is now.
			lastMotionX= MotionEventCompat.getX(ev,MotionEventCompat.findPointerIndex(ev, activePointerId));  
			break;} 
		}  
		return true;  
	}

	@Override  
	public void scrollBy(int x, int y) {  
		super.scrollBy(x, y);  
	}
	
	public void setOnSelectChangeListener(OnSelectChangeListener selectListener) {
		this.selectListener = selectListener;
	}

}
