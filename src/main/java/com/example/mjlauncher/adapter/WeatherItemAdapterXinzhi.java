/*
 * Feeds an AdapterView with one row per Weather entry, using its own row layout. Every row is
 * styled the same way: the indicator is hidden and the text is grey. The icon comes from
 * FileUtil.getWeatherDrawableById with codeDay, and the date has each '-' replaced by '/'.
 * Temperatures are always shown in Celsius as a low/high pair, with no unit preference read.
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
import com.example.mjlauncher.sql.Weather;
import com.example.mjlauncher.utils.FileUtil;

import java.util.List;

public class WeatherItemAdapterXinzhi extends BaseAdapter {

    private List<Weather> list;

    public WeatherItemAdapterXinzhi(List<Weather> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed; callers read the Weather entries from the list passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View root, ViewGroup parent) {
        // Recycled rows keep their cached child views, and every field is set again below.
        if (root == null) {
            root = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.adapter_weather_condtion_item_xinzhi, null, false);
        }

        ImageView current_indicator_img = getAdapterView(root, R.id.current_indicator_img);
        TextView time_txt = getAdapterView(root, R.id.time_txt);
        TextView temp_txt = getAdapterView(root, R.id.temp_txt);
        ImageView cond_img = getAdapterView(root, R.id.cond_img);

        Weather bean = list.get(position);
        current_indicator_img.setVisibility(View.INVISIBLE);
        time_txt.setTextColor(Color.parseColor("#ff818181"));
        temp_txt.setTextColor(Color.parseColor("#ff818181"));
        cond_img.setImageResource(FileUtil.getWeatherDrawableById(bean.codeDay));
        // Each '-' becomes '/', so a value such as "a-b-c" shows as "a/b/c"; a null date would
        // throw here.
        time_txt.setText(bean.getTextDate().replace('-', '/'));
        //摄氏度
        temp_txt.setText(bean.getLowTemperature() + "℃/" + bean.getHighTemperature() + "℃");

        return root;
    }

    /**
     * Child lookups are cached per id in a SparseArray stored as the row's tag, which must not
     * hold another object. Missing ids cache null and are looked up again each time.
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
            viewSparseArray.put(viewId, childView);
        }
        return (T) childView;
    }

}
