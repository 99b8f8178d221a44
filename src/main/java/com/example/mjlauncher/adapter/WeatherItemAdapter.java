/*
 * Feeds an AdapterView with hourly forecast rows from WeatherHourly, each showing a time, an icon
 * and a single temperature. Position 0 is highlighted with a visible indicator, white text and the
 * high-contrast icon, and the remaining rows use grey text and the regular small icons. On each
 * bind, the SPUtils flag "sheshidu_tem", which defaults to true, picks Celsius; when it is false,
 * Utils.getHuashidu converts the value to Fahrenheit. Child views are found through
 * getAdapterView, which caches them in the row's tag.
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
import com.example.mjlauncher.sql.WeatherHourly;
import com.example.mjlauncher.utils.SPUtils;

import java.util.List;

/**
 * 逐小时天气情况适配器
 */
public class WeatherItemAdapter extends BaseAdapter {

    private List<WeatherHourly> list;

    public WeatherItemAdapter(List<WeatherHourly> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; the WeatherHourly entries are only reachable through the
        // list given to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View root, ViewGroup parent) {
        // A recycled row keeps its cached children; everything below is set again on every call,
        // so old state does not linger.
        if (root == null) {
            root = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.adapter_weather_condtion_item, null, false);
        }

        ImageView current_indicator_img = getAdapterView(root, R.id.current_indicator_img);
        TextView time_txt = getAdapterView(root, R.id.time_txt);
        TextView temp_txt = getAdapterView(root, R.id.temp_txt);
        ImageView cond_img = getAdapterView(root, R.id.cond_img);

        WeatherHourly bean = list.get(position);
        if (position == 0) {
            current_indicator_img.setVisibility(View.VISIBLE);
            time_txt.setTextColor(Color.WHITE);
            temp_txt.setTextColor(Color.WHITE);
            // The day or night icon variant is decided by isNightTime at the moment the row is
            // bound.
            cond_img.setImageResource(Utils.getInstance().getHightSmallWeatherDrawableById(bean.getImg(), Utils.getInstance().isNightTime()));
        } else {
            current_indicator_img.setVisibility(View.INVISIBLE);
            time_txt.setTextColor(Color.parseColor("#ff818181"));
            temp_txt.setTextColor(Color.parseColor("#ff818181"));
            cond_img.setImageResource(Utils.getInstance().getSmallWeatherDrawableById(bean.getImg(), Utils.getInstance().isNightTime()));
        }
        time_txt.setText(bean.getTime());
        //摄氏度
        boolean tem_bus = (boolean) SPUtils.get(MyApplication.getContext(), "sheshidu_tem", true);
        if (tem_bus) {
            // For example, a temperature of 18 gives "18℃".
            temp_txt.setText(bean.getTemp() + "℃");
        } else {
            //华氏度
            temp_txt.setText(Utils.getInstance().getHuashidu(bean.getTemp()) + "℉");
        }
        return root;
    }

    /**
     * Caches child views per id in a SparseArray kept as the row's tag. A row whose tag holds
     * anything else makes the cast fail. An id missing from the layout stores null and is searched
     * again on every call.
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
        // Unchecked cast; requesting the wrong view type fails when the caller assigns the result.
        return (T) childView;
    }

}
