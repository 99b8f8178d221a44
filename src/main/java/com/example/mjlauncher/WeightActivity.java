/*
 * Shows a body-composition screen for the current user: eight metric tiles, each with a value and
 * a band label, plus a chart of one chosen metric over a week, a month or a year. On creation it
 * loads the user's stored weight records from the local SQLite helper and shows the last record
 * through initWeight. If the launching intent carries a raw scale string, it then hands that
 * string to the body-fat parser, whose measureStable callback calls initWeight again with the
 * fresh reading. initWeight fills every tile and picks each band from fixed thresholds. It also
 * leaves fat, bone and muscle ranges in the fats, boneKG and muscleKg arrays, which the tile click
 * handler passes to CustomDialogWeight. The selected metric is the shared index
 * weightCurrentIndex, read by the grid adapter, the dataset builders and the chart renderer, so it
 * must change before any of them is rebuilt.
 */
package com.example.mjlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.sql.UserBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.sql.WeightBean;
import com.example.mjlauncher.utils.MyDateUtils;
import com.example.mjlauncher.wifi.CustomDialogWeight;
import com.holtek.libHTBodyfat.HTPeopleGeneral;
import com.zalnevio.jmglauncher.activity.BaseActivity;
import com.zalnevio.jmglauncher.activity.newweight.util.GsonUtil;
import com.dornenex.androidlefublesdk.BodyFatData;
import com.dornenex.androidlefublesdk.BodyFatType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;


/**
 * Activity behind the weight screen. The eight tiles and the week, month and year selectors all
 * report to the single onClick near the end, which switches on the clicked view's id.
 */
public class WeightActivity extends BaseActivity implements View.OnClickListener {
	private Context mMainActivity;
	private GridView weight_icon_head;
	private WeightAdapter weightAdapter;

	private RelativeLayout weight_list_fl;
	private RelativeLayout water_list_fl;
	private RelativeLayout fat_list_fl;
	private RelativeLayout bone_list_fl;
	private RelativeLayout bmi_list_rl;
	private RelativeLayout visceral_list_fl;
	private RelativeLayout bmr_list_fl;
	private RelativeLayout muscle_list_fl;
	private TextView textView_weight_quxian;
	private TextView weight_list_value;
	private TextView water_list_value;
	private TextView fat_list_value;
	private TextView bone_list_value;
	private TextView bmi_list_value;
	private TextView visceral_list_value;
	private TextView bmr_list_value;
	private TextView muscle_list_value;
	private Button weight_list_bt;
	private Button water_list_bt;
	private Button fat_list_bt;
	private Button bone_list_bt;
	private Button bmi_list_bt;
	private Button visceral_list_bt;
	private Button bmr_list_bt;
	private Button muscle_list_bt;
	private LinearLayout linearlayout_skin_quxian;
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

	private GraphicalView chart;
	private TimeSeries series1;
	private XYMultipleSeriesDataset dataset1;

	private FinishBroadcastReceiver finishBroadcastReceiver;

	private ViewPager viewPager;
	private List<View> views;

	private View view1, view2, view3;
	private ImageView imageView;
	private TextView textView1, textView2, textView3;
	private int bmpW;
	private int offset = 0;
	private int currIndex = 0;

