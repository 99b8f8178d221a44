/*
 * Adds two full-width tint views to an activity's decor view: one pinned to the top at the status
 * bar's height, one pinned to the bottom at the navigation bar's height. Both start hidden. The
 * enable methods switch each view between VISIBLE and GONE, and the resource setters only paint
 * backgrounds, so a colour set while a view is hidden appears once it is enabled.
 */
package me.wcy.music.utils.titleBar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the areas behind translucent status and navigation bars with views laid over the
 * window's decor view.
 */
public class SystemBarTintManager {
	private final View statusBarTintView;
	private final View navBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarTintView = addTintView(decorView, barHeight(activity.getResources(), "status_bar_height"), Gravity.TOP);
		navBarTintView = addTintView(decorView, barHeight(activity.getResources(), "navigation_bar_height"), Gravity.BOTTOM);
	}

	private static int barHeight(Resources res, String name) {
		int id = res.getIdentifier(name, "dimen", "android");
		// getIdentifier returns 0 when the platform has no dimension by that name, which yields a
		// zero-height view rather than an exception.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	private static View addTintView(ViewGroup decorView, int height, int gravity) {
		View view = new View(decorView.getContext());
		// FrameLayout params are used because the decor view is a FrameLayout, and its gravity is
		// what pins the view to the top or bottom edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = gravity;
		view.setLayoutParams(params);
		view.setVisibility(View.GONE);
		// The view is added last, so it draws above the window content already in the decor view.
		decorView.addView(view);
		return view;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** Tints both bars. */
	public void setTintResource(int res) {
		statusBarTintView.setBackgroundResource(res);
		navBarTintView.setBackgroundResource(res);
	}

	public void setNavigationBarTintResource(int res) {
		navBarTintView.setBackgroundResource(res);
	}
}
