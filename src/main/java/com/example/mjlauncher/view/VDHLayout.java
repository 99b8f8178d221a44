/*
 * Hosts draggable tiles in a RelativeLayout and moves them with ViewDragHelper. On each drop it
 * pins the tile to the left or right edge, or keeps it inside the layout, then stores the tile's
 * position for the current user in the database. tryCaptureView decides whether a drag may start,
 * and onViewCaptured sets currentDragView. onViewPositionChanged records lastLeft, lastTop and the
 * bounds, and onViewDragStateChanged reads these fields once the helper goes idle. A double tap is
 * intercepted before the drag helper sees it: it shows the four edge indicators and posts a
 * delayed message to mWeightHandler, which hides them and may pass false and the backlight power
 * path to FileUtil.writeFile.
 */
package com.example.mjlauncher.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.Location;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.FileUtil;
import com.example.mjlauncher.utils.SPUtil;

import java.util.ArrayList;

public class VDHLayout extends RelativeLayout{

	/**
	 * Last drag state reported by ViewDragHelper; 0 is STATE_IDLE, and tryCaptureView refuses a
	 * new capture unless the state is 0.
	 */
	int mState;
	/**
	 * System screen brightness read just before the EDIATXA83T message turns the backlight off; it
	 * is static, so the value is not tied to one layout instance.
	 */
	public static int currentBrigntness;
	private ViewDragHelper mDragger;
	private View imageView_page_edge_left;
	private View imageView_page_edge_right;
	private View imageView_page_edge_top;
	private View imageView_page_edge_bottom;
	
	/**
	 * Edge limits from the latest onViewPositionChanged call; the drop handler compares lastLeft
	 * with leftBound and rightBound to pick the snap side.
	 */
	int leftBound;
	int rightBound;
	int bottomBound;
	int screenWidth;
	/**
	 * Left and top of the dragged tile from the latest position callback; the drop handler and
	 * selectLocation may adjust them before they become margins.
	 */
	int lastLeft;
	int lastTop;
	int lastRight;
	
	/**
	 * Layout params built fresh on each drop, adjusted by selectLocation, then set on the dropped
	 * tile.
	 */
	RelativeLayout.LayoutParams lp;
	private DragView currentDragView;
	private boolean isScreenOn = true;
	
    /**
     * Times of the two latest ACTION_DOWN events, used to detect a double tap; both are reset to 0
     * after one, so a third tap does not count as another.
     */
    long mCurTime, mLastTime;
	/**
	 * True after a double tap, so onTouchEvent keeps the rest of that gesture away from the drag
	 * helper; cleared on the next ACTION_DOWN.
	 */
	private boolean mTapConsumed;
	/**
	 * What codes for mWeightHandler; each path ends by hiding the edge indicators.
	 */
	private final int EDIATX = 8;
	private final int EDIATXA83T = 7;
	private final int EDIATXTS = 9;
	
