/*
 * Lists the view-toggle items as RecyclerView rows, each showing an icon and an on/off indicator.
 * The indicator state is read from SPUtil under the key "widgetView" plus the item's type.
 * Clicking a row flips that stored flag, swaps the indicator and sends the "change_view_manager"
 * broadcast with the type, so whatever listens can show or hide the matching view. The isFocus
 * flag, set through setIsFocus, decides whether rows can take focus when they are bound.
 */
package com.example.mjlauncher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.mjlauncher.R;
import com.example.mjlauncher.utils.SPUtil;
import com.zalnevio.jmglauncher.bean.ViewManageBean;

import java.util.List;

/**
 * 视图管理界面适配器
 */
public class ViewManageListAdapter extends RecyclerView.Adapter<ViewManageListAdapter.ViewHolder> {

    /**
     * Held by reference, so changes the caller makes to the list show up on the next bind;
     * getItemCount treats null as empty.
     */
    private List<ViewManageBean> list ;
    private Context mContext;
    /**
     * Read only inside onBindViewHolder, so it affects rows bound after it changes.
     */
    private boolean isFocus=false;

    public ViewManageListAdapter (Context context,List<ViewManageBean> data){
        mContext=context;
        this.list = data;
    }
    /**
     * Rows already on screen keep their focusability until they are rebound, for example after a
     * notify call.
     */
    public void setIsFocus(boolean isFocus){
        this.isFocus=isFocus;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the holder looks up the icon and indicator views once.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_manage_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null entry returns early, leaving the holder's views and listeners as they were last
        // bound.
        if (list.get(position)==null) {
            return;
        }
        final int icon = list.get(position).getIcon();
        final int type = list.get(position).getType();
        // Types 9, 3 and 10 count as off until a value is stored, and every other type counts as
        // on. For example, type 3 with no saved key shows scence_set_up_invalid, while type 5
        // shows scence_set_up_open.
        if ((type == 9)||(type == 3)|| (type == 10)) {
            boolean checked = (boolean) SPUtil.get(mContext, "widgetView" + type, false);
            if (checked) {
                holder.app_manage_lock.setImageResource(R.drawable.scence_set_up_open);
            } else {
                holder.app_manage_lock.setImageResource(R.drawable.scence_set_up_invalid);
            }
        }else {
            boolean checked = (boolean) SPUtil.get(mContext, "widgetView" + type, true);
            if (checked) {
                holder.app_manage_lock.setImageResource(R.drawable.scence_set_up_open);
            } else {
                holder.app_manage_lock.setImageResource(R.drawable.scence_set_up_invalid);
            }
        }
        holder.view_manage_icon.setImageResource(icon);

        // Focusability ends up following isFocus; the focus and click listeners below are attached
        // either way.
        holder.itemView.setFocusable(true);
        holder.itemView.setFocusableInTouchMode(true);
        if(isFocus){
            holder.itemView.setFocusable(true);
            holder.itemView.setFocusableInTouchMode(true);
        }else{
            holder.itemView.setFocusable(false);
            holder.itemView.setFocusableInTouchMode(false);
        }

        // A focused row gets a translucent background and goes back to transparent when it loses
        // focus.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v,boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.color.color_50ffffff);
                } else {
                    v.setBackgroundResource(R.color.color_00000000);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag, with true as the default when nothing is saved, and sets
                // the indicator icon to match the new value.
                if ((boolean) SPUtil.get(mContext, "widgetView" + type,true)) {
                    // Both branches drop the row's focusability after a click.
                    holder.itemView.setFocusable(false);
                    holder.app_manage_lock.setImageResource(R.drawable.scence_set_up_invalid);
                    SPUtil.put(mContext, "widgetView" + type, false);
                } else {
                    holder.itemView.setFocusable(false);
                    holder.app_manage_lock.setImageResource(R.drawable.scence_set_up_open);
                    SPUtil.put(mContext, "widgetView" + type, true);
                }
                // 显示/隐藏视图
                Intent intent=new Intent("change_view_manager");
                // The intent carries only the item type, not the new on/off state.
                intent.putExtra("view_id",type);
                mContext.sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView view_manage_icon, app_manage_lock;

        public ViewHolder(View itemView) {
            super(itemView);
            view_manage_icon = itemView.findViewById(R.id.view_manage_icon);
            // app_manage_lock is the widget_toggleButton view, which shows the on/off icon.
            app_manage_lock = itemView.findViewById(R.id.widget_toggleButton);
        }
    }
}
