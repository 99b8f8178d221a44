/*
 * Draws a TextView turned a quarter turn. Bottom vertical gravity selects bottom-to-top reading
 * and is swapped to top gravity; anything else reads top to bottom. Measuring swaps the width and
 * height specs, and draw rotates the canvas to match the swapped box.
 */
package com.example.mjlauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.example.mjlauncher.utils.FontCustom;

public class VerticalTextView extends TextView {
	final boolean topDown;

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final int gravity = getGravity();
		if ((Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM)) {
			setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK)
					| Gravity.TOP);
			topDown = false;
		} else
			topDown = true;
		// Applies the shared custom typeface, then fixes the size at 100 by 39 pixels.
		Typeface mTypeface = FontCustom.setFont(context);
		this.setTypeface(mTypeface);
		setWidth(100);
    	setHeight(39);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the specs in swapped order lays the text out as if the view were turned, so its
		// measured size fits the rotated text.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Shifts the frame 37 pixels left on both edges, keeping its width.
		return super.setFrame(l-37, t, r-37, b);
	}

	@Override
	public void draw(Canvas canvas) {
		if (topDown) {
			// Translating by the height before a 90-degree turn keeps the rotated text inside the
			// view's bounds.
			canvas.translate(getHeight(), 0);
			canvas.rotate(90);
		} else {
			canvas.translate(0, getWidth());
			canvas.rotate(-90);
		}
		super.draw(canvas);
	}
}
