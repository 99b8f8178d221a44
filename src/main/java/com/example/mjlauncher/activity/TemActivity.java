/*
 * Shows a detail screen that charts one indicator from stored records for the current user over
 * the last 7 days, the current month or the current year. InitViewPager loads the user's records
 * once into alSkinBean. The week, month and year tabs each build a fresh TimeSeries from that list
 * through MyDateUtils, pair it with a renderer from getDemoRenderer, and swap the resulting chart
 * into a single container. pressureIndex picks which indicator MyDateUtils reads and which grid
 * entry is highlighted. dataset1 and series1 are replaced on every build.
 */
package com.example.mjlauncher.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.PressureBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.MyDateUtils;
import com.zalnevio.jmglauncher.activity.BaseActivity;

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

/**
 *
 *<功能描述> 压力详情界面
 *
 */
public class TemActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Context passed to the database helper, the layout inflater and the chart factory; it is set
     * to this activity in onCreate.
     */
    private Context mMainActivity;
    /**
     * Passed to every MyDateUtils lookup, checked by getDemoRenderer to choose the Y range, and
     * compared by the adapter to pick the highlighted item. Nothing in this class changes it.
     */
    private int pressureIndex = 0; //当前选中的指标下标，默认第一项
    private int[] pressureIconImage = { R.drawable.ic_press_air_quality, R.drawable.ic_nor_temperature, R.drawable.ic_nor_humidity, R.drawable.ic_nor_voc,R.drawable.ic_nor_voc, R.drawable.ic_nor_co2 };

    /**
     * The adapter reads this array, the icon array and pressureVlaue at the same position, so
     * entries at one index describe the same grid item.
     */
    private int[] pressureTextview = { R.string.air_air_quality, R.string.air_tem, R.string.air_humidity, R.string.air_voc,R.string.air_co2 };

    /**
     * Fixed strings shown as each grid item's value, taken by adapter position.
     */
    private String[] pressureVlaue = { "10", "10", "10", "09","10" };

    /**
     * Index into Utils.themeColorId for the chart line and the selected tab text. Nothing in this
     * class assigns it, so it keeps Java's default of 0.
     */
    private int mThmeColorId;

    //按周
    private LinearLayout week_linearLayout;
    private TextView week_textView;
    private ImageView week_imageView;

    //按月
    private LinearLayout month_linearLayout;
    private TextView month_textView;
    private ImageView month_imageView;

    //按年
    private LinearLayout year_linearLayout;
    private TextView year_textView;
    private ImageView year_imageView;

    private TextView skin_tap_textView,skin_progress_textView5,skin_progress_textView6; //详情标题，压力均值标签，最大压力标签

    private GridView weight_icon_head;
    private PressureAdapter pressureAdapter; 

    /**
     * Records for the current user, loaded once in InitViewPager. All three dataset builders read
     * this list rather than querying again, so switching tabs shows the data as it stood when the
     * screen was created.
     */
    private ArrayList<PressureBean> alSkinBean;

    private LinearLayout linearlayout_skin_quxian;


    //通过timechart实现折线图开始
    private GraphicalView chart;
    /**
     * Both fields are overwritten by each dataset builder, so they always hold the series built
     * last.
     */
    private XYMultipleSeriesDataset dataset1;
    private TimeSeries series1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.hideNavigationBar(this);
        // The layout must be set before InitViewPager, which looks up its views by id.
        setContentView(R.layout.activity_tem);
        super.onCreate(savedInstanceState);
        mMainActivity = this;

        InitViewPager();

    }

    // 初始化视图和折线图
    private void InitViewPager() {
        // Must run before the first chart is built, because getDateDemoDataset reads this list for
        // every point.
        alSkinBean =WeekDatabaseHelp.selectPressureBeanByUserId(WeekDatabaseHelp.createDatabase(mMainActivity), Utils.getUserId(mMainActivity));

        linearlayout_skin_quxian = (LinearLayout) findViewById(R.id.linearlayout_skin_quxian);

        week_linearLayout = (LinearLayout) findViewById(R.id.week_linearLayout);
        week_linearLayout.setOnClickListener(this);

        month_linearLayout = (LinearLayout) findViewById(R.id.month_linearLayout);
        month_linearLayout.setOnClickListener(this);

        year_linearLayout = (LinearLayout) findViewById(R.id.year_linearLayout);
        year_linearLayout.setOnClickListener(this);

        week_textView = (TextView) findViewById(R.id.week_textView);
        month_textView = (TextView) findViewById(R.id.month_textView);
        year_textView = (TextView) findViewById(R.id.year_textView);
        skin_tap_textView = (TextView) findViewById(R.id.skin_tap_textView);
        skin_progress_textView5 = (TextView) findViewById(R.id.skin_progress_textView5);
        skin_progress_textView6 = (TextView) findViewById(R.id.skin_progress_textView6);

        week_imageView = (ImageView) findViewById(R.id.week_imageView);
        month_imageView = (ImageView) findViewById(R.id.month_imageView);
        year_imageView = (ImageView) findViewById(R.id.year_imageView);

        // 通过timechart实现折线图开始
        chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
        // The first chart is the week view, with 7 X labels and month/day labels, built the same
        // way as the week tab in onClick.
        linearlayout_skin_quxian.addView(chart,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 配置折线图
     * @param xNumberCount X轴标签数量
     * @return 折线图渲染器
     */
    private XYMultipleSeriesRenderer getDemoRenderer(int xNumberCount) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // 有关对图表的渲染可参看api文档
        renderer.setChartTitleTextSize(20);
        renderer.setAxisTitleTextSize(12);
        renderer.setAxesColor(Color.parseColor("#33ffffff"));
        renderer.setLabelsTextSize(12);
        renderer.setLabelsColor(Color.BLACK);
        renderer.setLegendTextSize(15);
        renderer.setXLabelsColor(Color.WHITE);
        // Called with 7 for week, 8 for month and 11 for year; the chart spreads about that many
        // labels along the X axis.
        renderer.setXLabels(xNumberCount); // 设置X轴的标尺
        renderer.setYLabelsColor(0, Color.WHITE);

        renderer.setShowLegend(false); // 不显示 图例

        renderer.setMargins(new int[]{ 20, 40, 20, 40 });
        XYSeriesRenderer r = new XYSeriesRenderer();

        // Same theme color as the selected tab text in onClick, so the line matches the active
        // tab.
        r.setColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));

        r.setChartValuesTextSize(15);
        r.setChartValuesSpacing(3);
        r.setPointStyle(PointStyle.CIRCLE);

        r.setFillBelowLine(true); // 填充图表下面到X轴的区域

        r.setFillBelowLineColor(Color.TRANSPARENT); // 设置填充颜色

        r.setFillPoints(true);

        renderer.addSeriesRenderer(r);

        renderer.setMarginsColor(Color.parseColor("#01000000"));

        // 设置能否拖动，或缩放
        renderer.setPanEnabled(false, false);

        renderer.setShowGrid(true); // 设置是否显示网格

        // For index 2 the top of the range is lowered to 200; every other index keeps 1000.
        renderer.setYAxisMax(1000);
        if(this.pressureIndex ==2){  //湿度
            renderer.setYAxisMax(200);
            renderer.setYAxisMin(40);
        }
        // Applied after the index check, so the bottom is 0 for every index; index 2 ends up with
        // a range of 0 to 200.
        renderer.setYAxisMin(0);

        renderer.setInScroll(true);

        return renderer;
    }

    /**
     * 配置生成数据集
     * @return 最近7天的数据集
     */
    private XYMultipleSeriesDataset getDateDemoDataset() {
        dataset1 = new XYMultipleSeriesDataset();
        // Seven daily points, from now back six days, newest first, each at the current time of
        // day.
        final int nr = 7;
        long value = new Date().getTime();
        Random r = new Random();
        series1 = new TimeSeries("Demo series 1");

        //填入数据
        for (int i = 0; i < nr; i++) {
            // The offset is int arithmetic. At i = 6 it is 6 × 86,400,000 = 518,400,000 ms, well
            // inside the int range, and it is widened to long when subtracted from value.
            Date date = new Date(value - i * 1000 * 60 * 60 * 24);
            double highValue = MyDateUtils.getPressureHighByDate(date,
                    alSkinBean,pressureIndex);
            series1.add(date,highValue);
        }
        dataset1.addSeries(series1);
        return dataset1;
    }

    /**
     * 配置生成数据集
     * @return 本月每天的数据集
     */
    private XYMultipleSeriesDataset getMonthDateDemoDataset() {
        dataset1 = new XYMultipleSeriesDataset();

        Date date1 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        // In a 30-day month this gives 30, so the loop below plots days 1 to 30.
        int maxDate = calendar.getActualMaximum(Calendar.DATE); // 获得某月最大天数

        series1 = new TimeSeries("Demo series 1");

        for (int i = 0; i < maxDate; i++) {
            // Only the day changes, so each point keeps the hour and minute of now.
            calendar.set(Calendar.DATE, i + 1);
            Date date = calendar.getTime();
            double highValue = MyDateUtils.getPressureHighByDate(date,
                    alSkinBean,pressureIndex);
            series1.add(date,highValue);
        }
        dataset1.addSeries(series1);
        return dataset1;
    }

    private XYMultipleSeriesDataset getYearDateDemoDataset() {
        dataset1 = new XYMultipleSeriesDataset();

        Date date1 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);

        series1 = new TimeSeries("Demo series 1");

        for (int i = 0; i < 12; i++) {
            // Gives 12 points, the first of each month of the current year, each valued by a
            // per-month lookup rather than a per-day one.
            calendar.set(Calendar.MONTH, i);
            // The day is set to 1 before getTime resolves the fields. Otherwise a current day such
            // as 31 would roll a short month like February over into March.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            double highValue = MyDateUtils.getPressureByMonth(calendar.getTime(),
                    alSkinBean,pressureIndex);
            series1.add(calendar.getTime(),highValue);
        }
        dataset1.addSeries(series1);
        return dataset1;
    }

    @Override
    public void onClick(View v) {

        // Each branch colors its own tab text with the theme color and the others white, shows
        // only its own indicator image, then rebuilds the chart from a new dataset and renderer.
        switch (v.getId()) {
            case R.id.week_linearLayout:
                week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
                month_textView.setTextColor(Color.WHITE);
                year_textView.setTextColor(Color.WHITE);

                week_imageView.setVisibility(View.VISIBLE);
                month_imageView.setVisibility(View.INVISIBLE);
                year_imageView.setVisibility(View.INVISIBLE);

                //按周的个视图的数据
                chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
                // Clears the old chart first so the container holds one chart; without this, each
                // tap would stack another chart below the last.
                linearlayout_skin_quxian.removeAllViews();
                linearlayout_skin_quxian.addView(chart,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case R.id.month_linearLayout:
                week_textView.setTextColor(Color.WHITE);
                month_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
                year_textView.setTextColor(Color.WHITE);

                week_imageView.setVisibility(View.INVISIBLE);
                month_imageView.setVisibility(View.VISIBLE);
                year_imageView.setVisibility(View.INVISIBLE);

                //按月的个视图数据
                chart = ChartFactory.getTimeChartView(mMainActivity, getMonthDateDemoDataset(), getDemoRenderer(8), "MM/dd");
                linearlayout_skin_quxian.removeAllViews();
                linearlayout_skin_quxian.addView(chart,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case R.id.year_linearLayout:
                week_textView.setTextColor(Color.WHITE);
                month_textView.setTextColor(Color.WHITE);
                year_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
                week_imageView.setVisibility(View.INVISIBLE);
                month_imageView.setVisibility(View.INVISIBLE);
                year_imageView.setVisibility(View.VISIBLE);

                //按年的个视图数据
                chart = ChartFactory.getTimeChartView(mMainActivity, getYearDateDemoDataset(), getDemoRenderer(11), "MM");
                // Year view labels months only ("MM"), with about 11 labels for its 12 monthly
                // points.
                linearlayout_skin_quxian.removeAllViews();
                linearlayout_skin_quxian.addView(chart,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                break;

        }

    }

    //指标网格适配器
    class PressureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at five, matching the lengths of pressureTextview and pressureVlaue. Positions
            // 0 to 4 index those arrays and pressureIconImage directly.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int imageId = pressureIconImage[position];
            int textId = pressureTextview[position];

            // A new item view is inflated on each call; convertView is not reused, and the holder
            // is only stored as the view's tag.
            View view = LayoutInflater.from(mMainActivity).inflate(R.layout.grid_item_air, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.ImageView = (ImageView) view.findViewById(R.id.iv_item);
            viewHolder.ImageView.setImageResource(imageId);
            viewHolder.mText = (TextView) view.findViewById(R.id.tv_item);
            viewHolder.mText.setText(textId);

            viewHolder.mTextValue = (TextView) view.findViewById(R.id.tv_item_value);
            viewHolder.mTextValue.setText(pressureVlaue[position]);

            if (position == pressureIndex) { // 选中项文字高亮，其余为白色
                viewHolder.mText.setTextColor(Color.parseColor("#13F5CF"));
            } else {
                viewHolder.mText.setTextColor(Color.WHITE);
            }
            view.setTag(viewHolder);
            return view;
        }

    }

    /**
     * Holds the icon, label and value views of one grid item; getView fills it and sets it as the
     * item view's tag.
     */
    class ViewHolder {
        ImageView ImageView;
        TextView mText;
        TextView mTextValue;
    }

}
