/*
 * Shows the current user's stored blood-pressure readings as a time chart of high pressure, low
 * pressure or pulse. The chart covers the last seven days, each day of this month, or each month
 * of this year. onCreate loads the readings and the theme colour index once, then InitViewPager
 * wires the three-item metric grid, the week/month/year tabs and the summary line. Each metric or
 * tab change rebuilds the dataset from alSkinBean using the shared pressureIndex, builds a
 * renderer coloured by mThmeColorId, and swaps the new chart into linearlayout_skin_quxian. A
 * broadcast with the action finish_control_pressure closes the screen.
 */
package com.example.mjlauncher;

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

/**
 * 血压数据界面
 */
public class PressureActivity extends BaseActivity implements View.OnClickListener
{

	private ViewPager viewPager;// 页卡内容
	private List<View> views;// Tab页面列表
	private View view1, view2, view3;// 各个页面

	private TextView week_textView, month_textView, year_textView;// 周月年
	private TextView skin_tap_textView;

	/**
	 * Half of the free space around the cursor image in one third of the screen width. For
	 * example, a 1080 px screen and a 60 px image give (360 - 60) / 2 = 150.
	 */
	private int offset = 0; // 动画图片偏移量

	/**
	 * Page index the cursor animation starts from. onPageSelected reads it before overwriting it,
	 * so the slide begins at the old page.
	 */
	private int currIndex = 0; // 当前页卡编号

	private ImageView week_imageView, month_imageView, year_imageView;

	/**
	 * Selected metric: 0, 1 or 2, in the same order as pressureTextview (high, low, pulse). It is
	 * forwarded to the MyDateUtils lookups and read by getDemoRenderer, so it must be set before a
	 * chart is rebuilt.
	 */
	private int pressureIndex = 0;

	/**
	 * Icon per grid cell. initPressureImg rewrites the entries in place so that only the selected
	 * cell uses its "perss" drawable.
	 */
	private int[] pressureIconImage = new int[]
	{ R.drawable.blood_high_pressure_perss, R.drawable.blood_depression_nor, R.drawable.blood_pulse_nor };

	/**
	 * Label per grid cell. Its length of three must match pressureIconImage and
	 * PressureAdapter.getCount.
	 */
	private int[] pressureTextview = new int[]
	{ R.string.pressure_high, R.string.pressure_low, R.string.pressure_pulse };

	private LinearLayout linearlayout_skin_quxian;
	private LinearLayout week_linearLayout, month_linearLayout, year_linearLayout;
	private GridView weight_icon_head;

	private TimeSeries series1;
	private XYMultipleSeriesDataset dataset1;

	private GraphicalView chart;

	private TextView textView1, textView2;// 页卡标题
	private ImageView imageView;// 动画图片
	private int bmpW;

	/**
	 * Every reading for the current user, loaded once in onCreate. All dataset builders and
	 * initTapTextView read this same list, so readings added while the screen is open are not
	 * shown.
	 */
	private ArrayList<PressureBean> alSkinBean;

	private TextView skin_progress_textView5, skin_progress_textView6;
	private FinishBroadcastReceiver finishBroadcastReceiver;

	// 选择颜色背景
	private int mThmeColorId = 5;

