/*
 * A GridView that asks for as much height as its rows need, so it shows every item at full size
 * instead of scrolling within a fixed height.
 */
package com.example.mjlauncher.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
      public MyGridView(Context context) {
         super(context);
      }
    
      public MyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
      }
    
      public MyGridView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
      }
    
      @Override
      protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // MAX_VALUE >> 2 fits in the 30-bit size field of a MeasureSpec, whose top two bits
            // hold the mode.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
      }
}
