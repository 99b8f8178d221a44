/*
 * A launcher widget for a blood-pressure meter: it connects to the meter over Bluetooth LE, shows
 * live and final readings, stores finished readings in the database and draws week, month or year
 * charts from the stored records. connect() opens the link, writes start-up command 0, waits one
 * second, then subscribes to the readable characteristic. Each indicated packet goes to
 * getValueData2, which rebuilds whole frames in the shared data_temp buffer. An 8-byte frame
 * updates the in-progress value; a 14-byte frame goes to addPreData, which saves a PressureBean
 * and opens PressureActivity. The chart tabs and the three-item grid read alSkinBean,
 * pressureIndex and mThmeColorId, and rebuild the chart on each change.
 */
package com.example.mjlauncher.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.utils.aiaole.interFace.IBleConnectStatusListener;
import com.example.mjlauncher.utils.aiaole.interFace.IBleIndicateListener;
import com.example.mjlauncher.utils.aiaole.interFace.IBleWriteListener;
import com.com.example.zhu29.bledemo.util.Contast;
import com.com.example.zhu29.bledemo.util.ZBleManager;
import com.com.example.zhu29.bledemo.util.ZDataUtil;
import com.com.example.zhu29.bledemo.util.ZHexUtil;
import com.example.mjlauncher.PressureActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.PressureBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.MyDateUtils;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
 * 血压计
 */
public class DragViewPressure extends LinearLayout implements View.OnClickListener {

	/**
	 * The constructor's context, used to inflate layouts, open the database, send broadcasts and
	 * start PressureActivity.
	 */
	private Context mMainActivity;

	/**
	 * Index into Utils.themeColorId; it stays 0 until changeThemeColor stores another value, and
	 * the chart line and tab highlights read it.
	 */
	private int mThmeColorId;

	private LinearLayout linearlayout_skin_quxian;
	/**
	 * Replaced by a new chart view each time the range or grid selection changes.
	 */
	private GraphicalView chart;
	private TimeSeries series1;
	private XYMultipleSeriesDataset dataset1;

	private LinearLayout week_linearLayout;
	private LinearLayout month_linearLayout;
	private LinearLayout year_linearLayout;
	private TextView week_textView;
	private TextView month_textView;
	private TextView year_textView;
	private TextView skin_tap_textView;

	private TextView skin_progress_textView5;
	private TextView skin_progress_textView6;

	private ImageView week_imageView;
	private ImageView month_imageView;
	private ImageView year_imageView;

	RelativeLayout iv1;
	RelativeLayout iv2;
	RelativeLayout iv3;
	ImageView ivBorder;

	private TextView pressu_state;
	private TextView pressu_buttion;
	private GridView weight_icon_head;
	private PressureAdapter pressureAdapter;

	/**
	 * Records of the current user loaded from the database; the three dataset builders read them
	 * when a chart is built.
	 */
	private ArrayList<PressureBean> alSkinBean;

	/**
	 * Grid position 0 to 2, set by a grid click; it picks the drawn quantity in MyDateUtils and
	 * the Y-axis range in getDemoRenderer.
	 */
	private int pressureIndex = 0;
	/**
	 * Rewritten in place by initPressureImg so that only the selected slot holds a "press"
	 * drawable.
	 */
	private int[] pressureIconImage = {R.drawable.ic_press375,R.drawable.ic_nor376,R.drawable.ic_nor377};
	private int[] pressureTextview = {R.string.pressure_high,R.string.pressure_low,R.string.pressure_pulse};

	private	ImageView pressu_bg;
	private	ImageView iv_pressure_logo;

	ImageView minimize_left;
	ImageView minimize_right;

	TextView textView_left;
	TextView textView_main;
	TextView textView_right;
	private int state;

	private final Handler mHandler = new Handler();
	ObjectAnimator rotation;

	/**
	 * Set by connect(); the start button and indicate() both send to this address.
	 */
	private String mPressureAddress;

	/**
	 * Buffer shared by getValueData2 and getData that collects packet bytes until a frame is
	 * complete, then is reset to an empty array.
	 */
	byte[] data_temp = new byte[0];
	/**
	 * Expected length of the frame in data_temp, taken from its third byte; a type byte other than
	 * 0x02, 0x03 or 0xEE leaves the previous value in place.
	 */
	int length = 8;
	private String mHighValue;
	private String mmLowValue;
	private String mHeratValue;

