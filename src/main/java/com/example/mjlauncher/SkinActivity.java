/*
 * Shows one user's skin readings as a time chart that can switch between week, month and year
 * views. onCreate loads the user's SkinBean records for the type given by the "skinType" extra,
 * reads a theme color index, and registers a receiver that closes the screen when a
 * "finish_control_skin" broadcast arrives. InitViewPager then wires the three tab buttons and
 * draws the week chart. Each tab click builds a new dataset and renderer, puts the new chart in
 * place of the old one inside linearlayout_skin_quxian, and recolors the tab labels and
 * indicators. The dataset builders share the dataset1 and series1 fields and read alSkinBean, so
 * the records must be loaded before any chart is built.
 */
package com.example.mjlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mjlauncher.sql.SkinBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.MyDateUtils;
import com.zalnevio.jmglauncher.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SkinActivity extends BaseActivity implements View.OnClickListener{
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	//查询按钮
	private LinearLayout week_linearLayout;
	private LinearLayout month_linearLayout;
	private LinearLayout year_linearLayout;
	private TextView week_textView;
	private TextView month_textView;
	private TextView year_textView;
	
	private TextView skin_tap_textView;
	private ImageView week_imageView;
	private ImageView month_imageView;
	private ImageView year_imageView;
	/**
	 * Index into Utils.themeColorId; onCreate overwrites this initial 5 with the saved preference,
	 * or with 1 when none is saved.
	 */
	private int mThmeColorId = 5;
	private TextView skin_progress_textView5;
	private TextView skin_progress_textView6;
	
	private GraphicalView chart;
	private XYMultipleSeriesDataset dataset1;
	private TimeSeries series1;
	private FinishBroadcastReceiver finishBroadcastReceiver;
	private ViewPager viewPager;
	private List<View> views;
	
	private int offset = 0;
	private ImageView imageView;

	private int currIndex = 0;
	private int bmpW;

	private Context mMainActivity;
	private ArrayList<SkinBean> alSkinBean;
	private int skinType;
	
	private LinearLayout linearlayout_skin_quxian;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//隐藏底部导航栏
		Utils.hideNavigationBar(this);
		setContentView(R.layout.skin);
		super.onCreate(savedInstanceState);
		mMainActivity = this;
		SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mMainActivity);
		// Falls back to type 2 when the extra is absent; the same value also picks the reference
		// text in initTapTextView.
		skinType = getIntent().getIntExtra("skinType", 2);
		// InitViewPager runs the same query again and replaces this list, so the charts use that
		// second result.
		alSkinBean = WeekDatabaseHelp.selectSkinInofByUserIdAndTpye(db,
				Utils.getUserId(mMainActivity), skinType);
		SharedPreferences prefs = getSharedPreferences("theme_color_share",
				MODE_PRIVATE);
		getResources();
		// The stored value must be a valid index into Utils.themeColorId, because every chart and
		// tab recolor looks up a color with it.
		mThmeColorId = prefs.getInt("theme_color", 1);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_control_skin");
		finishBroadcastReceiver = new FinishBroadcastReceiver();
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or
		// onDestroy throws for a receiver that was never registered.
		this.registerReceiver(finishBroadcastReceiver, intentFilter);
		InitViewPager();
	}

	/**
	 * Binds the tab views, sets this activity as their click listener, and draws the first chart
	 * (7 daily points, 7 x labels, "MM/dd" dates) before filling in the reference text.
	 */
	private void InitViewPager() {
		SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mMainActivity);
		alSkinBean = WeekDatabaseHelp.selectSkinInofByUserIdAndTpye(db,
				Utils.getUserId(mMainActivity), skinType);
		linearlayout_skin_quxian = (LinearLayout) findViewById(R.id.linearlayout_skin_quxian);
		//查询按钮
		week_linearLayout = (LinearLayout) findViewById(R.id.week_linearLayout);
		week_linearLayout.setOnClickListener(this);
		month_linearLayout = (LinearLayout) findViewById(R.id.month_linearLayout);
		month_linearLayout.setOnClickListener(this);
		year_linearLayout = (LinearLayout) findViewById(R.id.year_linearLayout);
		year_linearLayout.setOnClickListener(this);
		
		//查询按钮
		week_textView = (TextView) findViewById(R.id.week_textView);
		month_textView = (TextView) findViewById(R.id.month_textView);
		year_textView = (TextView) findViewById(R.id.year_textView);
		
		skin_tap_textView = (TextView) findViewById(R.id.skin_tap_textView);
		skin_progress_textView5 = (TextView) findViewById(R.id.skin_progress_textView5);
		skin_progress_textView6 = (TextView) findViewById(R.id.skin_progress_textView6);
		
		week_imageView = (ImageView) findViewById(R.id.week_imageView);
		month_imageView = (ImageView) findViewById(R.id.month_imageView);
		year_imageView = (ImageView) findViewById(R.id.year_imageView);
		 
		chart = ChartFactory.getTimeChartView(mMainActivity,
				getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initTapTextView();
	}

	/**
	 * skinType 2 shows "30%" and "38%~60%", 3 shows "36%" and "44%~60%", and any other value,
	 * including the default path, shows "34%" and "40%~60%".
	 */
	private void initTapTextView() {
		if (skinType == 2) {
			skin_progress_textView5.setText("30%");
			skin_progress_textView6.setText("38%~60%");
		} else if (skinType == 3) {
			skin_progress_textView5.setText("36%");
			skin_progress_textView6.setText("44%~60%");
		} else {
			skin_progress_textView5.setText("34%");
			skin_progress_textView6.setText("40%~60%");
		}
	}

	/**
	 * Both gradient stops use the same theme color, so the drawable is a solid fill; one drawable
	 * instance is shared by all three indicator images.
	 */
	public void initThemeColor(Resources resources, int themeColorId) {
		textView1.setTextColor(resources.getColor(Utils.themeColorId[themeColorId]));
		week_textView.setTextColor(resources.getColor(Utils.themeColorId[themeColorId]));
		int colors[] = {resources.getColor(Utils.themeColorId[themeColorId]),resources.getColor(Utils.themeColorId[themeColorId])};
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,colors);
		week_imageView.setImageDrawable(gradientDrawable);
		month_imageView.setImageDrawable(gradientDrawable);
		year_imageView.setImageDrawable(gradientDrawable);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the receiver cannot finish an activity that is
		// being torn down.
		this.unregisterReceiver(finishBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Builds the shared chart styling; xLabels sets how many x-axis labels the chart aims for (7
	 * for week, 8 for month, 11 for year), while the y range and series color stay the same for
	 * every view.
	 */
	private XYMultipleSeriesRenderer getDemoRenderer(int xLabels) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setChartTitleTextSize(20);
		renderer.setAxisTitleTextSize(12);
		renderer.setAxesColor(Color.parseColor("#33ffffff"));
		renderer.setLabelsTextSize(12);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setLegendTextSize(15);
		renderer.setXLabelsColor(Color.WHITE);
		renderer.setXLabels(xLabels);
		renderer.setYLabelsColor(0, Color.WHITE);
		renderer.setShowLegend(false);
		renderer.setMargins(new int[] { 20, 40, 20, 40 });

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
		r.setChartValuesTextSize(15);
		r.setChartValuesSpacing(3);
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillBelowLine(true);
		// Fill-below-line is enabled but given a transparent color, so no area under the line is
		// visibly filled.
		r.setFillBelowLineColor(Color.TRANSPARENT);
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);

		// Alpha 0x01 makes the margin almost fully transparent, so the layout background shows
		// around the plot.
		renderer.setMarginsColor(Color.parseColor("#01000000"));
		renderer.setPanEnabled(false, false);
		renderer.setShowGrid(true);
		// Fixes the y axis at 0 to 60, matching the 60% upper bound shown in the reference ranges,
		// so values above 60 fall outside the plot.
		renderer.setYAxisMax(60);
		renderer.setYAxisMin(0);
		renderer.setInScroll(true);

		return renderer;
	}

	/**
	 * Produces 7 points: now, then 1 to 6 days earlier at the same time of day, each valued by
	 * MyDateUtils.getSkinByDate over alSkinBean.
	 */
	private XYMultipleSeriesDataset getDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		Random r = new Random();
		final int nr = 7;
		long value = new Date().getTime();
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < nr; k++) {
			// The offset is computed in int arithmetic; k = 6 gives 518,400,000 ms, well within
			// range, but raising nr above 25 would overflow, since 25 × 86,400,000 = 2,160,000,000
			// exceeds the int maximum of 2,147,483,647.
			Date obDate = new Date(value - k * 1000 * 60 * 60 * 24);
			double  obValue = MyDateUtils.getSkinByDate(obDate,alSkinBean);
			series1.add(obDate, obValue);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
	/**
	 * One point per day of the current month, from day 1 up to the actual month length (28 for a
	 * non-leap February, 31 for March), each keeping the current time of day.
	 */
	private XYMultipleSeriesDataset getMonthDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		Date date =new Date();
		Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int itotalDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < itotalDate; k++) {
			int iDate = k+1;
			calendar.set(Calendar.DATE, iDate);
			Date obDate = calendar.getTime();
			double  obValue = MyDateUtils.getSkinByDate(obDate,alSkinBean);
			series1.add(calendar.getTime(), obValue);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
	/**
	 * Twelve points, one for the 1st of each month of the current year, each valued by
	 * MyDateUtils.getSkinByMonth.
	 */
	private XYMultipleSeriesDataset getYearDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		Date date =new Date();
		Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < 12; k++) {
			calendar.set(Calendar.MONTH, k);
			// Setting the day before getTime resolves the fields keeps the date from rolling over:
			// on the 31st, switching to a 30-day month would otherwise land in the following
			// month.
			calendar.set(Calendar.DATE, 1);	
			double obValue = MyDateUtils.getSkinByMonth(calendar.getTime(), alSkinBean);
			series1.add(calendar.getTime(), obValue);
		}
	
		dataset1.addSeries(series1);
		return dataset1;
	}

	/**
	 * Each tab highlights its own label in the theme color, leaves the other labels white, shows
	 * only its own indicator, and rebuilds the chart; the year view labels dates as "MM".
	 */
	@Override
	public void onClick(View btn) {
			switch (btn.getId()) {
			case R.id.week_linearLayout:
				week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				month_textView.setTextColor(Color.WHITE);
				year_textView.setTextColor(Color.WHITE);
				week_imageView.setVisibility(View.VISIBLE);
				month_imageView.setVisibility(View.INVISIBLE);
				year_imageView.setVisibility(View.INVISIBLE);
				chart = ChartFactory.getTimeChartView(mMainActivity,
						getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
				// Clears the container first so only the newly built chart is shown, not a stack
				// of the old and new charts.
				linearlayout_skin_quxian.removeAllViews();
				linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				break;
			case R.id.month_linearLayout:
				week_textView.setTextColor(Color.WHITE);
				month_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				year_textView.setTextColor(Color.WHITE);
				week_imageView.setVisibility(View.INVISIBLE);
				month_imageView.setVisibility(View.VISIBLE);
				year_imageView.setVisibility(View.INVISIBLE);
				chart = ChartFactory.getTimeChartView(mMainActivity,
						getMonthDateDemoDataset(), getDemoRenderer(8), "MM/dd");
				linearlayout_skin_quxian.removeAllViews();
				linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				break;
			case R.id.year_linearLayout:
				week_textView.setTextColor(Color.WHITE);
				month_textView.setTextColor(Color.WHITE);
				year_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				week_imageView.setVisibility(View.INVISIBLE);
				month_imageView.setVisibility(View.INVISIBLE);
				year_imageView.setVisibility(View.VISIBLE);
				chart = ChartFactory.getTimeChartView(mMainActivity,
						getYearDateDemoDataset(), getDemoRenderer(11), "MM");
				linearlayout_skin_quxian.removeAllViews();
				linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				break;
			default:
				break;
			}
	}
	
	/**
	 * Inner class so it can reach the enclosing activity and close it when the matching action
	 * arrives; any other action is ignored.
	 */
	class FinishBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("finish_control_skin".equals(action)) {
				SkinActivity.this.finish();
			}
		}

	}
}
