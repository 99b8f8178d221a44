/*
 * Shows a toothbrushing statistics screen: a three-item metric grid picks the metric in
 * pressureIndex, and week, month and year tabs redraw an achartengine time chart. The stored
 * records are loaded once in onCreate, and each chart value comes from MyDateUtils given a date,
 * those records and pressureIndex. Every redraw builds a new dataset and renderer, replaces the
 * single child of linearlayout_skin_quxian, and re-highlights the active tab in the theme colour
 * read from preferences. A broadcast registered in onCreate and unregistered in onDestroy lets
 * other components close the screen.
 */
package com.example.mjlauncher.activity;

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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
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
import java.util.List;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ToothActivity extends BaseActivity implements View.OnClickListener{

	private ViewPager viewPager;

	private TextView textView1;

	private TextView textView2;

	private View view1;

	private View view2;

	private View view3;

	/**
	 * Page list for the pager adapter below; it is allocated in InitViewPager but nothing is added
	 * to it here.
	 */
	private List<View> views;

	private ImageView imageView;

	/**
	 * Horizontal cursor offset computed in InitImageView as half the space left beside the cursor
	 * bitmap in one third of the screen width.
	 */
	private int offset = 0;

	/**
	 * Page index the cursor animation last moved to; onPageSelected animates from here to the new
	 * page, then updates it.
	 */
	private int currIndex = 0;

	/**
	 * Width in pixels of the cursor bitmap, set in InitImageView and used by
	 * MyOnPageChangeListener to size each step.
	 */
	private int bmpW;

	private TextView week_textView;
	private TextView month_textView;
	private TextView year_textView;
	private ImageView week_imageView;
	private ImageView month_imageView;
	private ImageView year_imageView;
	private LinearLayout week_linearLayout;
	private LinearLayout month_linearLayout;
	private LinearLayout year_linearLayout;
	private LinearLayout linearlayout_skin_quxian;
	private TextView skin_tap_textView;
	private TextView skin_progress_textView5;
	private TextView skin_progress_textView6;

	private GraphicalView chart;

	private XYMultipleSeriesDataset dataset1;

	private TimeSeries series1;

	/**
	 * Records for the current user, loaded in onCreate; every dataset builder and initTapTextView
	 * read from this list and never reload it.
	 */
	private ArrayList<PressureBean> alSkinBean;

	private FinishBroadcastReceiver finishBroadcastReceiver;
	
	private PressureAdapter pressureAdapter;
	private GridView weight_icon_head;

	/**
	 * Metric selected in the grid (0, 1 or 2); it drives the icon set, the highlighted grid label,
	 * the data lookup and the Y range.
	 */
	private int pressureIndex = 0;
	/**
	 * Icon per grid cell, rewritten in place by initPressureImg so exactly the selected cell shows
	 * its pressed drawable.
	 */
	private int[] pressureIconImage =  new int[] { R.drawable.tooth_ic_duration_perss,
			R.drawable.tooth_ic_nor_coverge, R.drawable.tooth_ic_average_nor
	};
	private int[] pressureTextview = new int[] { R.string.tooth_time,
	R.string.tooth_coverage, R.string.tooth_average_rate };
	/**
	 * Index into Utils.themeColorId; this default is replaced in onCreate by the stored
	 * "theme_color" value, or 1 if none is saved.
	 */
	private int mThmeColorId = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.hideNavigationBar(this);
		setContentView(R.layout.activity_tooth);
		super.onCreate(savedInstanceState);
		// The records must be loaded before InitViewPager, because it draws the first week chart
		// from alSkinBean straight away.
		alSkinBean=WeekDatabaseHelp.selectPressureBeanByUserId(WeekDatabaseHelp.createDatabase(this),Utils.getUserId(this));
		getResources();
		SharedPreferences mShared = getSharedPreferences("theme_color_share",
				Context.MODE_PRIVATE);
		// The theme index is read before InitViewPager so the first chart line uses the saved
		// colour.
		mThmeColorId = mShared.getInt("theme_color", 1);
		InitViewPager();
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_control_pressure");
		finishBroadcastReceiver = new FinishBroadcastReceiver();
		// Paired with unregisterReceiver in onDestroy; any component sending
		// "finish_control_pressure" closes this screen.
		registerReceiver(finishBroadcastReceiver, filter);
	}
	
	/**
	 * Tints the first tab label and the week label with the theme colour and gives all three tab
	 * underlines one gradient. Start and end colours are the same entry, so the gradient paints a
	 * solid fill. The views must already be bound, or these calls hit null fields.
	 */
	public void initThemeColor(Resources res,int mThemeColor){
		
		textView1.setTextColor(res.getColor(Utils.themeColorId[mThemeColor]));
		week_textView.setTextColor(res.getColor(Utils.themeColorId[mThemeColor]));
		//imageColor
		
		int startColor = res.getColor(Utils.themeColorId[mThemeColor]);
		int endColor = res.getColor(Utils.themeColorId[mThemeColor]);
		GradientDrawable iconImg_gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { startColor,endColor });
		
		week_imageView.setImageDrawable(iconImg_gd);
		month_imageView.setImageDrawable(iconImg_gd);
		year_imageView.setImageDrawable(iconImg_gd);
		
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(finishBroadcastReceiver);
		super.onDestroy();
	}
	
	private void InitViewPager() {
		views = new ArrayList<View>();
		weight_icon_head = (GridView)findViewById(R.id.pressure_icon_head);
		pressureAdapter = new PressureAdapter();
		weight_icon_head.setAdapter(pressureAdapter);
		
		// Choosing a metric updates the icons before notifyDataSetChanged, so getView rebuilds
		// every cell with the new drawables. It then always resets to the week tab and redraws the
		// seven-day chart for the new metric.
		weight_icon_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				initPressureImg(position);
				pressureIndex = position;
				pressureAdapter.notifyDataSetChanged();
				
				week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				month_textView.setTextColor(Color.WHITE);
				year_textView.setTextColor(Color.WHITE);
				week_imageView.setVisibility(View.VISIBLE);
				month_imageView.setVisibility(View.INVISIBLE);
				year_imageView.setVisibility(View.INVISIBLE);
				chart = ChartFactory.getTimeChartView(ToothActivity.this,
						getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
				linearlayout_skin_quxian.removeAllViews();
				linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			}
			
		});
		
		// The chart container and tab views are bound here, after the grid listener is set but
		// before the chart is first drawn; the listener only reads them on a later click.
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
		skin_tap_textView=(TextView) findViewById(R.id.skin_tap_textView);
		skin_progress_textView5=(TextView) findViewById(R.id.skin_progress_textView5);
		skin_progress_textView6=(TextView) findViewById(R.id.skin_progress_textView6);
		week_imageView = (ImageView) findViewById(R.id.week_imageView);
		month_imageView = (ImageView) findViewById(R.id.month_imageView);
		year_imageView = (ImageView) findViewById(R.id.year_imageView);
		// Initial state is the week view: a seven-day series labelled by month and day.
		chart = ChartFactory.getTimeChartView(ToothActivity.this,
				getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
		linearlayout_skin_quxian.removeAllViews();
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	
	}

	/**
	 * Swaps the pressed drawable onto cell type and the normal drawables onto the other two. A
	 * type other than 0, 1 or 2 leaves the array unchanged.
	 */
	public void initPressureImg(int type) {
		if (type == 0) {
			pressureIconImage[0] = R.drawable.tooth_ic_duration_perss;
			pressureIconImage[1] = R.drawable.tooth_ic_nor_coverge;
			pressureIconImage[2] = R.drawable.tooth_ic_average_nor;

		} else if (type == 1) {
			pressureIconImage[0] = R.drawable.tooth_ic_duration_nor;
			pressureIconImage[1] = R.drawable.tooth_ic_perss_coverge;
			pressureIconImage[2] = R.drawable.tooth_ic_average_nor;
		 
		} else if (type == 2) {
			pressureIconImage[0] = R.drawable.tooth_ic_duration_nor;
			pressureIconImage[1] = R.drawable.tooth_ic_nor_coverge;
			pressureIconImage[2] = R.drawable.tooth_ic_average_perss;
		}
	}
	
	/**
	 * Builds a summary from the newest record, the last element of alSkinBean: high and low
	 * pressure in mmHg and pulse in BPM. An empty list shows a fallback string instead.
	 */
	private void initTapTextView() {
		
		String s = "";
		int size = alSkinBean.size();
		if (alSkinBean.size() >= 1) {
			
			String text = getString(R.string.text_pressure_tap2);
			String high =  getString(R.string.pressure_high);
			String low =  getString(R.string.pressure_low);
			String pulse =getString(R.string.pressure_pulse);
			s = text+ " "+high + ":" + alSkinBean.get(size - 1).getHeighPressure() +"mmHg"+ " " + low + ":" + alSkinBean.get(size - 1).getLowPressure() + "mmHg" + " "+ pulse + ":" + alSkinBean.get(size - 1).getPulse() + "BPM~";
			
		} else {
			s = getString(R.string.text_pressure_tap3);
		}
		skin_tap_textView.setText(s);
	}
	

	/**
	 * Shared renderer for all three tabs; i sets roughly how many X labels achartengine draws: 7
	 * for week, 8 for month, 11 for year. The series line uses the theme colour, and panning is
	 * disabled on both axes.
	 */
	private XYMultipleSeriesRenderer getDemoRenderer(int i) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setChartTitleTextSize(20);
		renderer.setAxisTitleTextSize(12);
		renderer.setAxesColor(Color.parseColor("#33ffffff"));
		renderer.setLabelsTextSize(12);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setLegendTextSize(15);
		renderer.setXLabelsColor(Color.WHITE);
		renderer.setXLabels(i);
		renderer.setYLabelsColor(0, Color.WHITE);
		renderer.setShowLegend(false);
		// Margins are given in achartengine's top, left, bottom, right order.
		renderer.setMargins(new int[] { 20, 40, 20, 40 });
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
		r.setChartValuesTextSize(15);
		r.setChartValuesSpacing(3);
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillBelowLine(true);
		// Colour 0 is fully transparent, so the area below the line is filled with nothing
		// visible.
		r.setFillBelowLineColor(0);
		r.setFillPoints(true);

		renderer.addSeriesRenderer(r);
		renderer.setMarginsColor(Color.parseColor("#01000000"));
		renderer.setPanEnabled(false, false);
		renderer.setShowGrid(true);
		// The Y maximum is 260, or 200 when the third metric is selected.
		renderer.setYAxisMax(260);
		if (pressureIndex == 2) {

			renderer.setYAxisMax(200);
			renderer.setYAxisMin(40);
		
		}
		renderer.setYAxisMin(0);
		renderer.setInScroll(true);
		return renderer;
	}

	/**
	 * Seven points, today and the six days before it, each one day (86,400,000 ms) apart; k = 6
	 * gives now minus 518,400,000 ms, well within int range. Points are added newest first, and
	 * the time chart places them by date.
	 */
	private XYMultipleSeriesDataset getDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		final int totalCount = 7;
		long value = new Date().getTime();
		Random r = new Random();
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < totalCount; k++) {
			Date d = new Date(value - k * 1000 * 60 * 60 * 24);
			double high = MyDateUtils.getPressureHighByDate(d, alSkinBean, pressureIndex);
			series1.add(d, high);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	/**
	 * One point per day of the current month: getActualMaximum gives 28 to 31, for example 30 in a
	 * 30-day month, and DATE is set from 1 up to that count. Each date keeps the current time of
	 * day.
	 */
	private XYMultipleSeriesDataset getMonthDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		int dp = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < dp; k++) {
			c.set(Calendar.DATE, k + 1);
			double high = MyDateUtils.getPressureHighByDate(c.getTime(), alSkinBean, pressureIndex);
			series1.add(c.getTime(), high);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	/**
	 * Twelve points, the first day of each month of the current year, with MONTH set from 0 to 11.
	 * MONTH and DATE are both set before getTime, so the day of today's date cannot push a short
	 * month over into the next.
	 */
	private XYMultipleSeriesDataset getYearDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		final int totalCount = 12;
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < totalCount; k++) {
			c.set(Calendar.MONTH, k);
			c.set(Calendar.DATE, 1);
			double high = MyDateUtils.getPressureByMonth(c.getTime(),
					alSkinBean,pressureIndex);
			series1.add(c.getTime(), high);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	/**
	 * Binds two header labels whose clicks move viewPager to page 0 or 1.
	 */
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.textCalendar);
		textView2 = (TextView) findViewById(R.id.textWeather);

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Example: a 1080 px wide screen and a 60 px bitmap give offset (360 - 60) / 2 = 150. The
	 * cursor matrix itself is shifted by a fixed 40 px.
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursorWeather);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.test)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(10 + 10 * 3, 0);
		imageView.setImageMatrix(matrix);
	}


	/**
	 * Click handler that jumps the pager to a fixed page index captured at construction.
	 */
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
	 * Pager adapter that serves views from a fixed list. instantiateItem adds the view at child
	 * index 0 and returns the view itself as the page key, which is why isViewFromObject compares
	 * by identity.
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
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Step widths are captured from bmpW when the listener is created, so bmpW must be set first.
	 * Example: bmpW 40 gives one = 160, and moving from page 0 to page 1 slides the cursor from 0
	 * to 160 px.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		int one = bmpW + 120;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The current page's header label is tinted with icon_text_color and the other is set
			// to white.
			if (viewPager.getCurrentItem() == 0) {
				textView1.setTextColor(getResources().getColor(R.color.icon_text_color));
				textView2.setTextColor(Color.WHITE);
			} else {
				textView2.setTextColor(getResources().getColor(R.color.icon_text_color));
				textView1.setTextColor(Color.WHITE);
			}
			Animation animation = new TranslateAnimation(one * currIndex,
					one * position, 0, 0);
			currIndex = position;
			// fillAfter keeps the cursor at its end position after the 300 ms slide instead of
			// snapping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);

		}
	}

	class FinishBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("finish_control_pressure".equals(action)) {
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each tab sets its own label to the theme colour and the other two to white, shows only
		// its own underline, and swaps in a fresh chart. The year tab labels the X axis by month
		// only.
		switch (v.getId()) {
		case R.id.week_linearLayout:
			week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			month_textView.setTextColor(Color.WHITE);
			year_textView.setTextColor(Color.WHITE);
			week_imageView.setVisibility(View.VISIBLE);
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility(View.INVISIBLE);
			chart = ChartFactory.getTimeChartView(ToothActivity.this,
					getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
			linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		case R.id.month_linearLayout:
			week_textView.setTextColor(Color.WHITE);
			month_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			year_textView.setTextColor(Color.WHITE);
			week_imageView.setVisibility(View.INVISIBLE);
			month_imageView.setVisibility(View.VISIBLE);
			year_imageView.setVisibility(View.INVISIBLE);
			chart = ChartFactory.getTimeChartView(ToothActivity.this,
					getMonthDateDemoDataset(), getDemoRenderer(8), "MM/dd");
			linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		case R.id.year_linearLayout:
			week_textView.setTextColor(Color.WHITE);
			month_textView.setTextColor(Color.WHITE);
			year_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			week_imageView.setVisibility(View.INVISIBLE);
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility(View.VISIBLE);
			chart = ChartFactory.getTimeChartView(ToothActivity.this,
					getYearDateDemoDataset(), getDemoRenderer(11), "MM");
			linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		}
	}
	
	class ViewHolder {
		ImageView ImageView;
		TextView mText;
	}
	
	/**
	 * Grid of exactly three metric cells; getItem and getItemId return placeholders because cells
	 * are looked up by position in the two arrays.
	 */
	class PressureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 3;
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
			// Every call inflates a new cell and ignores convertView, so each redraw reflects the
			// current contents of pressureIconImage.
			final int image = pressureIconImage[position];
			final int text = pressureTextview[position];
			View v = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.grid_item_weight, null);
			int pos = pressureIndex;
			ViewHolder holder = new ViewHolder();
			holder.ImageView = (ImageView) v.findViewById(R.id.iv_item);
			holder.ImageView.setImageResource(image);
			holder.mText = (TextView) v.findViewById(R.id.tv_item);
			holder.mText.setText(text);
			v.setTag(holder);
			// The selected metric's label gets a fixed highlight colour rather than the theme
			// colour.
			if (position == pressureIndex) {
				
				holder.mText.setTextColor(Color.parseColor("#13F5CF"));
			} else {

				holder.mText.setTextColor(Color.WHITE);
			}
			return v;
		}

	}

}
