/*
 * Shows the latest body-scale reading on a launcher panel, grades each body-composition value, and
 * draws a trend chart for one chosen metric. Readings come in two ways: insertWeight passes a
 * weight and a user profile to bodyFatData, whose measureStable stores the reading; or doConnect
 * registers this object as the QN BLE callback, and onReceivedData stores the weight alone. A
 * stored reading triggers a "finish_control_weight" broadcast and then starts a weight activity.
 * alSkinBean holds the current user's stored rows; the chart builders and initDw read it, and
 * initI, updateData, qiehuanUser and a successful measureStable insert reload it.
 * weightCurrentIndex selects the metric for both the chart data and the Y-axis ceiling, and
 * mThmeColorId selects the theme color that changeThemeColor sets.
 */
package com.example.mjlauncher.view;

import com.zalnevio.jmglauncher.activity.newweight.WeighInReport;
import com.zalnevio.jmglauncher.bean.NewWeightUserInfoBean;
import com.zalnevio.jmglauncher.view.WUserInfoDialog;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.WeightActivity;
import com.example.mjlauncher.WeightActivityCE;
import com.example.mjlauncher.sql.UserBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.sql.WeightBean;
import com.example.mjlauncher.utils.MyDateUtils;
import com.example.mjlauncher.utils.SPUtil;
import com.example.mjlauncher.utils.StringUtil;
import com.example.mjlauncher.wifi.CustomDialogList;
import com.example.mjlauncher.wifi.CustomDialogWeight;
import com.holtek.libHTBodyfat.HTPeopleGeneral;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleApi;
import com.kitnew.ble.QNBleCallback;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNData;
import com.kitnew.ble.QNUser;
import com.dornenex.androidlefublesdk.BodyFatData;
import com.dornenex.androidlefublesdk.BodyFatType;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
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
 * Drag View
 */
public class DragViewWeight extends LinearLayout implements QNBleCallback,View.OnClickListener{
	private ImageView iv_weight_logo;
	/**
	 * Context given to the constructor, used for every database call, string lookup, dialog,
	 * intent and broadcast in this class.
	 */
	private Context mMainActivity;
	/**
	 * Raw weight string from the most recent insertWeight call, sent as the "weightString" extra
	 * whenever a weight activity is started; onReceivedData never changes it.
	 */
	private String mWeightString;
	/**
	 * Static, so it refers to the view of whichever instance was constructed last; every
	 * weight-text update in this class writes through it.
	 */
	public static TextView textView_weigth;
	RelativeLayout relativeLayoutBottom;
	RelativeLayout relativeLayoutMain, relativeLayoutRight;
	ImageView ivBorder;
	ImageView minimize_left, minimize_right;
	TextView textView_left, textView_main, textView_right;
	private TextView textView_weight_quxian;
    ImageView weight_main,weight_main2;
    private ImageView weight_tips_icon;
    /**
     * Static like textView_weigth, so the most recently constructed instance owns it; myHandler
     * rewrites it on every tip change.
     */
    public static TextView weight_tips_text;
	public TextView skin_state;
	
	private RelativeLayout weight_list_fl;
	private RelativeLayout water_list_fl;
	private RelativeLayout fat_list_fl;
	private RelativeLayout bone_list_fl;
	private RelativeLayout bmi_list_rl;
	private RelativeLayout visceral_list_fl;
	private RelativeLayout bmr_list_fl;
	private RelativeLayout muscle_list_fl;
	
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
	/**
	 * Unit suffix appended to displayed weights; starts as "kg" and is replaced by the unit that
	 * measureStable reports, so later unsteady readings and the header click use the last reported
	 * unit.
	 */
	private String weightDw = "kg";
	private WeightAdapter weightAdapter;
	private GraphicalView chart;
	
	private UserBean mUserBean;
	
	private LinearLayout linearlayout_skin_quxian;
	private GridView weight_icon_head;
	
    private XYMultipleSeriesDataset dataset1;
    private TimeSeries series1;
    /**
     * iconRes and tipsRes are parallel arrays read with the same index j; j wraps at
     * iconRes.length, so both must keep the same length (five here).
     */
    int[] iconRes = new int[] {
    		R.drawable.weight_tips_clock,
    		R.drawable.weight_tips_fighting,
    		R.drawable.weight_tips_donuts,
    		R.drawable.weight_tips_warmup,
    		R.drawable.weight_tips_alarm
        };
    int[] tipsRes = new int[] {
    		R.string.weight_good_time,
    		R.string.weight_keep,
    		R.string.weight_run,
    		R.string.weight_run_front,
    		R.string.weight_time
        };

	/**
	 * Stored weight rows for the current user id; initDw treats the last element as the newest
	 * reading, and the chart builders pass the whole list to MyDateUtils.
	 */
	private ArrayList<WeightBean> alSkinBean;	
	private int mScaleType = 1; // 1: CF, 2: CA, 3: CE
	/**
	 * Eight metric tiles; index order (0 weight through 7 muscle) must match weightIconTextview,
	 * weightIconTitleTextview and the weightCurrentIndex cases in getDemoRenderer.
	 */
	private int[] weightIconImage = new int[8];

	{
		weightIconImage[0] = R.drawable.weight_icon;
		weightIconImage[1] = R.drawable.moisture_icon;
		weightIconImage[2] = R.drawable.physical_age;
		weightIconImage[3] = R.drawable.bone_mass_icon;
		weightIconImage[4] = R.drawable.bmi_icon;
		weightIconImage[5] = R.drawable.visceral_fat;
		weightIconImage[6] = R.drawable.bmr_icon;
		weightIconImage[7] = R.drawable.muscle_rate;
	}
	
	private int[] weightIconTextview = new int[8];
	{
		weightIconTextview[0] = R.string.weight_tv;
		weightIconTextview[1] = R.string.body_water_tv;
		weightIconTextview[2] = R.string.body_fat_tv;
		weightIconTextview[3] = R.string.bone_mass_tv;
		weightIconTextview[4] = R.string.bmi_tv;
		weightIconTextview[5] = R.string.visceral_fat_tv;
		weightIconTextview[6] = R.string.bmr_tv;
		weightIconTextview[7] = R.string.muscle_mass_tv;
	}
	
	/**
	 * Filled in initI with a unit suffix per metric and shown above the chart for the selected
	 * index.
	 */
	private String[] weightIconTitleTextview = new String[8];
	
	/**
	 * Metric chosen in the grid, 0 to 7; the period buttons leave it unchanged, so a month or year
	 * chart shows whichever metric was last picked.
	 */
	private int weightCurrentIndex = 0;
	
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
	
	private int sex = 1;
	/**
	 * Lower and upper body-fat bounds set by initWeight and handed to the fat dialog; all zeros
	 * until the first stable reading.
	 */
	private float[] fats = new float[2];
	/**
	 * Bone-mass bounds in kg from initWeight, passed to the bone dialog; zeros before any reading.
	 */
	private float[] boneKG = new float[2];
	
	/**
	 * Muscle-mass bounds in kg from initWeight, passed to the muscle dialog; zeros before any
	 * reading.
	 */
	private float[] muscleKg = new float[2];
	
	/**
	 * Index into Utils.themeColorId; stays 0 until changeThemeColor runs, and every chart and
	 * period highlight built before then uses that first color.
	 */
	private int mThmeColorId;
	
