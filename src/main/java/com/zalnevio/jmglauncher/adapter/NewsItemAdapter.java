/*
 * ListView adapter that shows each NewsBean's title and time in an item_news row and reuses
 * recycled views.
 */
package com.zalnevio.jmglauncher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnevio.jmglauncher.bean.NewsBean;
import com.zalnevio.mjlauncher7.R;

import java.util.List;

public class NewsItemAdapter extends BaseAdapter {
	private List<NewsBean> list;

	public NewsItemAdapter(List<NewsBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing. getItem
		// and getView are only asked for positions below this count.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflates only when no recycled view is given. A recycled row is refilled with this
			// position's data, so every field set below must be set on each call.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
		}
		NewsBean bean = list.get(position);
		((TextView) view.findViewById(R.id.item_news_title)).setText(bean.getTitle());
		((TextView) view.findViewById(R.id.item_news_time)).setText(bean.getTime());
		return view;
	}
}
