/*
 * Shows a skin-health dial for one skin type (hand, eye or face) and a line chart of its values
 * over the current week, month or year. The constructor inflates the layout, wires the click
 * listeners and calls InitViewPager, which loads the current user's records for skinType into
 * alSkinBean and builds the first week chart. onClick either changes the type and reloads
 * alSkinBean through qiehuanUser, or rebuilds the chart for another period from whatever
 * alSkinBean holds. Switching type does not redraw the chart until a period tab is clicked. The
 * chart builders and tab highlights read mThmeColorId, so a colour set by changeThemeColor shows
 * only on elements recoloured or rebuilt afterwards.
 */
package com.example.mjlauncher.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.SkinActivity;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.SkinBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.MyDateUtils;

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
 * 健康皮肤中的表盘，皮肤分析都在这个类里
 * 
 */
public class DragViewSkin extends LinearLayout implements View.OnClickListener {

	ImageView ivBorder;
	RelativeLayout iv1, iv2, iv3;

	private LinearLayout month_linearLayout;// 月度
	private LinearLayout week_linearLayout;// 周
	private LinearLayout year_linearLayout;// 年度
	private TextView week_textView;
	private TextView month_textView;
	private TextView year_textView;
	private ImageView week_imageView;
	private ImageView month_imageView;
	private ImageView year_imageView;
	private LinearLayout linearlayout_skin_quxian;

	private Context mMainActivity;
	public TextView skin_state, skin_text;
	public View view;
	public ImageView skin_face, skin_hand, skin_eye, skin_main, skin_main2;
	public float startX, startY;

	ObjectAnimator rotation;

	/**
	 * Selected skin type, as the onClick cases set it: 1 face, 2 hand (the default), 3 eye. It is
	 * the type passed to the database query, to initTapTextView and to SkinActivity as the
	 * "skinType" extra.
	 */
	public int skinType = 2;
	public int testSpeed = 33;
	private final Handler mHandler = new Handler();
	public boolean isRunning = false;

	ImageView minimize_left, minimize_right;
	TextView textView_left, textView_main, textView_right;
	private int state;

	// 图表
	private XYMultipleSeriesDataset dataset1;
	private GraphicalView chart;
	private TimeSeries series1;
	/**
	 * Records for the current user and skinType, with the last element taken as the newest value.
	 * It may be null or empty; the chart builders pass it to MyDateUtils unchanged in either case.
	 */
	private ArrayList<SkinBean> alSkinBean;

	private TextView skin_tap_textView;// 当前健康/预计健康
	private TextView skin_progress_textView5, skin_progress_textView6;

	/**
	 * Index into Utils.themeColorId, 0 until changeThemeColor is called. The renderer and the
	 * selected tab's text colour both read it.
	 */
	private int mThmeColorId;

