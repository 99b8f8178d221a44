/*
 * Shows a temperature tile on the launcher: a large reading text plus a week, month or year chart
 * of stored readings for the current user, drawn with AChartEngine. The constructor inflates
 * item_layout_tem, fills the reading through qiehuanUser, then builds the first week chart in
 * InitViewPager. The reading text is rewritten by qiehuanUser, setTemp and initDw, each choosing
 * Celsius or Fahrenheit from the "sheshidu_tem" preference. The tab clicks in onClick swap the
 * chart by rebuilding it from alSkinBean, and the theme index mThmeColorId links changeThemeColor,
 * onClick and getDemoRenderer.
 */
package com.example.mjlauncher.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.com.example.zhu29.bledemo.util.ZBleManager;
import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.PressureBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.MyDateUtils;
import com.example.mjlauncher.utils.PointDataBean;
import com.example.mjlauncher.utils.SPUtils;
import com.example.mjlauncher.utils.XuetangDataBean;
import com.zalnevio.jmglauncher.activity.newweight.StringUtil;
import com.zalnevio.jmglauncher.utils.JMGUtils;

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

/*体温*/
public class DragViewTem extends LinearLayout implements View.OnClickListener {

    ImageView ivBorder;
    RelativeLayout iv1;
    RelativeLayout iv2;
    RelativeLayout iv3;

    ImageView minimize_left;
    ImageView minimize_right;

    TextView textView_left, textView_main, textView_right;

    private TextView pressu_state, pressu_buttion;


    private LinearLayout week_linearLayout, month_linearLayout, year_linearLayout;
    private TextView week_textView, month_textView, year_textView;
    private ImageView week_imageView, month_imageView, year_imageView;
    private TextView skin_tap_textView, skin_progress_textView5, skin_progress_textView6;
    /**
     * Replaced with a new dataset every time one of the three dataset builders runs; the chart
     * shown owns whichever instance it was built with.
     */
    private XYMultipleSeriesDataset dataset1;
    /**
     * Replaced together with dataset1 by each builder, so it only holds the points of the most
     * recently built chart.
     */
    private TimeSeries series1;
    private GraphicalView chart;
    private LinearLayout linearlayout_skin_quxian;
    /**
     * Readings for the user id current at construction, loaded once in InitViewPager; every later
     * chart rebuild in onClick reuses this same list.
     */
    private ArrayList<PressureBean> alSkinBean;
    /**
     * Always 0 in this class; passed unchanged as the index argument to the MyDateUtils lookups.
     */
    private int pressureIndex = 0;

    /**
     * Index into Utils.themeColorId; it stays 0 until changeThemeColor runs, so the chart built in
     * the constructor uses entry 0.
     */
    private int mThmeColorId;
    private int state;
    private String mPressureAddress;
    ImageView tem_bg;
    private ZBleManager mBleManager;
    private TiwenDialog tiwenDialog = null;
    /**
     * Current reading text; an empty value means no reading and makes the display show the "- --"
     * placeholder.
     */
    private String dqValue = "";

    private ImageView iv_tem_logo;

    private Context mMainActivity;

