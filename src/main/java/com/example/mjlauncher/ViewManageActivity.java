/*
 * Shows a full-screen grid of widget icons and lets the user switch each widget on or off.
 * onCreate builds the widget list through initData and addData, picks a column count from the
 * screen width, and gives the list to AppManageAdapter. The adapter draws each icon with an open
 * or invalid toggle image, chosen from the stored "widgetView" + type flag. Tapping a cell flips
 * that flag through SPUtil, broadcasts "change_view_manager" with the widget type, and redraws the
 * grid. The list field is shared by initData, the adapter and the click listener, so initData has
 * to fill it before the adapter is attached.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mjlauncher.utils.SPUtil;
import com.zalnevio.jmglauncher.bean.ViewManageBean;

import java.util.ArrayList;
import java.util.List;

import me.wcy.music.utils.SystemUtils;

public class ViewManageActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private GridView gv;
    /**
     * Widgets in the order initData added them. Grid positions index this list directly, so
     * position i is not type i once a widget is skipped. For example, with noSkin set to "true",
     * position 0 holds type 1.
     */
    private List<ViewManageBean> list;
    private AppManageAdapter manageAdapter;

    View root_layout;
    View close;

    @Override
    public void onClick(View view) {
        // Only root_layout is handled here; any other view given this listener does nothing when
        // clicked.
        switch (view.getId()) {
            case R.id.root_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A touch outside the window bounds finishes the activity, just as a tap on root_layout
        // does.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.view_manage);
        Utils.hideNavigationBar(this);
        mContext = this;
        // initView looks up root_layout, so it only works after setContentView has set the layout.
        initView();
        gv = (GridView) findViewById(R.id.app_manage_gv);
        gv.requestFocus();
        initData();
        // Columns by width: over 1500 px gives 5, 801 to 1500 gives 4, and 800 or less gives 3.
        // For example, 1280 px gives 4 columns and exactly 800 px gives 3.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        Log.e("zxcqweqweqw", "高度1==============>"
                + getWindowManager().getDefaultDisplay().getHeight() + " px" );
        Log.e("zxcqweqweqw", "宽度1==============>" + width + " px" );
        if (width > 1500) {
            gv.setNumColumns(5);
        } else {
            if (width <= 800) {
                gv.setNumColumns(3);
            } else {
                gv.setNumColumns(4);
            }
        }

        TextView textView = findViewById(R.id.all_apps_textView);
        textView.setText(R.string.widget_text);

        manageAdapter = new AppManageAdapter();
        gv.setAdapter(manageAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The widget type comes from the bean at this position, so the flag key follows
                // the widget and not the cell index.
                int type = list.get(i).getType();
                // Flips the stored "widgetView" + type flag, reading it with the default the grid
                // shows when nothing has been stored yet: false for 3, 9 and 10, else true.
                if ((boolean) SPUtil.get(ViewManageActivity.this, "widgetView" + type, type != 3 && type != 9 && type != 10)) {
                    SPUtil.put(mContext, "widgetView" + type, false);
                }else {
                    SPUtil.put(mContext, "widgetView" + type, true);
                }
                // Sent after the flag is written, with the toggled widget type as "view_id".
                Intent intent = new Intent("change_view_manager");
                intent.putExtra("view_id", type);
                sendBroadcast(intent);
                // Makes the grid call getView again, which re-reads the flag so the cell's toggle
                // image matches the new value.
                manageAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        root_layout = findViewById(R.id.root_layout);
        root_layout.setOnClickListener(this);
    }

    /**
     * Array indices match widget types 0 to 11, and initData passes index n with type n. Indices 4
     * and 5 keep the same drawable in both languages.
     */
    int viewManagerIcon[] = {R.drawable.components_skin, R.drawable.components_weight,
            R.drawable.components_blood_pressure, R.drawable.components_temperature,
            R.drawable.components_search,
            R.drawable.components_time, R.drawable.components_weather,
            R.drawable.air_quality, R.drawable.components_news,
            R.drawable.components_tooth,R.drawable.components_xuetang,R.drawable.components_yinyue};

    private void initData() {
        list = new ArrayList<ViewManageBean>();
        // When MyApplication.isZh is false, the entries that have English artwork are swapped in
        // place. Because the array is an instance field, each new activity starts again from the
        // default drawables.
        if (!MyApplication.isZh) {
            viewManagerIcon[0] = R.drawable.components_skin_en;
            viewManagerIcon[1] = R.drawable.components_weight_en;
            viewManagerIcon[2] = R.drawable.components_blood_pressure_en;
            viewManagerIcon[3] = R.drawable.components_temperature_en;
            viewManagerIcon[6] = R.drawable.components_weather_en;
            viewManagerIcon[7] = R.drawable.air_quality_en;
            viewManagerIcon[8] = R.drawable.components_news_en;
            viewManagerIcon[9] = R.drawable.components_tooth_en;
            viewManagerIcon[10] = R.drawable.components_xuetang_en;
            viewManagerIcon[11] = R.drawable.components_yinyue_en;
        }

        // Each widget can be hidden from the list by setting its system property to "true"
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noSkin"))) {
            addData(viewManagerIcon[0], 0);
        }
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noWeight"))) {
            addData(viewManagerIcon[1], 1);
        }
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noPressure"))) {
            addData(viewManagerIcon[2], 2);
        }
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noTemp"))) {
            addData(viewManagerIcon[3], 3);
        }
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noGoogle"))) {
            addData(viewManagerIcon[4], 4);
        }
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noTime"))) {
            addData(viewManagerIcon[5], 5);
        }
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noTianqi"))) {
            addData(viewManagerIcon[6], 6);
        }
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noKqzl"))) {
            addData(viewManagerIcon[7], 7);
        }
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noNews"))) {
            addData(viewManagerIcon[8], 8);
        }
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noYachi"))) {
            addData(viewManagerIcon[9], 9);
        }
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noSugar"))) {
            addData(viewManagerIcon[10], 10);
        }
        if (!"true".equals(SystemUtils.getSystemProperty("persist.mjlauncher.noMusic"))) {
            addData(viewManagerIcon[11], 11);
        }
    }

    /**
     * The order of the calls sets the grid order, and the type stored here is the number used in
     * the "widgetView" key and in the broadcast.
     */
    private void addData(int iconId, int type) {
        ViewManageBean bean = new ViewManageBean();
        bean.setIcon(iconId);
        bean.setType(type);
        list.add(bean);
    }

    /**
     * Holds a cell's icon and toggle image. It is attached to the view as its tag.
     */
    class ViewHolder {
        ImageView ImageView;
        ImageView app_manage_lock;
    }

    class AppManageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns null, and getItemId returns 0; the click listener reads list by position instead
         * of going through these.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int icon = list.get(position).getIcon();
            // Each call inflates a new cell and ignores the view passed in, so every refresh
            // rebuilds every cell.
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_manage_item,
                    null);
            ViewHolder holder = new ViewHolder();

            holder.ImageView = (ImageView) view.findViewById(R.id.view_manage_icon);
            holder.app_manage_lock =
                    (ImageView) view.findViewById(R.id.widget_toggleButton);
            int type = list.get(position).getType();
            // Widgets 3, 9 and 10 are shown as disabled until explicitly enabled
            switch (type) {
                case 3:
                case 9:
                case 10:
                    // The default false here matches the default onItemClick uses for types 3, 9
                    // and 10, so an unset flag shows as invalid and the first tap turns it on.
                    if ((boolean) SPUtil.get(ViewManageActivity.this, "widgetView" + type, false)) {
                        holder.app_manage_lock.setImageResource(R.drawable.scence_set_up_open);
                    }else {
                        holder.app_manage_lock.setImageResource(R.drawable.scence_set_up_invalid);
                    }
                    break;
                default:
                    // For every other type, an unset flag counts as enabled, so the first tap
                    // stores false.
                    if ((boolean) SPUtil.get(ViewManageActivity.this, "widgetView" + type, true)) {
                        holder.app_manage_lock.setImageResource(R.drawable.scence_set_up_open);
                    } else {
                        holder.app_manage_lock.setImageResource(R.drawable.scence_set_up_invalid);
                    }
                    break;
            }

            holder.ImageView.setImageResource(icon);

            // The holder is stored as the tag, but the next getView call inflates a fresh view and
            // does not read it back.
            view.setTag(holder);
            return view;
        }
    }

}
