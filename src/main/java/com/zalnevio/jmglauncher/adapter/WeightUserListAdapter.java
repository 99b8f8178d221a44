/*
 * RecyclerView adapter that lists weight users. Each row shows the name, a summary line and a
 * chosen or unchosen icon. A tap reports the row position with type 0 to MyClickInterface. Which
 * user is chosen is kept in each bean's isChoose, so the caller updates the beans and then
 * refreshes the adapter.
 */
package com.zalnevio.jmglauncher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevio.jmglauncher.bean.NewWeightUserInfoBean;
import com.zalnevio.jmglauncher.utils.MyClickInterface;
import com.zalnevio.mjlauncher7.R;

import java.util.List;

public class WeightUserListAdapter extends RecyclerView.Adapter<WeightUserListAdapter.ViewHolder> {
	private Context context;
	private List<NewWeightUserInfoBean> list;
	private MyClickInterface clickInterface;

	public WeightUserListAdapter(Context context, List<NewWeightUserInfoBean> list, MyClickInterface clickInterface) {
		this.context = context;
		this.list = list;
		this.clickInterface = clickInterface;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_weight_user_list, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		NewWeightUserInfoBean bean = list.get(position);
		holder.tv_name.setText(bean.getName());
		// The summary mixes string resources with raw values: sex 0 selects nv_txt, and any other
		// value selects nan_txt. Example: sex 1, age 30, height 175 and mubiaoWeight "65" give
		// nan_txt + "  30" + sui_txt + "  175cm  65kg".
		holder.tv_info.setText(context.getString(bean.getSex() == 0 ? R.string.nv_txt : R.string.nan_txt) + "  " + bean.getAge()
				+ context.getString(R.string.sui_txt) + "  " + bean.getHeight() + "cm  " + bean.getMubiaoWeight() + "kg");
		// Only isChoose == 1 shows the chosen icon. Any other value, including the default 0,
		// shows the unchosen one.
		holder.iv_choose.setImageResource(bean.getIsChoose() == 1 ? R.drawable.chose_nan_nv_img : R.drawable.no_chose_nan_nv_img);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickInterface.myClick(position, 0);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_name, tv_info;
		ImageView iv_choose;

		ViewHolder(View itemView) {
			super(itemView);
			tv_name = itemView.findViewById(R.id.tv_name);
			tv_info = itemView.findViewById(R.id.tv_info);
			iv_choose = itemView.findViewById(R.id.iv_choose);
		}
	}
}
