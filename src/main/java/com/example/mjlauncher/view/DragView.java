/*
 * Abstract base for launcher slot views built on a LinearLayout. Subclasses must implement
 * switching between left, right and main display modes, a border toggle, an id getter and a state
 * getter. The title, icon and theme hooks have empty bodies and do nothing unless overridden.
 */
package com.example.mjlauncher.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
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
    public abstract int getState();

    /** The home screen fills an app slot's title, clears it and recolours every widget. */
    public void setTitleAndIcon(ResolveInfo info, PackageManager pm) {
    }

    public void clearTitleAndIcon() {
    }

    public void changeThemeColor(int themeIndex, Resources res) {
    }
}