	private Handler mWeightHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EDIATXTS:
				page_edge_show_s(false);
				break;
			// Reads the current brightness, broadcasts screen_control_off and writes the backlight
			// power file only while MainActivity.isStop is not true; the indicators are hidden
			// either way.
			case EDIATXA83T:
				System.out.println("MainActivity.isStop1============" + MainActivity.isStop);
				if (MainActivity.isStop != true) {
					try {
						currentBrigntness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
					} catch (Settings.SettingNotFoundException e) {
						e.printStackTrace();
					}

					getContext().sendBroadcast(new Intent("screen_control_off"));
					FileUtil.writeFile(false, "/sys/devices/platform/backlight_en/bl_power");
					isScreenOn = false;
				}
				page_edge_show_s(false);
				break;
			// Path for the listed product names: writes the backlight power file without the
			// isStop check and without reading the brightness.
			case EDIATX:
				System.out.println("MainActivity.isStop1============" + MainActivity.isStop);
				FileUtil.writeFile(false, "/sys/devices/platform/backlight_en/bl_power");
				page_edge_show_s(false);
				break;
			}
		}
	};

    private  String product;
	public VDHLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		
		// Read once here; onInterceptTouchEvent compares it with a list of product names to pick
		// the handler message.
		product = Utils.getBuildString("ro.product.name");
		

		// Sensitivity 1.0 keeps the helper's default touch slop.
		mDragger=ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
			
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// Raised above its siblings on every capture attempt, even when the check below
				// refuses the capture.
				child.bringToFront();
				// Captures only a DragView, only from the first pointer and only when no drag or
				// settle is running; DragViews with ids 6, 8 and 9 stay fixed.
				if(child instanceof DragView && mState==0
						&& pointerId==0
						) {
					DragView dv = (DragView) child ;
					return dv.getDragViewId() != 6 && dv.getDragViewId() != 9&& dv.getDragViewId() != 8;
				}
				return false;
			}
			
			@Override
			public void onViewDragStateChanged(int state) {
				mState=state;
				// Runs once the drag and any fling have settled (state 0), so lastLeft and lastTop
				// hold the final position.
				if(mState==0) {
					
					lp =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					currentDragView.setBorderVisible(false);
					 imageView_page_edge_left.setVisibility(View.INVISIBLE);
			 		 imageView_page_edge_right.setVisibility(View.INVISIBLE);
			 		 imageView_page_edge_top.setVisibility(View.INVISIBLE);
		     		 imageView_page_edge_bottom.setVisibility(View.INVISIBLE);
		     		 
		     		 
		     		 int height = 0;
		     		 Location location = new Location();
		     		location.setId(currentDragView.getDragViewId());
		     		location.setUserId(Utils.getUserId(getContext()));
		     		// Snapped to the right edge: x is stored as the layout width rather than the
		     		// tile's left, and the margin is replaced by ALIGN_PARENT_RIGHT.
		     		if (lastLeft>=rightBound) {
		     			lp.addRule(ALIGN_PARENT_RIGHT);
		     			lp.topMargin=lastTop;
		     			currentDragView.setRightVisibility();
		     			location.setX(getWidth());
		     			location.setY(lastTop);
		     			int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		     	        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		     	        currentDragView . measure(widthSpec, heightSpec);
		     	        height = currentDragView.getMeasuredHeight();
		     	        // For tile ids outside 4 to 7 the method returns here, so no new params
		     	        // are set, nothing is written to the database and super is not called.
		     	        if ((currentDragView.getDragViewId() < 4) || (currentDragView.getDragViewId() > 7) ){
							return;
						}
					}else if (lastLeft<=leftBound) {
		     			lp.leftMargin=lastLeft;
		     			lp.topMargin=lastTop;
		     			location.setX(0);
		     			location.setY(lastTop);
		     			int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		     	        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		     	        currentDragView . measure(widthSpec, heightSpec);
		     	        height = currentDragView.getMeasuredHeight();
		     	       
		     		}else{

		     			// Free drop inside the layout: the tile is measured with unspecified specs
		     			// to get its natural size for the fit check below.
		     			currentDragView.setMainVisibility();
		     			 int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			     	        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			     	        currentDragView.measure(widthSpec, heightSpec);
			     	        height = currentDragView.getMeasuredHeight();
			     	        int width = currentDragView.getMeasuredWidth();
		     	        
		     			// Pulls the tile back so it ends 1 px inside the layout; e.g. layout width
		     			// 1000, tile width 200, lastLeft 850: 850 + 200 >= 1000, so lastLeft
		     			// becomes 799.
		     			if ((lastLeft+width)>=getWidth()) {
		     				lastLeft = getWidth()-width-1;
		     			}if ((lastTop+height)>=getHeight()) {
		     				lastTop = getHeight()-height-1;
		     			}
		     			lp.leftMargin=lastLeft;
		     			lp.topMargin=lastTop;
		     			location.setX(lastLeft);
		     			location.setY(lastTop);
		     		}
		     		// May move the tile 100 px down when it lands near another stored element,
		     		// updating lp and location together.
		     		location = selectLocation(context, height, location);
		     		System.out.println("location:"+location.getId());
		            currentDragView.setLayoutParams(lp);
		            // Persists the final position for this tile id and the current user.
		            WeekDatabaseHelp.updateLocationByUserIdAndId(WeekDatabaseHelp.createDatabase(getContext()),  location);
				}
				super.onViewDragStateChanged(state);
			}
			
			@Override
			public void onViewPositionChanged(View changedView, int left, int top,
					int dx, int dy) {

				// Stored for the drop handler, which runs after the last position change.
				lastLeft = left;
				lastTop = top;
				leftBound=getPaddingLeft();
				int topBound=getPaddingTop();
				bottomBound=getHeight()-changedView.getHeight()-topBound;
				rightBound=getWidth()-changedView.getWidth()-leftBound;
				
				// At most one indicator is shown per call, checked in the order left, right,
				// bottom, top; all of them are hidden again when the drag goes idle.
				if (left<=leftBound) {
					imageView_page_edge_left.setVisibility(View.VISIBLE);
				}else if (left>=rightBound) {
					imageView_page_edge_right.setVisibility(View.VISIBLE);
				}else if (top>=bottomBound) {
					imageView_page_edge_bottom.setVisibility(View.VISIBLE);
				}else if (top<=topBound) {
					imageView_page_edge_top.setVisibility(View.VISIBLE);
				}
				super.onViewPositionChanged(changedView, left, top, dx, dy);
			}
			
			@Override
			public void onViewCaptured(View capturedChild, int activePointerId) {

				// Non-DragView children are not stored, so currentDragView keeps the last captured
				// tile.
				if( capturedChild instanceof DragView){
					currentDragView=(DragView)capturedChild;
					currentDragView.setBorderVisible(true);
					super.onViewCaptured(capturedChild, activePointerId);
				}

			}
			
			@Override
			public int getViewHorizontalDragRange(View child) {
				return getMeasuredWidth()-child.getMeasuredWidth();
			}
			
			@Override
			public int getViewVerticalDragRange(View child) {
				return getMeasuredHeight()-child.getMeasuredHeight();
			}
			
			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {

				final int leftBound = getPaddingLeft();
				final int rightBound = getWidth() - child.getWidth() - leftBound;

				// Keeps the tile inside the padding; e.g. layout width 1000, tile width 200, no
				// padding: rightBound is 800, so left 900 becomes 800 and -20 becomes 0.
				final int newLeft = Math.min(Math.max(left, leftBound), rightBound);

				return newLeft;
			}
			
			@Override
			public int clampViewPositionVertical(View child, int top, int dy) {
				final int topBound = getPaddingTop();
				final int bottomBound = getHeight() - child.getHeight() - topBound;
				final int newTop = Math.min(Math.max(top, topBound), bottomBound);
				return newTop;
			}
			
			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				final int leftBound = getPaddingLeft();
				final int topBound = getPaddingTop();
				final int bottomBound = getHeight() - releasedChild.getHeight() - topBound;
				// Lets the tile coast with the release velocity within 0 to the right bound and 0
				// to the bottom bound; computeScroll drives the settle frame by frame.
				mDragger.flingCapturedView(0, 0, getWidth()-releasedChild.getWidth()-leftBound, bottomBound);
				invalidate();
			}
		});
	}
	//	查询当前图标的周围是否有其他元素
	private Location selectLocation(Context context,int height,Location location) {
		// Loads all stored locations of the current user and checks them in order. At the first
		// other element whose x is within 50 px of the tile's left or right edge and whose y is
		// within 50 px of lastTop, the tile moves 100 px down if it still fits, and the search
		// stops. E.g. lastTop 300, other y 320, height 80, layout height 600: 300 + 100 + 80 <=
		// 600, so the top becomes 400. If the tile does not fit, lp and location still receive the
		// unchanged top.
		ArrayList<Location> locations = WeekDatabaseHelp
				.selectLocationByUserId(
						WeekDatabaseHelp.createDatabase(context),
						Utils.getUserId(context));
		for (int i = 0; i < locations.size(); i++) {
			Location value = locations.get(i);
			if (currentDragView.getDragViewId() != value.getId()) {
				if ((Math.abs(lastLeft - value.getX()) < 50 || Math.abs(lastLeft+currentDragView.getWidth() - value.getX()) < 50)&& 
						Math.abs(lastTop - value.getY()) < 50) {
					if(lastTop + 100+height<=getHeight()){
						lastTop = lastTop + 100;
					}
					lp.topMargin = lastTop;
					location.setY(lastTop);
					break;
				} 
			} 
		}
		return location;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The first four children must be the left, right, top and bottom edge indicators in that
		// child order; later code uses these fields without null checks.
		imageView_page_edge_left = getChildAt(0);
		imageView_page_edge_right = getChildAt(1);
		imageView_page_edge_top = getChildAt(2);
		imageView_page_edge_bottom = getChildAt(3);
	}
	
	/**
	 * On ACTION_DOWN, a second down within 500 ms counts as a double tap when the preference
	 * ro.mjlauncher.screen is true (default true). The indicators are shown, a message is posted
	 * 600 ms later, and the event is intercepted. E.g. downs at 1000 and 1300 ms differ by 300,
	 * which is a double tap; downs at 1000 and 1700 ms differ by 700, which is not. Every other
	 * event is passed to the drag helper.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int Action = ev.getAction();
		Log.e("zxczxcqwdqwdqwa", "*********"+Action);
		switch (Action) {
		case MotionEvent.ACTION_DOWN:
            boolean isOenScreen = (Boolean) SPUtil.get(getContext(), "ro.mjlauncher.screen", true);
            mTapConsumed = false;
          
            mLastTime = mCurTime;  
            mCurTime = System.currentTimeMillis();  
            if (mCurTime - mLastTime < 500 && isOenScreen) {
            	System.out.println("stop1============"+MainActivity.isStop);
            	page_edge_show_s(true);
				// The listed product names get EDIATX; all others get EDIATXA83T.
				if ("rk3368".equals(product) || "rk3288_Android11".equals(product) || "rk3288".equals(product) || "rk3399_mid".equals(product)) {
					mWeightHandler.sendEmptyMessageDelayed(EDIATX, 600);
				}else{
					mWeightHandler.sendEmptyMessageDelayed(EDIATXA83T, 600);
				}
				
				// Zeroed so the next down is measured against 0 and cannot pair with this tap.
				mLastTime = 0;
				mCurTime = 0;
				mTapConsumed = true;
				return true;
			}
			break;

		}
		return mDragger.shouldInterceptTouchEvent(ev);
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Skips the drag helper for the rest of a double-tap gesture; returning true for every
		// event keeps this layout receiving the whole gesture.
		if (!mTapConsumed) {
			mDragger.processTouchEvent(event);
		}
		return true;
	}
	 
	@Override
	public void computeScroll() {
		// Advances the fling started in onViewReleased; each invalidate schedules another call
		// until settling ends, after which the helper reports idle and the drop handler runs.
		if (mDragger.continueSettling(true)) {
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Shows or hides all four edge indicators together; used by the double tap and by every
	 * handler message.
	 */
	public void page_edge_show_s(boolean show) {
		if (show) {
			imageView_page_edge_left.setVisibility(View.VISIBLE);
    		imageView_page_edge_right.setVisibility(View.VISIBLE);
    		imageView_page_edge_top.setVisibility(View.VISIBLE);
    		imageView_page_edge_bottom.setVisibility(View.VISIBLE);
		}else{
			imageView_page_edge_left.setVisibility(View.INVISIBLE);
    		imageView_page_edge_right.setVisibility(View.INVISIBLE);
    		imageView_page_edge_top.setVisibility(View.INVISIBLE);
    		imageView_page_edge_bottom.setVisibility(View.INVISIBLE);
		}
    		
	}
	
}