	/**
	 * Icon resource per metric index 0 to 7. WeightAdapter rewrites these entries on each getView,
	 * so only the selected index holds a pressed drawable.
	 */
	private int[] weightIconImage = { R.drawable.ic_press_weigh40, R.drawable.moisture_rate_ic_nor40, R.drawable.the_fat_rate_ic_nor40, R.drawable.ic_nor_bone_mass40, R.drawable.ic_nor_bmi40, R.drawable.ic_nor_visceral_fat40, R.drawable.ic_nor_bmr40, R.drawable.ic_nor_muscle_content40 };
	/**
	 * Label per metric, in the index order used everywhere in this class: 0 weight, 1 water, 2
	 * fat, 3 bone, 4 BMI, 5 visceral fat, 6 BMR, 7 muscle.
	 */
	private int[] weightIconTextview = { R.string.weight_tv, R.string.body_water_tv, R.string.body_fat_tv, R.string.bone_mass_tv, R.string.bmi_tv, R.string.visceral_fat_tv, R.string.bmr_tv, R.string.muscle_mass_tv };
	/**
	 * Chart headings, filled in initView in the same index order, each followed by its unit except
	 * the BMI entry.
	 */
	private String[] weightIconTitleTextview = new String[8];
	/**
	 * Raw reading passed in by the launching intent under weightString. When it is null or empty,
	 * no new measurement is parsed and only the stored record is shown.
	 */
	String mWeightString = null;
	/**
	 * Selected metric, 0 to 7. The grid adapter, the three dataset builders and getDemoRenderer
	 * all read it, so it has to be updated before any of them runs.
	 */
	private int weightCurrentIndex = 0;
	private int sex = 1;
	/**
	 * Lower and upper body-fat percentage bounds. Each initWeight recomputes them and the fat
	 * dialog receives them; they stay 0 until the first initWeight.
	 */
	private float fats[] = new float[2];
	/**
	 * Lower and upper bone-mass bounds chosen by initWeight from sex and reading, later handed to
	 * the bone dialog.
	 */
	private float boneKG[] = new float[2];
	/**
	 * Lower and upper muscle bounds chosen by initWeight from sex and height, later handed to the
	 * muscle dialog.
	 */
	private float muscleKg[] = new float[2];
	/**
	 * Unit text for weight values, replaced in onCreate by the weightUnitDw extra. getDemoRenderer
	 * calls equals on it, so it must be non-null by the time any chart is built.
	 */
	private String weightDw = "kg";
	/**
	 * Index into Utils.themeColorId. onCreate replaces it with the stored theme_color preference,
	 * which falls back to 1 when nothing was saved.
	 */
	private int mThmeColorId = 5;
	/**
	 * Weight records of the current user in the order the database helper returns them.
	 * initTapTextView treats the last element as the latest record, and the chart lookups search
	 * this list.
	 */
	private ArrayList<WeightBean> alSkinBean;
	/**
	 * First user row for the current id, or null when none exists. While it is null, initWeight
	 * uses the sex 1 ranges for fat and bone and a single fixed muscle range.
	 */
	private UserBean mUserBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.hideNavigationBar(this);
		setContentView(R.layout.weight);
		super.onCreate(savedInstanceState);
		mMainActivity = WeightActivity.this;
		// Records are read here and read again at the start of initView, so the list used
		// afterwards is the one from initView.
		SQLiteDatabase db = WeekDatabaseHelp.createDatabase(this);
		Log.e("asdqweqweqe", Utils.getUserId(this) + "");
		alSkinBean = WeekDatabaseHelp.selectWeightInofByUserId(db, Utils.getUserId(this));
		SharedPreferences themeColorShared = getSharedPreferences("theme_color_share", MODE_PRIVATE);
		Resources resources = getResources();
		// Used as an index into Utils.themeColorId by every highlight in this class and by the
		// chart line colour.
		mThmeColorId = themeColorShared.getInt("theme_color", 1);
		mWeightString = getIntent().getStringExtra("weightString");
		// The caller must supply weightUnitDw. initView builds the first chart straight away, and
		// getDemoRenderer compares this value with kg.
		weightDw = getIntent().getStringExtra("weightUnitDw");
		System.out.println("weightString======" + mWeightString);
		// The receiver registered here is the one removed in onDestroy. The pair must stay
		// matched, because unregisterReceiver throws for a receiver that was never registered.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_control_weight");
		finishBroadcastReceiver = new FinishBroadcastReceiver();
		registerReceiver(finishBroadcastReceiver, intentFilter);
		// Must come after weightDw and mWeightString are read, because initView builds the
		// headings, the first chart and the tile values from them.
		initView();
	}

	public void initThemeColor(Resources resources, int mThmeColorId) {
		System.out.println();
		textView1.setTextColor(resources.getColor(Utils.themeColorId[mThmeColorId]));
		week_textView.setTextColor(resources.getColor(Utils.themeColorId[mThmeColorId]));
		GradientDrawable mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { resources.getColor(Utils.themeColorId[mThmeColorId]), resources.getColor(Utils.themeColorId[mThmeColorId]) });
		week_imageView.setImageDrawable(mGradientDrawable);
		month_imageView.setImageDrawable(mGradientDrawable);
		year_imageView.setImageDrawable(mGradientDrawable);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(finishBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Binds every view and puts the week chart for metric 0 into the chart container, then fills
	 * the tiles through initTapTextView. The chart and the tiles both depend on alSkinBean and
	 * weightDw being set.
	 */
	private void initView() {
		SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mMainActivity);
		alSkinBean = WeekDatabaseHelp.selectWeightInofByUserId(db, Utils.getUserId(mMainActivity));
		// Entry i is the heading for metric i. For example, with weightDw lb, entry 3 is the bone
		// label followed by " : lb", while entry 4 (BMI) has no unit.
		weightIconTitleTextview[0] = mMainActivity.getString(R.string.weight_tv) + " : " + weightDw;
		weightIconTitleTextview[1] = mMainActivity.getString(R.string.body_water_tv) + " : " + "%";
		weightIconTitleTextview[2] = mMainActivity.getString(R.string.body_fat_tv) + " : " + "%";
		weightIconTitleTextview[3] = mMainActivity.getString(R.string.bone_mass_tv) + " : " + weightDw;
		weightIconTitleTextview[4] = mMainActivity.getString(R.string.bmi_tv);
		weightIconTitleTextview[5] = mMainActivity.getString(R.string.visceral_fat_tv) + " : " + weightDw;
		weightIconTitleTextview[6] = mMainActivity.getString(R.string.bmr_tv) + " : " + "kcal";
		weightIconTitleTextview[7] = mMainActivity.getString(R.string.muscle_mass_tv) + " : " + weightDw;
		textView_weight_quxian = (TextView) findViewById(R.id.textView_weight_quxian);
		textView_weight_quxian.setText(weightIconTitleTextview[0]);

		weight_icon_head = (GridView) findViewById(R.id.weight_icon_head);
		weightAdapter = new WeightAdapter();
		weight_icon_head.setAdapter(weightAdapter);
		// Tapping cell p makes p the selected metric, repaints the icons so cell p shows pressed,
		// switches the period selector back to week, and swaps in a new chart.
		weight_icon_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Set first, because the adapter refresh and both chart builders below read
				// weightCurrentIndex.
				weightCurrentIndex = position;
				weightAdapter.notifyDataSetChanged();
				textView_weight_quxian.setText(weightIconTitleTextview[position]);

				week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				month_textView.setTextColor(Color.WHITE);
				year_textView.setTextColor(Color.WHITE);
				week_imageView.setVisibility(View.VISIBLE);
				month_imageView.setVisibility(View.INVISIBLE);
				year_imageView.setVisibility(View.INVISIBLE);

				// A new chart view is created on every tap. removeAllViews below drops the
				// previous one, so the container only ever holds one chart.
				chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
				linearlayout_skin_quxian.removeAllViews();
				linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		});

		// Each tile routes to onClick, which opens the dialog for that metric.
		weight_list_fl = (RelativeLayout) findViewById(R.id.weight_list_fl);
		weight_list_fl.setOnClickListener(this);
		water_list_fl = (RelativeLayout) findViewById(R.id.water_list_fl);
		water_list_fl.setOnClickListener(this);
		fat_list_fl = (RelativeLayout) findViewById(R.id.fat_list_fl);
		fat_list_fl.setOnClickListener(this);
		bone_list_fl = (RelativeLayout) findViewById(R.id.bone_list_fl);
		bone_list_fl.setOnClickListener(this);
		bmi_list_rl = (RelativeLayout) findViewById(R.id.bmi_list_rl);
		bmi_list_rl.setOnClickListener(this);
		visceral_list_fl = (RelativeLayout) findViewById(R.id.visceral_list_fl);
		visceral_list_fl.setOnClickListener(this);
		bmr_list_fl = (RelativeLayout) findViewById(R.id.bmr_list_fl);
		bmr_list_fl.setOnClickListener(this);
		muscle_list_fl = (RelativeLayout) findViewById(R.id.muscle_list_fl);
		muscle_list_fl.setOnClickListener(this);

		textView_weight_quxian = (TextView) findViewById(R.id.textView_weight_quxian);
		textView_weight_quxian.setText(weightIconTitleTextview[0]);
		weight_list_value = (TextView) findViewById(R.id.weight_list_value);
		water_list_value = (TextView) findViewById(R.id.water_list_value);
		fat_list_value = (TextView) findViewById(R.id.fat_list_value);
		bone_list_value = (TextView) findViewById(R.id.bone_list_value);
		bmi_list_value = (TextView) findViewById(R.id.bmi_list_value);
		visceral_list_value = (TextView) findViewById(R.id.visceral_list_value);
		bmr_list_value = (TextView) findViewById(R.id.bmr_list_value);
		muscle_list_value = (TextView) findViewById(R.id.muscle_list_value);

		weight_list_bt = (Button) findViewById(R.id.weight_list_bt);
		water_list_bt = (Button) findViewById(R.id.water_list_bt);
		fat_list_bt = (Button) findViewById(R.id.fat_list_bt);
		bone_list_bt = (Button) findViewById(R.id.bone_list_bt);
		bmi_list_bt = (Button) findViewById(R.id.bmi_list_bt);
		visceral_list_bt = (Button) findViewById(R.id.visceral_list_bt);
		bmr_list_bt = (Button) findViewById(R.id.bmr_list_bt);
		muscle_list_bt = (Button) findViewById(R.id.muscle_list_bt);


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
		week_imageView = (ImageView) findViewById(R.id.week_imageView);
		month_imageView = (ImageView) findViewById(R.id.month_imageView);
		year_imageView = (ImageView) findViewById(R.id.year_imageView);
		// First chart uses the week range for metric 0, since weightCurrentIndex still has its
		// initial value 0.
		chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Runs last because it writes into the value views and band buttons bound above.
		initTapTextView();

	}

	/**
	 * Finds the current user and the latest stored record, shows that record through initWeight,
	 * and then parses the intent's raw reading if there is one. A parsed reading reaches the tiles
	 * through measureStable and replaces the stored values.
	 */
	private void initTapTextView() {
		int size = alSkinBean.size();
		ArrayList<UserBean> UserBeanList = WeekDatabaseHelp.selectUserInfoById(WeekDatabaseHelp.createDatabase(WeightActivity.this), Utils.getUserId(WeightActivity.this));
		int userHeight = 0;
		// When several rows match the id, userHeight keeps the last row's height and mUserBean
		// takes the first row.
		for (int i = 0; i < UserBeanList.size(); i++) {
			userHeight = UserBeanList.get(i).getHeight();
		}
		// mUserBean stays null when the id matches no row.
		if (UserBeanList.size() >= 1) {
			mUserBean = UserBeanList.get(0);
		}
		Log.e("zxczxcasdasdasda", GsonUtil.GsonString(alSkinBean));
		// With no stored records, the tiles keep their layout text until a new reading arrives.
		if (alSkinBean.size() >= 1) {
			// size - 1 picks the last row returned; for example, 5 records give index 4.
			WeightBean weightBean = alSkinBean.get(size - 1);
			System.out.println("scaleType============" + weightBean.getScaleType());
			String weightDataString = weightBean.getWeightValue();
			String a = getString(R.string.text_weight_tap2);
			String skinWeight = a + " " + weightDataString + "kg" + "\n";
			if (userHeight > 0) {
				float weight = Float.parseFloat(weightDataString);
				String skinBMI = String.format("%.1f", weight * 100000 / userHeight / userHeight* 0.1);
				String skinTip = skinWeight + getString(R.string.skin_for) + " " + skinBMI + "~";
			}
			// The object is built and then every field that initWeight reads is overwritten from
			// the record's strings. A field that is not a number makes parseDouble or parseInt
			// throw NumberFormatException.
			HTPeopleGeneral pGeneral = new HTPeopleGeneral(1.0, 1.0, 1, 1, 1);
			pGeneral.htWaterPercentage = Double.parseDouble(weightBean.getHtWater());
			pGeneral.htBodyfatPercentage = Double.parseDouble(weightBean.getHtBodyfat());
			pGeneral.htBoneKg = Double.parseDouble(weightBean.getHtBone());
			pGeneral.htBMI = Double.parseDouble(weightBean.getHtBMI());
			// VFAL and BMR are parsed as integers, so a stored text such as 9.0 would not parse.
			pGeneral.htVFAL = Integer.parseInt(weightBean.getHtVFAL());
			pGeneral.htBMR = Integer.parseInt(weightBean.getHtBMR());
			pGeneral.htMuscleKg = Double.parseDouble(weightBean.getHtMuscle());
			// The stored record is shown with the activity's unit weightDw, whereas a live reading
			// uses the unit reported by the parser.
			initWeight(pGeneral, weightDw, weightDataString);
		}

		// Only a non-empty raw string is parsed. The result comes back through bodyFatData's
		// callbacks, not as a return value.
		if (mWeightString != null && !"".equals(mWeightString)) {
			if (UserBeanList.size() >= 1) {
				mUserBean = UserBeanList.get(0);
				System.out.println("userBean.getAge()===" + mUserBean.getAge());
				sex = mUserBean.getSex();
				System.out.println("sex==============" + sex);
				// Sex, age and height all come from the first user row; sex is also kept in the
				// sex field.
				bodyFatData.dealData(mWeightString, sex, mUserBean.getAge(), mUserBean.getHeight());
			} else {
				// Without a user row, the parser receives sex 1, age 18 and height 170.
				bodyFatData.dealData(mWeightString, 1, 18, 170);
			}
		}
	}

	/**
	 * Callback target for the raw-reading parser. measureStable is the only callback that updates
	 * the screen; the unstable, error and device-info callbacks have empty bodies.
	 */
	private BodyFatType bodyFatData = new BodyFatData() {

		@Override
		public void measureUnstable(String weightKg, String type, String tag) {

		}

		@Override
		public void measureStable(HTPeopleGeneral pGeneral, String weightKg, String type, String tag) {
			// The tag only chooses which log line is printed; every tag reaches initWeight the
			// same way.
			if (tag.equals("CF")) {
				System.out.println("==========体脂称===============");
			} else if (tag.equals("CA")) {
				System.out.println("==========营养称===============");
			} else if (tag.equals("CE")) {
				System.out.println("==========体重秤===============");
			}
			System.out.println("==========锁定数据===============");
			System.out.println("==========脂肪率:===============" + pGeneral.htBodyfatPercentage +"%");
			System.out.println("==========水分率:===============" + pGeneral.htWaterPercentage +"%");
			System.out.println("==========htBMI：===============" + pGeneral.htBMI);
			System.out.println("==========内脏脂肪:===============" + pGeneral.htVFAL);
			System.out.println("==========htBMR：===============" + pGeneral.htBMR);
			System.out.println("==========体重：===============" + weightKg + type);
			System.out.println("==========骨量:===============" + pGeneral.htBoneKg + type);
			System.out.println("==========肌肉含量:===============" + pGeneral.htMuscleKg + type);
			// type is the unit reported by the parser, and it is appended to the weight, bone and
			// muscle values.
			initWeight(pGeneral, type, weightKg);
		}

		@Override
		public void measureError(int errID) {

		}

		@Override
		public void measureDeviceInfo(String data) {

		}
	};

	/**
	 * Writes all eight values, labels each band button from fixed thresholds, and stores the fat,
	 * bone and muscle ranges for the dialogs. weightKg must parse as a float; otherwise
	 * Float.valueOf throws NumberFormatException after the text values and the spoken broadcast
	 * have already gone out.
	 */
	private void initWeight(HTPeopleGeneral pGeneral, String type, String weightKg) {
		Log.e("asdasadsasassa", type);
		weight_list_value.setText(weightKg + type);
		// Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, so 2.86
		// shows as 2.9.
		bone_list_value.setText(String.format(Locale.ENGLISH, "%.1f", pGeneral.htBoneKg) + type);
		visceral_list_value.setText(pGeneral.htVFAL + "");
		muscle_list_value.setText(String.format(Locale.ENGLISH, "%.1f", pGeneral.htMuscleKg) + type);
		water_list_value.setText(String.format(Locale.ENGLISH, "%.1f", pGeneral.htWaterPercentage) + "%");
		fat_list_value.setText(String.format(Locale.ENGLISH, "%.1f", pGeneral.htBodyfatPercentage) + "%");
		bmi_list_value.setText(String.format(Locale.ENGLISH, "%.1f", pGeneral.htBMI));
		bmr_list_value.setText(pGeneral.htBMR + "kcal");

		// BMI bands: up to 18.5 is low, above 18.5 and below 24.9 is normal, and 24.9 or more is
		// high. For example, BMI 22.0 is normal with the green border, and exactly 24.9 is high.
		// The weight button always shares the BMI band.
		if (pGeneral.htBMI <= 18.5) {
			weight_list_bt.setText(R.string.weight_low_tv);
			weight_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
			bmi_list_bt.setText(R.string.weight_low_tv);
			bmi_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
		} else if (pGeneral.htBMI > 18.5 && pGeneral.htBMI < 24.9) {
			weight_list_bt.setText(R.string.weight_normal_tv);
			weight_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
			bmi_list_bt.setText(R.string.weight_normal_tv);
			bmi_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		} else {
			weight_list_bt.setText(R.string.weight_hight_tv);
			weight_list_bt.setBackgroundResource(R.drawable.grid_border_red);
			bmi_list_bt.setText(R.string.weight_hight_tv);
			bmi_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		}
		
		// Must stay after the BMI block: the spoken text ends with the weight button's label,
		// which that block has just set. For example, it reads the current-weight phrase, then
		// 65.0kg, then the normal label.
		Intent ttsService = new Intent("android.intent.action.START_TTS");
		ttsService.putExtra("ttsData", getResources().getString(R.string.dqtz_txt)+" "+weightKg+type+" "+(weight_list_bt.getText().toString()));
		sendBroadcast(ttsService);
		

		// Water bands: up to 55 percent is low, above 55 and below 65 is normal, and 65 or more is
		// good, so exactly 65.0 counts as good.
		if (pGeneral.htWaterPercentage <= 55) {
			water_list_bt.setText(R.string.weight_buzu_tv);
			water_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		} else if (pGeneral.htWaterPercentage > 55 && pGeneral.htWaterPercentage < 65) {
			water_list_bt.setText(R.string.weight_normal_tv);
			water_list_bt.setBackgroundResource(R.drawable.grid_border_lv2);
		} else {
			water_list_bt.setText(R.string.weight_good_tv);
			water_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		}
		
		// Fat bounds are fixed kilogram amounts turned into percentages of the reading: 11 and 17
		// for sex 1 or no user, 21 and 28 for any other sex value. For example, sex 1 at 70 gives
		// 15.7 and 24.3, so a fat rate of 20 is normal. A reading of 0 makes both bounds Infinity,
		// and every fat rate then counts as low.
		if (mUserBean != null) {
			if (mUserBean.getSex() == 1) {
				fats[0] = 11 / Float.valueOf(weightKg) * 100;
				fats[1] = 17 / Float.valueOf(weightKg) * 100;
			} else {
				fats[0] = 21 / Float.valueOf(weightKg) * 100;
				fats[1] = 28 / Float.valueOf(weightKg) * 100;
			}
		} else {
			fats[0] = 11 / Float.valueOf(weightKg) * 100;
			fats[1] = 17 / Float.valueOf(weightKg) * 100;
		}
		System.out.println("fats[0]==========" + fats[0]);
		System.out.println("fats[1]==========" + fats[1]);
		// A rate equal to fats[0] counts as low, and a rate equal to fats[1] counts as high; the
		// bone and muscle checks below use the same boundary rule.
		if (pGeneral.htBodyfatPercentage <= fats[0]) {
			fat_list_bt.setText(R.string.weight_low_tv);
			fat_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
		} else if (pGeneral.htBodyfatPercentage > fats[0] && pGeneral.htBodyfatPercentage < fats[1]) {
			fat_list_bt.setText(R.string.weight_normal_tv);
			fat_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		} else {
			fat_list_bt.setText(R.string.weight_hight_tv);
			fat_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		}

		// For sex 1 or no user, a reading below 60 gives 2.0 to 3.0, 60 to 75 inclusive gives 2.4
		// to 3.4, and above 75 gives 2.7 to 3.7. Other sex values use cut points 45 and 60
		// instead; for example, a reading of 50 gives 1.9 to 2.5.
		float weightFloat = Float.valueOf(weightKg);
		if (mUserBean != null) {
			if (mUserBean.getSex() == 1) {
				if (weightFloat < 60) {
					boneKG[0] = 2.0F;
					boneKG[1] = 3.0F;
				} else if (weightFloat >= 60 && weightFloat <= 75) {
					boneKG[0] = 2.4F;
					boneKG[1] = 3.4F;
				} else {
					boneKG[0] = 2.7F;
					boneKG[1] = 3.7F;
				}
			} else {
				if (weightFloat < 45) {
					boneKG[0] = 1.5F;
					boneKG[1] = 2.1F;
				} else if (weightFloat >= 45 && weightFloat <= 60) {
					boneKG[0] = 1.9F;
					boneKG[1] = 2.5F;
				} else {
					boneKG[0] = 2.2F;
					boneKG[1] = 2.8F;
				}
			}
		} else {
			if (weightFloat < 60) {
				boneKG[0] = 2.0F;
				boneKG[1] = 3.0F;
			} else if (weightFloat >= 60 && weightFloat <= 75) {
				boneKG[0] = 2.4F;
				boneKG[1] = 3.4F;
			} else {
				boneKG[0] = 2.7F;
				boneKG[1] = 3.7F;
			}
		}
		System.out.println("boneKG[0]==========" + boneKG[0]);
		System.out.println("boneKG[1]==========" + boneKG[1]);
		if (pGeneral.htBoneKg <= boneKG[0]) {
			bone_list_bt.setText(R.string.weight_low_tv);
			bone_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
		} else if (pGeneral.htBoneKg > boneKG[0] && pGeneral.htBoneKg < boneKG[1]) {
			bone_list_bt.setText(R.string.weight_normal_tv);
			bone_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		} else {
			bone_list_bt.setText(R.string.weight_hight_tv);
			bone_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		}

		// Visceral level: 9 or less is normal, 10 to 14 gets the weight_jingti_tv label, and 15 or
		// more gets the weight_weixian_tv label. htVFAL is an int, so no value falls between 9 and
		// 10.
		if (pGeneral.htVFAL <= 9) {
			visceral_list_bt.setText(R.string.weight_normal_tv);
			visceral_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		} else if (pGeneral.htVFAL > 9 && pGeneral.htVFAL <= 14) {
			visceral_list_bt.setText(R.string.weight_jingti_tv);
			visceral_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
		} else {
			visceral_list_bt.setText(R.string.weight_weixian_tv);
			visceral_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		}

		// Only one cut point applies. Because htBMR is an int, 1375 or less is low and 1376 or
		// more is good.
		if (pGeneral.htBMR < 1375.9) {
			bmr_list_bt.setText(R.string.weight_low_tv);
			bmr_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		} else {
			bmr_list_bt.setText(R.string.weight_good_tv);
			bmr_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		}

		// Muscle ranges depend on the user's height, not on the reading. For sex 1, below 160
		// gives 38.5 to 46.5, 160 to 170 gives 44.0 to 52.5, and above 170 gives 49.4 to 59.4.
		// Other sex values use cut points 150 and 160. With no user, the range is 44.0 to 52.5.
		// For example, sex 1, height 175 and 45 kg of muscle give low.
		if (mUserBean != null) {
			int height = mUserBean.getHeight();
			if (mUserBean.getSex() == 1) {
				if (height < 160) {
					muscleKg[0] = 38.5F;
					muscleKg[1] = 46.5F;
				} else if (height >= 160 && height <= 170) {
					muscleKg[0] = 44.0F;
					muscleKg[1] = 52.5F;
				} else {
					muscleKg[0] = 49.4F;
					muscleKg[1] = 59.4F;
				}
			} else {
				if (height < 150) {
					muscleKg[0] = 29.1F;
					muscleKg[1] = 34.7F;
				} else if (height >= 150 && height <= 160) {
					muscleKg[0] = 32.9F;
					muscleKg[1] = 37.5F;
				} else {
					muscleKg[0] = 36.5F;
					muscleKg[1] = 42.5F;
				}
			}
		} else {
			muscleKg[0] = 44.0F;
			muscleKg[1] = 52.5F;
		}
		System.out.println("muscleKg[0]==========" + muscleKg[0]);
		System.out.println("muscleKg[1]==========" + muscleKg[1]);
		if (pGeneral.htMuscleKg <= muscleKg[0]) {
			muscle_list_bt.setText(R.string.weight_low_tv);
			muscle_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
		} else if (pGeneral.htMuscleKg > muscleKg[0] && pGeneral.htMuscleKg < muscleKg[1]) {
			muscle_list_bt.setText(R.string.weight_normal_tv);
			muscle_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		} else {
			muscle_list_bt.setText(R.string.weight_hight_tv);
			muscle_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		}
	}
	
	/**
	 * Builds the chart style. xLabels is the number of x-axis labels (7 for week, 8 for month, 11
	 * for year). The line uses the theme colour, and the y axis runs from 0 up to a ceiling chosen
	 * by weightCurrentIndex and the unit.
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
		// Colour value 0 is fully transparent, so nothing visible is painted below the line.
		r.setFillBelowLineColor(0);
		r.setFillPoints(true);

		renderer.addSeriesRenderer(r);
		renderer.setMarginsColor(Color.parseColor("#01000000"));
		renderer.setPanEnabled(false, false);
		renderer.setShowGrid(true);
		// Default ceiling, kept for metric 0: 100 in kg, otherwise 100 times 2.20462262185 rounded
		// down to an integer, which is 220.
		if (weightDw.equals("kg")) {
			renderer.setYAxisMax(100);
		} else {
			renderer.setYAxisMax(new BigDecimal(100).multiply(new BigDecimal(2.20462262185)).setScale(0, BigDecimal.ROUND_DOWN).intValue());
		}
		// The per-metric ceilings below replace the default. Water (75), fat (60), BMI (90) and
		// BMR (10000) ignore the unit. Bone, visceral and muscle are converted when the unit is
		// not kg: 8 becomes 17, 50 becomes 110 and 90 becomes 198.
		if (weightCurrentIndex == 1) {
			renderer.setYAxisMax(75);
		} else if (weightCurrentIndex == 2) {
			renderer.setYAxisMax(60);
		} else if (weightCurrentIndex == 3) {
			if (weightDw.equals("kg")) {
				renderer.setYAxisMax(8);
			} else {
				renderer.setYAxisMax(new BigDecimal(8).multiply(new BigDecimal(2.20462262185)).setScale(0, BigDecimal.ROUND_DOWN).intValue());
			}
		} else if (weightCurrentIndex == 4) {
			renderer.setYAxisMax(90);
		} else if (weightCurrentIndex == 5) {
			if (weightDw.equals("kg")) {
				renderer.setYAxisMax(50);
			} else {
				renderer.setYAxisMax(new BigDecimal(50).multiply(new BigDecimal(2.20462262185)).setScale(0, BigDecimal.ROUND_DOWN).intValue());
			}
		} else if (weightCurrentIndex == 6) {
			renderer.setYAxisMax(10000);
		} else if (weightCurrentIndex == 7) {
			if (weightDw.equals("kg")) {
				renderer.setYAxisMax(90);
			} else {
				renderer.setYAxisMax(new BigDecimal(90).multiply(new BigDecimal(2.20462262185)).setScale(0, BigDecimal.ROUND_DOWN).intValue());
			}
		}
		// Applied after whichever ceiling was chosen; every metric starts its axis at 0.
		renderer.setYAxisMin(0);
		renderer.setInScroll(true);
		return renderer;
	}

	/**
	 * Seven points, one per day from now back to six days ago. Each point is the value
	 * MyDateUtils.getWeightByDate returns for that date and the selected metric, and the points
	 * are added newest first.
	 */
	private XYMultipleSeriesDataset getDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		final int nr = 7;
		long value = new Date().getTime();
		Random r = new Random();
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < nr; k++) {
			// The day offset is computed in int arithmetic; for k = 6 it is 518,400,000 ms, well
			// inside int range. Every point keeps the current time of day.
			Date date = new Date(value - 1000 * 60 * 60 * 24 * k);
			double pulse = MyDateUtils.getWeightByDate(date, alSkinBean, weightCurrentIndex);
			series1.add(new Date(value - 1000 * 60 * 60 * 24 * k), pulse);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	/**
	 * One point per calendar day of the current month, from day 1 to the month's last day, each at
	 * the current time of day and valued for the selected metric.
	 */
	private XYMultipleSeriesDataset getMonthDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		int nr = 0;
		Date mydate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(mydate);
		// getActualMaximum gives the length of the current month, for example 29 in a leap-year
		// February, so nr ranges from 28 to 31.
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		nr = days;
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < nr; k++) {
			cal.set(Calendar.DAY_OF_MONTH, k + 1);
			double pulse = MyDateUtils.getWeightByDate(cal.getTime(), alSkinBean, weightCurrentIndex);

			series1.add(cal.getTime(), pulse);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	/**
	 * Twelve points, one on the first day of each month of the current year, each valued by
	 * MyDateUtils.getWeightByMonth for the selected metric.
	 */
	private XYMultipleSeriesDataset getYearDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		Date mydate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(mydate);
		series1 = new TimeSeries("Demo series 1");
		for (int i = 0; i < 12; i++) {
			cal.set(Calendar.MONTH, i);
			// The day is reset to 1 before getTime on every pass, so each x value is a month start
			// whatever today's day is.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			double pulse = MyDateUtils.getWeightByMonth(cal.getTime(), alSkinBean, weightCurrentIndex);

			series1.add(cal.getTime(), pulse);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.textCalendar);
		textView1.setText(getString(R.string.weight)+" "+getString(R.string.text_skin_quxian));
		textView2 = (TextView) findViewById(R.id.textWeather);

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));

	}

	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursorWeather);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.test).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(40, 0);
		imageView.setImageMatrix(matrix);
	}


	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = bmpW + 160;
		int two = one * 2;

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			if (viewPager.getCurrentItem() == 0) {
				textView1.setTextColor(getResources().getColor(R.color.icon_text_color));
				textView2.setTextColor(Color.WHITE);
			} else {
				textView2.setTextColor(getResources().getColor(R.color.icon_text_color));
				textView1.setTextColor(Color.WHITE);
			}

			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}

	/**
	 * Holds the icon and label views of one grid cell; getView stores it as the cell's tag.
	 */
	class ViewHolder {
		ImageView ImageView;
		TextView mText;
	}

	/**
	 * Feeds the metric cells to the grid. The count follows weightIconImage, and cell p pairs
	 * weightIconImage[p] with weightIconTextview[p].
	 */
	class WeightAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return weightIconImage == null ? 0 : weightIconImage.length;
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
			int title = weightIconTextview[position];
			View view = null;
			final ViewHolder holder;
			// A new cell is inflated on every call and convertView is not reused, so each redraw
			// reflects the current weightCurrentIndex.
			view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.grid_item_weight, null);
			int imageGridResID;
			// Rewrites the whole icon array so that only entry weightCurrentIndex holds the
			// pressed drawable; for example, index 3 gives the pressed bone icon and normal icons
			// everywhere else. An index outside 0 to 7 leaves the array as it was.
			if(weightCurrentIndex == 0){
				weightIconImage[0] = R.drawable.ic_press_weigh40;
				weightIconImage[1] = R.drawable.moisture_rate_ic_nor40;
				weightIconImage[2] = R.drawable.the_fat_rate_ic_nor40;
				weightIconImage[3] = R.drawable.ic_nor_bone_mass40;
				weightIconImage[4] = R.drawable.ic_nor_bmi40;
				weightIconImage[5] = R.drawable.ic_nor_visceral_fat40;
				weightIconImage[6] = R.drawable.ic_nor_bmr40;
				weightIconImage[7] = R.drawable.ic_nor_muscle_content40;
			}else if(weightCurrentIndex == 1){
				weightIconImage[0] = R.drawable.ic_nor_weight40;
				weightIconImage[1] = R.drawable.ic_press_moisture_rate40;
				weightIconImage[2] = R.drawable.the_fat_rate_ic_nor40;
				weightIconImage[3] = R.drawable.ic_nor_bone_mass40;
				weightIconImage[4] = R.drawable.ic_nor_bmi40;
				weightIconImage[5] = R.drawable.ic_nor_visceral_fat40;
				weightIconImage[6] = R.drawable.ic_nor_bmr40;
				weightIconImage[7] = R.drawable.ic_nor_muscle_content40;
			}else if(weightCurrentIndex == 2){
				weightIconImage[0] = R.drawable.ic_nor_weight40;
				weightIconImage[1] = R.drawable.moisture_rate_ic_nor40;
				weightIconImage[2] = R.drawable.the_fat_rate_ic_press40;
				weightIconImage[3] = R.drawable.ic_nor_bone_mass40;
				weightIconImage[4] = R.drawable.ic_nor_bmi40;
				weightIconImage[5] = R.drawable.ic_nor_visceral_fat40;
				weightIconImage[6] = R.drawable.ic_nor_bmr40;
				weightIconImage[7] = R.drawable.ic_nor_muscle_content40;
			}else if(weightCurrentIndex == 3){
				weightIconImage[0] = R.drawable.ic_nor_weight40;
				weightIconImage[1] = R.drawable.moisture_rate_ic_nor40;
				weightIconImage[2] = R.drawable.the_fat_rate_ic_nor40;
				weightIconImage[3] = R.drawable.ic_press_bone_mass40;
				weightIconImage[4] = R.drawable.ic_nor_bmi40;
				weightIconImage[5] = R.drawable.ic_nor_visceral_fat40;
				weightIconImage[6] = R.drawable.ic_nor_bmr40;
				weightIconImage[7] = R.drawable.ic_nor_muscle_content40;
			}else if(weightCurrentIndex == 4){
				weightIconImage[0] = R.drawable.ic_nor_weight40;
				weightIconImage[1] = R.drawable.moisture_rate_ic_nor40;
				weightIconImage[2] = R.drawable.the_fat_rate_ic_nor40;
				weightIconImage[3] = R.drawable.ic_nor_bone_mass40;
				weightIconImage[4] = R.drawable.ic_press_bmi40;
				weightIconImage[5] = R.drawable.ic_nor_visceral_fat40;
				weightIconImage[6] = R.drawable.ic_nor_bmr40;
				weightIconImage[7] = R.drawable.ic_nor_muscle_content40;
			}else if(weightCurrentIndex == 5){
				weightIconImage[0] = R.drawable.ic_nor_weight40;
				weightIconImage[1] = R.drawable.moisture_rate_ic_nor40;
				weightIconImage[2] = R.drawable.the_fat_rate_ic_nor40;
				weightIconImage[3] = R.drawable.ic_nor_bone_mass40;
				weightIconImage[4] = R.drawable.ic_nor_bmi40;
				weightIconImage[5] = R.drawable.ic_press_visceral_fat40;
				weightIconImage[6] = R.drawable.ic_nor_bmr40;
				weightIconImage[7] = R.drawable.ic_nor_muscle_content40;
			}else if(weightCurrentIndex == 6){
				weightIconImage[0] = R.drawable.ic_nor_weight40;
				weightIconImage[1] = R.drawable.moisture_rate_ic_nor40;
				weightIconImage[2] = R.drawable.the_fat_rate_ic_nor40;
				weightIconImage[3] = R.drawable.ic_nor_bone_mass40;
				weightIconImage[4] = R.drawable.ic_nor_bmi40;
				weightIconImage[5] = R.drawable.ic_nor_visceral_fat40;
				weightIconImage[6] = R.drawable.ic_press_bmr40;
				weightIconImage[7] = R.drawable.ic_nor_muscle_content40;
			}else if(weightCurrentIndex == 7){
				weightIconImage[0] = R.drawable.ic_nor_weight40;
				weightIconImage[1] = R.drawable.moisture_rate_ic_nor40;
				weightIconImage[2] = R.drawable.the_fat_rate_ic_nor40;
				weightIconImage[3] = R.drawable.ic_nor_bone_mass40;
				weightIconImage[4] = R.drawable.ic_nor_bmi40;
				weightIconImage[5] = R.drawable.ic_nor_visceral_fat40;
				weightIconImage[6] = R.drawable.ic_nor_bmr40;
				weightIconImage[7] = R.drawable.ic_press_muscle_content40;
			}
			imageGridResID = weightIconImage[position];
			holder = new ViewHolder();
			holder.ImageView = (ImageView) view.findViewById(R.id.iv_item);
			holder.ImageView.setImageResource(imageGridResID);
			holder.mText = (TextView) view.findViewById(R.id.tv_item);
			holder.mText.setText(title);
			view.setTag(holder);
			return view;
		}
	}

	/**
	 * Closes the activity when it receives the finish_control_weight action registered in
	 * onCreate.
	 */
	class FinishBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("finish_control_weight".equals(intent.getAction())) {
				finish();
			}

		}

	}

	/**
	 * Each metric tile opens a new CustomDialogWeight set up for that metric. The three period
	 * selectors highlight themselves in the theme colour, hide the other two markers, and rebuild
	 * the chart for the selected metric.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weight_list_fl:
			CustomDialogWeight weightCustomDialog = new CustomDialogWeight(this);
			// The weight dialog receives mUserBean, which is null when no user row was found.
			weightCustomDialog.setWeightView(mUserBean);
			weightCustomDialog.show();
			break;
		case R.id.water_list_fl:
			CustomDialogWeight waterCustomDialog = new CustomDialogWeight(this) ;
			waterCustomDialog.setWaterView();
			waterCustomDialog.show();
			break;
		case R.id.fat_list_fl:
			CustomDialogWeight fatCustomDialog = new CustomDialogWeight(this);
			// Passes the fats array as the latest initWeight left it; it is all zeros if no
			// reading has been shown yet.
			fatCustomDialog.setFatView(fats);
			fatCustomDialog.show();
			break;
		case R.id.bone_list_fl:
			CustomDialogWeight boneCustomDialog = new CustomDialogWeight(this);
			// boneKG and muscleKg below follow the same rule as fats: they hold the latest
			// initWeight values, or zeros before any reading.
			boneCustomDialog.setBoneKg(boneKG);
			boneCustomDialog.show();
			break;
		case R.id.bmi_list_rl:
			CustomDialogWeight bmiCustomDialog = new CustomDialogWeight(this);
			bmiCustomDialog.setBMIView();
			bmiCustomDialog.show();
			break;
		case R.id.visceral_list_fl:
			CustomDialogWeight visceralCustomDialog = new CustomDialogWeight(this);
			visceralCustomDialog.setHtVFALView();
			visceralCustomDialog.show();
			break;
		case R.id.bmr_list_fl:
			CustomDialogWeight bmrCustomDialog = new CustomDialogWeight(this);
			bmrCustomDialog.setHtBMR();
			bmrCustomDialog.show();
			break;
		case R.id.muscle_list_fl:
			CustomDialogWeight muscleCustomDialog = new CustomDialogWeight(this);
			muscleCustomDialog.setMuscleKgView(muscleKg);
			muscleCustomDialog.show();
			break;
		case R.id.week_linearLayout:
			week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			month_textView.setTextColor(Color.WHITE);
			year_textView.setTextColor(Color.WHITE);
			week_imageView.setVisibility(View.VISIBLE);
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility(View.INVISIBLE);
			// Same rebuild as the grid click handler. The dataset and renderer both read
			// weightCurrentIndex, so the chart stays on the selected metric.
			chart = ChartFactory.getTimeChartView(WeightActivity.this, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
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
			// Month view uses 8 x labels for its 28 to 31 daily points.
			chart = ChartFactory.getTimeChartView(WeightActivity.this, getMonthDateDemoDataset(), getDemoRenderer(8), "MM/dd");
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
			// Year view formats dates by month only and uses 11 x labels for its 12 monthly
			// points.
			chart = ChartFactory.getTimeChartView(WeightActivity.this, getYearDateDemoDataset(), getDemoRenderer(11), "MM");
			linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		default:
			break;
		}
	}
}
