/*
 * A TextView that sets its typeface from FontCustom.setFont in all three constructors, so it gets
 * that font whether it is built in code or inflated from a layout.
 */
package com.example.mjlauncher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.mjlauncher.utils.FontCustom;

public class CustomTextViewTwo extends TextView {

    public CustomTextViewTwo(Context context) {
        super(context);
        init(context);
    }

    public CustomTextViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTextViewTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        setTypeface(FontCustom.setFont(context));
    }
}
