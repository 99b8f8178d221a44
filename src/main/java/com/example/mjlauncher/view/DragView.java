package com.example.mjlauncher.view;

import android.content.Context;
import android.widget.LinearLayout;

/**Main,Left,Right三种显示状态
 *
 */
public abstract class DragView extends LinearLayout {

    public DragView(Context context) {
        super(context);
    }

    public abstract void setLeftVisibility();

    public abstract void setRightVisibility();
    public abstract void setMainVisibility();
    public abstract void setBorderVisible(boolean onEdit);
    public abstract  int getDragViewId();
    /**
     * Returns the current state code; subclasses set it when their visibility changes.
     */
    public abstract int getState();
}
