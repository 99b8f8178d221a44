/*
 * Shows a user's stored sugar readings as a time chart inside a pager page, with week, month and
 * year tabs that rebuild the chart on tap. onCreate moves the window sideways from a stored
 * location and loads the readings once into alSkinBean. It then reads the theme colour index and
 * builds the cursor image, the header labels and the pager in that order, because the page
 * listener reads bmpW when it is constructed. Each dataset builder replaces the shared dataset1
 * and series1 fields and asks MyDateUtils for one value per day or month. A broadcast with the
 * finish action closes the activity, and its receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mjlauncher.sql.Location;
import com.example.mjlauncher.sql.SugarBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.MyDateUtils;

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

public class SugarActivity extends Activity implements View.OnClickListener{
	private ImageView imageView;
	private TextView textView1, textView2, textView3;
	private ViewPager viewPager;
	/**
	 * Computed in InitImageView from the screen width and cursor bitmap width; nothing else in
	 * this class reads it.
	 */
	private int offset = 0;
	private int bmpW;
	/**
	 * Page index the cursor image currently sits over, used as the start point of the next slide
	 * animation.
	 */
	private int currIndex = 0;
	private List<View> views;
	private View view1, view2,view3;
	private LinearLayout linearlayout_skin_quxian, week_linearLayout,	month_linearLayout, year_linearLayout;
	private GraphicalView chart;
	/**
	 * Every reading for the current user, loaded once in onCreate and read by all three dataset
	 * builders and by the latest-value label.
	 */
	private ArrayList<SugarBean> alSkinBean;
	/**
	 * Overwritten by whichever dataset builder ran last, so it always holds the chart currently
	 * shown.
	 */
	private XYMultipleSeriesDataset dataset1;
	private TimeSeries series1;
	private TextView week_textView, month_textView, year_textView,skin_tap_textView;
	private ImageView week_imageView, month_imageView, year_imageView;
	String weightString = null;
	private FinishBroadcastReceiver finishBroadcastReceiver=null;
	/**
	 * Index into Utils.themeColorId; the initial value is replaced in onCreate by the stored
	 * preference, which defaults to 1.
	 */
	private int mThmeColorId = 5;
	/**
	 * Window attributes are changed before setContentView so the shifted position applies to the
	 * first layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();  
	    WindowManager.LayoutParams wl = window.getAttributes();   
	    DisplayMetrics dm =getResources().getDisplayMetrics();
	    int screenWidth  = dm.widthPixels/2;
	    SQLiteDatabase sdb=WeekDatabaseHelp.createDatabase(this);
		List<Location> listLocation=WeekDatabaseHelp.selectLocationByUserId(sdb,Utils.getUserId(this));
		// Needs at least eleven stored locations for this user, otherwise get(10) throws
		// IndexOutOfBoundsException.
		int LocationX=listLocation.get(10).getX();
		int w_x=0;
		// With a 1280-pixel-wide screen, screenWidth is 640; LocationX 400 gives 546 < 640, so w_x
		// = 400+272+292-640 = 324, while LocationX 600 takes the else branch and gives 600-640-272
		// = -312.
		if((LocationX+146)<screenWidth){
			w_x=LocationX+272+292-screenWidth;
		}else{
			w_x=LocationX-screenWidth-272;
		}
	    wl.x = w_x;  
	    window.setAttributes(wl);
		setContentView(R.layout.weight1);
		SQLiteDatabase db = WeekDatabaseHelp.createDatabase(this);
		alSkinBean = (ArrayList<SugarBean>) WeekDatabaseHelp.selectSugarBeanByUserId(db, Utils.getUserId(this));
		SharedPreferences settings = getSharedPreferences("theme_color_share",0);
	    Resources resources = getResources();
	    mThmeColorId = settings.getInt("theme_color", 1);
		// InitImageView must run before InitViewPager because MyOnPageChangeListener copies bmpW
		// into pageWidth at construction.
		InitImageView();
		InitTextView();
		InitViewPager();
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction("finish_control_weight");  
        finishBroadcastReceiver = new FinishBroadcastReceiver(); 
        registerReceiver(finishBroadcastReceiver, intentFilter); 
        // Runs last because it colours week_textView and the underline images, which only exist
        // once InitViewPager has looked them up.
        initThemeColor(resources, mThmeColorId);
	}
	public void initThemeColor(Resources resources, int mThmeColorId){
		textView1.setTextColor(resources.getColor(Utils.themeColorId[mThmeColorId]));
		week_textView.setTextColor((resources.getColor(Utils.themeColorId[mThmeColorId])));
		
		// One drawable with the same colour at both ends, shared by all three underline images;
		// only their visibility changes later.
		GradientDrawable strokeDrawable=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{resources.getColor(Utils.themeColorId[mThmeColorId]),resources.getColor(Utils.themeColorId[mThmeColorId])});
		week_imageView.setImageDrawable(strokeDrawable);
		month_imageView.setImageDrawable(strokeDrawable);
		year_imageView.setImageDrawable(strokeDrawable);
		
	}
	@Override  
	protected void onDestroy() {   
		unregisterReceiver(finishBroadcastReceiver);
		super.onDestroy();  
	}
	
	/**
	 * Inflates a single page, wires the three period tabs to this activity's onClick, and shows
	 * the weekly chart as the default view.
	 */
	private void InitViewPager() {
		LayoutInflater inflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.vPagerWeather);
		views = new ArrayList<View>();
		view1 = inflater.inflate(R.layout.weight_tab1, null);
		views.add(view1);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		linearlayout_skin_quxian = (LinearLayout) view1.findViewById(R.id.linearlayout_skin_quxian);
		week_linearLayout = (LinearLayout) view1.findViewById(R.id.week_linearLayout);
		week_linearLayout.setOnClickListener(this);
		month_linearLayout = (LinearLayout) view1.findViewById(R.id.month_linearLayout);
		month_linearLayout.setOnClickListener(this);
		year_linearLayout = (LinearLayout) view1.findViewById(R.id.year_linearLayout);
		year_linearLayout.setOnClickListener(this);
		week_textView = (TextView) view1.findViewById(R.id.week_textView);
		month_textView = (TextView) view1.findViewById(R.id.month_textView);
		year_textView = (TextView) view1.findViewById(R.id.year_textView);
		skin_tap_textView  = (TextView) view1.findViewById(R.id.skin_tap_textView);
		week_imageView = (ImageView) view1.findViewById(R.id.week_imageView);
		month_imageView = (ImageView) view1.findViewById(R.id.month_imageView);
		year_imageView = (ImageView) view1.findViewById(R.id.year_imageView);
		// Seven X labels match the seven daily points built by getDateDemoDataset.
		chart = ChartFactory.getTimeChartView(this, getDateDemoDataset(),getDemoRenderer(7), "MM/dd");
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initTapTextView();
	}
	/**
	 * Shows the last reading in list order, so the list is expected to be ordered oldest first; an
	 * empty list shows a placeholder string instead.
	 */
	private void initTapTextView() {
		int as_size = alSkinBean.size();
		String data = "";String date = "";
		if (alSkinBean.size() >= 1) {
			 data = alSkinBean.get(as_size - 1).getSugar();
			 date =getString(R.string.text_sugar_tap2)+" "+data+"mmol/L\n";
			skin_tap_textView.setText(date);
		} else {
			skin_tap_textView.setText(getString(R.string.text_sugar_tap3));
		}
	}
	/**
	 * count sets how many X-axis labels are drawn; the Y axis is fixed at 0 to 40 and panning is
	 * off, so values outside that range fall off the chart.
	 */
	private XYMultipleSeriesRenderer getDemoRenderer(int count) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setChartTitleTextSize(20);//标题文字大小
		renderer.setAxisTitleTextSize(12);//坐标轴标题文字大小
		renderer.setAxesColor(Color.parseColor("#33ffffff"));
		renderer.setLabelsTextSize(12);
		renderer.setLabelsColor(Color.BLACK);	
		renderer.setLegendTextSize(15);
		renderer.setXLabelsColor(Color.WHITE);
		renderer.setXLabels(count);
		renderer.setYLabelsColor(0, Color.WHITE);
		renderer.setShowLegend(false);
		renderer.setMargins(new int[] { 20, 40, 20, 40 });
		
		XYSeriesRenderer r1 = new XYSeriesRenderer();
		r1.setColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
		r1.setChartValuesTextSize(15);
		r1.setChartValuesSpacing(3);
		r1.setPointStyle(PointStyle.CIRCLE);
		r1.setFillBelowLine(true);
		// A colour of 0 has zero alpha, so the area under the line is not visibly filled.
		r1.setFillBelowLineColor(0);
		r1.setFillPoints(true);
		renderer.addSeriesRenderer(r1);
		renderer.setMarginsColor(Color.parseColor("#01000000"));
		renderer.setPanEnabled(false, false);
		renderer.setShowGrid(true);
		renderer.setYAxisMax((double) 40);
		renderer.setYAxisMin((double) 0);
		renderer.setInScroll(true);
		return renderer;
	}
	/**
	 * Builds seven daily points going back from now, e.g. i=6 gives now minus 518,400,000 ms; the
	 * int product stays under Integer.MAX_VALUE only while i is below 25.
	 */
	private XYMultipleSeriesDataset getDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		final int nr = 7;
		long value = new Date().getTime();
		Random r = new Random();
		series1 = new TimeSeries("Demo series 1");
		double data = 0;
		for (int i = 0; i < nr; i++) {
			Date date = new Date(value - i * 1000 * 60 * 60 * 24);
			data = MyDateUtils.getSugarByDate(date,alSkinBean);
			series1.add(date, data);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
	/**
	 * One point per day of the current month, keeping the current time of day; in a 30-day month
	 * getActualMaximum returns 30 and DATE runs 1 to 30.
	 */
	private XYMultipleSeriesDataset getMonthDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		Date date = new Date();
		double data = 0;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int j = c.getActualMaximum(Calendar.DATE);
		series1 = new TimeSeries("Demo series 1");
		for (int i = 0; i < j; i++) {
			c.set(Calendar.DATE, i+1);
			data = MyDateUtils.getSugarByDate(c.getTime(), alSkinBean);
			series1.add(c.getTime(), data);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
	/**
	 * Twelve points, one per month of the current year, each dated the first of that month and
	 * valued by getSugarByMonth.
	 */
	private XYMultipleSeriesDataset getYearDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		Date d = new Date();
		double data = 0;
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		series1 = new TimeSeries("Demo series 1");
		for (int i = 0; i < 12; i++) {
			// MONTH and DAY_OF_MONTH are both set before getTime resolves the fields, so a current
			// day such as the 31st does not roll into the next month.
			c.set(Calendar.MONTH, i);
			c.set(Calendar.DAY_OF_MONTH, 1);
			data = MyDateUtils.getSugarByMonth(c.getTime(),
					alSkinBean);
			series1.add(c.getTime(), data);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
	/**
	 * Index 0 and 1 are page positions passed to the pager when a header label is tapped.
	 */
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.textCalendar);
		textView1.setText(getString(R.string.sugar));
		textView2 = (TextView) findViewById(R.id.textWeather);
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
	}
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursorWeather);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.test);
		bmpW = bmp.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For a 1080-pixel screen and a 60-pixel bitmap: (360 - 60) / 2 = 150.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(40, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}
	/**
	 * Recolours the two header labels and slides the cursor image between page slots when the
	 * pager settles on a new page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Read once when the listener is built, so bmpW must already be set; with bmpW 60 each
		 * slot is 220 pixels wide.
		 */
		int pageWidth = bmpW + 160;
		int doublePageWidth = pageWidth * 2;
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			if (viewPager.getCurrentItem() == 0) {
				textView1.setTextColor(getResources().getColor(R.color.icon_text_color));
				textView2.setTextColor(Color.WHITE);
			} else {
				textView2.setTextColor(getResources().getColor(R.color.icon_text_color));
				textView1.setTextColor(Color.WHITE);
			}
			// Moving from page 0 to page 1 with pageWidth 220 slides the cursor from x 0 to x 220;
			// currIndex is updated afterwards so the next slide starts here.
			animation = new TranslateAnimation(pageWidth * currIndex, pageWidth
					* arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}
	/**
	 * Uses each page View itself as the key object, which is why isViewFromObject compares by
	 * identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;
		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserted at child index 0; the returned object must be the same View so destroyItem
			// and isViewFromObject can match it.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
		@Override
		public int getCount() {
			return mListViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};
	/**
	 * Each tab clears the chart container, highlights its own label and underline, and rebuilds
	 * the chart with a new dataset and label count.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.week_linearLayout:
			linearlayout_skin_quxian.removeAllViews();
			week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			month_textView.setTextColor(Color.WHITE);
			year_textView.setTextColor(Color.WHITE);
			week_imageView.setVisibility(View.VISIBLE);
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility(View.INVISIBLE);
			chart = ChartFactory.getTimeChartView(this, getDateDemoDataset(),
					getDemoRenderer(7), "MM/dd");
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		case R.id.month_linearLayout:
			linearlayout_skin_quxian.removeAllViews();
			week_textView.setTextColor(Color.WHITE);
			month_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			year_textView.setTextColor(Color.WHITE);
			week_imageView.setVisibility(View.INVISIBLE);
			month_imageView.setVisibility(View.VISIBLE);
			year_imageView.setVisibility(View.INVISIBLE);
			chart = ChartFactory.getTimeChartView(this,
					getMonthDateDemoDataset(), getDemoRenderer(8), "MM/dd");
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));	
			break;
		case R.id.year_linearLayout:
			linearlayout_skin_quxian.removeAllViews();
			week_textView.setTextColor(Color.WHITE);
			month_textView.setTextColor(Color.WHITE);
			year_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			week_imageView.setVisibility(View.INVISIBLE);
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility(View.VISIBLE);
			chart = ChartFactory.getTimeChartView(this,
					getYearDateDemoDataset(), getDemoRenderer(11), "MM");
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		}
	}
	/**
	 * Closes the activity when the "finish_control_weight" action arrives, letting other
	 * components dismiss it.
	 */
	class FinishBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("finish_control_weight".equals(action)) {
				finish();
			}
		}
	}
}
