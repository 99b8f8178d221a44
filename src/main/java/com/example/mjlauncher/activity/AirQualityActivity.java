/*
 * Shows five air readings (air quality, temperature, humidity, VOC, CO2) in a grid of cells, and a
 * time chart of stored history for the selected reading over a week, a month or a year.
 * InitViewPager loads the user's PressureBean records once, builds the grid and the first week
 * chart, then opens the serial port with mHandler. mHandler turns each AirDate message into
 * display strings in pressureVlaue and refreshes the grid. Tapping a cell changes pressureIndex,
 * which the icon array, the chart renderer and the MyDateUtils queries all read. The week, month
 * and year tabs rebuild the chart from the same records, and onDestroy closes the port.
 */
package com.example.mjlauncher.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnero.AirDate;
import com.example.mjlauncher.ui.KongqiActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.PressureBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.MyDateUtils;
import com.fenranor.icarscreen.utils.SerialPortUtils;
import com.zalnevio.jmglauncher.activity.BaseActivity;
import com.zalnevio.jmglauncher.activity.newweight.util.GsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AirQualityActivity extends BaseActivity  implements View.OnClickListener		{

    /**
     * Chart view currently shown in linearlayout_skin_quxian; it is replaced by a new instance
     * each time the chart is rebuilt.
     */
    private GraphicalView chart;
    private Context mMainActivity;
    /**
     * Container for the chart; tapping it opens KongqiActivity.
     */
    private LinearLayout linearlayout_skin_quxian;
    private LinearLayout week_linearLayout;
    private LinearLayout month_linearLayout;
    private LinearLayout year_linearLayout;
    private TextView week_textView;
    private TextView month_textView;
    private TextView year_textView;
    private ImageView week_imageView;
    private ImageView month_imageView;
    private ImageView year_imageView;
    private GridView weight_icon_head;
    private TextView textView_main;
    /**
     * Index into Utils.themeColorId for the highlight and line color; nothing in this class
     * assigns it, so it stays 0.
     */
    private int mThmeColorId;
    /**
     * dataset1 and series1 are reassigned by whichever dataset builder ran last.
     */
    private XYMultipleSeriesDataset dataset1;
    private TimeSeries series1;
    /**
     * Selected reading, 0 to 4, used as the slot in the three arrays below; the renderer, the
     * MyDateUtils queries and the adapter's highlight all read it.
     */
    private int pressureIndex = 0;
    /**
     * Drawable per slot, where only the selected slot uses its "press" icon; initPressureImg
     * rewrites the whole array.
     */
    private int [] pressureIconImage =  new int [5];
    private int [] pressureTextview =  new int [5];
    /**
     * Latest display text per slot, empty until the first serial message; its length of 5 sets the
     * grid's cell count.
     */
    private String [] pressureVlaue ;
    /**
     * History loaded once in InitViewPager; live serial readings do not add to it, so charts show
     * only stored data.
     */
    private ArrayList<PressureBean> alSkinBean;
    private Resources mResources;

    {
        pressureIconImage[0] = R.drawable.ic_press_air_quality;
        pressureIconImage[1] = R.drawable.ic_nor_temperature;
        pressureIconImage[2] = R.drawable.ic_nor_humidity;
        pressureIconImage[3] = R.drawable.ic_nor_voc;
        pressureIconImage[4] = R.drawable.ic_nor_co2;

        pressureTextview[0] = R.string.air_air_quality;
        pressureTextview[1] = R.string.air_tem;
        pressureTextview[2] = R.string.air_humidity;
        pressureTextview[3] = R.string.air_voc;
        pressureTextview[4] = R.string.air_co2;

        pressureVlaue = new String[]{"","","","",""};
    }

    private PressureAdapter pressureAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.hideNavigationBar(this);
        setContentView(R.layout.activity_air_quality);
        super.onCreate(savedInstanceState);
        mMainActivity = this;
        InitViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SerialPortUtils.getInstance().close();
    }


    public void initPressureImg(int pos){
        textView_main.setText(pressureTextview[pos]);
        if (pos == 0){
            pressureIconImage[0] = R.drawable.ic_press_air_quality;
            pressureIconImage[1] = R.drawable.ic_nor_temperature;
            pressureIconImage[2] = R.drawable.ic_nor_humidity;
            pressureIconImage[3] = R.drawable.ic_nor_voc;
            pressureIconImage[4] = R.drawable.ic_nor_co2;
        }else
        if (pos == 1){
            pressureIconImage[0] = R.drawable.ic_nor_air_quality;
            pressureIconImage[1] = R.drawable.ic_press_temperature;
            pressureIconImage[2] = R.drawable.ic_nor_humidity;
            pressureIconImage[3] = R.drawable.ic_nor_voc;
            pressureIconImage[4] = R.drawable.ic_nor_co2;
        }else
        if (pos == 2){
            pressureIconImage[0] = R.drawable.ic_nor_air_quality;
            pressureIconImage[1] = R.drawable.ic_nor_temperature;
            pressureIconImage[2] = R.drawable.ic_press_humidity;
            pressureIconImage[3] = R.drawable.ic_nor_voc;
            pressureIconImage[4] = R.drawable.ic_nor_co2;
        }else if (pos == 3){
            pressureIconImage[0] = R.drawable.ic_nor_air_quality;
            pressureIconImage[1] = R.drawable.ic_nor_temperature;
            pressureIconImage[2] = R.drawable.ic_nor_humidity;
            pressureIconImage[3] = R.drawable.ic_press_voc;
            pressureIconImage[4] = R.drawable.ic_nor_co2;
        }else if (pos == 4){
            pressureIconImage[0] = R.drawable.ic_nor_air_quality;
            pressureIconImage[1] = R.drawable.ic_nor_temperature;
            pressureIconImage[2] = R.drawable.ic_nor_humidity;
            pressureIconImage[3] = R.drawable.ic_nor_voc;
            pressureIconImage[4] = R.drawable.ic_press_co2;
        }

    }
    private void InitViewPager() {
        // Records are read for the current user id only; an empty list still yields a chart, with
        // values taken from MyDateUtils.
        alSkinBean = WeekDatabaseHelp.selectPressureBeanByUserId(WeekDatabaseHelp.createDatabase(mMainActivity), Utils.getUserId(mMainActivity));
        String s = GsonUtil.GsonString(alSkinBean);
        Log.e("zxczczcqwqwewq", s);
        weight_icon_head = (GridView) findViewById(R.id.pressure_icon_head);
        pressureAdapter = new PressureAdapter();
        weight_icon_head.setAdapter(pressureAdapter);
        // This listener reads views found further down this method; it only runs on a later tap,
        // by which time they are all set.
        weight_icon_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3)
            {
                // The grid position equals the slot index, because the adapter lays out one cell
                // per slot in order.
                pressureIndex = arg2;
                initPressureImg(pressureIndex);
                pressureAdapter.notifyDataSetChanged();

                // Changing the reading always resets the chart to the week tab.
                week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
                month_textView.setTextColor(Color.WHITE);
                year_textView.setTextColor(Color.WHITE);

                week_imageView.setVisibility(View.VISIBLE);
                month_imageView.setVisibility(View.INVISIBLE);
                year_imageView.setVisibility(View.INVISIBLE);
                // Built after pressureIndex is updated, because both the dataset and the renderer
                // depend on it.
                chart = ChartFactory.getTimeChartView(mMainActivity,
                        getDateDemoDataset(),getDemoRenderer(7), "MM/dd");
                // Clearing first keeps exactly one chart in the container.
                linearlayout_skin_quxian.removeAllViews();
                linearlayout_skin_quxian.addView(chart,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
        });
        linearlayout_skin_quxian = (LinearLayout) findViewById(R.id.linearlayout_skin_quxian);
        linearlayout_skin_quxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AirQualityActivity.this, KongqiActivity.class));
            }
        });
        week_linearLayout = (LinearLayout) findViewById(R.id.week_linearLayout);
        week_linearLayout.setOnClickListener(this);
        month_linearLayout = (LinearLayout) findViewById(R.id.month_linearLayout);
        month_linearLayout.setOnClickListener(this);
        year_linearLayout = (LinearLayout) findViewById(R.id.year_linearLayout);
        year_linearLayout.setOnClickListener(this);

        week_textView = (TextView) findViewById(R.id.week_textView);
        month_textView = (TextView) findViewById(R.id.month_textView);
        year_textView = (TextView) findViewById(R.id.year_textView);
        textView_main = (TextView) findViewById(R.id.textView_main);


        week_imageView = (ImageView) findViewById(R.id.week_imageView);
        month_imageView = (ImageView) findViewById(R.id.month_imageView);
        year_imageView = (ImageView) findViewById(R.id.year_imageView);

        // The first chart is the week view for slot 0.
        chart = ChartFactory.getTimeChartView(mMainActivity,
                getDateDemoDataset(),getDemoRenderer(7), "MM/dd");
        linearlayout_skin_quxian.addView(chart,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Assigned before the port opens, so mHandler can look up strings when readings arrive.
        mResources = getResources();

        // Sensor readings are delivered to mHandler until onDestroy closes the port
        SerialPortUtils.getInstance().openSerial("/dev/ttyS3", 9600, mHandler);
    }
    /**
     * num is the number of X labels: 7 for the week, 8 for the month and 11 for the year. The line
     * takes the theme color, and the fill below it uses color 0, which is fully transparent.
     */
    private XYMultipleSeriesRenderer getDemoRenderer(int num) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setChartTitleTextSize(20);
        renderer.setAxisTitleTextSize(12);
        renderer.setAxesColor(Color.parseColor("#33ffffff"));
        renderer.setLabelsTextSize(12);
        renderer.setLabelsColor(Color.BLACK);
        renderer.setLegendTextSize(15);
        renderer.setXLabelsColor(Color.WHITE);
        renderer.setXLabels(num);
        renderer.setYLabelsColor(0, Color.WHITE);
        renderer.setShowLegend(false);

        renderer.setMargins(new int[]{20, 40, 20, 40});
        XYSeriesRenderer r = new XYSeriesRenderer();
        // Reads the theme color each time, so a rebuilt chart follows the current mThmeColorId.
        r.setColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
        r.setChartValuesTextSize(15);
        r.setChartValuesSpacing(3);
        r.setPointStyle(PointStyle.CIRCLE);
        r.setFillBelowLine(true);
        r.setFillBelowLineColor(0);
        r.setFillPoints(true);
        renderer.addSeriesRenderer(r);
        renderer.setMarginsColor(Color.parseColor("#01000000"));
        renderer.setPanEnabled(false, false);
        renderer.setShowGrid(true);
        // Humidity (slot 2) gets a Y maximum of 200; every other reading gets 1000.
        if(pressureIndex==2) {
            renderer.setYAxisMax(200);
            renderer.setYAxisMin(40);
        }
        else{
            renderer.setYAxisMax(1000);
        }
        // Runs after the branch, so the Y axis starts at 0 for every reading.
        renderer.setYAxisMin(0);
        renderer.setInScroll(true);
        return renderer;
    }
    /**
     * Seven points, from now back six days, each at the current time of day.
     */
    private XYMultipleSeriesDataset getDateDemoDataset() {
        dataset1 = new XYMultipleSeriesDataset();
        Date date = new Date();
        long longTime = date.getTime();
        Random random = new Random();
        series1 = new TimeSeries("Demo series 1");

        for (int k = 0; k < 7; k++) {
            // The product is int arithmetic but stays in range: k at most 6 gives 518,400,000 ms.
            // For example, k = 2 subtracts 172,800,000 ms, which is two days.
            Date date1 = new Date(longTime - k * 1000 * 60 * 60 * 24);
            double pressureHighByDate = MyDateUtils.getPressureHighByDate(date1, alSkinBean,pressureIndex);
            series1.add(date1, pressureHighByDate);
        }
        dataset1.addSeries(series1);
        return dataset1;
    }

    /**
     * One point per day of the current month, including days not yet reached; 31 days in January
     * gives 31 points.
     */
    private XYMultipleSeriesDataset getMonthDateDemoDataset() {
        dataset1 = new XYMultipleSeriesDataset();
        Date date = new Date();
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(date);
        int totalDate = startTime.getActualMaximum(Calendar.DAY_OF_MONTH);
        series1 = new TimeSeries("Demo series 1");
        for (int k = 0; k < totalDate; k++) {
            // A fresh calendar keeps today's month, year and time of day, so only the day of the
            // month changes.
            Calendar time = Calendar.getInstance();
            time.set(Calendar.DAY_OF_MONTH, k+1);
            double pressureHighByDate = MyDateUtils.getPressureHighByDate(time.getTime(), alSkinBean,pressureIndex);
            series1.add(time.getTime(), pressureHighByDate);
        }
        dataset1.addSeries(series1);
        return dataset1;
    }
    /**
     * Twelve points, one on the first day of each month of the current year, using the monthly
     * aggregate instead of the daily one.
     */
    private XYMultipleSeriesDataset getYearDateDemoDataset() {
        dataset1 = new XYMultipleSeriesDataset();
        Date date = new Date();
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(date);
        series1 = new TimeSeries("Demo series 1");
        for (int k = 0; k < 12; k++) {
            Calendar time = Calendar.getInstance();
            // Calendar fields are recomputed only at getTime. Setting day 1 after the month
            // therefore still gives the first of month k, even when today is the 31st.
            time.set(Calendar.MONTH, k);
            time.set(Calendar.DAY_OF_MONTH, 1);
            double pressureHighByDate = MyDateUtils.getPressureByMonth(time.getTime(),alSkinBean,pressureIndex);
            series1.add(time.getTime(), pressureHighByDate);
        }
        dataset1.addSeries(series1);
        return dataset1;
    }
   

    /**
     * Each tab colors its own label with the theme color, shows only its own indicator and
     * rebuilds the chart for the current pressureIndex. Only the year tab uses the "MM" label
     * format.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.week_linearLayout:
                week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
                month_textView.setTextColor(Color.WHITE);
                year_textView.setTextColor(Color.WHITE);

                week_imageView.setVisibility(View.VISIBLE);
                month_imageView.setVisibility(View.INVISIBLE);
                year_imageView.setVisibility(View.INVISIBLE);
                chart = ChartFactory.getTimeChartView(mMainActivity,
                        getDateDemoDataset(),getDemoRenderer(7), "MM/dd");
                linearlayout_skin_quxian.removeAllViews();
                linearlayout_skin_quxian.addView(chart,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case R.id.month_linearLayout:
                week_textView.setTextColor(Color.WHITE);
                month_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
                year_textView.setTextColor(Color.WHITE);

                week_imageView.setVisibility(View.INVISIBLE);
                month_imageView.setVisibility(View.VISIBLE);
                year_imageView.setVisibility(View.INVISIBLE);
                chart = ChartFactory.getTimeChartView(mMainActivity,
                        getMonthDateDemoDataset(),getDemoRenderer(8), "MM/dd");
                linearlayout_skin_quxian.removeAllViews();
                linearlayout_skin_quxian.addView(chart,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case R.id.year_linearLayout:
                week_textView.setTextColor(Color.WHITE);
                month_textView.setTextColor(Color.WHITE);
                year_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));

                week_imageView.setVisibility(View.INVISIBLE);
                month_imageView.setVisibility(View.INVISIBLE);
                year_imageView.setVisibility(View.VISIBLE);
                chart = ChartFactory.getTimeChartView(mMainActivity,
                        getYearDateDemoDataset(),getDemoRenderer(11), "MM");
                linearlayout_skin_quxian.removeAllViews();
                linearlayout_skin_quxian.addView(chart,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }
    }

    /**
     * Builds the five cells from the activity's arrays as they stand at each call. That is why
     * notifyDataSetChanged is enough after initPressureImg.
     */
    class PressureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pressureVlaue.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            int pos = arg0;
            int iconPos = pressureIconImage[pos];
            int textViewPos = pressureTextview[pos];
            // A new cell is inflated on every call; arg1 is not reused, and the holder only tags
            // the new view.
            View contentView = LayoutInflater.from(mMainActivity).inflate(R.layout.grid_item_air,null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) contentView.findViewById(R.id.iv_item);
            holder.imageView.setImageResource(iconPos);
            holder.mText = (TextView) contentView.findViewById(R.id.tv_item);
            holder.mText.setText(textViewPos);
            holder.mTextValue = (TextView) contentView.findViewById(R.id.tv_item_value);
            holder.mTextValue.setText(pressureVlaue[pos]);
            // The selected slot's label gets the accent color; all other labels are white.
            if(arg0 == pressureIndex) {
                holder.mText.setTextColor(Color.parseColor("#13F5CF"));

            }
            else {
                holder.mText.setTextColor(Color.WHITE);
            }

            contentView.setTag(holder);
            return contentView;
        }



    }

    class ViewHolder {
        ImageView imageView;
        TextView mText;
        TextView mTextValue;
    }

    /**
     * A Handler built with no Looper binds to the thread creating the activity, the main thread,
     * so the view updates below run on the UI thread.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // Only messages with what == 1 carry an AirDate; any other message is ignored.
            if (msg.what == 1){
                AirDate airDate = (AirDate) msg.obj;
                System.out.println("airDate = "+airDate.toString());
                // Temperature, humidity and CO2 are shown as raw numbers with a unit suffix.
                pressureVlaue[1] = airDate.temperature+"°";
                pressureVlaue[2] = airDate.humidity+"%";
                pressureVlaue[4] = airDate.co2+"ppm";

                // tvoc holds a grade from 0 to 3. Any other value leaves the previous VOC text in
                // place.
                if (airDate.tvoc == 0){
                    pressureVlaue[3] = mResources.getString(R.string.voc_value_very_good);;
                }else if (airDate.tvoc == 1){
                    pressureVlaue[3] = mResources.getString(R.string.voc_value_good);;
                }else if (airDate.tvoc == 2){
                    pressureVlaue[3] = mResources.getString(R.string.voc_value_fair);;
                }else if (airDate.tvoc == 3){
                    pressureVlaue[3] = mResources.getString(R.string.voc_value_poor);;
                }

//                pm2.5。0~50(优），50~100（良），100 ~ 150（轻度），150 ~ 200 (中度)，200~300（重度），300~500（严重）
                int pmTwoFive = airDate.pmTwoFive;
                if (pmTwoFive >= 0 && pmTwoFive <= 50 ){
                    pressureVlaue[0] = mResources.getString(R.string.voc_value_very_good);
                }else if (pmTwoFive > 50 && pmTwoFive <= 100){
                    pressureVlaue[0] = mResources.getString(R.string.voc_value_good);
                }else if (pmTwoFive > 100 && pmTwoFive <= 150){
                    pressureVlaue[0] = mResources.getString(R.string.pm_value_light);
                }else if (pmTwoFive > 150 && pmTwoFive <= 200){
                    pressureVlaue[0] = mResources.getString(R.string.pm_value_moderately);
                }else if (pmTwoFive > 200 && pmTwoFive <= 300){
                    pressureVlaue[0] = mResources.getString(R.string.pm_value_heavy);
                }else if (pmTwoFive > 300 && pmTwoFive <= 500){
                    pressureVlaue[0] = mResources.getString(R.string.pm_value_serious);
                }
                // The new adapter reads the same fields, so the selection and icons carry over
                // while all five cells redraw with the new strings.
                pressureAdapter = new PressureAdapter();
                weight_icon_head.setAdapter(pressureAdapter);
            }

        }


    };
}
