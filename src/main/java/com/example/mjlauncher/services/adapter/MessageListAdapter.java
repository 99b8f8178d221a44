/*
 * Renders MessageListBean entries as RecyclerView rows and reports row taps back to the caller
 * through a MyClickInterface. Each bind reads the bean at its position. Type 1 shows the text and
 * hides the time and image views, while type 2 clears the text and shows the time and image. The
 * read flag picks the row background and the choose flag picks the marker background. setQuanxuan
 * shows or hides every row's selection area. A flag change only reaches the screen once the caller
 * makes the adapter rebind. The list is stored as passed in.
 */
package com.example.mjlauncher.services.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.R;
import com.example.mjlauncher.services.bean.MessageListBean;
import com.zalnevio.jmglauncher.utils.MyClickInterface;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {

    private Context mContext;
    private List<MessageListBean> list;
    private MyClickInterface myClickInterface;

    /**
     * When true, every bound row shows its rl_choose area. The default of false hides it on all
     * rows.
     */
    private boolean quanxuan = false;

    public MessageListAdapter(Context mContext, List<MessageListBean> list, MyClickInterface myClickInterface) {
        this.mContext = mContext;
        this.list = list;
        this.myClickInterface = myClickInterface;
    }

    public void setQuanxuan(boolean quanxuan) {
        this.quanxuan = quanxuan;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry returns early, so a recycled row keeps whatever views were last bound into
        // it.
        if (list.get(position) == null) {
            return;
        }

        // Only types 1 and 2 are handled. An unset type is 0 and falls through both branches,
        // leaving the text and time views as previously bound.
        if(list.get(position).getType() == 1){ //文字
            holder.tv_message_text.setText(list.get(position).getYyText());

            holder.tv_yy_time.setVisibility(View.GONE);
            holder.iv_yy_img.setVisibility(View.GONE);

        }else if(list.get(position).getType() == 2){ //音频
            holder.tv_message_text.setText("");

            holder.tv_yy_time.setText(list.get(position).getYyTime());

            holder.tv_yy_time.setVisibility(View.VISIBLE);
            holder.iv_yy_img.setVisibility(View.VISIBLE);
        }

        // Read rows get shape_ffffff_r8dp_bg and unread rows get shape_3cff00_r8dp_bg, so unread
        // messages stand out.
        if(list.get(position).isRead()){
            holder.ll_item.setBackgroundResource(R.drawable.shape_ffffff_r8dp_bg);
        }else{
            holder.ll_item.setBackgroundResource(R.drawable.shape_3cff00_r8dp_bg);
        }

        if(quanxuan){
            holder.rl_choose.setVisibility(View.VISIBLE);
        }else{
            holder.rl_choose.setVisibility(View.GONE);
        }

        if(list.get(position).isChoose()){
            holder.view_choose.setBackgroundResource(R.drawable.shape_3cff00_r100dp_bg);
        }else{
            holder.view_choose.setBackgroundResource(R.drawable.shape_ffffff_r100dp_bg);
        }

        //选择
        holder.rl_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myClickInterface.myClick(position, 2);
            }
        });

        //删除
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClickInterface.myClick(position, 0);
            }
        });

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myClickInterface.myClick(position, 1);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data exists.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_delete;
        private ImageView iv_yy_img;
        private TextView tv_message_text;
        private TextView tv_yy_time;
        private LinearLayout ll_item;
        private View view_choose; //选中框
        private RelativeLayout rl_choose; //选择

        public ViewHolder(View view) {
            super(view);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            iv_yy_img = (ImageView) view.findViewById(R.id.iv_yy_img);
            tv_message_text = (TextView) view.findViewById(R.id.tv_message_text);
            tv_yy_time = (TextView) view.findViewById(R.id.tv_yy_time);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            view_choose = view.findViewById(R.id.view_choose);
            rl_choose = (RelativeLayout) view.findViewById(R.id.rl_choose);
        }
    }
}
