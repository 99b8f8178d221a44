/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each page's key object is the view
 * itself, so isViewFromObject is an identity check. Pages are added to and removed from the
 * container by index and are never recreated.
 */
package me.wcy.music.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PlayPagerAdapter extends PagerAdapter {
	private List<View> mViews;
	
	public PlayPagerAdapter(List<View> views) {
		mViews = views;
	}
	
	@Override
	public int getCount() {
		return mViews.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return  (view == object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViews.get(position));
	}
}