	/**
	 * Last in-progress reading written by setPreValue; startPressureActivity speaks it, and it is
	 * empty until the first 8-byte frame arrives.
	 */
	private String dqXueya = "";

	public DragViewPressure(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMainActivity = context;
		View view = LayoutInflater.from(context).inflate(R.layout.item_layout_pressure, null);
		iv1 = (RelativeLayout)view.findViewById(R.id.relativeLayout_left);
		iv2 = (RelativeLayout)view.findViewById(R.id.relativeLayout_main);
		iv3 = (RelativeLayout)view.findViewById(R.id.relativeLayout_right);
		ivBorder= (ImageView)view.findViewById(R.id.imageView_border);
		minimize_left= (ImageView)view.findViewById(R.id.minimize_left);
		minimize_right= (ImageView)view.findViewById(R.id.minimize_right);

		textView_left= (TextView) view.findViewById(R.id.textView_left);
		textView_main= (TextView) view.findViewById(R.id.textView_main);
		textView_right= (TextView) view.findViewById(R.id.textView_right);

		pressu_state= (TextView) view.findViewById(R.id.pressu_state);
		pressu_buttion= (TextView) view.findViewById(R.id.pressu_buttion);
		pressu_bg = (ImageView) view.findViewById(R.id.pressu_bg);
		iv_pressure_logo = (ImageView) view.findViewById(R.id.iv_pressure_logo);

		// Sends command 1 to the meter; an exception from building or writing the bytes is only
		// printed.
		pressu_buttion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					write(mPressureAddress, ZHexUtil.hexStringToBytes(ZDataUtil.getSendHex(1)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		iv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startPressureActivity();
			}
		});