	/**
	 * The readings and the theme index are loaded before InitViewPager, because it immediately
	 * builds the week chart and the summary text, which read alSkinBean and mThmeColorId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Utils.hideNavigationBar(this);
		setContentView(R.layout.activity_pressure);
		super.onCreate(savedInstanceState);

		// 从数据库中读取所有数据
		alSkinBean = WeekDatabaseHelp.selectPressureBeanByUserId(WeekDatabaseHelp.createDatabase(PressureActivity.this),
				Utils.getUserId(PressureActivity.this));

		// 初始化主题颜色
		SharedPreferences colorShare = getSharedPreferences("theme_color_share", Context.MODE_PRIVATE);
		Resources mRes = this.getResources();
		// Replaces the field default of 5. If nothing is stored, the index becomes 1. The value
		// indexes Utils.themeColorId, so it must lie within that array.
		mThmeColorId = colorShare.getInt("theme_color", 1);

		InitViewPager();

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_control_pressure");
		finishBroadcastReceiver = new FinishBroadcastReceiver();
		registerReceiver(finishBroadcastReceiver, filter);
	}

	/**
	 * 改变图标的颜色
	 * 
	 * @param res
	 * @param colorId
	 */
	public void initThemeColor(Resources res, int colorId)
	{
		// 初始化数值颜色
		textView1.setTextColor(res.getColor(Utils.themeColorId[colorId]));

		// textView1 is assigned only in InitTextView, so that method must run before this one.
		week_textView.setTextColor(res.getColor(Utils.themeColorId[colorId]));

		// 初始化进度条
		GradientDrawable progressBackDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[]
				{ res.getColor(Utils.themeColorId[colorId]), res.getColor(Utils.themeColorId[colorId]) });
		// One drawable object is shared by all three tab underlines. Its two gradient stops are
		// the same colour, so it paints as a solid bar.
		week_imageView.setImageDrawable(progressBackDrawable);
		month_imageView.setImageDrawable(progressBackDrawable);
		year_imageView.setImageDrawable(progressBackDrawable);

	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(finishBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager()
	{
		views = new ArrayList<View>();
		weight_icon_head = (GridView) findViewById(R.id.pressure_icon_head);
		pressureAdapter = new PressureAdapter();
		weight_icon_head.setAdapter(pressureAdapter);
		weight_icon_head.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			// Selecting a metric refreshes the icons and grid, then always falls back to the week
			// view with its tab styling, whichever tab was showing before.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				pressureIndex = position;
				initPressureImg(pressureIndex);
				pressureAdapter.notifyDataSetChanged();
				// 初始化标题文字颜色
				week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				month_textView.setTextColor(Color.WHITE);
				year_textView.setTextColor(Color.WHITE);

				// 切换回周图表
				week_imageView.setVisibility(View.VISIBLE);
				month_imageView.setVisibility(View.INVISIBLE);
				year_imageView.setVisibility(View.INVISIBLE);

				chart = ChartFactory.getTimeChartView(PressureActivity.this, getDateDemoDataset(),
						getDemoRenderer(7), "MM/dd");
				// The old chart is removed first, so the container holds only one chart at a time.
				linearlayout_skin_quxian.removeAllViews();
				linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		});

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

		// 默认显示周图表
		chart = ChartFactory.getTimeChartView(this, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
		linearlayout_skin_quxian.removeAllViews();
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		initTapTextView();
	}

	private PressureAdapter pressureAdapter;

	public void initPressureImg(int selectIndex)
	{
		if (selectIndex == 0)
		{
			pressureIconImage[0] = R.drawable.blood_high_pressure_perss;
			pressureIconImage[1] = R.drawable.blood_depression_nor;
			pressureIconImage[2] = R.drawable.blood_pulse_nor;
		}
		else if (selectIndex == 1)
		{
			pressureIconImage[0] = R.drawable.blood_high_pressure_nor;
			pressureIconImage[1] = R.drawable.blood_depression_perss;
			pressureIconImage[2] = R.drawable.blood_pulse_nor;
		}
		else if (selectIndex == 2)
		{
			pressureIconImage[0] = R.drawable.blood_high_pressure_nor;
			pressureIconImage[1] = R.drawable.blood_depression_nor;
			pressureIconImage[2] = R.drawable.blood_pulse_perss;
		}
	}

	/**
	 * Summarises the last entry of alSkinBean as high/low mmHg and pulse BPM. When the list is
	 * empty, a fallback string is shown instead.
	 */
	private void initTapTextView()
	{
		int x = alSkinBean.size();
		String pressureTapString = "";

		if (alSkinBean.size() >= 1)
		{
			pressureTapString = getString(R.string.text_pressure_tap2) + " " + getString(R.string.pressure_high) + ":"
					+ alSkinBean.get(x - 1).getHeighPressure() + "mmHg " + getString(R.string.pressure_low) + ":"
					+ alSkinBean.get(x - 1).getLowPressure() + "mmHg " + getString(R.string.pressure_pulse) + ":"
					+ alSkinBean.get(x - 1).getPulse() + "BPM~";
		}
		else
		{
			pressureTapString = getString(R.string.text_pressure_tap3);
		}
		skin_tap_textView.setText(pressureTapString);
	}