	public DragViewSkin(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMainActivity = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_layout_skin, null);
		iv1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_left);
		iv2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_main);
		iv2.setOnClickListener(this);
		iv3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_right);
		ivBorder = (ImageView) view.findViewById(R.id.imageView_border);

		// 表盘上方状态(未知/很好...)
		skin_state = (TextView) view.findViewById(R.id.skin_state);
		skin_text = (TextView) view.findViewById(R.id.skin_text);

		// 更换皮肤手镜等的按钮
		skin_face = (ImageView) view.findViewById(R.id.skin_face);
		skin_face.setOnClickListener(this);
		skin_hand = (ImageView) view.findViewById(R.id.skin_hand);
		skin_hand.setOnClickListener(this);
		skin_eye = (ImageView) view.findViewById(R.id.skin_eye);
		skin_eye.setOnClickListener(this);

		// 真实的分辨率
		int realScreenWidth = MyApplication.screenWidth * 160
				/ Utils.getInstance().getDensityDpi(mMainActivity);

		// Converts pixels to dp as pixels * 160 / densityDpi, e.g. 1080 * 160 / 480 = 360; the
		// result is only printed.
		System.out.println("realScreenWidth==" + realScreenWidth);

		// 指针 旋转
		skin_main = (ImageView) view.findViewById(R.id.skin_main);
		skin_main2 = (ImageView) view.findViewById(R.id.skin_main2);
		// The inflated tree becomes this layout's child, and the lookups after this still search
		// that same tree.
		addView(view);

		minimize_left = (ImageView) view.findViewById(R.id.minimize_left);
		minimize_right = (ImageView) view.findViewById(R.id.minimize_right);
		textView_left = (TextView) view.findViewById(R.id.textView_left);
		textView_main = (TextView) view.findViewById(R.id.textView_main);
		textView_right = (TextView) view.findViewById(R.id.textView_right);

		// Must run after skin_text is found, because it writes to it. It builds the first chart
		// with whatever mThmeColorId holds at construction, which is 0.
		InitViewPager(view);

	}

	/**
	 * Loads a separate Animation object for each pointer so each runs with its own timing;
	 * stopAnimation clears both.
	 */
	public void startAnimation() {
		// 动画
		Animation animation = AnimationUtils.loadAnimation(mMainActivity,
				R.anim.rotate_anim);
		skin_main2.startAnimation(animation);

		// 中间的指针 旋转
		Animation animation2 = AnimationUtils.loadAnimation(mMainActivity,
				R.anim.rotate_anim);
		skin_main.startAnimation(animation2);

	}

	public void stopAnimation() {
		skin_main2.clearAnimation();
		skin_main.clearAnimation();
	}

	// 初始化皮肤数值和图表
	private void InitViewPager(View view) {
		// 查询皮肤信息
		alSkinBean = WeekDatabaseHelp.selectSkinInofByUserIdAndTpye(
				WeekDatabaseHelp.createDatabase(mMainActivity),
				Utils.getUserId(mMainActivity), skinType);
		// With no records the dial shows the "00.0%" placeholder. Otherwise it shows the last
		// record's value with a percent sign, e.g. "45.2" becomes "45.2%".
		if (alSkinBean == null || alSkinBean.size() < 1) {
			skin_text.setText("00.0%");
		} else {
			skin_text.setText(alSkinBean.get(alSkinBean.size() - 1)
					.getSkinValue()
					+ "%");
		}

		linearlayout_skin_quxian = (LinearLayout) view
				.findViewById(R.id.linearlayout_skin_quxian);
		week_linearLayout = (LinearLayout) view
				.findViewById(R.id.week_linearLayout);
		week_linearLayout.setOnClickListener(this);
		month_linearLayout = (LinearLayout) view
				.findViewById(R.id.month_linearLayout);
		month_linearLayout.setOnClickListener(this);
		year_linearLayout = (LinearLayout) view
				.findViewById(R.id.year_linearLayout);
		year_linearLayout.setOnClickListener(this);
		week_textView = (TextView) view.findViewById(R.id.week_textView);
		month_textView = (TextView) view.findViewById(R.id.month_textView);
		year_textView = (TextView) view.findViewById(R.id.year_textView);
		skin_tap_textView = (TextView) view.findViewById(R.id.skin_tap_textView);
		skin_progress_textView5 = (TextView) view
				.findViewById(R.id.skin_progress_textView5);
		skin_progress_textView6 = (TextView) view
				.findViewById(R.id.skin_progress_textView6);

		week_imageView = (ImageView) view.findViewById(R.id.week_imageView);
		month_imageView = (ImageView) view.findViewById(R.id.month_imageView);
		year_imageView = (ImageView) view.findViewById(R.id.year_imageView);

		// The first chart is the week view: seven X labels with day labels in MM/dd format,
		// matching the week tab's rebuild in onClick.
		chart = ChartFactory.getTimeChartView(mMainActivity,
				getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		initTapTextView();

	}

	// 切换用户,或者切换皮肤,获取皮肤信息
	public void qiehuanUser() {
		// 查询皮肤信息
		alSkinBean = WeekDatabaseHelp.selectSkinInofByUserIdAndTpye(
				WeekDatabaseHelp.createDatabase(mMainActivity),
				Utils.getUserId(mMainActivity), skinType);
		// Same display rule as InitViewPager, plus logging. Only the dial text is refreshed; the
		// chart still plots the previous alSkinBean until a period tab rebuilds it.
		if (alSkinBean == null || alSkinBean.size() < 1) {
			Log.e("asdsqdqweqweqw", "这里是0000");
			skin_text.setText("00.0%");
		} else {
			Log.e("asdsqdqweqweqw", alSkinBean.get(alSkinBean.size() - 1)
					.getSkinValue());
			skin_text.setText(alSkinBean.get(alSkinBean.size() - 1)
					.getSkinValue()
					+ "%");
		}
	}

	/**
	 * Sets the reference texts shown under the dial for the selected type. Any type other than 2
	 * or 3, including 1, falls into the face branch.
	 */
	private void initTapTextView() {
		/**
		 * 设置默认值
		 * */
		if (skinType == 2) {// 手
			skin_progress_textView5.setText("30%");
			skin_progress_textView6.setText("38%~60%");
		} else if (skinType == 3) {// 眼
			skin_progress_textView5.setText("36%");
			skin_progress_textView6.setText("44%~60%");
		} else {// 脸
			skin_progress_textView5.setText("34%");
			skin_progress_textView6.setText("40%~60%");
		}
	}

	/**
	 * Stores the index for later chart and tab colouring, then recolours the fixed elements right
	 * away. The gradient has two identical colours, so it draws a solid bar. One drawable object
	 * is shared by all three tab indicators. A chart already on screen keeps its old line colour
	 * until it is rebuilt.
	 */
	public void changeThemeColor(int themeColorId, Resources resources) {
		mThmeColorId = themeColorId;
		minimize_left.setBackgroundColor(resources
				.getColor(Utils.themeColorId[themeColorId]));
		textView_left.setTextColor(resources
				.getColor(Utils.themeColorId[themeColorId]));
		textView_main.setTextColor(resources
				.getColor(Utils.themeColorId[themeColorId]));
		week_textView.setTextColor(resources
				.getColor(Utils.themeColorId[themeColorId]));
		int[] colors = new int[2];
		colors[0] = resources.getColor(Utils.themeColorId[themeColorId]);
		colors[1] = resources.getColor(Utils.themeColorId[themeColorId]);
		GradientDrawable backgroundDrawable = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, colors);
		week_imageView.setImageDrawable(backgroundDrawable);
		month_imageView.setImageDrawable(backgroundDrawable);
		year_imageView.setImageDrawable(backgroundDrawable);
	}

	@Override
	public void onClick(View v) {
		// The three type buttons swap icons so only the chosen one shows its highlighted image,
		// then reload records. The three period tabs highlight their own label and indicator and
		// replace the chart. removeAllViews runs before addView so only one chart is ever in the
		// container.
		switch (v.getId()) {
		case R.id.skin_eye:
			skin_face.setImageResource(R.drawable.skin_face);
			skin_hand.setImageResource(R.drawable.skin_hand);
			skin_eye.setImageResource(R.drawable.skin_eye_f);
			skinType = 3;
			qiehuanUser();
			break;
		case R.id.skin_face:
			skin_face.setImageResource(R.drawable.skin_face_f);
			skin_hand.setImageResource(R.drawable.skin_hand);
			skin_eye.setImageResource(R.drawable.skin_eye);
			skinType = 1;
			qiehuanUser();
			break;
		case R.id.skin_hand:
			skin_face.setImageResource(R.drawable.skin_face);
			skin_hand.setImageResource(R.drawable.skin_hand_f);
			skin_eye.setImageResource(R.drawable.skin_eye);
			skinType = 2;
			qiehuanUser();
			break;
		case R.id.month_linearLayout:
			week_textView.setTextColor(Color.WHITE);
			month_textView.setTextColor(getResources().getColor(
					Utils.themeColorId[mThmeColorId]));
			year_textView.setTextColor(Color.WHITE);
			week_imageView.setVisibility(View.INVISIBLE);
			month_imageView.setVisibility((View.VISIBLE));
			year_imageView.setVisibility(View.INVISIBLE);

			// Month view uses eight X labels over the month's daily points.
			chart = ChartFactory.getTimeChartView(mMainActivity,
					getMonthDateDemoDataset(), getDemoRenderer(8), "MM/dd");
			linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			break;
		case R.id.week_linearLayout:
			week_textView.setTextColor(getResources().getColor(
					Utils.themeColorId[mThmeColorId]));
			month_textView.setTextColor(Color.WHITE);
			year_textView.setTextColor(Color.WHITE);
			week_imageView.setVisibility((View.VISIBLE));
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility(View.INVISIBLE);
			chart = ChartFactory.getTimeChartView(mMainActivity,
					getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
			linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			break;
		case R.id.year_linearLayout:
			week_textView.setTextColor(Color.WHITE);
			month_textView.setTextColor(Color.WHITE);
			year_textView.setTextColor(getResources().getColor(
					Utils.themeColorId[mThmeColorId]));
			week_imageView.setVisibility(View.INVISIBLE);
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility((View.VISIBLE));
			// Year view uses eleven X labels and a month-only format for the twelve monthly
			// points.
			chart = ChartFactory.getTimeChartView(mMainActivity,
					getYearDateDemoDataset(), getDemoRenderer(11), "MM");
			linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			break;
		case R.id.relativeLayout_main:
			Intent intent = new Intent(mMainActivity, SkinActivity.class);
			intent.putExtra("skinType", skinType);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Utils.runAppByIntent(intent, mMainActivity);

			break;
		}
		// Runs after every click, so the reference texts always follow the current skinType, even
		// for period and dial clicks.
		initTapTextView();
	}

	/**
	 * Opens SkinActivity the same way as clicking the dial centre. FLAG_ACTIVITY_NEW_TASK lets the
	 * start succeed when the stored context is not an Activity.
	 */
	public void updateData() {
		// 跳转页面
		Intent intent = new Intent(mMainActivity, SkinActivity.class);
		intent.putExtra("skinType", skinType);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Utils.runAppByIntent(intent, mMainActivity);

	}

	/**
	 * Synchronized on this view; it only delegates, so endSkinAnimation and this method cannot
	 * interleave with each other.
	 */
	public synchronized void startSkinAnimation() {

		startAnimation();
	}

	/**
	 * 停止皮肤动画
	 */
	public synchronized void endSkinAnimation() {
		stopAnimation();
	}

	/**********************************************************************************************/
	// 图表方法
	// 创建渲染器，这里定义了曲线的一些属性以及X轴Y轴的一些属性
	private XYMultipleSeriesRenderer getDemoRenderer(int num) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setChartTitleTextSize(20);
		renderer.setAxisTitleTextSize(12);
		renderer.setAxesColor(Color.parseColor("#33ffffff"));// 轴颜色
		renderer.setLabelsTextSize(12);
		renderer.setLabelsColor(Color.BLACK);// 坐标轴Y颜色
		renderer.setLegendTextSize(15);
		renderer.setXLabelsColor(Color.WHITE);
		renderer.setXLabels(num);// x轴标签个数
		renderer.setYLabelsColor(0, Color.WHITE);
		renderer.setShowLegend(false);// 不显示图例

		// 设置左边，上边，右边，底边的空白区域
		int[] margins = { 20, 40, 20, 40 };
		renderer.setMargins(margins);

		XYSeriesRenderer r = new XYSeriesRenderer();

		r.setColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
		r.setChartValuesTextSize(15);
		r.setChartValuesSpacing(3f);
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.TRANSPARENT);
		r.setFillPoints(true);

		renderer.addSeriesRenderer(r);

		renderer.setMarginsColor(Color.parseColor("#01000000"));

		renderer.setPanEnabled(false, false);// 让X，Y轴不能拖动
		renderer.setShowGrid(true);
		renderer.setYAxisMax(60);
		renderer.setYAxisMin(0);
		renderer.setInScroll(true);
		return renderer;
	}

	/**
	 * Builds seven daily points counting back from now: k = 0 is today and k = 6 is six days ago.
	 * Each offset is k * 86,400,000 ms, and the largest, 518,400,000, still fits in an int. Points
	 * are added newest first. Each call replaces the dataset1 and series1 fields.
	 */
	private XYMultipleSeriesDataset getDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		final int length = 7;// 表示点的个数
		long value = new Date().getTime();
		// 取出最近七天每天的数据
		Random r = new Random();

		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < length; k++) {
			Date date = new Date(value - k * 1000 * 60 * 60 * 24);

			double skinByDate = MyDateUtils.getSkinByDate(date, alSkinBean);
			series1.add(date, skinByDate);
		}

		dataset1.addSeries(series1);
		return dataset1;
	}

	// 获得当前月的日期，并获得每天的皮肤数值
	private XYMultipleSeriesDataset getMonthDateDemoDataset() {
		// Plots one point per day of the current month. For a 30-day month, days 1 to 30 are set
		// in turn. Each point keeps the current time of day.
		dataset1 = new XYMultipleSeriesDataset();
		Date mToday = new Date();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(mToday);
		final int length = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 本月天数

		series1 = new TimeSeries("Demo series 1");

		for (int i = 0; i < length; i++) {
			// Only the day field changes, so year, month and time of day stay those of now.
			mCalendar.set(Calendar.DAY_OF_MONTH, 1 + i);
			// 根据这个点 获取每天的数值
			double skinMonth = MyDateUtils.getSkinByDate(mCalendar.getTime(),
					alSkinBean);
			series1.add(mCalendar.getTime(), skinMonth);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	// 每年
	private XYMultipleSeriesDataset getYearDateDemoDataset() {
		// Plots twelve monthly points for the current year, each dated the 1st of its month.
		dataset1 = new XYMultipleSeriesDataset();
		Date mToday = new Date();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(mToday);
		series1 = new TimeSeries("Demo series 1");

		for (int i = 0; i < 12; i++) {
			// Both fields are set before getTime resolves the date. For example, on January 31
			// setting MONTH to February and then the day to 1 yields February 1, so the date never
			// rolls over into March.
			mCalendar.set(Calendar.MONTH, i);
			mCalendar.set(Calendar.DAY_OF_MONTH, 1);
			double skinMonth = MyDateUtils.getSkinByMonth(mCalendar.getTime(),
					alSkinBean);
			series1.add(mCalendar.getTime(), skinMonth);
		}

		dataset1.addSeries(series1);
		return dataset1;
	}

}
