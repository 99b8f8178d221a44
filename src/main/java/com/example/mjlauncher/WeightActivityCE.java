/*
 * Shows a weight-history popup for the current user, placed horizontally from a stored screen
 * location. It charts weights over a week, a month or a year and shows a text line with the latest
 * weight and a value computed from it and the user's height. onCreate loads the user's weight
 * records into alSkinBean and the theme color index before building views, because the chart
 * datasets, the renderer and the tap text read both. The single ViewPager page holds three period
 * buttons; each click rebuilds the dataset and renderer and replaces the chart view. A receiver
 * registered in onCreate and unregistered in onDestroy finishes the activity on the
 * "finish_control_weight" broadcast.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import com.example.mjlauncher.sql.UserBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.sql.WeightBean;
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

public class WeightActivityCE extends Activity implements View.OnClickListener{

	private ViewPager viewPager;
	private List<View> views;
	private int offset = 0;
	private int currIndex = 0;
	private ImageView imageView;
	private int bmpW;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private GraphicalView chart;
	private FinishBroadcastReceiver finishBroadcastReceiver;
	private LinearLayout linearlayout_skin_quxian;
	private ArrayList<WeightBean> alSkinBean;
	String weightString=null;
	private View view1,view2,view3;
	private LinearLayout month_linearLayout;
	private LinearLayout week_linearLayout;
	private LinearLayout year_linearLayout;
	private TextView week_textView;
	private TextView month_textView;
	private TextView year_textView;
	private ImageView week_imageView;
	private ImageView month_imageView ;
	private ImageView year_imageView;
	private TextView skin_tap_textView;
	/**
	 * Overwritten in onCreate from preferences (default 1) before any renderer or color lookup
	 * uses it; it indexes Utils.themeColorId.
	 */
	private int mThmeColorId = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int centerX = screenWidth / 2;
		// Uses the third entry of the user's stored locations; a list with fewer than three
		// entries makes get(2) throw IndexOutOfBoundsException.
		Location location = (Location) WeekDatabaseHelp.selectLocationByUserId(
				WeekDatabaseHelp.createDatabase(this), Utils.getUserId(this)).get(2);

		int x = location.getX();
		// Places the window relative to the stored x. On a 1920 px wide screen (centerX 960), x =
		// 500 gives 646 < 960, so lp.x = 500 + 564 − 960 = 104. With x = 900 the else branch gives
		// lp.x = 900 − 960 − 272 = −332.
		if(x+146<centerX){
			lp.x = x+272+292-centerX;
		}else{
			lp.x = x-centerX-272;
		}


		win.setAttributes(lp);
		Utils.hideNavigationBar(this);
		setContentView(R.layout.weight1);
		// Must be loaded before InitViewPager, whose chart dataset and tap text read this list.
		alSkinBean=WeekDatabaseHelp.selectWeightInofByUserId(WeekDatabaseHelp.createDatabase(this), Utils.getUserId(this));
		//主题颜色
		SharedPreferences sp = getSharedPreferences("theme_color_share",
			Context.MODE_PRIVATE);
		Resources mResources = getResources();
		//取出保存的值，没有值时为默认值
		mThmeColorId = sp.getInt("theme_color", 1);

		// InitImageView must run before InitViewPager, because the page listener created there
		// captures bmpW at construction; with a zero width its step would be only 160.
		InitImageView();
		InitTextView();
		InitViewPager();
		weightString = getIntent().getStringExtra("weightString");
		System.out.println("weightString======"+weightString);
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_control_weight");
		finishBroadcastReceiver = new FinishBroadcastReceiver();
		registerReceiver(finishBroadcastReceiver, filter);
		
		// Runs last because it colors views bound by both InitTextView and InitViewPager.
		initThemeColor( mResources, mThmeColorId);
	}

	public void initThemeColor(Resources mResources, int themeColorIndex) {
		System.out.println();

		textView1.setTextColor(mResources
				.getColor(Utils.themeColorId[themeColorIndex]));
		week_textView.setTextColor(mResources
				.getColor(Utils.themeColorId[themeColorIndex]));
		// Both gradient stops use the same color, giving a solid fill, and one drawable instance
		// is shared by all three period indicators.
		GradientDrawable gradient = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP,
				(new int[] {
						mResources.getColor(Utils.themeColorId[themeColorIndex]),
						mResources.getColor(Utils.themeColorId[themeColorIndex]) }));

		week_imageView.setImageDrawable(gradient);
		month_imageView.setImageDrawable(gradient);
		year_imageView.setImageDrawable(gradient);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate so the receiver is dropped together with the
		// activity.
		unregisterReceiver(finishBroadcastReceiver);
		super.onDestroy();
	}

	private void InitViewPager() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.vPagerWeather);
		views = new ArrayList<View>();
		view1 = mInflater.inflate(R.layout.weight_tab1, null);
		views.add(view1);
		// The adapter holds only view1, so the pager has a single page.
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

        week_textView=(TextView) view1.findViewById(R.id.week_textView);
        month_textView=(TextView) view1.findViewById(R.id.month_textView);
        year_textView=(TextView) view1.findViewById(R.id.year_textView);
		skin_tap_textView=(TextView) view1.findViewById(R.id.skin_tap_textView);
        week_imageView=(ImageView) view1.findViewById(R.id.week_imageView);
        month_imageView=(ImageView) view1.findViewById(R.id.month_imageView);
        year_imageView=(ImageView) view1.findViewById(R.id.year_imageView);
		// The initial chart is the seven-day view with "MM/dd" labels, the same chart the week
		// button rebuilds in onClick.
		chart = ChartFactory.getTimeChartView(this, getDateDemoDataset(),
				getDemoRenderer(7), "MM/dd");
		ViewGroup.LayoutParams bp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearlayout_skin_quxian.addView(chart, bp);
		

		initTapTextView();


	}
	private void initTapTextView(){
		String skinString="";
		String skinDtring ="";
		int size=alSkinBean.size();
		double skin =0;
		 ArrayList<UserBean> ul = WeekDatabaseHelp.selectUserInfoById(WeekDatabaseHelp.createDatabase(WeightActivityCE.this), Utils.getUserId(WeightActivityCE.this));
		 int userBMI=0;
		// Takes the height of the last user returned; an empty result leaves 0, which skips the
		// computed value below.
		for (int n= 0;  n< ul.size();  n++) {
			UserBean user=ul.get(n);
			userBMI=user.getHeight();
		}
		if(alSkinBean.size()>=1){
			// The last list element is treated as the latest record.
			String weight=alSkinBean.get(size-1).getWeightValue();
			String weightString=getString(R.string.text_weight_tap2);
			skinDtring= weightString+" "+weight+"kg\n";			
			
            if(userBMI>0){
			WeightBean b=alSkinBean.get(size-1);
			// Weight × 100000 / height / height × 0.1 equals weight / (height/100)², with height
			// in centimetres. For example, 70 kg and 175 cm give 7000000 / 175 / 175 × 0.1 =
			// 22.857, formatted as "22.9". A non-numeric stored weight makes parseFloat throw
			// NumberFormatException.
			skin = Float.parseFloat(b.getWeightValue())*100000f/userBMI/userBMI*0.1;
			String skin2 = String.format("%.1f", skin);
			skinString=getString(R.string.skin_for)+" "+skin2+"~";
            skinDtring=skinDtring+skinString;
            }
			skin_tap_textView.setText(skinDtring);
		}else{
			// With no records, a fixed prompt replaces the weight text.
			skin_tap_textView.setText(getString(R.string.text_weight_tap3));
		}
	}


	/**
	 * num sets the requested number of x labels: 7 for the week, 8 for the month and 11 for the
	 * year. The y axis is fixed from 0 to 100 whatever the data, and panning is off on both axes.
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
		renderer.setMargins(new int[] { 20, 40, 20, 40 });

			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			r.setChartValuesTextSize(15);
			r.setChartValuesSpacing(3);
			r.setPointStyle(PointStyle.CIRCLE);
			r.setFillBelowLine(true);
			r.setFillBelowLineColor(Color.TRANSPARENT);
			r.setFillPoints(true);
			renderer.addSeriesRenderer(r);
	
		renderer.setMarginsColor(Color.parseColor("#01000000"));
		renderer.setPanEnabled(false, false);
		renderer.setShowGrid(true);
		renderer.setYAxisMax(100);
		renderer.setYAxisMin(0);
		renderer.setInScroll(true);
		return renderer;
	}

	private XYMultipleSeriesDataset dataset1;
	private TimeSeries series1;
	/**
	 * Builds the dataset of the weights of the last seven days.
	 * 
	 * @return the XY multiple dataset
	 */
	private XYMultipleSeriesDataset getDateDemoDataset() {
		// Replaces the dataset1 and series1 fields on every call, so they hold whichever chart was
		// built last.
		dataset1 = new XYMultipleSeriesDataset();
        final int nr = 7;
		long value = new Date().getTime();
		Random r = new Random();
		series1 = new TimeSeries("Demo series " + 1);
		for (int k = 0; k < nr; k++) {
			// Points run from now back six days, one per 86,400,000 ms. The int product
			// k*1000*60*60*24 stays within int range for k up to 24 (2,073,600,000), so seven
			// points fit.
			Date date = new Date(value - k * 1000*60*60*24);

			double weight= MyDateUtils.getWeightByDate(date, alSkinBean);
			series1.add(date, weight);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
	private XYMultipleSeriesDataset getMonthDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		Date dateNow = new Date();
		Calendar ca = Calendar.getInstance();
		ca.setTime(dateNow);
		// getActualMaximum gives the length of the current month, e.g. 30, so there is one point
		// per day starting at the 1st; each date keeps the current time of day.
		int maxDay=ca.getActualMaximum(Calendar.DATE);
		series1 = new TimeSeries("Demo series " + 1);
		for (int k = 0; k < maxDay; k++) {
			ca.set(Calendar.DAY_OF_MONTH, k+1);
			Date date=ca.getTime();
			double weight= MyDateUtils.getWeightByDate(date,alSkinBean);
			series1.add(date, weight);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
	private XYMultipleSeriesDataset getYearDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		Date dateNow = new Date();
		Calendar ca = Calendar.getInstance();
		ca.setTime(dateNow);
		series1 = new TimeSeries("Demo series " + 1);
		for (int k = 0; k < 12; k++) {
			// MONTH and DAY_OF_MONTH are both set before getTime resolves the fields, so each date
			// is the 1st of month k even when today is the 31st.
			ca.set(Calendar.MONTH, k);
			ca.set(Calendar.DAY_OF_MONTH, 1);
			Date date=ca.getTime();
			double weight= MyDateUtils.getWeightByMonth(date,alSkinBean);
			series1.add(date, weight);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.textCalendar);
		textView1.setText(getString(R.string.weight)+" "
				+getString(R.string.text_skin_quxian));
		textView2 = (TextView) findViewById(R.id.textWeather);
		// Each label switches the pager to the page index it was created with.
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View view) {
			viewPager.setCurrentItem(index);
		}

	}

	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursorWeather);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.test)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor bitmap within one third of the screen: a 1080 px screen and a 100 px
		// bitmap give (360 − 100) / 2 = 130.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(40, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab step is the cursor width plus 160 px; a 100 px bitmap gives 260, so moving from
		 * page 0 to page 1 slides the cursor from 0 to 260.
		 */
		int one = bmpW +160;
		int two = one * 2;

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// Highlights the label of the page now shown and turns the other one white.
			if (viewPager.getCurrentItem() == 0) {
				textView1.setTextColor(getResources().getColor(R.color.icon_text_color));
				textView2.setTextColor(Color.WHITE);
			} else {
				textView2.setTextColor(getResources().getColor(R.color.icon_text_color));
				textView1.setTextColor(Color.WHITE);
			}
			animation = new TranslateAnimation(one * currIndex, one * position,
					0, 0);
			// Updated only after the animation is built, so the next selection starts from this
			// page's offset.
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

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
			// Adds the page view and returns the view itself as the page key, which is why
			// isViewFromObject compares by identity and destroyItem removes that same view.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each period case highlights its label in the theme color, shows only its own indicator,
		// then rebuilds the chart; removeAllViews runs before addView so the new chart replaces
		// the old one.
		case R.id.week_linearLayout:
			week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			month_textView.setTextColor(Color.WHITE);
			year_textView.setTextColor(Color.WHITE);
			week_imageView.setVisibility(View.VISIBLE);
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility(View.INVISIBLE);
			chart = ChartFactory.getTimeChartView(this, getDateDemoDataset(),
					getDemoRenderer(7), "MM/dd");
			linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		case R.id.month_linearLayout:
			week_textView.setTextColor(Color.WHITE);
			month_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			year_textView.setTextColor(Color.WHITE);
			week_imageView.setVisibility(View.INVISIBLE);
			month_imageView.setVisibility(View.VISIBLE);
			year_imageView.setVisibility(View.INVISIBLE);
			chart = ChartFactory.getTimeChartView(this, getMonthDateDemoDataset(),
				getDemoRenderer(8), "MM/dd");
			linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		case R.id.year_linearLayout:
			week_textView.setTextColor(Color.WHITE);
			month_textView.setTextColor(Color.WHITE);
			year_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			week_imageView.setVisibility(View.INVISIBLE);
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility(View.VISIBLE);
			// The year chart uses month-only labels because each point falls on the 1st of a
			// month.
			chart = ChartFactory.getTimeChartView(this,
				getYearDateDemoDataset(), getDemoRenderer(11), "MM");
			linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		}
	}

	class FinishBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes only for the matching action; onDestroy then unregisters this receiver.
			if ("finish_control_weight".equals(intent.getAction())) {
				WeightActivityCE.this.finish();
			}
		}
	}

}