	// 图表渲染设置
	private XYMultipleSeriesRenderer getDemoRenderer(int xLables)
	{
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.setChartTitleTextSize(20);// 图表标题
		mRenderer.setAxisTitleTextSize(12);// 坐标系标题文字大小
		mRenderer.setAxesColor(Color.parseColor("#33ffffff"));// 坐标系颜色；
		mRenderer.setLabelsTextSize(12);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setLegendTextSize(15);// 图表底部说明
		mRenderer.setXLabelsColor(Color.WHITE); // X轴坐标颜色
		mRenderer.setXLabels(xLables); // 设置X轴基本线被分为几段显示
		mRenderer.setYLabelsColor(0, Color.WHITE); // Y轴坐标颜色
		mRenderer.setShowLegend(false);
		mRenderer.setMargins(new int[]
		{ 20, 40, 20, 40 });// 边距：上左下右

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(getResources().getColor(Utils.themeColorId[mThmeColorId])); // 曲线颜色
		r.setChartValuesTextSize(15);
		r.setChartValuesSpacing(3);// 线（点值）与显示数字之间的距离
		r.setPointStyle(PointStyle.CIRCLE);// 点的风格
		r.setFillBelowLine(true);// 填充颜色
		r.setFillBelowLineColor(Color.TRANSPARENT);// 填充颜色
		r.setFillPoints(true);// 是否显示线的点
		mRenderer.addSeriesRenderer(r);
		mRenderer.setMarginsColor(Color.parseColor("#01000000"));
		mRenderer.setPanEnabled(false, false); // 设置是否允许移动
		mRenderer.setShowGrid(true);// 展示网格状态

		// 图表中y坐标的最小、最大取值
		mRenderer.setYAxisMax(260);

		// The Y range depends on pressureIndex, so the renderer must be rebuilt after the metric
		// changes, as every caller does.
		if (pressureIndex == 2)
		{
			mRenderer.setYAxisMax(200);
			mRenderer.setYAxisMin(40);
		}
		mRenderer.setYAxisMin(0);

		mRenderer.setInScroll(true);// 图表位于可滚动的布局中
		return mRenderer;
	}

