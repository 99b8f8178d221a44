/*
 * Feeds an AdapterView with one row per WeatherDay, each showing a date, a weather icon and a
 * low-to-high temperature range. The first row is highlighted with a visible indicator, white text
 * and the icon from getHightSmallWeatherDrawableById. Every other row has grey text and the
 * smaller icon set. The temperature unit is read from SPUtils "sheshidu_tem" on each bind: true,
 * the default, means Celsius; otherwise Utils.getHuashidu converts each value. getAdapterView
 * caches child view lookups in each row's tag.
 */
package com.example.mjlauncher.adapter;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.WeatherDay;
import com.example.mjlauncher.utils.SPUtils;

import java.util.List;

public class WeatherItem2Adapter extends BaseAdapter {

    private List<WeatherDay> list;

    public WeatherItem2Adapter(List<WeatherDay> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as item objects; callers that need a WeatherDay must read it from
        // the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View root, ViewGroup parent) {
        // A recycled row is reused as is; every branch below resets visibility, colours, icon and
        // text, so nothing carries over from its previous position.
        if (root == null) {
            root = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.adapter_weather_condtion_item, null, false);
        }

        ImageView current_indicator_img = getAdapterView(root, R.id.current_indicator_img);
        TextView time_txt = getAdapterView(root, R.id.time_txt);
        TextView temp_txt = getAdapterView(root, R.id.temp_txt);
        ImageView cond_img = getAdapterView(root, R.id.cond_img);

        WeatherDay bean = list.get(position);
        // Position 0 is styled as the highlighted entry.
        if (position == 0) {
            current_indicator_img.setVisibility(View.VISIBLE);
            time_txt.setTextColor(Color.WHITE);
            temp_txt.setTextColor(Color.WHITE);
            // isNightTime is checked at bind time to pick the day or night variant of the icon.
            cond_img.setImageResource(Utils.getInstance().getHightSmallWeatherDrawableById(bean.getImg(), Utils.getInstance().isNightTime()));
        } else {
            current_indicator_img.setVisibility(View.INVISIBLE);
            time_txt.setTextColor(Color.parseColor("#ff818181"));
            temp_txt.setTextColor(Color.parseColor("#ff818181"));
            cond_img.setImageResource(Utils.getInstance().getSmallWeatherDrawableById(bean.getImg(), Utils.getInstance().isNightTime()));
        }
        time_txt.setText(bean.getDate());
        //摄氏度
        boolean tem_bus = (boolean) SPUtils.get(MyApplication.getContext(), "sheshidu_tem", true);
        if (tem_bus) {
            // For example, low 12 and high 20 give "12℃~20℃".
            temp_txt.setText(bean.getTemplow() + "℃~" + bean.getTemphigh() + "℃");
        } else {
            //华氏度
            temp_txt.setText(Utils.getInstance().getHuashidu(bean.getTemplow()) + "℉~" + Utils.getInstance().getHuashidu(bean.getTemphigh()) + "℉");
        }
        return root;
    }

    /**
     * Stores a SparseArray in the row's tag so that findViewById runs once per id for each row
     * view. The tag must be unset or already hold this SparseArray, because any other tag makes
     * the cast fail.
     */
    public static <T extends View> T getAdapterView(View v, int viewId) {
        SparseArray<View> viewSparseArray = (SparseArray<View>) v.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<View>();
            v.setTag(viewSparseArray);
        }

        View childView = viewSparseArray.get(viewId);
        if (childView == null) {
            childView = v.findViewById(viewId);
            // An id missing from the layout caches null and is looked up again on every call.
            viewSparseArray.put(viewId, childView);
        }
        // The cast is unchecked, so asking for the wrong view type fails at the caller's
        // assignment.
        return (T) childView;
    }

}