    public DragViewTem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mMainActivity = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_layout_tem, null);
        iv1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_left);
        iv2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_main);
        iv3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_right);
        ivBorder = (ImageView) view.findViewById(R.id.imageView_border);

        minimize_left = (ImageView) view.findViewById(R.id.minimize_left);
        minimize_right = (ImageView) view.findViewById(R.id.minimize_right);

        textView_left = (TextView) view.findViewById(R.id.textView_left);
        textView_main = (TextView) view.findViewById(R.id.textView_main);
        textView_right = (TextView) view.findViewById(R.id.textView_right);

        pressu_state = (TextView) view.findViewById(R.id.pressu_state);
        pressu_buttion = (TextView) view.findViewById(R.id.pressu_buttion);
        tem_bg = (ImageView) view.findViewById(R.id.tem_bg);
        iv_tem_logo = (ImageView) view.findViewById(R.id.iv_tem_logo);

        // Must run after pressu_buttion is looked up above, because it writes the reading into
        // that view.
        qiehuanUser();
        iv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showXueTangDialog();
            }
        });
        addView(view);
        // Builds the week chart and wires the tab listeners; runs last so all views of the
        // inflated layout exist.
        InitViewPager(view);
    }

    public void showXueTangDialog() {
        // Dismisses and drops any earlier dialog first, so only one dialog is open and referenced
        // at a time.
        if (tiwenDialog != null) {
            tiwenDialog.dismiss();
            tiwenDialog = null;
        }
        tiwenDialog = new TiwenDialog(mMainActivity);
        tiwenDialog.show();
    }

    /**
     * Picks the newest cached reading for the current user. The list is scanned from the end and
     * stops at the first id match, so the last matching entry wins. With a null cache, an empty
     * list or no match, dqValue is left as "".
     */
    public void qiehuanUser() {
        //切换用户的时候查看  当前的数值缓存中
        XuetangDataBean tiWenData = MyApplication.getTiWenData();
        dqValue = "";
        if (tiWenData == null) {
            // A null cache becomes an empty bean, so the list check below finds nothing and
            // dqValue stays empty.
            tiWenData = new XuetangDataBean();
        }
        if (tiWenData.getList() != null && tiWenData.getList().size() > 0) {
            for (int i = tiWenData.getList().size() - 1; i >= 0; i--) {
                if (((PointDataBean) tiWenData.getList().get(i)).getUserId() == Utils.getUserId(mMainActivity)) {
                    dqValue = ((PointDataBean) tiWenData.getList().get(i)).getValueStr();
                    break;
                }
            }
        }

        // The preference is read with true as fallback, so Celsius is shown when the setting has
        // never been stored.
        boolean sheshi = (boolean) SPUtils.get(mMainActivity, "sheshidu_tem", true);
        if (sheshi) {
            if (StringUtil.isEmpty(dqValue)) {
                pressu_buttion.setText("- --" + "\u2103");
            } else {
                pressu_buttion.setText(dqValue + "\u2103");
            }
        } else {
            if (StringUtil.isEmpty(dqValue)) {
                pressu_buttion.setText("- --" + "\u2109");
            } else {
                // Fahrenheit: the stored value is passed through JMGUtils.getHuashiduTwo before
                // the ℉ sign is appended.
                pressu_buttion.setText(JMGUtils.getInstance().getHuashiduTwo(dqValue) + "\u2109");
            }
        }
    }

    /**
     * Stores the given value as the current reading and renders it with the same unit rules as
     * qiehuanUser; an empty value shows "- --" followed by the unit sign.
     */
    public void setTemp(String value)
    {
        dqValue = value;
        boolean sheshi = (boolean) SPUtils.get(mMainActivity, "sheshidu_tem", true);
        if (sheshi) {
            if (StringUtil.isEmpty(dqValue)) {
                pressu_buttion.setText("- --" + "\u2103");
            } else {
                pressu_buttion.setText(dqValue + "\u2103");
            }
        } else {
            if (StringUtil.isEmpty(dqValue)) {
                pressu_buttion.setText("- --" + "\u2109");
            } else {
                pressu_buttion.setText(JMGUtils.getInstance().getHuashiduTwo(dqValue) + "\u2109");
            }
        }
    }

    /**
     * Re-renders the current dqValue without changing it, so a change of the "sheshidu_tem"
     * preference shows up in the reading text.
     */
    public void initDw() {
        boolean sheshi = (boolean) SPUtils.get(mMainActivity, "sheshidu_tem", true);
        if (sheshi) {
            if (StringUtil.isEmpty(dqValue)) {
                pressu_buttion.setText("- --" + "\u2103");
            } else {
                pressu_buttion.setText(dqValue + "\u2103");
            }
        } else {
            if (StringUtil.isEmpty(dqValue)) {
                pressu_buttion.setText("- --" + "\u2109");
            } else {
                pressu_buttion.setText(JMGUtils.getInstance().getHuashiduTwo(dqValue) + "\u2109");
            }
        }
    }

    /**
     * Sets the logo back to its normal drawable.
     */
    public void resetIcon(){
        iv_tem_logo.setImageResource(R.drawable.ic_nor_temperature247);
    }

    /**
     * Loads the current user's readings from the week database, makes this view the click listener
     * of the three tabs, and puts an initial week chart into linearlayout_skin_quxian.
     */
    private void InitViewPager(View root) {
        alSkinBean = WeekDatabaseHelp.selectPressureBeanByUserId(WeekDatabaseHelp.createDatabase(mMainActivity),
                Utils.getUserId(mMainActivity));
        linearlayout_skin_quxian = (LinearLayout) root.findViewById(R.id.linearlayout_skin_quxian);
        week_linearLayout = (LinearLayout) root.findViewById(R.id.week_linearLayout);
        week_linearLayout.setOnClickListener(this);
        month_linearLayout = (LinearLayout) root.findViewById(R.id.month_linearLayout);
        month_linearLayout.setOnClickListener(this);
        year_linearLayout = (LinearLayout) root.findViewById(R.id.year_linearLayout);
        year_linearLayout.setOnClickListener(this);
        week_textView = (TextView) root.findViewById(R.id.week_textView);
        month_textView = (TextView) root.findViewById(R.id.month_textView);
        year_textView = (TextView) root.findViewById(R.id.year_textView);
        skin_tap_textView = (TextView) root.findViewById(R.id.skin_tap_textView);

        skin_progress_textView5 = (TextView) root.findViewById(R.id.skin_progress_textView5);
        skin_progress_textView6 = (TextView) root.findViewById(R.id.skin_progress_textView6);
        week_imageView = (ImageView) root.findViewById(R.id.week_imageView);
        month_imageView = (ImageView) root.findViewById(R.id.month_imageView);
        year_imageView = (ImageView) root.findViewById(R.id.year_imageView);

        // Same settings as the week tab in onClick (7 x labels, "MM/dd"), so the first chart
        // matches the week tab.
        chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(),
                getDemoRenderer(7), "MM/dd");
        linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the label is set, loaded from the activity info through the given PackageManager; no
     * icon is touched here.
     */
    public void setTitleAndIcon(ResolveInfo info, PackageManager pm) {
        textView_main.setText(info.activityInfo.loadLabel(pm));
    }

    public void clearTitleAndIcon() {
        textView_main.setText(R.string.news);
    }

    /**
     * Applies theme entry thmeColorId to the left minimize background, the left and main titles,
     * the week tab text and the three tab underline images. The gradient has the same color at
     * both stops, so it paints a solid bar. The index is stored for later chart rebuilds; the
     * chart already shown keeps its line color until a tab is clicked.
     */
    public void changeThemeColor(int thmeColorId, Resources res) {
        this.mThmeColorId = thmeColorId;
        minimize_left.setBackgroundColor(res.getColor(Utils.themeColorId[thmeColorId]));
        textView_left.setTextColor(res.getColor(Utils.themeColorId[thmeColorId]));
        textView_main.setTextColor(res.getColor(Utils.themeColorId[thmeColorId]));
        week_textView.setTextColor(res.getColor(Utils.themeColorId[thmeColorId]));
        GradientDrawable gd1 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{res.getColor(Utils.themeColorId[thmeColorId]), res.getColor(Utils.themeColorId[thmeColorId])});
        week_imageView.setImageDrawable(gd1);
        month_imageView.setImageDrawable(gd1);
        year_imageView.setImageDrawable(gd1);
    }

    public int getState() {
        return state;
    }

    /**
     * Each tab branch colors its own text with the theme color and the other two white, shows only
     * its own underline, and rebuilds the chart from alSkinBean with that period's dataset and
     * label settings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.week_linearLayout:
                week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
                month_textView.setTextColor(0xffffffff);
                year_textView.setTextColor(0xffffffff);
                week_imageView.setVisibility(View.VISIBLE);
                month_imageView.setVisibility(View.INVISIBLE);
                year_imageView.setVisibility(View.INVISIBLE);
                chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(),
                        getDemoRenderer(7), "MM/dd");
                // The old chart is removed before the new one is added, so the container always
                // holds a single chart.
                linearlayout_skin_quxian.removeAllViews();
                linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case R.id.month_linearLayout:
                week_textView.setTextColor(0xffffffff);
                month_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
                year_textView.setTextColor(0xffffffff);
                week_imageView.setVisibility(View.INVISIBLE);
                month_imageView.setVisibility(View.VISIBLE);
                year_imageView.setVisibility(View.INVISIBLE);
                // Month view: one point per day of the current month with 8 x labels.
                chart = ChartFactory.getTimeChartView(mMainActivity, getMonthDateDemoDataset(),
                        getDemoRenderer(8), "MM/dd");
                linearlayout_skin_quxian.removeAllViews();
                linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case R.id.year_linearLayout:
                week_textView.setTextColor(0xffffffff);
                month_textView.setTextColor(0xffffffff);
                year_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
                week_imageView.setVisibility(View.INVISIBLE);
                month_imageView.setVisibility(View.INVISIBLE);
                year_imageView.setVisibility(View.VISIBLE);
                // Year view: one point per month with 11 x labels and a month-only date format.
                chart = ChartFactory.getTimeChartView(mMainActivity, getYearDateDemoDataset(),
                        getDemoRenderer(11), "MM");
                linearlayout_skin_quxian.removeAllViews();
                linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }
    }

    /**
     * Builds the renderer shared by all three charts; labelCount goes to setXLabels, and the line
     * color comes from the current mThmeColorId.
     */
    private XYMultipleSeriesRenderer getDemoRenderer(int labelCount) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setChartTitleTextSize(20);
        renderer.setAxisTitleTextSize(12);
        renderer.setAxesColor(Color.parseColor("#33ffffff"));
        renderer.setLabelsTextSize(12);
        renderer.setLabelsColor(Color.BLACK);
        renderer.setLegendTextSize(15);
        renderer.setXLabelsColor(Color.WHITE);
        //X轴标签
        renderer.setXLabels(labelCount);
        // White labels for y scale 0, the only scale these charts use.
        renderer.setYLabelsColor(0, 0xffffffff);
        renderer.setShowLegend(false);
        //上左下右
        renderer.setMargins(new int[]{20, 40, 20, 40});

        XYSeriesRenderer r1 = new XYSeriesRenderer();
        r1.setColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
        r1.setChartValuesTextSize(15);
        r1.setChartValuesSpacing(3);
        r1.setPointStyle(PointStyle.CIRCLE);
        //充满
        r1.setFillBelowLine(true);
        //充满填充色
        r1.setFillBelowLineColor(0);
        //设置点的内部填充色
        r1.setFillPoints(true);
        renderer.addSeriesRenderer(r1);

        renderer.setMarginsColor(Color.parseColor("#01000000"));
        //是否可以拖动 true 可以拖动
        renderer.setPanEnabled(false, false);
        //显示网格
        renderer.setShowGrid(true);

        // The y axis is fixed from 34 to 41 for every period; values outside this range fall off
        // the plot.
        renderer.setYAxisMax(41);
        renderer.setYAxisMin(34);
        renderer.setInScroll(true);
        return renderer;
    }

    /**
     * Seven points, from now (k = 0) back to six days earlier (k = 6), each at the current clock
     * time. The offset is int arithmetic; its largest value is 6 × 86,400,000 = 518,400,000, which
     * fits in an int.
     */
    private XYMultipleSeriesDataset getDateDemoDataset() {
        dataset1 = new XYMultipleSeriesDataset();
        long value = new Date().getTime();
        Random r = new Random();
        series1 = new TimeSeries("Demo series 1");
        for (int k = 0; k < 7; k++) {

            Date date = new Date((value - (k * 24 * 60 * 60 * 1000)));
            double dataValue = MyDateUtils.getPressureHighByDate(date, alSkinBean, pressureIndex);
            series1.add(date, dataValue);
        }
        dataset1.addSeries(series1);
        return dataset1;
    }


    private XYMultipleSeriesDataset getMonthDateDemoDataset() {
        dataset1 = new XYMultipleSeriesDataset();
        Date value = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(value);
        // Days in the current month, e.g. 30 in April or 28 in February of a non-leap year.
        int totalDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        series1 = new TimeSeries("Demo series 1");

        for (int k = 0; k < totalDays; k++) {
            // Moves the calendar to day k + 1 of the current month; the time of day stays at the
            // current clock time.
            calendar.set(Calendar.DAY_OF_MONTH, k + 1);

            Date date = calendar.getTime();
            double dataValue = MyDateUtils.getPressureHighByDate(date, alSkinBean, pressureIndex);
            series1.add(calendar.getTime(), dataValue);
        }
        dataset1.addSeries(series1);
        return dataset1;
    }

    /**
     * Twelve points, one for each month of the current year, each valued through
     * MyDateUtils.getPressureByMonth.
     */
    private XYMultipleSeriesDataset getYearDateDemoDataset() {
        dataset1 = new XYMultipleSeriesDataset();
        Date value = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(value);
        series1 = new TimeSeries("Demo series 1");

        for (int k = 0; k < 12; k++) {
            calendar.set(Calendar.MONTH, k);
            // Both fields are set before getTime resolves them, so on the 31st, month index 1
            // gives February 1 rather than rolling over into March.
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            Date date = calendar.getTime();
            double dataValue = MyDateUtils.getPressureByMonth(date, alSkinBean, pressureIndex);
            series1.add(calendar.getTime(), dataValue);
        }
        dataset1.addSeries(series1);
        return dataset1;
    }
}