	 /**
	  * Grid adapter with one tile per metric; the count follows weightIconImage.length, so adding
	  * a metric means growing every parallel array.
	  */
	 class WeightAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return weightIconImage == null ? 0 : weightIconImage.length;
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new tile is inflated on every call instead of reusing convertView, so
			// notifyDataSetChanged rebuilds all eight tiles; the holder is only stored as the view
			// tag.
			int getWeightImage = weightIconImage [position];
			int getWeightTextview = weightIconTextview [position];
			convertView =LayoutInflater.from(getContext()).inflate( R.layout.grid_item_weight, null);
			int currentIndex = weightCurrentIndex;
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.ImageView = (ImageView) convertView.findViewById(R.id.iv_item);
			viewHolder.ImageView.setImageResource(getWeightImage);
			viewHolder.mText = (TextView) convertView.findViewById(R.id.tv_item);
			viewHolder.mText.setText( getWeightTextview);
			convertView.setTag(viewHolder);
			return convertView;
		}
		
	};
	class ViewHolder {
		ImageView ImageView;
		TextView mText;
	}
	
	/**
	 * Inflates the panel layout, looks up the views and wires them, sets up the tips timer, then
	 * adds the panel as this layout's child. initI must run before initDw, because initI loads
	 * alSkinBean and initDw shows its last row.
	 */
	public DragViewWeight(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMainActivity = context;
		// Inflated with a null parent, so the XML root's layout params are not applied; the view
		// is attached later by addView.
		View view = LayoutInflater.from(mMainActivity).inflate(R.layout.item_layout_weight,	null);
		// The BLE API is fetched here so that doConnect can use it later without further setup.
		bleApi = QNApiManager.getApi(mMainActivity);
		relativeLayoutBottom = (RelativeLayout) view.findViewById(R.id.relativeLayout_bottom);
		relativeLayoutMain = (RelativeLayout) view.findViewById(R.id.relativeLayout_main);
		relativeLayoutRight = (RelativeLayout) view.findViewById(R.id.relativeLayout_right);
		ivBorder = (ImageView) view.findViewById(R.id.imageView_border);
		textView_weigth = (TextView) view.findViewById(R.id.textView_weigth);
		
		weight_tips_icon = (ImageView) view.findViewById(R.id.weight_tips_icon);
		weight_tips_text = (TextView) view.findViewById(R.id.weight_tips_text);
		
		weight_tips_text = (TextView) view.findViewById(R.id.weight_tips_text);
		weight_main = (ImageView) view.findViewById(R.id.weight_main);
		weight_main2 = (ImageView) view.findViewById(R.id.weight_main2);
		skin_state = (TextView) view.findViewById(R.id.skin_state);
		iv_weight_logo = (ImageView) view.findViewById(R.id.iv_weight_logo);
		// Returning true consumes the long press, so the click listener does not also start a
		// weight activity.
		relativeLayoutMain.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new WUserInfoDialog(mMainActivity).show();
				return true;
			}
		});
		// Opens the detail screen for the last scale type: 1 goes to WeightActivity, and 2, 3 or
		// anything else goes to WeightActivityCE. mScaleType starts at 1, so before any reading
		// WeightActivity opens.
		relativeLayoutMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Switches the logo to its pressed image; resetIcon restores the normal one.
				iv_weight_logo.setImageResource(R.drawable.ic_perss_weight248);
				Intent intent = null;
				if (mScaleType == 1) {
					intent = new Intent(mMainActivity, WeightActivity.class);
				} else {
					intent = new Intent(mMainActivity, WeightActivityCE.class);
				}
				intent.putExtra("weightString", mWeightString);
                intent.putExtra("weightUnitDw", weightDw);
                System.out.println("---mWeightString-------------------"+mWeightString);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Utils.runAppByIntent(intent, mMainActivity);
			}
		});
		// The tips rotation runs only when this system build property equals "true"; otherwise the
		// tip icon and text stay hidden but keep their space.
		if ("true".equals(Utils.getBuildString("ro.mjlauncher.weight.tips"))) {
			// The first tip change comes 300000 ms (5 minutes) after construction; the runnable
			// then reposts itself at the same interval.
			mHandler.postDelayed(initWeatherRunnable, 300000);
		} else{
			weight_tips_icon.setVisibility(View.INVISIBLE);
			weight_tips_text.setVisibility(View.INVISIBLE);
		}
		
		addView(view);
		
		minimize_left = (ImageView) view.findViewById(R.id.minimize_left);
		minimize_right = (ImageView) view.findViewById(R.id.minimize_right);
		textView_left = (TextView) view.findViewById(R.id.textView_left);
		textView_main = (TextView) view.findViewById(R.id.textView_main);
		textView_right = (TextView) view.findViewById(R.id.textView_right);
		// initI looks up and fills the list, grid and chart views, which the rest of the class
		// expects to be non-null.
		initI(view);
		
		initDw();
		}
	
	/**
	 * Restores the logo that the header click replaced with its pressed image.
	 */
	public void resetIcon(){
		iv_weight_logo.setImageResource(R.drawable.wight_icon);
	}
	
	public void startAnimation(){
		// Each image gets its own Animation instance, so the two rotations run and clear
		// independently; stopAnimation clears both.
		Animation animation = AnimationUtils.loadAnimation(mMainActivity, R.anim.rotate_anim);
		weight_main.startAnimation(animation);
		Animation animation2 = AnimationUtils.loadAnimation(mMainActivity, R.anim.rotate_anim);
		weight_main2.startAnimation(animation2);
	}
	
	public void stopAnimation(){
		weight_main.clearAnimation();
		weight_main2.clearAnimation();
	}
	
	//初始化数据
	private void initI( View convertView ){
		
		// Loads rows before the first chart is built below; an empty list still produces a chart,
		// with values taken from MyDateUtils for dates that have no reading.
		alSkinBean = WeekDatabaseHelp.selectWeightInofByUserId( WeekDatabaseHelp
				.createDatabase(mMainActivity), Utils.getUserId(mMainActivity));
		// BMI gets no unit suffix; the other titles add KG, % or kcal, in the same index order as
		// the grid tiles.
		weightIconTitleTextview[0] = mMainActivity.getString(R.string.weight_tv) + " : KG";
		weightIconTitleTextview[1] = mMainActivity.getString(R.string.body_water_tv) + " : %";
		weightIconTitleTextview[2] = mMainActivity.getString(R.string.body_fat_tv) + " : %";
		weightIconTitleTextview[3] = mMainActivity.getString(R.string.bone_mass_tv) + " : KG";
		weightIconTitleTextview[4] = mMainActivity.getString(R.string.bmi_tv);
		weightIconTitleTextview[5] = mMainActivity.getString(R.string.visceral_fat_tv) + " : KG";
		weightIconTitleTextview[6] = mMainActivity.getString(R.string.bmr_tv) + " : kcal";
		weightIconTitleTextview[7] = mMainActivity.getString(R.string.muscle_mass_tv) + " : KG";
		textView_weight_quxian = (TextView) convertView.findViewById(R.id.textView_weight_quxian);
		textView_weight_quxian.setText(weightIconTitleTextview[0]);
		weight_icon_head = (GridView) convertView.findViewById( R.id.weight_icon_head );
		weightAdapter = new WeightAdapter();
		weight_icon_head.setAdapter( weightAdapter );
		// Picking a metric also resets the period selector to week and rebuilds the 7-day chart,
		// so changing metrics always returns to the week view.
		weight_icon_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				weightCurrentIndex = position;
				weightAdapter.notifyDataSetChanged();
				textView_weight_quxian.setText(weightIconTitleTextview[position]);
				week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				month_textView.setTextColor(0xffffffff);
				year_textView.setTextColor(0xffffffff);
				week_imageView.setVisibility(View.VISIBLE);
				month_imageView.setVisibility(View.INVISIBLE);
				year_imageView.setVisibility(View.INVISIBLE);
	        	chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
	        	// The old chart is removed before the new one is added, which keeps a single chart
	        	// in the container.
	        	linearlayout_skin_quxian.removeAllViews();
				linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		});
		
		// Each of the eight list rows sends its click to onClick, which opens the matching detail
		// dialog.
		weight_list_fl = (RelativeLayout) convertView.findViewById(R.id.weight_list_fl);
		weight_list_fl.setOnClickListener(this);
		
		water_list_fl = (RelativeLayout) convertView.findViewById(R.id.water_list_fl);
		water_list_fl.setOnClickListener(this);
		
		fat_list_fl = (RelativeLayout) convertView.findViewById(R.id.fat_list_fl);
		fat_list_fl.setOnClickListener(this);
		
		bone_list_fl = (RelativeLayout) convertView.findViewById(R.id.bone_list_fl);
		bone_list_fl.setOnClickListener(this);
		
		bmi_list_rl = (RelativeLayout) convertView.findViewById(R.id.bmi_list_rl);
		bmi_list_rl.setOnClickListener(this);
		
		visceral_list_fl = (RelativeLayout) convertView.findViewById(R.id.visceral_list_fl);
		visceral_list_fl.setOnClickListener(this);
		
		bmr_list_fl = (RelativeLayout) convertView.findViewById(R.id.bmr_list_fl);
		bmr_list_fl.setOnClickListener(this);
		
		muscle_list_fl = (RelativeLayout) convertView.findViewById(R.id.muscle_list_fl);
		muscle_list_fl.setOnClickListener(this);
		
		textView_weight_quxian = (TextView) convertView.findViewById(R.id.textView_weight_quxian);
		textView_weight_quxian.setText(weightIconTitleTextview[0]);
		
		weight_list_value = (TextView) convertView.findViewById(R.id.weight_list_value);
		water_list_value = (TextView) convertView.findViewById(R.id.water_list_value);
		fat_list_value = (TextView) convertView.findViewById(R.id.fat_list_value);
		bone_list_value = (TextView) convertView.findViewById(R.id.bone_list_value);
		
		bmi_list_value = (TextView) convertView.findViewById(R.id.bmi_list_value);
		visceral_list_value = (TextView) convertView.findViewById(R.id.visceral_list_value);
		bmr_list_value = (TextView) convertView.findViewById(R.id.bmr_list_value);
		muscle_list_value = (TextView) convertView.findViewById(R.id.muscle_list_value);
		
		weight_list_bt = (Button) convertView.findViewById(R.id.weight_list_bt);
		water_list_bt = (Button) convertView.findViewById(R.id.water_list_bt);
		fat_list_bt = (Button) convertView.findViewById(R.id.fat_list_bt);
		bone_list_bt = (Button) convertView.findViewById(R.id.bone_list_bt);
		bmi_list_bt = (Button) convertView.findViewById(R.id.bmi_list_bt);
		visceral_list_bt = (Button) convertView.findViewById(R.id.visceral_list_bt);
		bmr_list_bt = (Button) convertView.findViewById(R.id.bmr_list_bt);
		muscle_list_bt = (Button) convertView.findViewById(R.id.muscle_list_bt);
		
		
		// Container that holds the single trend chart; every chart rebuild replaces its only
		// child.
		linearlayout_skin_quxian = (LinearLayout) convertView.findViewById(R.id.linearlayout_skin_quxian);
		week_linearLayout = (LinearLayout) convertView.findViewById(R.id.week_linearLayout);
		week_linearLayout.setOnClickListener(this);
		month_linearLayout = (LinearLayout) convertView.findViewById(R.id.month_linearLayout);
		month_linearLayout.setOnClickListener(this);
		year_linearLayout = (LinearLayout) convertView.findViewById(R.id.year_linearLayout);
		year_linearLayout.setOnClickListener(this);
		
		week_textView = (TextView)convertView.findViewById( R.id.week_textView);
		month_textView = (TextView)convertView.findViewById( R.id.month_textView);
		year_textView = (TextView)convertView.findViewById( R.id.year_textView);
		skin_tap_textView = (TextView)convertView.findViewById(R.id.skin_tap_textView);
		
		week_imageView = (ImageView)convertView.findViewById( R.id.week_imageView);
		month_imageView = (ImageView)convertView.findViewById( R.id.month_imageView);
		year_imageView = (ImageView)convertView.findViewById( R.id.year_imageView);
		// The initial chart is the 7-day view of metric 0, colored with theme index 0 unless
		// changeThemeColor has already run.
		chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	} 
	
	private void showListDialog(){
		// Reads the stored "unit" index (0 means KG, 1 means LB, default 0) and preselects it;
		// tapping an entry writes its position back under the same key and closes the dialog.
		int language = (Integer) SPUtil.get(mMainActivity, "unit", 0);
		String lang[] = { "KG", "LB" };
		final CustomDialogList mCustDig = new CustomDialogList(mMainActivity);
		mCustDig.setDialogAdapter(lang, language);
		mCustDig.setDialogLocation(1);
		ListView se_list = mCustDig.getListView();

		se_list.setSelection(language);
		se_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SPUtil.put(mMainActivity, "unit", position);
				mCustDig.dismiss();
			}
		});
		mCustDig.setMyTitle(mMainActivity.getString(R.string.music_list));
		// textColor holds the literal 5 until changeThemeColor stores a resolved color int in it.
		mCustDig.setTitleColor(textColor);
		mCustDig.show();

	}
	/**
	 * Holds a resolved theme color after changeThemeColor; before that it holds the literal 5.
	 */
	int textColor = 5;
	/**
	 * Stores the theme index so that later chart and period highlights use it, colors the main
	 * title and week label, and gives the three period underlines a shared drawable. Both gradient
	 * stops use the same color, so the underline is solid.
	 */
	public void changeThemeColor( int themeColorId, Resources resource ){
		mThmeColorId = themeColorId;
		textView_main.setTextColor(resource.getColor( Utils.themeColorId[themeColorId]) );//设置文字颜色
		textColor = resource.getColor( Utils.themeColorId[themeColorId]);
		week_textView.setTextColor(resource.getColor( Utils.themeColorId[themeColorId] ));
		GradientDrawable tempImage =new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,   
				new int[] {resource.getColor( Utils.themeColorId[themeColorId] ), resource.getColor( Utils.themeColorId[themeColorId] )});  
				week_imageView.setImageDrawable(tempImage);			
				month_imageView.setImageDrawable(tempImage);
				year_imageView.setImageDrawable(tempImage);
	}
	
	
	
	/**
	 * 体重没稳定时的处理
	 * 
	 * @param data 体重值（kg）
	 * @param isLb 是否以磅显示
	 */
	public void mOnUnsteadyWeight(String data, boolean isLb) {
		// In kg mode the string is shown unchanged. In lb mode it is multiplied by the kg-to-lb
		// factor, rounded half-up to one decimal, and stripped of trailing zeros: "70" gives
		// 154.3235… and shows "154.3 Ib". An empty string in lb mode leaves the text unchanged.
		if (!isLb) {
			textView_weigth.setText(data + " kg");
		} else {
			if (!StringUtil.isEmpty(data)) {
				BigDecimal bigDecimalData = new BigDecimal(data);
				BigDecimal bigDecimalPoundUnit = new BigDecimal(
						2.20462262185);
				data = bigDecimalData.multiply(bigDecimalPoundUnit)
						.setScale(1, BigDecimal.ROUND_HALF_UP)
						.toPlainString();
				data = StringUtil.subZeroAndDot(data);
				textView_weigth.setText(data + " Ib");
			}
		}
	}
	
	/**
	 * Returns the class name of the top activity in the first running task; if getRunningTasks
	 * returns an empty list, get(0) throws IndexOutOfBoundsException.
	 */
	public String getCurrentActivityName(Context context) {
		String currentActivityName = "";
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		currentActivityName = am.getRunningTasks(1).get(0).topActivity
				.getClassName();
		return currentActivityName;
	}
	
	public void updateState( boolean isConn ){
		
		// Skipped when the status view is missing from the layout, since findViewById then gives
		// null.
		if( skin_state != null ){        
			if( isConn ) skin_state.setText(R.string.connected);
			else skin_state.setText(R.string.disconnected);
		}
		        	   
	}
	
	// 添加体重	
	public void insertWeight( String weightString, String weightData ){
		// Chooses the body profile in priority order: the user from WeighInReport.chosenUser, then
		// the first stored user for the current id, then the fixed values sex 1, age 30, height
		// 170. It then passes the weight and profile to bodyFatData, whose measureStable override
		// below records readings.
		ArrayList<UserBean> userBeanList = WeekDatabaseHelp.selectUserInfoById(WeekDatabaseHelp
				.createDatabase(mMainActivity), Utils.getUserId( mMainActivity));
		mWeightString = weightData;
		// Cleared first so that the chosen-user and default branches grade initWeight with the
		// male/no-user ranges, not with a previous stored user's sex and height.
		mUserBean = null;
		NewWeightUserInfoBean weighUser = WeighInReport.chosenUser();
		if( weighUser != null ){
			bodyFatData.dealData( mWeightString , weighUser.getSex(), weighUser.getAge(), weighUser.getHeight() );
		}else if( userBeanList.size() >= 1){
			UserBean userBean = userBeanList.get( 0 );
			// Only this branch sets mUserBean, so the sex- and height-based ranges in initWeight
			// and the weight dialog apply only to stored users.
			mUserBean = userBean;
			System.out.println("age==============" + userBean.getAge());
			System.out.println("sex==============" + userBean.getSex());
			bodyFatData.dealData( mWeightString , userBean.getSex(), userBean.getAge(), userBean.getHeight() );
		}else{
			bodyFatData.dealData( mWeightString , 1, 30, 170 );
		}
		
	}
	
	/**
	 *  刷新并显示体重数据
	 */
	public void updateData(){
		// Reloads rows, shows the right panel and returns to the 7-day chart; it does not call
		// initDw, so the large weight text keeps its current value.
		alSkinBean = WeekDatabaseHelp.selectWeightInofByUserId( WeekDatabaseHelp
				.createDatabase(mMainActivity), Utils.getUserId(mMainActivity));		
		relativeLayoutRight.setVisibility(View.VISIBLE);
		week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
		month_textView.setTextColor(0xffffffff);
		year_textView.setTextColor(0xffffffff);
		week_imageView.setVisibility(View.VISIBLE);
		month_imageView.setVisibility(View.INVISIBLE);
		year_imageView.setVisibility(View.INVISIBLE);
    	chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
    	linearlayout_skin_quxian.removeAllViews();
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	}
	
	/**
	 * Handles the results of bodyFatData.dealData: unstable readings are only logged, and stable
	 * readings are graded, shown, stored and followed by a report screen.
	 */
	private BodyFatType bodyFatData = new BodyFatData() {
		@Override
		public void measureUnstable(String weightValue, String weightUnit, String scaleType) {
			// Scale codes are "CF", "CA" and "CE"; measureUnstable only logs them.
			if( scaleType.equals("CF") ){
				System.out.println("==========体脂秤1===============");
			}else if( scaleType.equals("CA") ){
				System.out.println("==========营养秤2===============");
			}else if( scaleType.equals("CE") ){
				System.out.println("==========体重秤3===============");
			}
		}
		
		@Override
		public void measureStable(final HTPeopleGeneral info,
				final String address, final String weightUnitDw, String data) {
			// A code other than CF, CA or CE leaves the bean's scale type at its default and keeps
			// the previous mScaleType.
			WeightBean weightBean = new WeightBean();
			if( data.equals("CF") ){
				System.out.println("==========体脂秤===============");
				weightBean.setScaleType( 1 );
				mScaleType = 1;				
			}else if( data.equals("CA") ){
				System.out.println("==========营养秤===============");
				weightBean.setScaleType( 2 );
				mScaleType = 2;
			}else if( data.equals("CE") ){
				System.out.println("==========体重秤===============");
				weightBean.setScaleType( 3 );
				mScaleType = 3;
			}
			
			// Here the value in the address parameter is used as the weight: it is shown with the
			// unit, stored as weightValue and passed to initWeight.
			weightDw = weightUnitDw;
			textView_weigth.setText(address + weightUnitDw);
	        		        		    
	        System.out.println("==========锁定数据===============");
	        System.out.println("==========脂肪:===============" + info.htBodyfatPercentage+"%");
	        System.out.println("==========水分率:===============" + info.htWaterPercentage+"%");
	        System.out.println("==========htBMI：===============" + info.htBMI);
	        System.out.println("==========内脏脂肪:===============" + info.htVFAL);
	        System.out.println("==========htBMR：===============" + info.htBMR);
	        System.out.println("==========体重：===============" + address + weightUnitDw );
	        System.out.println("==========骨量:===============" + info.htBoneKg + weightUnitDw );
	        System.out.println("==========肌肉含量:===============" + info.htMuscleKg + weightUnitDw);
			
			// "HH" is the 24-hour clock, so a morning and an evening reading on the same date
			// store different time strings.
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") .format(new Date(System.currentTimeMillis()));
			weightBean.setUserId( Utils.getUserId( mMainActivity ));
			weightBean.setWeightValue( address );
			// Values are formatted with Locale.ENGLISH so the decimal separator is always '.',
			// whatever the device locale; a water rate of 21.46 is stored as "21.5".
			weightBean.setHtWater(  String.format(Locale.ENGLISH, "%.1f", info.htWaterPercentage) );
			weightBean.setHtBodyfat(  String.format(Locale.ENGLISH, "%.1f", info.htBodyfatPercentage) );
			weightBean.setHtBone( String.format(Locale.ENGLISH, "%.1f", info.htBoneKg) );
			weightBean.setHtBMI( String.format(Locale.ENGLISH, "%.1f", info.htBMI) );
			weightBean.setHtVFAL( "" + info.htVFAL );
			weightBean.setHtBMR( "" + info.htBMR );
			weightBean.setHtMuscle( String.format(Locale.ENGLISH, "%.1f", info.htMuscleKg) );
			weightBean.setTime(date);
			// The panel is refreshed before the insert, so the new grades appear even when the
			// database write fails.
			initWeight( info, weightUnitDw, address); //刷新UI
			
			if( WeekDatabaseHelp.insertWeightInfo(WeekDatabaseHelp
						.createDatabase(mMainActivity), weightBean) ){				
				// initDw shows the last row of alSkinBean, so it takes this reading in.
				alSkinBean = WeekDatabaseHelp.selectWeightInofByUserId( WeekDatabaseHelp
						.createDatabase(mMainActivity), Utils.getUserId(mMainActivity));
				// The broadcast goes out first, then the calling thread blocks for 500 ms before
				// the report screen is started.
				Intent intent = new Intent( "finish_control_weight" );				
				mMainActivity.sendBroadcast(intent);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// Only scale type 1 asks WeighInReport for a report intent; a null result falls
				// back to WeightActivity, and types 2 and 3 always open WeightActivityCE.
				Intent intent2 = mScaleType == 1 ? WeighInReport.reportIntent( mMainActivity, info, address, weightUnitDw ) : null;
				if (intent2 == null && mScaleType == 1) {
					intent2 = new Intent( mMainActivity, WeightActivity.class );
				} else if (intent2 == null) {
					intent2 = new Intent( mMainActivity, WeightActivityCE.class );
				}
				// mWeightString comes from the last insertWeight call, not from this callback's
				// value, while the unit extra is the one just reported.
				intent2.putExtra("weightString", mWeightString);
				intent2.putExtra("weightUnitDw", weightUnitDw);
				System.out.println("---mWeightString-------------------"+mWeightString);
				intent2.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				Utils.runAppByIntent(intent2, mMainActivity);
				System.out.println("-----------插入数据成功-------------------");
			}else{				
				System.out.println("-----------插入数据失败-------------------");
			}
			
		}
		
		// Error codes and device info are ignored, so a failed measurement leaves the panel as it
		// was.
		@Override
		public void measureError(int errorCode) {
		}

		@Override
		public void measureDeviceInfo(String data) {
			
		}
	};

	private void initWeight( HTPeopleGeneral info, String weightUnit , String weightValue ){
		// Fills the eight value labels, then grades each metric with a low/normal/high style
		// button. weightValue must parse as a float, otherwise Float.valueOf throws
		// NumberFormatException before any grading is done.
		weight_list_value.setText( weightValue + weightUnit);
		water_list_value.setText( String.format(Locale.ENGLISH, "%.1f", info.htWaterPercentage) + "%");
		fat_list_value.setText( String.format(Locale.ENGLISH, "%.1f", info.htBodyfatPercentage) + "%");
		bone_list_value.setText( String.format(Locale.ENGLISH, "%.1f", info.htBoneKg) + weightUnit);
		bmi_list_value.setText( "" + String.format(Locale.ENGLISH, "%.1f", info.htBMI) );
		visceral_list_value.setText("" + info.htVFAL);
		bmr_list_value.setText( info.htBMR + "kcal");
		muscle_list_value.setText( String.format(Locale.ENGLISH, "%.1f", info.htMuscleKg) +weightUnit );
		
		//BMI(普通、低体重、高体重(偏胖))
		if( info.htBMI <= 18.5 ){
			weight_list_bt.setText( R.string.weight_low_tv );
			weight_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
			bmi_list_bt.setText( R.string.weight_low_tv );
			bmi_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
		} else if( info.htBMI > 18.5 && info.htBMI < 24.9 ){
			weight_list_bt.setText( R.string.weight_normal_tv );
			weight_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
			bmi_list_bt.setText( R.string.weight_normal_tv );
			bmi_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		} else{
			weight_list_bt.setText( R.string.weight_hight_tv );
			weight_list_bt.setBackgroundResource(R.drawable.grid_border_red);
			bmi_list_bt.setText( R.string.weight_hight_tv );
			bmi_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		}
		
		//Water体水分率(良好、标准值、不足(偏低))
		if( info.htWaterPercentage <= 55 ){
			water_list_bt.setText( R.string.weight_buzu_tv );
			water_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		} else if( info.htWaterPercentage > 55 && info.htWaterPercentage < 65 ){
			water_list_bt.setText( R.string.weight_normal_tv );
			water_list_bt.setBackgroundResource(R.drawable.grid_border_lv2);
		} else{
			water_list_bt.setText( R.string.weight_good_tv );
			water_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		}
		//htBodyfatPercentage体脂率(正常、低体脂、高体脂)	
		if( mUserBean != null ){
			if( mUserBean.getSex() == 1 ){
    			// Fat bounds are fixed kg amounts turned into percent of body weight: 11 and 17 kg
    			// for sex 1 or no stored user, 21 and 28 kg otherwise. At 70 kg that gives 15.71%
    			// and 24.29%, so a 20% reading is normal.
    			fats[0] = 11f / Float.valueOf(weightValue) * 100;
    			fats[1] = 17f / Float.valueOf(weightValue) * 100;
    		}else{
    			fats[0] = 21f / Float.valueOf(weightValue) * 100;
    			fats[1] = 28f / Float.valueOf(weightValue) * 100;
    		}
		}else{
			fats[0] = 11f / Float.valueOf(weightValue) * 100;
			fats[1] = 17f / Float.valueOf(weightValue) * 100;
		}
		System.out.println("fats[0]==========" + fats[0]);
		System.out.println("fats[1]==========" + fats[1]);
		
		// A weight of "0" makes both bounds Infinity, so every fat reading is then graded low.
		if( info.htBodyfatPercentage <= fats[0] ){
			fat_list_bt.setText( R.string.weight_low_tv );
			fat_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
		} else if( info.htBodyfatPercentage > fats[0] && info.htBodyfatPercentage < fats[1] ){
			fat_list_bt.setText( R.string.weight_normal_tv );
			fat_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		} else{
			fat_list_bt.setText( R.string.weight_hight_tv );
			fat_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		}		
		//骨量    正常   偏低   偏高					
		float weightFloatValue = Float.valueOf( weightValue );
		if( mUserBean != null ){
			if( mUserBean.getSex() == 1 ){
				if( weightFloatValue < 60 ){
					boneKG[0] = 2.0f;
					boneKG[1] = 3.0f;
				}else if( weightFloatValue >= 60 && weightFloatValue <= 75  ){
					boneKG[0] = 2.4f;
					boneKG[1] = 3.4f;
				}else{
					boneKG[0] = 2.7f;
					boneKG[1] = 3.7f;
				}				
			}else{
				if( weightFloatValue < 45 ){
					boneKG[0] = 1.5f;
					boneKG[1] = 2.1f;
				}else if( weightFloatValue >= 45 && weightFloatValue <= 60  ){
					boneKG[0] = 1.9f;
					boneKG[1] = 2.5f;
				}else{
					boneKG[0] = 2.2f;
					boneKG[1] = 2.8f;
				}	
			}
		}else{
			if( weightFloatValue < 60 ){
				boneKG[0] = 2.0f;
				boneKG[1] = 3.0f;
			}else if( weightFloatValue >= 60 && weightFloatValue <= 75  ){
				boneKG[0] = 2.4f;
				boneKG[1] = 3.4f;
			}else{
				boneKG[0] = 2.7f;
				boneKG[1] = 3.7f;
			}			
		}		
		System.out.println("boneKG[0]==========" + boneKG[0]);
		System.out.println("boneKG[1]==========" + boneKG[1]);
		
		// The upper bound is exclusive, so at 2.4 to 3.4 a bone mass of exactly 3.4 kg is graded
		// high.
		if( info.htBoneKg <= boneKG[0] ){
			bone_list_bt.setText( R.string.weight_low_tv );
			bone_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
		} else if( info.htBoneKg > boneKG[0] && info.htBoneKg < boneKG[1] ){
			bone_list_bt.setText( R.string.weight_normal_tv );
			bone_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		} else{
			bone_list_bt.setText( R.string.weight_hight_tv );
			bone_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		}
	
	
		//内脏脂肪   正常、警惕、危险
		if( info.htVFAL <= 9 ){
			visceral_list_bt.setText( R.string.weight_normal_tv );
			visceral_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		}else if( info.htVFAL > 9 && info.htVFAL <= 14 ){  //9 - 14
			visceral_list_bt.setText( R.string.weight_jingti_tv );
			visceral_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
		}else{  // > 14
			visceral_list_bt.setText( R.string.weight_weixian_tv );
			visceral_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		}
		//基础代谢
		if( info.htBMR < 1375.9 ){
			bmr_list_bt.setText( R.string.weight_low_tv );
			bmr_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		}else{
			bmr_list_bt.setText( R.string.weight_good_tv );
			bmr_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		}
		//肌肉含量  偏低  正常  偏高（按性别和身高取范围）
		
		if( mUserBean != null ){
			// Muscle bands depend on sex and height in cm; sex 1 at 165 cm gets 44.0 to 52.5 kg,
			// any other sex at 155 cm gets 32.9 to 37.5. Without a stored user the sex-1 middle
			// band is used.
			int height = mUserBean.getHeight();
			if( mUserBean.getSex() == 1) {
				if (height < 160) {
					muscleKg[0] = 38.5f;
					muscleKg[1] = 46.5f;
				} else if( height >= 160 && height <= 170) {
					muscleKg[0] = 44.0f;
					muscleKg[1] = 52.5f;
				} else {
					muscleKg[0] = 49.4f;
					muscleKg[1] = 59.4f;
				}
			}else {
				if (height < 150) {
					muscleKg[0] = 29.1f;
					muscleKg[1] = 34.7f;
				} else if( height >= 150 && height <= 160 ) {
					muscleKg[0] = 32.9f;
					muscleKg[1] = 37.5f;
				} else {
					muscleKg[0] = 36.5f;
					muscleKg[1] = 42.5f;
				}
			}
		}else{
			muscleKg[0] = 44.0f;
			muscleKg[1] = 52.5f;			
		}		
		System.out.println("muscleKg[0]==========" + muscleKg[0]);
		System.out.println("muscleKg[1]==========" + muscleKg[1]);
		
		// Same exclusive-upper rule as the other grades: at 44.0 to 52.5, a reading of 52.5 kg is
		// graded high.
		if( info.htMuscleKg <= muscleKg[0] ){
			muscle_list_bt.setText( R.string.weight_low_tv );
			muscle_list_bt.setBackgroundResource(R.drawable.grid_border_huang);
		} else if( info.htMuscleKg > muscleKg[0] && info.htMuscleKg < muscleKg[1] ){
			muscle_list_bt.setText( R.string.weight_normal_tv );
			muscle_list_bt.setBackgroundResource(R.drawable.grid_border_lv);
		} else{
			muscle_list_bt.setText( R.string.weight_hight_tv );
			muscle_list_bt.setBackgroundResource(R.drawable.grid_border_red);
		}
		
	}
	
	public void initDw(){
		// Shows the last stored row in the unit from MyApplication.getWeightState: empty or "KG"
		// shows kg, and any other value converts to pounds. For example "60" gives 132.277… and
		// shows "132.3 Ib". With no rows a dash placeholder is shown in that unit.
		String weightDW = MyApplication.getWeightState();
		if( alSkinBean != null && alSkinBean.size() >= 1 ){
			WeightBean weightBean = alSkinBean.get( alSkinBean.size() - 1);		        	    
        	if(StringUtil.isEmpty(weightDW)){
    			textView_weigth.setText(weightBean.getWeightValue() + "kg");
    		}else{//KG
    			if(weightDW.equals("KG")){
    				textView_weigth.setText(weightBean.getWeightValue() + "kg");	
    			}else{//LB
    				BigDecimal bigDecimalData = new BigDecimal(weightBean.getWeightValue());
    				BigDecimal bigDecimalPoundUnit = new BigDecimal(2.20462262185);
    				String data = bigDecimalData.multiply(bigDecimalPoundUnit).setScale(1,BigDecimal.ROUND_HALF_UP).toPlainString();
    				data = StringUtil.subZeroAndDot(data);
    				textView_weigth.setText( data + " Ib" );
    			}
    		}
		}else{			        	    
        	if(StringUtil.isEmpty(weightDW)){
    			textView_weigth.setText("- -- KG");
    		}else{//KG
    			if(weightDW.equals("KG")){
    				textView_weigth.setText("- -- KG");	
    			}else{//LB
    				textView_weigth.setText("- -- Ib");
    			}
    		}
		}
		
		
		
	}
	
	// 切换用户
	public void qiehuanUser(){
		// Reloads rows for the current user id, then applies the same display rules as initDw; the
		// two blocks must be kept in step when either one changes.
		alSkinBean = WeekDatabaseHelp.selectWeightInofByUserId( WeekDatabaseHelp
				.createDatabase(mMainActivity), Utils.getUserId(mMainActivity));
		String weightDW = MyApplication.getWeightState();
		if( alSkinBean != null && alSkinBean.size() >= 1 ){
			WeightBean weightBean = alSkinBean.get( alSkinBean.size() - 1);		        	    
        	if(StringUtil.isEmpty(weightDW)){
    			textView_weigth.setText(weightBean.getWeightValue() + "kg");
    		}else{//KG
    			if(weightDW.equals("KG")){
    				textView_weigth.setText(weightBean.getWeightValue() + "kg");	
    			}else{//LB
    				BigDecimal bigDecimalData = new BigDecimal(weightBean.getWeightValue());
    				BigDecimal bigDecimalPoundUnit = new BigDecimal(2.20462262185);
    				String data = bigDecimalData.multiply(bigDecimalPoundUnit).setScale(1,BigDecimal.ROUND_HALF_UP).toPlainString();
    				data = StringUtil.subZeroAndDot(data);
    				textView_weigth.setText( data + " Ib" );
    			}
    		}
		}else{			        	    
        	if(StringUtil.isEmpty(weightDW)){
    			textView_weigth.setText("- -- KG");
    		}else{//KG
    			if(weightDW.equals("KG")){
    				textView_weigth.setText("- -- KG");	
    			}else{//LB
    				textView_weigth.setText("- -- Ib");
    			}
    		}
		}		
		
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it uses the looper of the thread that
	 * constructed this view.
	 */
	private final Handler mHandler=new Handler();
	/**
	 * Index of the current tip, shared by the timer runnable (which advances it) and myHandler
	 * (which reads it).
	 */
	int j=0;
	private final Runnable initWeatherRunnable=new Runnable() {			
		@Override
		public void run() {
			// Reposting first keeps the five-minute chain going on every run. j is then advanced
			// and wrapped, so 4 becomes 0 and the first tip shown is index 1.
			mHandler.postDelayed(this, 5 * 60 * 1000);
			j++;
			if (j==iconRes.length) {
				j=0;
			}
			myHandler.sendEmptyMessage(j);
		}
	};
	
	/**
	 * Flag that weightAcvityRunnable sets back to true when it runs.
	 */
	boolean canStartweightAcvity = true; 
	/**
	 * 重新允许启动体重界面
	 */
	private final Runnable weightAcvityRunnable=new Runnable() {			
		@Override
		public void run() {
			canStartweightAcvity = true;
		}
	};
	
	/**
	 * Shows tip j from the shared field rather than from msg.what, so it always uses the index
	 * current when the message is handled.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			weight_tips_icon.setImageResource(iconRes[j]);
			weight_tips_text.setText(tipsRes[j]);
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Obtained in the constructor and used by doConnect.
	 */
	QNBleApi bleApi;
	/**
	 * Builds a fixed profile with height 170 and gender 1 and a birthday parsed with pattern
	 * yyyy-M-d; if parsing fails the birthday stays null and a user is still returned.
	 */
	QNUser buildUser() {
		// Name, height(cm), gender, birthday
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-M-d");
		Date birthdayDate = null;
		try {
			birthdayDate = formatter.parse("1990-1-1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		QNUser qnUser = new QNUser("hdr", 170, 1, birthdayDate);
		return qnUser;
	}

	public void doConnect(){
		final QNUser qnUser = buildUser();
		if (qnUser == null) {
			return;
		}
		// Passes the profile fields and this object as the callback, so the connection and
		// measurement events below arrive here.
		bleApi.autoConnect(qnUser.getId(), qnUser.getHeight(),
				qnUser.getGender(), qnUser.getBirthday(), this);
	}
	
	@Override
	public void onConnectStart(QNBleDevice device) {
		Log.i("hdr","连接的设备是:"+device.getDeviceName()+" 地址:"+device.getMac());
	}
	@Override
	public void onConnected(QNBleDevice device) {
		// Sets MainActivity's shared connection flag and shows its Bluetooth icon.
		MainActivity.mWeightConnected = true;    
		System.out.println("==================onConnected===========");
		MainActivity.imageView_bt.setVisibility(View.VISIBLE);
		updateState( true );        		
	}
	@Override
	public void onDisconnected(QNBleDevice device) {
		MainActivity.mWeightConnected = false;
		System.out.println("==================onDisconnected===========");    
		updateState( false );
		// The Bluetooth icon stands for both devices, so it is hidden only when the skin device is
		// also disconnected.
		if( !MainActivity.mSkinConnected ){
			MainActivity.imageView_bt.setVisibility(View.INVISIBLE);
		}		
	}
	@Override
	public void onUnsteadyWeight(QNBleDevice device, float weight) {
		// Shows the raw float with the current unit suffix and no pound conversion, so 65.5 with
		// "kg" reads "65.5kg".
		textView_weigth.setText(weight+ weightDw);		
		Log.i("hdr", "测量中=======================:"+weight);
	}
	@Override
	public void onReceivedData(QNBleDevice device, QNData data) {
		Log.i("hdr", "测量完成=======================:"+data.getWeight());
		// Only positive weights are stored, and only weight, user id and time are saved; unlike
		// measureStable, this path does not reload alSkinBean and always opens WeightActivity
		// without a "weightString" extra.
		if( data.getWeight() > 0 ){
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") .format(new Date(System.currentTimeMillis()));
			WeightBean weightBean = new WeightBean();
			weightBean.setUserId( Utils.getUserId( mMainActivity ));
			weightBean.setWeightValue( data.getWeight() + "" );
			weightBean.setTime(date);
			
			if( WeekDatabaseHelp.insertWeightInfo(WeekDatabaseHelp
						.createDatabase(mMainActivity), weightBean) ){				
				Intent intent = new Intent( "finish_control_weight" );				
				mMainActivity.sendBroadcast(intent);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}								
				Intent intent2 = new Intent( mMainActivity, WeightActivity.class );				
				intent2.putExtra("weightUnitDw", weightDw);
				intent2.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				Utils.runAppByIntent(intent2, mMainActivity);
				System.out.println("-----------体重插入数据成功-------------------");
			}else{				
				System.out.println("-----------体重插入数据失败-------------------");
			}
		}
	}
	@Override
	public void onReceivedStoreData(QNBleDevice device, List<QNData> dataList) {
	}
	@Override
	public void onCompete(int total) {
		Log.i("hdr", "执行结果:"+total);
	}
	
	@Override
	public void onClick(View v) {
		// Period buttons rebuild the chart for the current metric: week uses 7 X labels with
		// MM/dd, month 8 labels with MM/dd, and year 11 labels with MM. The detail rows open
		// dialogs; fat, bone and muscle pass the bound arrays from the last initWeight, which are
		// zeros before any reading.
		switch ( v.getId() ) {
		case R.id.week_linearLayout: {
			week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			month_textView.setTextColor(0xffffffff);
			year_textView.setTextColor(0xffffffff);
			week_imageView.setVisibility(View.VISIBLE);
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility(View.INVISIBLE);
        	chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
        	linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		}
		case R.id.month_linearLayout: {
			week_textView.setTextColor(0xffffffff);
			month_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			year_textView.setTextColor(0xffffffff);
			week_imageView.setVisibility(View.INVISIBLE);
			month_imageView.setVisibility(View.VISIBLE);
			year_imageView.setVisibility(View.INVISIBLE);
        	// The month chart gets 8 X labels for up to 31 points, so most days are drawn without
        	// their own label.
        	chart = ChartFactory.getTimeChartView(mMainActivity, getMonthDateDemoDataset(), getDemoRenderer(8), "MM/dd");
        	linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		}
		case R.id.year_linearLayout: {	        	
			week_textView.setTextColor(0xffffffff);
			month_textView.setTextColor(0xffffffff);
			year_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			week_imageView.setVisibility(View.INVISIBLE);
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility(View.VISIBLE);
        	chart = ChartFactory.getTimeChartView(mMainActivity, getYearDateDemoDataset(), getDemoRenderer(11), "MM");
        	linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		}
		case R.id.weight_list_fl: {
			final CustomDialogWeight dialog = new CustomDialogWeight(
					mMainActivity);
			// The weight detail dialog gets mUserBean, which may be null when the last reading
			// was not taken for a stored user.
			dialog.setWeightView(mUserBean);
			dialog.show();
			break;
		}
		case R.id.water_list_fl: {
			final CustomDialogWeight dialog = new CustomDialogWeight(
					mMainActivity);
			dialog.setWaterView();
			dialog.show();
			break;
		}
		case R.id.fat_list_fl: {
			final CustomDialogWeight dialog = new CustomDialogWeight(
					mMainActivity);
			// The dialog gets the live fats array, so it shows the bounds computed for the last
			// graded reading.
			dialog.setFatView(fats);
			dialog.show();
			break;
		}
		case R.id.bone_list_fl: {
			final CustomDialogWeight dialog = new CustomDialogWeight(
					mMainActivity);
			dialog.setBoneKg(boneKG);
			dialog.show();
			break;
		}
		case R.id.bmi_list_rl: {
			final CustomDialogWeight dialog = new CustomDialogWeight(
					mMainActivity);
			dialog.setBMIView();
			dialog.show();
			break;
		}
		case R.id.visceral_list_fl: {
			final CustomDialogWeight dialog = new CustomDialogWeight(
					mMainActivity);
			dialog.setHtVFALView();
			dialog.show();
			break;
		}
		case R.id.bmr_list_fl: {
			final CustomDialogWeight dialog = new CustomDialogWeight(
					mMainActivity);
			dialog.setHtBMR();
			dialog.show();
			break;
		}
		case R.id.muscle_list_fl: {
			final CustomDialogWeight dialog = new CustomDialogWeight(
					mMainActivity);
			dialog.setMuscleKgView(muscleKg);
			dialog.show();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Builds the renderer for one series; so sets the approximate X label count. The Y axis runs
	 * from 0 to a ceiling picked by weightCurrentIndex, and index 0 (weight) keeps the default of
	 * 100.
	 */
	private XYMultipleSeriesRenderer getDemoRenderer( int so ) {

		// 显示一个XYSeries
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setChartTitleTextSize(20);// 设置整个图表标题文字大小
		renderer.setAxisTitleTextSize(12);// 设置轴标题文字大小
		renderer.setAxesColor(Color.parseColor("#33ffffff"));// 轴的颜色
		renderer.setLabelsTextSize(12);// 设置标签（轴刻度数字）的大小
		renderer.setLabelsColor(0xff000000);// 设置标签颜色
		renderer.setLegendTextSize(15);// 设置图例文字大小
		renderer.setXLabelsColor(0xffffffff);
		renderer.setXLabels( so );
		renderer.setYLabelsColor(0, 0xffffffff);
		renderer.setShowLegend(false); // 不显示图例
		renderer.setMargins(new int[] { 20, 40, 20, 40 });// 图表四周留白
		XYSeriesRenderer r = new XYSeriesRenderer();
		// The line color follows the theme index at the time the chart is built, so
		// changeThemeColor affects only charts built after it.
		r.setColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));// 设置颜色
		r.setChartValuesTextSize(15);// 设置点的数字大小
		r.setChartValuesSpacing(3);
		r.setPointStyle(PointStyle.CIRCLE);// 点（数据点）的样式
		r.setFillBelowLine(true);// 是否填充折线下面区域
		r.setFillBelowLineColor(0x00000000);// 折线下填充的颜色（注意：必须设置填充区域为true，此属性才起作用）
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);
		// A margin color with alpha 0x01 is almost fully transparent, which lets the panel
		// background show through.
		renderer.setMarginsColor(Color.parseColor("#01000000"));//图表背景色
		renderer.setPanEnabled(false, false);// 图表是否可以拖动						    
	    renderer.setShowGrid(true); // 是网格是否显示
	    renderer.setYAxisMax(100); //y轴最大值
	    if( weightCurrentIndex == 1 ){ //体水分
	    	renderer.setYAxisMax(75); //y轴最大值
	    }else if( weightCurrentIndex == 2 ){ //体脂肪
	    	renderer.setYAxisMax(60); //y轴最大值
	    }else if( weightCurrentIndex == 3 ){ //骨量
	    	renderer.setYAxisMax(8); //y轴最大值
	    }else if( weightCurrentIndex == 4 ){ //体重指数
	    	renderer.setYAxisMax(90); //y轴最大值
	    }else if( weightCurrentIndex == 5 ){ //内脏脂肪
	    	renderer.setYAxisMax(50); //y轴最大值
	    }else if( weightCurrentIndex == 6 ){ //基础代谢
	    	// The BMR ceiling of 10000 is much larger than the other metrics' ceilings, since BMR
	    	// is counted in kcal.
	    	renderer.setYAxisMax(10000); //y轴最大值
	    }else if( weightCurrentIndex == 7 ){ //肌肉率
	    	renderer.setYAxisMax(90); //y轴最大值
	    }
	    renderer.setYAxisMin( 0 );	    
		renderer.setInScroll(true);
		return renderer;
	}
	private XYMultipleSeriesDataset getDateDemoDataset() {
		// Makes a new dataset and series on each call, replacing the fields. Seven points go back
		// from now in exact 24-hour steps and are added newest first; the largest offset, 6 ×
		// 86,400,000 = 518,400,000 ms, still fits in an int.
		dataset1 = new XYMultipleSeriesDataset();
		long value = new Date().getTime();
		Random r = new Random();
		series1 = new TimeSeries("Demo series 1");

		for (int i = 0; i < 7; i++) {			
			Date date = new Date(value - i * 1000 * 60 * 60 * 24); //(day)			
			// MyDateUtils picks the value of the selected metric for each date out of alSkinBean.
			double num = MyDateUtils.getWeightByDate( date, alSkinBean, weightCurrentIndex );
			series1.add(date, num);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
	private XYMultipleSeriesDataset getMonthDateDemoDataset() {
		// One point per day of the current month, from the 1st to the last day, including days
		// still ahead; February in a non-leap year gives 28 points, each at the current time of
		// day.
		dataset1 = new XYMultipleSeriesDataset();
		Date mDate = new Date();
		Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
		c.setTime(mDate);
		int dayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取当前月最大天数
		int value = dayOfMonth;
		series1 = new TimeSeries("Demo series 1");

		for (int i = 0; i < value; i++) {
			int day = i + 1;
			c.set(Calendar.DAY_OF_MONTH, day);
			double num = MyDateUtils.getWeightByDate( c.getTime(), alSkinBean, weightCurrentIndex );
			series1.add(c.getTime(), num);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
	private XYMultipleSeriesDataset getYearDateDemoDataset() {         
		// Twelve points, one for the first day of each month of the current year, each keeping the
		// current time of day.
		dataset1 = new XYMultipleSeriesDataset();
		Date mDate = new Date();
		Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
		c.setTime(mDate);//设置当前时间
		int value = 12;
		series1 = new TimeSeries("Demo series 1");

		for (int i = 0; i < value; i++) {
			c.set(Calendar.MONTH, i);//设置日月
	        // Calendar fields are recomputed only at getTime, so setting DATE to 1 here keeps a
	        // current day of 31 from rolling a 30-day month into the next one.
	        c.set(Calendar.DATE, 1);
			double num = MyDateUtils.getWeightByMonth( c.getTime() , alSkinBean, weightCurrentIndex);
			series1.add(c.getTime(), num);
		}
		
		dataset1.addSeries(series1);
		return dataset1;
	}
     
}
