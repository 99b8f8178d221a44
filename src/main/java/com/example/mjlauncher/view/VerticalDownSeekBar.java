/*
 * Turns a horizontal SeekBar upright. The measurement and size callbacks swap width and height for
 * the superclass, and drawing rotates the canvas so the bar runs up the view. Touches are handled
 * here rather than by SeekBar: the finger's y is mapped to progress so that the top gives the
 * maximum. The registered listener and the thumb are kept in fields so the touch and refresh
 * methods can call and place them.
 */
package com.example.mjlauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直方向的SeekBar <br>
 * 向上拖动时进度增加
 */
public class VerticalDownSeekBar extends SeekBar {

	public VerticalDownSeekBar(Context context) {
		super(context);
	}

	public VerticalDownSeekBar(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);

	}

	public VerticalDownSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	private OnSeekBarChangeListener mOnSeekBarChangeListener;
	
	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		// Kept here because the overridden touch hooks call this listener directly.
		mOnSeekBarChangeListener=l;
		super.setOnSeekBarChangeListener(l);
	}

	/**
	 * Passes height as width and width as height, so SeekBar sizes its track along the view's
	 * height.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(h, w, oldh, oldw);
	}

	/**
	 * Measures with swapped specs, then swaps the result back, so the view is as tall as the bar
	 * is long.
	 */
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,	int heightMeasureSpec) {
  	
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	/**
	 * Rotating by -90 degrees maps the bar's x axis upward; translating by -height moves it back
	 * into view, so progress 0 is drawn at the bottom.
	 */
	@Override
	protected void onDraw(Canvas c) {

		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	/**
	 * SeekBar places the thumb along its width; the swapped sizes of onSizeChanged place it along
	 * the height again after each change.
	 */
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	/**
	 * Places the thumb along the height for the given fraction of progress, redraws, and reports
	 * the change to the stored listener.
	 */
	void onProgressRefresh(float scale, boolean fromUser) {
		
		Drawable mThumb=this.mThumb;
		
	    if (mThumb != null) {
            setThumbPos(getHeight(), mThumb, scale, Integer.MIN_VALUE);
            /*
             * Since we draw translated, the drawable's bounds that it signals for invalidation won't be the actual bounds we want invalidated, so just invalidate this whole view.
             */
            invalidate();
        }
	
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }	
		
	}
	
	
	 /**
	  * Keeps the thumb's top and bottom when gap is Integer.MIN_VALUE and moves only its
	  * horizontal bounds; e.g. w 400 with 20 px padding on each side gives 360 available, and
	  * scale 0.5 puts the thumb at 180.
	  */
	 private void setThumbPos(int w, Drawable thumb, float scale, int gap) {
  
		//为方向颠倒设置情形  
		 int available = w - getPaddingLeft() - getPaddingRight();
		 		
        int thumbWidth = thumb.getIntrinsicWidth();
        int thumbHeight = thumb.getIntrinsicHeight();
        int thumbPos = (int) (scale * available + 0.5f);
        int topBound, bottomBound;
        if (gap == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            topBound = oldBounds.top;
            bottomBound = oldBounds.bottom;
        } else {
            topBound = gap;
            bottomBound = gap + thumbHeight;
        }
        thumb.setBounds(thumbPos, topBound, thumbPos + thumbWidth, bottomBound);
    }

	private Drawable mThumb;
	//重写
	@Override
	public void setThumb(Drawable thumb) {
		// Cached because onProgressRefresh reads the thumb from this field.
		mThumb=thumb;
		super.setThumb(thumb);
	}
	
	 void onStartTrackingTouch() {
		 
	        if (mOnSeekBarChangeListener != null) {
	            mOnSeekBarChangeListener.onStartTrackingTouch(this);
	        }
	    }

	 void onStopTrackingTouch() {

	        if (mOnSeekBarChangeListener != null) {
	            mOnSeekBarChangeListener.onStopTrackingTouch(this);
	        }
	    }
	
	/**
	 * Asks the parent not to intercept, so a scrolling parent does not take over the vertical
	 * drag.
	 */
	private void attemptClaimDrag() {

        if (getParent() != null) 
        getParent().requestDisallowInterceptTouchEvent(true);
    }

	 
	//重写
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
	  // Progress changes only on ACTION_MOVE, not on the first touch. Y is measured from the top,
	  // so y 100 on a 400 px view with max 100 gives 100 - 25 = 75. A y at or below the bottom
	  // gives 0 or less, and values outside the range are clamped by ProgressBar.
	  if (!isEnabled()) {
	      return false;
	  }
	
	  switch (event.getAction()) {
	      case MotionEvent.ACTION_DOWN:
	          setPressed(true);
	          onStartTrackingTouch();
	          break;
	      case MotionEvent.ACTION_MOVE:
	          attemptClaimDrag();
	          int progresstemp = this.getMax() - (int) (this.getMax() * event.getY() / getHeight());
	          setProgress(progresstemp );
	          break;
	      case MotionEvent.ACTION_UP:
	      case MotionEvent.ACTION_CANCEL:
	          onStopTrackingTouch();
	          setPressed(false);
	  }
	
	  return true;
	}
	
}
