/*
 * RecyclerView adapter for a list of label strings in which one row can be highlighted. The
 * highlighted row shows its text in the accent colour with its underline visible; every other row
 * is white with the line hidden. Taps go to MyClickInterface with the row position and type 0. The
 * adapter never moves the highlight itself, so the caller calls setClickItem and then refreshes
 * the adapter.
 */
package com.zalnevio.jmglauncher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnevio.jmglauncher.utils.MyClickInterface;
import com.zalnevio.mjlauncher7.R;

import java.util.List;

public class NewPageDetailsListAdapter extends RecyclerView.Adapter<NewPageDetailsListAdapter.ViewHolder> {
	private Context context;
	private List<String> list;
	private MyClickInterface clickInterface;
	/**
	 * -1 matches no position, so no row is highlighted until setClickItem is called.
	 */
	private int clickItem = -1;

	public NewPageDetailsListAdapter(Context context, List<String> list, MyClickInterface clickInterface) {
		this.context = context;
		this.list = list;
		this.clickInterface = clickInterface;
	}

	/**
	 * Only stores the index. Nothing is redrawn until the caller notifies the adapter, for example
	 * with notifyDataSetChanged.
	 */
	public void setClickItem(int clickItem) {
		this.clickItem = clickItem;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_page_details_list, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.tv_name.setText(list.get(position));
		holder.tv_name.setTextColor(position == clickItem ? Color.parseColor("#13F5CF") : Color.WHITE);
		// INVISIBLE keeps the line's space, so highlighted and plain rows have the same height.
		holder.view_line.setVisibility(position == clickItem ? View.VISIBLE : View.INVISIBLE);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This adapter always passes 0 as the type; the position is the one given at bind
				// time.
				clickInterface.myClick(position, 0);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_name;
		View view_line;

		ViewHolder(View itemView) {
			super(itemView);
			tv_name = itemView.findViewById(R.id.tv_name);
			view_line = itemView.findViewById(R.id.view_line);
		}
	}
}