	// 最近7天的数据集
	private XYMultipleSeriesDataset getDateDemoDataset()
	{
		dataset1 = new XYMultipleSeriesDataset();
		final int nr = 7;
		long value = new Date().getTime();
		Random r = new Random();
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < nr; k++)
		{
			Date date = new Date(value - k * 1000 * 60 * 60 * 24);

			// 得到新的数据
			double d = MyDateUtils.getPressureHighByDate(date, alSkinBean, pressureIndex);
			series1.add(date, d);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	/**
	 * 获取本月每天的数据集
	 * 
	 * @return
	 */
	private XYMultipleSeriesDataset getMonthDateDemoDataset()
	{

		dataset1 = new XYMultipleSeriesDataset();
		Date updateDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(updateDate);

		int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < maxDays; k++)
		{
			cal.set(Calendar.DAY_OF_MONTH, k + 1);

			// 得到新的数据
			double d = MyDateUtils.getPressureHighByDate(cal.getTime(), alSkinBean, pressureIndex);
			series1.add(cal.getTime(), d);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	/**
	 * 得到本年每月的数据集
	 * 
	 * @return
	 */
	private XYMultipleSeriesDataset getYearDateDemoDataset()
	{

		dataset1 = new XYMultipleSeriesDataset();
		Date updateDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(updateDate);

		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < 12; k++)
		{
			cal.set(Calendar.MONTH, k);
			// Both fields are set before getTime, so the day is pinned to 1 when the date is
			// computed and a long current day cannot spill into the next month.
			cal.set(Calendar.DAY_OF_MONTH, 1);

			// 得到新的数据
			double d = MyDateUtils.getPressureByMonth(cal.getTime(), alSkinBean, pressureIndex);
			series1.add(cal.getTime(), d);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	/**
	 * 初始化动画文字标签
	 */
	private void InitTextView()
	{
		textView1 = (TextView) findViewById(R.id.textCalendar);
		textView2 = (TextView) findViewById(R.id.textWeather);

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView()
	{
		imageView = (ImageView) findViewById(R.id.cursorWeather);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.test).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(40, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	// ViewPager适配器
	public class MyViewPagerAdapter extends PagerAdapter
	{
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews)
		{
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount()
		{
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
	}

	// 头标点击监听
	private class MyOnClickListener implements View.OnClickListener
	{
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		public void onClick(View v)
		{
			viewPager.setCurrentItem(index);
		}
	};

	// 页卡切换监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Per-page slide distance. With bmpW of 60 it is 180 px, so going from page 0 to page 1
		 * animates the cursor from 0 to 180 px.
		 */
		int one = bmpW + 120;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		public void onPageSelected(int arg0)
		{
			if (viewPager.getCurrentItem() == 0)
			{
				textView1.setTextColor(getResources().getColor(R.color.icon_text_color));
				textView2.setTextColor(Color.WHITE);
			}
			else
			{
				textView2.setTextColor(getResources().getColor(R.color.icon_text_color));
				textView1.setTextColor(Color.WHITE);
			}
			// The animation is built from the old currIndex before it is updated, so the start
			// point is the previous page's position.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			// Keeps the cursor at its end position after the animation. Without this it would snap
			// back to the start.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}

		public void onPageScrollStateChanged(int arg0)
		{
		}
	}

	/**
	 * Each tab branch highlights its title, shows only its underline, and rebuilds both the
	 * dataset and the renderer for the current pressureIndex. The week and month charts format
	 * dates as MM/dd; the year chart uses MM.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.week_linearLayout:
				week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				month_textView.setTextColor(Color.WHITE);
				year_textView.setTextColor(Color.WHITE);

				// 显示周图表
				week_imageView.setVisibility(View.VISIBLE);
				month_imageView.setVisibility(View.INVISIBLE);
				year_imageView.setVisibility(View.INVISIBLE);

				chart = ChartFactory.getTimeChartView(this, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
				linearlayout_skin_quxian.removeAllViews();
				linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				break;
			case R.id.month_linearLayout:

				week_textView.setTextColor(Color.WHITE);
				month_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				year_textView.setTextColor(Color.WHITE);

				// 显示月图表
				week_imageView.setVisibility(View.INVISIBLE);
				month_imageView.setVisibility(View.VISIBLE);
				year_imageView.setVisibility(View.INVISIBLE);

				chart = ChartFactory.getTimeChartView(this, getMonthDateDemoDataset(), getDemoRenderer(8), "MM/dd");
				linearlayout_skin_quxian.removeAllViews();
				linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				break;
			case R.id.year_linearLayout:
				week_textView.setTextColor(Color.WHITE);
				month_textView.setTextColor(Color.WHITE);
				year_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));

				// 显示年图表
				week_imageView.setVisibility(View.INVISIBLE);
				month_imageView.setVisibility(View.INVISIBLE);
				year_imageView.setVisibility(View.VISIBLE);

				chart = ChartFactory.getTimeChartView(this, getYearDateDemoDataset(), getDemoRenderer(11), "MM");
				linearlayout_skin_quxian.removeAllViews();
				linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				break;

			default:
				break;
		}

	}

	/**
	 * 广播接受者
	 */
	class FinishBroadcastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The action is checked again so that only the registered action finishes the
			// activity.
			if ("finish_control_pressure".equals(intent.getAction()))
			{
				PressureActivity.this.finish();
			}
		}
	}

	class ViewHolder
	{
		ImageView ImageView;
		TextView mText;
	}

	/**
	 * Fixed three-cell metric grid. getView inflates a new cell on each call, so the icon changes
	 * from initPressureImg appear after notifyDataSetChanged.
	 */
	class PressureAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return 3;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			int getResId = pressureIconImage[position];// 获得Image的id
			int textResId = pressureTextview[position];
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.grid_item_weight, null);
			int num = (int) pressureIndex;
			ViewHolder holder = new ViewHolder();
			holder.ImageView = (ImageView) view.findViewById(R.id.iv_item);
			holder.ImageView.setImageResource(getResId);
			holder.mText = (TextView) view.findViewById(R.id.tv_item);
			holder.mText.setText(textResId);
			view.setTag(holder);
			return view;
		}

	}
}
