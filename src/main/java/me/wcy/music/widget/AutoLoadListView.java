/*
 * Registers itself as its own scroll listener and calls OnLoadListener.onLoad when scrolling
 * settles with the final row in view. mLoading then blocks further calls until the caller reports
 * onLoadComplete, and setEnable(false) stops loading altogether.
 */
package me.wcy.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its OnLoadListener for more rows when the last row comes into view.
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadListener mListener;
    private boolean mEnable = true;
    private boolean mLoading;

    public AutoLoadListView(Context context) {
        this(context, null);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener goes through super, so this view fills the list's single scroll-listener
        // slot. A later setOnScrollListener call would replace it and end auto-loading.
        super.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void onLoadComplete() {
        mLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 rows, getCount() is 20, so a load starts once getLastVisiblePosition()
        // reaches 19. An empty list never triggers a load.
        if (scrollState == SCROLL_STATE_IDLE && mEnable && !mLoading && mListener != null
                && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
            mLoading = true;
            mListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