		// The BLE manager is set up here, so it is ready before connect() can be called.
		initScan();
		addView(view);
		// Runs after addView and uses views from the same inflated layout; it also loads the first
		// data and the first week chart.
		InitViewPager(view);
	}

	/**
	 * Puts back the logo that startPressureActivity changes to pluse_xicon.
	 */
	public void resetIcon() {
		iv_pressure_logo.setImageResource(R.drawable.pluse_icon);
	}

	/**
	 * Marks one of the three grid icons as pressed; an index outside 0 to 2 leaves the array
	 * unchanged, and the caller must notify the adapter afterwards.
	 */
	public void initPressureImg(int pressureIndex2) {

		if (pressureIndex2 == 0) {

			pressureIconImage[0] = R.drawable.ic_press375;
			pressureIconImage[1] = R.drawable.ic_nor376;
			pressureIconImage[2] = R.drawable.ic_nor377;

		} else if (pressureIndex2 == 1) {
			pressureIconImage[0] = R.drawable.ic_nor375;
			pressureIconImage[1] = R.drawable.ic_press376;
			pressureIconImage[2] = R.drawable.ic_nor377;
		} else if (pressureIndex2 == 2) {
			pressureIconImage[0] = R.drawable.ic_nor375;
			pressureIconImage[1] = R.drawable.ic_nor376;
			pressureIconImage[2] = R.drawable.ic_press377;
		}
		
	}

	/**
	 * Reloads the records for the current user id and shows the last record's values; the chart is
	 * not rebuilt here.
	 */
	public void qiehuanUser(){
		alSkinBean = WeekDatabaseHelp.selectPressureBeanByUserId(WeekDatabaseHelp.createDatabase(mMainActivity),
				Utils.getUserId(mMainActivity));
		String str_low = getResources().getString(R.string.shuzhangya_txt);
		String str_heigh = getResources().getString(R.string.shousuoya_txt);
		String str_pulse = getResources().getString(R.string.xinlv_txt);
		  // Reads the last element of the list; an empty or null result clears the status text.
		  if (alSkinBean != null && alSkinBean.size() >=1) {
			  pressu_state.setText(str_low +":"+ alSkinBean.get(alSkinBean.size()-1).getLowPressure() + " " +
					  str_heigh +":"+ alSkinBean.get(alSkinBean.size()-1).getHeighPressure() + " " +
					  str_pulse +":"+ alSkinBean.get(alSkinBean.size()-1).getPulse());
		  }else {
			 pressu_state.setText("");
		   }
	}

	/**
	 * Loads the records, fills the status line, sets up the three-item grid and the range tabs,
	 * and adds the first week chart.
	 */
	private void InitViewPager(View view) {

		alSkinBean = WeekDatabaseHelp.selectPressureBeanByUserId(WeekDatabaseHelp.createDatabase(mMainActivity),
				Utils.getUserId(mMainActivity));

		String str_low = getResources().getString(R.string.shuzhangya_txt);
		String str_heigh = getResources().getString(R.string.shousuoya_txt);
		String str_pulse = getResources().getString(R.string.xinlv_txt);
		if (alSkinBean != null && alSkinBean.size() >=1) {
			pressu_state.setText(str_low +":"+ alSkinBean.get(alSkinBean.size()-1).getLowPressure() + " " +
					str_heigh +":"+ alSkinBean.get(alSkinBean.size()-1).getHeighPressure() + " " +
					str_pulse +":"+ alSkinBean.get(alSkinBean.size()-1).getPulse());
		}else {
			pressu_state.setText("");
		}
		weight_icon_head = (GridView) view.findViewById(R.id.pressure_icon_head);
		pressureAdapter = new PressureAdapter();
		weight_icon_head.setAdapter(pressureAdapter);
		// This listener uses week_textView and linearlayout_skin_quxian, which are assigned
		// further down; that holds because it runs only on a click, after this method has
		// finished.
		weight_icon_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pressureIndex = position;
                initPressureImg(pressureIndex);
                pressureAdapter.notifyDataSetChanged();

                week_textView.setTextColor(getResources().getColor(
                        Utils.themeColorId[mThmeColorId]));
                month_textView.setTextColor(Color.WHITE);
                year_textView.setTextColor(Color.WHITE);
                week_imageView.setVisibility(View.VISIBLE);
                month_imageView.setVisibility(View.INVISIBLE);
                year_imageView.setVisibility(View.INVISIBLE);
                // A grid click always falls back to the week view with seven X labels, using the
                // new pressureIndex.
                chart = ChartFactory.getTimeChartView(mMainActivity,
                        getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
                linearlayout_skin_quxian.removeAllViews();
                linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
        });

		linearlayout_skin_quxian = (LinearLayout) view.findViewById(R.id.linearlayout_skin_quxian);
		week_linearLayout = (LinearLayout) view.findViewById(R.id.week_linearLayout);
		week_linearLayout.setOnClickListener(this);
		month_linearLayout = (LinearLayout) view.findViewById(R.id.month_linearLayout);
		month_linearLayout.setOnClickListener(this);
		year_linearLayout = (LinearLayout) view.findViewById(R.id.year_linearLayout);
		year_linearLayout.setOnClickListener(this);

		week_textView = (TextView) view.findViewById(R.id.week_textView);
		month_textView = (TextView) view.findViewById(R.id.month_textView);
		year_textView = (TextView) view.findViewById(R.id.year_textView);

		skin_tap_textView = (TextView) view.findViewById(R.id.skin_tap_textView);

		skin_progress_textView5= (TextView) view.findViewById(R.id.skin_progress_textView5);
		skin_progress_textView6= (TextView) view.findViewById(R.id.skin_progress_textView6);

		week_imageView = (ImageView) view.findViewById(R.id.week_imageView);
		month_imageView = (ImageView) view.findViewById(R.id.month_imageView);
		year_imageView = (ImageView) view.findViewById(R.id.year_imageView);

		// First chart shown is the week view, drawn from the alSkinBean loaded above.
		chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(),
				getDemoRenderer(7), "MM/dd");
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

    private ZBleManager mBleManager;
    /**
     * Takes the shared ZBleManager instance and initialises it with this view's context.
     */
    private void initScan(){
	    mBleManager = ZBleManager.getInstance();
        mBleManager.initBle(mMainActivity);
    }

    /**
     * Connected state: starts the rotating background, shows the connected text and broadcasts
     * "xueya_lianjie_state" with state "1".
     */
    public void lianjieSuccess(){
    	System.out.println("血压计接连蓝牙成功");
		startSkinAnimation();
		pressu_state.setText(R.string.connected);
		pressu_buttion.setText(R.string.pressure_start);

		Intent intent = new Intent("xueya_lianjie_state");
		intent.putExtra("state", "1");
		mMainActivity.sendBroadcast(intent);
    }

	/**
	 * Disconnected state: stops the rotation and broadcasts the same action with state "0", so
	 * listeners receive both states on one action.
	 */
	public void lianjieQuxiao(){
		endSkinAnimation();
		System.out.println("血压计蓝牙连接已取消");
		pressu_buttion.setText(R.string.pressure_start);
		pressu_state.setText(R.string.disconnected);

		Intent intent = new Intent("xueya_lianjie_state");
		intent.putExtra("state", "0");
		mMainActivity.sendBroadcast(intent);
	}


	/**
	 * Stores the device address first, because write, indicate and the start button all read
	 * mPressureAddress.
	 */
	public void connect(BluetoothDevice device){
		mPressureAddress = device.getAddress();
		mBleManager.connect(mPressureAddress, new IBleConnectStatusListener() {
			@Override
			public void onStartConnect() {
				System.out.println("血压计开始接连蓝牙");
			}

			@Override
			public void onConnectFail() {
				System.out.println("血压计接连蓝牙失败");
			}

			@Override
			public void onConnectSuccess(int code, BleGattProfile profile, String address) {
				lianjieSuccess();
				// Command 0 is written first, and the subscription comes one second later;
				// Thread.sleep blocks whatever thread this callback runs on for that second.
				write(mPressureAddress, ZHexUtil.hexStringToBytes(ZDataUtil.getSendHex(0)));
				try {
					Thread.sleep(1000);
					indicate();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDisConnected(String address) {
				lianjieQuxiao();
			}
		});
	}
	/**
	 * Creates the animator on the first call and reuses it after that: 0 to 359 degrees in 3000
	 * ms, linear, repeating without end.
	 */
	public synchronized void startSkinAnimation() {
		if (rotation == null) {
			rotation = ObjectAnimator.ofFloat(pressu_bg, "rotation", 0f, 359f);//设置旋转多少度
			rotation.setRepeatCount(ValueAnimator.INFINITE);//无限循环
			rotation.setInterpolator(new LinearInterpolator());
			rotation.setDuration(3000);//将属性动画的动画效果持续时间设置为3s

		}
		if (pressu_bg != null && rotation != null) {
			rotation.start();
		}
	}

	/**
	 * Does nothing if the animation was never started, because rotation is still null then.
	 */
	public synchronized void endSkinAnimation() {
		if (pressu_bg != null && rotation != null) {

			rotation.end();
		}
	}
	/**
	 * Writes to the primary service's writable characteristic; both outcomes are only logged.
	 */
	private void write(String address, byte[] data) {
		mBleManager.write(address, Contast.GATT_SERVICE_PRIMARY, Contast.CHARACTERISTIC_WRITEABLE,
				data, new IBleWriteListener() {
					@Override
					public void onWriteSuccess() {
						Log.e("zdw","写入数据成功:"+ Arrays.toString(data));
					}

					@Override
					public void onWriteFailure(int code) {
						Log.e("zdw","写入数据失败:"+ Arrays.toString(data));
					}

				});
	}

	/**
	 * Subscribes to the readable characteristic; every changed value then arrives in
	 * onCharacteristicChanged.
	 */
	private void indicate() {
        mBleManager.indicate(mPressureAddress, Contast.GATT_SERVICE_PRIMARY, Contast.CHARACTERISTIC_READABLE,
                new IBleIndicateListener() {
                    @Override
                    public void onIndicateSuccess() {
                        Log.e("zdw","订阅成功");
                    }
                    @Override
                    public void onIndicateFailure(int code) {
                        Log.e("zdw","订阅失败");
                    }
                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.e("zdw","收到data=="+Arrays.toString(data));
                        // Packets of exactly 15 or 18 bytes are dropped; every other length is
                        // passed on for frame assembly.
                        if (data.length == 15 || data.length == 18){

                        }else {
							getValueData2(data);
                        }

                    }
                });

    }

	/**
	 * Accepts only a 14-byte frame whose third byte is 0x03, and shows values from bytes 9 to 12.
	 */
	private void showContent(byte[] bytes) {
		if (bytes.length != 14){
			return;
		}

		if (bytes[2] != 0x03){
			return;
		}
		byte b1 = bytes[9];
		byte b2 = bytes[10];
		byte b3 = bytes[11];
		byte b4 = bytes[12];
		String str_low = getResources().getString(R.string.shousuoya_txt);
		String str_heigh = getResources().getString(R.string.shuzhangya_txt);
		String str_pulse = getResources().getString(R.string.xinlv_txt);
		// b1 + b2 adds two signed bytes, so for example 0x78 and 0x00 give 120, and bytes of 0x80
		// or more count as negative.
		pressu_state.setText(str_low + ":" + (b1 + b2) + " " + str_heigh + ":" + b3 + " " + str_pulse + ":" + b4);

	}

	/**
	 * Gathers only 0x03-type data: a packet is kept if its own third byte or the buffered third
	 * byte is 0x03.
	 */
	private void getData(byte[] data) {
		if (data == null) {
			return;
		}

		if (data.length > 2){
			if (data[2] != 0x03){
				if(data_temp.length <= 2 || data_temp[2] != 0x03){
					return;
				}
			}
		}else if(data_temp.length <= 2 || data_temp[2] != 0x03){
			return;
		}

		// A full 14-byte packet is shown directly; shorter ones are added to data_temp, and once
		// the total reaches exactly 14 the frame is shown and the buffer is emptied. A packet that
		// would push the total past 14 is not added.
		if (data.length == 14){
			showContent(data);
		}else if(data_temp.length < 14){

			if(data_temp.length + data.length < 14){
				data_temp = byteMerger(data_temp,data);
			}else if(data_temp.length + data.length == 14){
				data_temp = byteMerger(data_temp,data);
				Log.e("zdw007","length："+length+ "data_temp："+ Arrays.toString(data_temp));

				showContent(data_temp);
				data_temp = null;
				data_temp = new byte[0];
			}
		}


	}

	/**
	 * Reloads the records, shows iv3, and resets the tabs and chart to the week view.
	 */
	public void updateData() {

		alSkinBean = WeekDatabaseHelp.selectPressureBeanByUserId(WeekDatabaseHelp.createDatabase(mMainActivity),
				Utils.getUserId(mMainActivity));
		iv3.setVisibility(View.VISIBLE);
		week_textView.setTextColor(getResources().getColor(
				Utils.themeColorId[mThmeColorId]));
		month_textView.setTextColor(Color.WHITE);
		year_textView.setTextColor(Color.WHITE);
		week_imageView.setVisibility(View.VISIBLE);
		month_imageView.setVisibility(View.INVISIBLE);
		year_imageView.setVisibility(View.INVISIBLE);
		chart = ChartFactory.getTimeChartView(mMainActivity,
				getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
		linearlayout_skin_quxian.removeAllViews();
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	class ViewHolder {
		ImageView ImageView;
		TextView mText;
	}

	/**
	 * Fixed three-cell grid, one cell each for the labels pressure_high, pressure_low and
	 * pressure_pulse, with icons from pressureIconImage.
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
			int imgId = pressureIconImage[position];
			int mText =pressureTextview[position];
			// A new cell is inflated on every call; the holder is stored as its tag.
			convertView = LayoutInflater.from(
                    mMainActivity).inflate(R.layout.grid_item_pressure, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.ImageView = (ImageView) convertView.findViewById(R.id.iv_item);
	        viewHolder.ImageView.setImageResource(imgId);
	        viewHolder.mText = (TextView)convertView.findViewById(R.id.tv_item);
	        viewHolder.mText.setText(mText);

	        // The selected cell gets the colour #13F5CF and the others white; this is why a
	        // selection change must call notifyDataSetChanged.
	        if(position == pressureIndex) {
				viewHolder.mText.setTextColor(Color.parseColor("#13F5CF"));
	        }else {
				viewHolder.mText.setTextColor(Color.WHITE);
	        }
			convertView.setTag(viewHolder);
			return convertView;
		}

	}

	/**
	 * Returns a new array of first followed by end, for example [1,2] and [3] give [1,2,3];
	 * neither input is changed.
	 */
	private byte[] byteMerger(byte[] first,byte[] end)
	{
		byte[] total = new byte[first.length+end.length];
		System.arraycopy(first, 0, total, 0, first.length);
		System.arraycopy(end, 0, total, first.length, end.length);
		return total;
	}

	/**
	 *
	 * 血压
	 * 处理数据
	 * 蓝牙返回的数据
	 * @param data 一包数据
	 */
	private void getValueData2(byte[] data) {
		// Rebuilds meter frames from packets of any size. While fewer than 3 bytes are buffered,
		// the packet is appended and, once the third byte is present, it sets length (0x02 gives
		// 8, 0x03 gives 14, 0xEE gives 5). Then bytes are appended until length is reached; any
		// surplus starts the next frame.
		if (data == null) {
			return;
		}

		if (data_temp.length < 3){
			data_temp = byteMerger(data_temp,data);
			if (data_temp.length > 2){
				switch (data_temp[2]){
					case 0x02: length = 8;
						break;
					case 0x03: length = 14;
						break;
					case (byte) 0xEE: length = 5;
						break;
				}
				// A frame that is already complete is handled at once; a 5-byte 0xEE frame is only
				// discarded, and bytes past length in this merge are dropped with it.
				if (data_temp.length >= length){
					if (length == 8){
						setPreValue(data_temp);
					}else if (length == 14){
						// The word is built as hex text with byte 10 first and byte 9 second, then
						// parsed in base 16; if that text is "0078", the value is 120. Bytes 11
						// and 12 are read as single unsigned bytes.
						int i = Integer.valueOf(ZHexUtil.encodeHexStr(new byte[]{data_temp[10], data_temp[9]}), 16);
						int i1 = Integer.valueOf(ZHexUtil.encodeHexStr(new byte[]{data_temp[11]}), 16);
						int i2 = Integer.valueOf(ZHexUtil.encodeHexStr(new byte[]{data_temp[12]}), 16);
						addPreData(i,i1,i2);
					}
					data_temp = null;
					data_temp = new byte[0];
				}
			}
		}else if(data_temp.length < length){
			if(data_temp.length + data.length < length){
				data_temp = byteMerger(data_temp,data);
			}else if(data_temp.length + data.length == length){
				data_temp = byteMerger(data_temp,data);
				Log.e("zdw007","length："+length+ "data_temp："+ Arrays.toString(data_temp));
				if (length == 8){
					setPreValue(data_temp);
				}else if (length == 14){
					try {
						int i = Integer.valueOf(ZHexUtil.encodeHexStr(new byte[]{data_temp[10], data_temp[9]}), 16);
						int i1 = Integer.valueOf(ZHexUtil.encodeHexStr(new byte[]{data_temp[11]}), 16);
						int i2 = Integer.valueOf(ZHexUtil.encodeHexStr(new byte[]{data_temp[12]}), 16);
						mHighValue = String.valueOf(i);
						mmLowValue = String.valueOf(i1);
						mHeratValue = String.valueOf(i2);
						pressu_buttion.setText(R.string.pressure_start);
						pressu_state.setText(getResources().getString(R.string.shousuoya_txt) + ":" + mHighValue + " " +
								getResources().getString(R.string.shuzhangya_txt) + ":" + mmLowValue + " " +
								getResources().getString(R.string.xinlv_txt) + ":" + mHeratValue);
						addPreData(i,i1,i2);
					} catch (Exception e) {
						Log.e("zdw007",e.toString());
					}
				}

				data_temp = null;
				data_temp = new byte[0];
			}else if(data_temp.length + data.length > length){
				// Example: length 14, 10 bytes buffered and a 6-byte packet give a surplus of 2.
				// The first 4 bytes complete the frame, and the last 2 go through the method again
				// with an empty buffer.
				int enptyNum = data_temp.length + data.length - length;
				// The finished frame goes through the whole-frame path above; the surplus bytes
				// start the next frame, whose type sets the new length.
				byte[] frame = byteMerger(data_temp, subBytes(data, 0, data.length - enptyNum));
				data_temp = new byte[0];
				getValueData2(frame);
				getValueData2(subBytes(data, data.length - enptyNum, enptyNum));
			}
		}
	}

	/**
	 * Stores the readings, inserts a PressureBean for the current user stamped with the current
	 * time, and opens PressureActivity only if the insert succeeds.
	 */
	public void addPreData(int currentHeight, int currentLow, int currentPulse){
		try {
			mHighValue = String.valueOf(currentHeight);
			mmLowValue = String.valueOf(currentLow);
			mHeratValue = String.valueOf(currentPulse);
			pressu_buttion.setText(R.string.pressure_start);


			//插入数据
			PressureBean mBean = new PressureBean();

			// The timestamp uses the yyyy-MM-dd HH:mm:ss pattern.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			String mdatetime = simpleDateFormat.format(new Date(System
					.currentTimeMillis()));

			mBean.setUserId(Utils.getUserId(mMainActivity));
			mBean.setHeighPressure(currentHeight);
			mBean.setLowPressure(currentLow);
			mBean.setPulse(currentPulse);
			mBean.setTime(mdatetime);

			boolean mBoolean = WeekDatabaseHelp.insertPressureInfo(WeekDatabaseHelp.createDatabase(mMainActivity), mBean);

			if (mBoolean) {
				System.out.println("-----------血压插入数据成功-------------------");
				startPressureActivity();
			} else {
				System.out.println("-----------血压插入数据失败-------------------");
			}

			// The three labelled values are joined with no separator between one value and the
			// next label.
			pressu_state.setText(getResources().getString(R.string.pressure_high) + ":" + mHighValue +
					getResources().getString(R.string.pressure_low) + ":" + mmLowValue +
					getResources().getString(R.string.pressure_pulse) + ":" + mHeratValue);
		} catch (Exception e) {
			Log.e("zdw007",e.toString());
		}
	}

	/**
	 * Copies count bytes starting at begin into a new array; an out-of-range begin or count throws
	 * from System.arraycopy.
	 */
	public static byte[] subBytes(byte[] src, int begin, int count) {
		byte[] bs = new byte[count];
		System.arraycopy(src, begin, bs, 0, count);
		return bs;
	}
	/**
	 * Takes the in-progress value from an 8-byte frame, with byte 6 as the high half and byte 5 as
	 * the low half. It shows that value on the button, keeps it in dqXueya and sets the status to
	 * detecting.
	 */
	private void setPreValue(byte[] dayValueData){
		byte[] finaData = new byte[2];
		int currentDataValue;
		String mTextString;
		finaData[0] = dayValueData[6];
		finaData[1] = dayValueData[5];
		try {
			currentDataValue = Integer.valueOf(ZHexUtil
					.encodeHexStr(finaData), 16);

			mTextString = String.valueOf(currentDataValue);
			dqXueya = mTextString;
			pressu_buttion.setText(mTextString);
			pressu_state.setText(R.string.pressure_detecting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the label is taken from resolveInfo; the PackageManager is needed to load it.
	 */
	public void setTitleAndIcon(ResolveInfo resolveInfo, PackageManager mPackageManager){
		textView_main.setText(resolveInfo.activityInfo.loadLabel(mPackageManager));
	}

	public void clearTitleAndIcon() {
		textView_main.setText(R.string.news);
	}

	/**
	 * Keeps the colour index for later chart and tab drawing, and recolours the header and the tab
	 * indicators.
	 */
	public void changeThemeColor(int i, Resources mResources) {
		mThmeColorId = i;
		minimize_left.setBackgroundColor(mResources.getColor(Utils.themeColorId[i]));
		textView_left.setTextColor(mResources.getColor(Utils.themeColorId[i]));
		textView_main.setTextColor(mResources.getColor(Utils.themeColorId[i]));
		week_textView.setTextColor(mResources.getColor(
				Utils.themeColorId[mThmeColorId]));
		// One two-stop gradient in the same colour is shared by all three indicator images.
		GradientDrawable gradientDrawable_oktime = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{mResources.getColor(Utils.themeColorId[mThmeColorId]), mResources.getColor(Utils.themeColorId[mThmeColorId])});
		week_imageView.setImageDrawable(gradientDrawable_oktime);
		month_imageView.setImageDrawable(gradientDrawable_oktime);
		year_imageView.setImageDrawable(gradientDrawable_oktime);
	}

	public int getState() {
		return state;
	}

	/**
	 * Broadcasts the START_TTS action with dqxueya_txt followed by the last in-progress value,
	 * switches the logo, then opens PressureActivity.
	 */
	private void startPressureActivity() {
		String str_tip = getResources().getString(R.string.dqxueya_txt) + (" " + dqXueya);

		Intent intent = new Intent("android.intent.action.START_TTS");
		intent.putExtra("ttsData", str_tip);
		getContext().sendBroadcast(intent);

		try {
			iv_pressure_logo.setImageResource(R.drawable.pluse_xicon);
			Intent mIntent = new Intent(mMainActivity,
					PressureActivity.class);
			// NEW_TASK lets the start work when the stored context is not an Activity.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mMainActivity.startActivity(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each tab highlights itself and rebuilds the chart: the week tab uses 7 daily points with 7
	 * labels, the month tab one point per day with 8 labels, and the year tab 12 monthly points
	 * with 11 labels in the MM format.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.week_linearLayout:
			week_textView.setTextColor(getResources().getColor(
					Utils.themeColorId[mThmeColorId]));
			month_textView.setTextColor(Color.WHITE);
			year_textView.setTextColor(Color.WHITE);
			week_imageView.setVisibility(View.VISIBLE);
			month_imageView.setVisibility(View.INVISIBLE);
			year_imageView.setVisibility(View.INVISIBLE);
			chart = ChartFactory.getTimeChartView(mMainActivity,
					getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
			linearlayout_skin_quxian.removeAllViews();
			linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		case R.id.month_linearLayout:
			week_textView.setTextColor(Color.WHITE);
			month_textView.setTextColor((getResources().getColor(
					Utils.themeColorId[mThmeColorId])));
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
			year_textView.setTextColor((getResources().getColor(
					Utils.themeColorId[mThmeColorId])));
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
	 * index is the number of X-axis labels. The series line uses the theme colour, and panning is
	 * off.
	 */
	private XYMultipleSeriesRenderer getDemoRenderer(int index) {
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setAxisTitleTextSize(12);
		mRenderer.setAxesColor(Color.parseColor("#33ffffff"));
		mRenderer.setLabelsTextSize(12);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setLegendTextSize(15);
		mRenderer.setXLabelsColor(Color.WHITE);
		mRenderer.setXLabels(index);
		mRenderer.setYLabelsColor(0, Color.WHITE);
		mRenderer.setShowLegend(false);
		mRenderer.setMargins(new int[] { 20, 40, 20, 40 });
		// 设置曲线的颜色
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor((getResources().getColor(
				Utils.themeColorId[mThmeColorId])));
		r.setChartValuesTextSize(15);
		r.setChartValuesSpacing(3);
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.TRANSPARENT);
		r.setFillPoints(true);
		mRenderer.addSeriesRenderer(r);
		mRenderer.setMarginsColor(Color.parseColor("#01000000"));
		mRenderer.setPanEnabled(false, false);
		mRenderer.setShowGrid(true);// 设置是否在图上显示出网格线
		// The Y maximum is 260, or 200 on the pulse tab (index 2). The minimum ends at 0 in every
		// case, because the call after the if replaces the 40.
		mRenderer.setYAxisMax(260);
		if (pressureIndex == 2){
			mRenderer.setYAxisMax(200);
			mRenderer.setYAxisMin(40);
		}
		mRenderer.setYAxisMin(0);
		mRenderer.setInScroll(true);
		return mRenderer;
	}

	/**
	 * 按周显示曲线
	 * 
	 * @return the XY multiple time dataset
	 */
	private XYMultipleSeriesDataset getDateDemoDataset() {
		// Seven points, one per day, going back from the current moment; series1 and dataset1 are
		// replaced on each call.
		dataset1 = new XYMultipleSeriesDataset();
		final int nr = 7;
		long base = new Date().getTime();
		Random r = new Random();

		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < nr; k++) {
			double highValue;
			// k days back in milliseconds; for k = 6 that is 518,400,000, which still fits in an
			// int.
			Date date = new Date(base - k * 1000 * 60 * 60 * 24);
			highValue = MyDateUtils.getPressureHighByDate(date, alSkinBean, pressureIndex);
			series1.add(date, highValue);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	/**
	 * 按月显示数据
	 * 
	 * @return the XY multiple time dataset
	 */
	private XYMultipleSeriesDataset getMonthDateDemoDataset() {
		// One point per day of the current month, at the current time of day on each date.
		dataset1 = new XYMultipleSeriesDataset();

		int currentmouth_day = 0;
		// 通过日期获取天数
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// For example, 30 for a 30-day month and 29 for February in a leap year.
		currentmouth_day = calendar.getActualMaximum(Calendar.DATE);

		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < currentmouth_day; k++) {
			double highValue;
			calendar.set(Calendar.DAY_OF_MONTH, k + 1);
			highValue = MyDateUtils.getPressureHighByDate(calendar.getTime(), alSkinBean,pressureIndex);
			series1.add(calendar.getTime(), highValue);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}

	/**
	 * 按年显示数据
	 * 
	 * @return the XY multiple time dataset
	 */
	private XYMultipleSeriesDataset getYearDateDemoDataset() {
		// Twelve points on the first day of each month of the current year, each valued by
		// MyDateUtils.getPressureByMonth.
		dataset1 = new XYMultipleSeriesDataset();

		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < 12; k++) {
			double highValue;
			// The day is set to 1 after the month, so every point falls on the first of its month.
			calendar.set(Calendar.MONTH, (k));
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			highValue = MyDateUtils.getPressureByMonth(calendar.getTime(), alSkinBean,pressureIndex);
			series1.add(calendar.getTime(), highValue);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
}
