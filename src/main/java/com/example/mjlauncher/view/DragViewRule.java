/*
 * Runs a launcher widget for a Bluetooth blood-pressure meter. It connects to the meter, sends
 * commands, and subscribes to indications. It rebuilds the chunked notifications into fixed-size
 * frames, using the shared buffer data_temp and the expected size length, which both carry over
 * between callbacks. Pre-measurement values go onto the button, and results are shown, stored per
 * user in SQLite, and redrawn as a week, month or year time chart of the measure picked in a
 * three-item grid. The widget's left, main and right panels can be toggled, and its position is
 * saved as a Location row and checked against the screen edge.
 */
package com.example.mjlauncher.view;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.PressureActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.Location;
import com.example.mjlauncher.sql.PressureBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.MyDateUtils;
import com.example.mjlauncher.utils.SPUtil;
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

public class DragViewRule extends DragView implements View.OnClickListener {

	/**
	 * iv1, iv2 and iv3 are the left, main and right panels; setLeftVisibility and
	 * setMainVisibility show one of the first two, while a click on iv2 toggles iv3.
	 */
	RelativeLayout iv1,iv2,iv3;
	ImageView ivBorder,minimize_left,minimize_right,tem_bg;
	TextView textView_left,textView_main,textView_right;
	private TextView pressu_state,pressu_buttion;
	private LinearLayout week_linearLayout, month_linearLayout, year_linearLayout,linearlayout_skin_quxian;
	private GraphicalView chart;
	private TimeSeries series1;
	private XYMultipleSeriesDataset dataset1;
	private GridView weight_icon_head;
	/**
	 * pressureIndex is the position of the tapped grid item, 0 to 2; it chooses which measure the
	 * datasets read from MyDateUtils and which grid item the adapter highlights.
	 */
	private int pressureIndex = 0;
	/**
	 * These two arrays run in parallel with the adapter positions: entry i gives the icon and the
	 * label for grid item i.
	 */
	private int[] pressureIconImage = { R.drawable.pressure_high_icon2, R.drawable.pressure_low_icon2, R.drawable.pressure_pul_icon2 };
	private int[] pressureTextview = { R.string.pressure_high, R.string.pressure_low, R.string.pressure_pulse };
	private PressureAdapter pressureAdapter;
	private TextView week_textView, month_textView, year_textView,skin_tap_textView,skin_progress_textView5,skin_progress_textView6;
	private ImageView week_imageView, month_imageView, year_imageView;
	private ArrayList<PressureBean> alSkinBean;
	/**
	 * mThmeColorId indexes Utils.themeColorId; changeThemeColor sets it, and tab highlighting and
	 * chart line colouring read it, so it stays 0 until the first theme change.
	 */
	private int mThmeColorId;
	/**
	 * state is 1 after setLeftVisibility and 3 after setMainVisibility; setRightVisibility leaves
	 * it as it was, and it starts at 0.
	 */
	private int state;
    ObjectAnimator rotation;
    private MainActivity mMainActivity;
	public DragViewRule(final MainActivity mainActivity) {
		super(mainActivity);
		mMainActivity = mainActivity;
		// The layout is inflated without a parent and added to this view only after initScan, so
		// every findViewById here and in InitViewPager searches this inflated tree.
		View view = mainActivity.getmInflater().inflate(R.layout.item_layout_rule, null);
		iv1 = view.findViewById(R.id.relativeLayout_left);
		iv2 = view.findViewById(R.id.relativeLayout_main);
		iv3 = view.findViewById(R.id.relativeLayout_right);
		ivBorder = view.findViewById(R.id.imageView_border);
		minimize_left = view.findViewById(R.id.minimize_left);
		minimize_right = view.findViewById(R.id.minimize_right);
		textView_left = view.findViewById(R.id.textView_left);
		textView_main = view.findViewById(R.id.textView_main);
		textView_right = view.findViewById(R.id.textView_right);
		pressu_state = view.findViewById(R.id.pressu_state);
		pressu_buttion = view.findViewById(R.id.pressu_buttion);
		tem_bg = view.findViewById(R.id.tem_bg);
		tem_bg.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.rotate_anim));
		iv1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The left panel passes true to Utils.setViewOnClickLayout and the right panel
				// passes false; what each value does is decided in Utils.
				Utils.setViewOnClickLayout(DragViewRule.this, mainActivity, true);
			}
		});
		
		iv3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.setViewOnClickLayout(DragViewRule.this, mainActivity, false);
			}
		});
		
		pressu_buttion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Sends the command built by ZDataUtil.getSendHex(1) to the address stored by
					// the last connect call; any exception from building or sending the bytes is
					// caught and printed.
					write(mPressureAddress, ZHexUtil.hexStringToBytes(ZDataUtil.getSendHex(1)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		iv2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Showing or hiding the right panel changes the widget's width, so locationChange
				// runs 200 ms later to check whether the right edge now passes the limit for this
				// screen.
				if(iv3.getVisibility() == View.GONE){
					iv3.setVisibility(View.VISIBLE);
					iv2.setBackgroundColor(getResources().getColor(R.color.widget_bg));
				}else{
					iv3.setVisibility(View.GONE);
					iv2.setBackground(null);
				}
				mHandler.postDelayed(locationChange,200);
			}
		});
		// initScan must run before connect, write or indicate, because all three use mBleManager.
		initScan();
		addView(view);
		InitViewPager(view);
	}
	
	private final Handler mHandler = new Handler();

	/**
	 * Saves x and y as the location row keyed by getDragViewId and the current user id, then
	 * always removes linearLayout_pressure from the activity's root layout. Only when isadd is
	 * true is it added back, with x and y as its left and top margins, so isadd false stores the
	 * position but leaves the widget detached.
	 */
	public void resetView(int x,int y, boolean isadd){
		SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mMainActivity);
		Location location = new Location();
		location.setId(getDragViewId());
		location.setX(x);
		location.setY(y);
		location.setUserId(Utils.getUserId(mMainActivity));
		WeekDatabaseHelp.updateLocationByUserIdAndId(db, location);
		mMainActivity.relativeLayout.removeView(mMainActivity.linearLayout_pressure);
		if(isadd){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			mMainActivity.linearLayout_pressure.setLayoutParams(layoutParams);
			mMainActivity.relativeLayout.addView(mMainActivity.linearLayout_pressure);
		}
	}
	
	private final Runnable locationChange = new Runnable() {
		@Override
		public void run() {
			// Example: on a screen narrower than 1920 px, a right edge at 1300 is at least 1280,
			// so the widget moves to x 660 at its current top, while a right edge at 1200 leaves
			// it in place. On wider screens the limit is 1920 and the new x is 1060.
			int right = getRight();
			System.out.println("getRight:"+right+"width:"+getWidth());
			if (MyApplication.screenWidth < 1920) {
				if (right >= 1280) {
					resetView(660, getTop(),true);
				}
			} else {
				if (right >= 1920) {
					resetView(1060, getTop(), true);
				}
			}
		}
	};
	
	/**
	 * 初始化交互区
	 */
	private void InitViewPager(View view) {
		// The stored readings loaded here feed every dataset builder; only updateData reloads
		// them, so a new reading reaches the charts through that method.
		alSkinBean = WeekDatabaseHelp.selectPressureBeanByUserId(WeekDatabaseHelp.createDatabase(mMainActivity), Utils.getUserId(mMainActivity));
		weight_icon_head = (GridView) view.findViewById(R.id.pressure_icon_head);
		pressureAdapter = new PressureAdapter();
		weight_icon_head.setAdapter(pressureAdapter);
		
		// This listener uses the tab views found further down; that works because it runs only on
		// a tap, after this method has finished.
		weight_icon_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Choosing a measure always resets the tabs to the week view and builds a new
				// 7-day chart for it; notifying the adapter first moves the highlight to the
				// tapped item.
				pressureIndex = position;
				pressureAdapter.notifyDataSetChanged();
				week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				month_textView.setTextColor(-1);
				year_textView.setTextColor(-1);
				week_imageView.setVisibility(View.VISIBLE);
				month_imageView.setVisibility(View.INVISIBLE);
				year_imageView.setVisibility(View.INVISIBLE);
				chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
				linearlayout_skin_quxian.removeAllViews();
				linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
		skin_progress_textView5 = (TextView) view.findViewById(R.id.skin_progress_textView5);
		skin_progress_textView6 = (TextView) view.findViewById(R.id.skin_progress_textView6);
		week_imageView = (ImageView) view.findViewById(R.id.week_imageView);
		month_imageView = (ImageView) view.findViewById(R.id.month_imageView);
		year_imageView = (ImageView) view.findViewById(R.id.year_imageView);

		//设置表单内容
		chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
		// The first chart is the week view, the same view the week tab is highlighted for.
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}	
	/**
	 * 血压计
	 */
	private ZBleManager mBleManager;
	/**
	 * These fields hold the last decoded result as decimal strings; they are parsed back to int
	 * when the reading is stored.
	 */
	private String mHighValue,mmLowValue,mHeratValue;
	private void initScan(){
		// getInstance returns the shared manager, and initBle binds it to the activity before any
		// connection is made.
		mBleManager = ZBleManager.getInstance();
		mBleManager.initBle(mMainActivity);	
	}
	
	/**
	 * mPressureAddress is set only by connect, and it is the address used by the button's write
	 * and by the indication subscription.
	 */
	private String mPressureAddress;
	/**
	 * Stores the device address and connects. On success it starts the spinner, updates the texts,
	 * sends the getSendHex(0) command, waits 1000 ms on the callback's thread and only then
	 * subscribes, so chunks arrive only after that pause. A disconnect stops the spinner and
	 * resets the texts; a failed connect is only logged.
	 */
	public void connect(BluetoothDevice device) {
		mPressureAddress = device.getAddress();
		mBleManager.connect(mPressureAddress, new IBleConnectStatusListener() {
			@Override
			public void onConnectSuccess(int code, BleGattProfile data, String address) {
				System.out.println("血压计接连蓝牙成功");
				startSkinAnimation();
				pressu_state.setText(R.string.connected);
				pressu_buttion.setText(R.string.pressure_start);
				write(mPressureAddress, ZHexUtil.hexStringToBytes(ZDataUtil.getSendHex(0)));
				try {
					Thread.sleep(1000);
					indicate();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onStartConnect() {
				System.out.println("血压计开始接连蓝牙");
			}
			
			@Override
			public void onDisConnected(String address) {
				endSkinAnimation();
				System.out.println("血压计蓝牙连接已取消");
				pressu_buttion.setText(R.string.pressure_start);
				pressu_state.setText(R.string.disconnected);
			}
			
			@Override
			public void onConnectFail() {
				System.out.println("血压计接连蓝牙失败");
			}
		});
	}
	 /**
     * 开始旋转动画
     */
    public synchronized void startSkinAnimation() {
        // The animator is built once and then reused, so later calls only restart it; it turns
        // tem_bg from 0 to 359 degrees every 3000 ms, linearly and without end. Both animation
        // methods are synchronized on this object, so creating, starting and ending never overlap
        // between threads.
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(tem_bg, "rotation", 0f, 359f);
            rotation.setRepeatCount(Animation.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setDuration(3000);
        }
        if (tem_bg != null && rotation != null) {
            rotation.start();
        }
    }

    /**
     * 结束旋转动画
     */
    public synchronized void endSkinAnimation() {
        // If startSkinAnimation has never run, rotation is still null and nothing is ended.
        if (tem_bg != null && rotation != null) {
            rotation.end();
        }
    }
	/**
	 * Writes data to the writable characteristic of the primary service at the given address;
	 * success or failure is only logged, with the bytes, and is not reported to the caller.
	 */
	private void write(String address, byte[] data){
		mBleManager.write(address,Contast.GATT_SERVICE_PRIMARY,Contast.CHARACTERISTIC_WRITEABLE,data , new IBleWriteListener() {
			@Override
			public void onWriteSuccess() {
				Log.e("zdw", "写入数据成功:"+Arrays.toString(data));
			}

			@Override
			public void onWriteFailure(int code) {
				Log.e("zdw", "写入数据失败:"+Arrays.toString(data));
			}
		});
	}
	
	/**
	 * 接收数据
	 */
	private void indicate(){
		// Subscribes to the readable characteristic. Each indicated chunk goes to getValueData2
		// unless it is exactly 18 or 15 bytes long; chunks of those two sizes are dropped before
		// reassembly.
		mBleManager.indicate(mPressureAddress,Contast.GATT_SERVICE_PRIMARY,Contast.CHARACTERISTIC_READABLE, new IBleIndicateListener() {
			@Override
			public void onIndicateSuccess() {
				Log.e("zdw", "订阅成功");
			}

			@Override
			public void onIndicateFailure(int code) {
				Log.e("zdw", "订阅失败");
			}

			@Override
			public void onCharacteristicChanged(byte[] data) {
				Log.e("zdw", "收到data=="+Arrays.toString(data));
				if (data.length != 18 && data.length != 15) {
					getValueData2(data);
				}
			}
		});
	}	
	private void showContent(byte[] data) {
		// Accepts only a 14-byte frame whose type byte at index 2 is 0x03, and writes systolic
		// pressure, diastolic pressure and pulse into the status text.
		if (data.length != 14) return;
		if (data[2] != 0x03) return;
		int high = (int) data[9]+(int) data[10];
		int low = (int) data[11];
		int pulse = (int) data[12];
		pressu_state.setText(String.format("收缩压:%s\n舒张压:%s\n心率:%s",high+"",low,pulse));
	}
	/**
	 * data_temp is the reassembly buffer shared by getData and getValueData2. It keeps its bytes
	 * between notifications and is replaced with an empty array whenever a frame is complete.
	 */
	byte[] data_temp = new byte[]{};
	/**
	 * Builds 14-byte result frames. A chunk is kept only if its type byte is 0x03 or the buffer
	 * already starts with such a byte. A 14-byte chunk is shown at once; otherwise chunks are
	 * appended until they total exactly 14. A chunk that would take the total past 14 is dropped
	 * and the buffer is kept.
	 */
	private void getData(byte[] data) {
		if (data == null) return;
		if (data.length > 2) {
			if (data[2] != 0x03) {
				if (!(data_temp.length > 2 && data_temp[2] == 0x03))
					return;
			}
		} else {
			if (!(data_temp.length > 2 && data_temp[2] == 0x03))
				return;
		}
		if (data.length == 14) { // 测量结果直接显示
			showContent(data);
		} else if (data_temp.length >=14){ // 不需要拼接了
			return;
		} else if (data_temp.length + data.length < 14) { // 继续拼接
			data_temp = byteMerger(data_temp, data);
		} else if (data_temp.length + data.length == 14) { // 拼接刚好的情况
			data_temp = byteMerger(data_temp, data);
			Log.e("zdw007","length："+length+"data_temp："+Arrays.toString(data_temp));
			showContent(data_temp);
			data_temp = null;
			data_temp = new byte[]{};
		}
	}
	
	/**
	 * 更新数据
	 */
	public void updateData(){
		// Called after each stored reading: reloads the readings, opens the right panel with its
		// background, moves the tab highlight back to week and builds a new week chart.
		alSkinBean = WeekDatabaseHelp.selectPressureBeanByUserId(
				WeekDatabaseHelp.createDatabase(mMainActivity),
				Utils.getUserId(mMainActivity));
		iv3.setVisibility(View.VISIBLE);
		iv2.setBackgroundColor(getResources().getColor(R.color.widget_bg));
		week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
		month_textView.setTextColor(-1);
		year_textView.setTextColor(-1);
		week_imageView.setVisibility(View.VISIBLE);
		month_imageView.setVisibility(View.INVISIBLE);
		year_imageView.setVisibility(View.INVISIBLE);
		chart = ChartFactory.getTimeChartView(mMainActivity, getDateDemoDataset(),
				getDemoRenderer(7), "MM/dd");
		linearlayout_skin_quxian.removeAllViews();
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	/**
	 * Returns a new array holding byte_1 followed by byte_2 and leaves both inputs unchanged; for
	 * example, 2 bytes plus 3 bytes gives 5.
	 */
	private byte[] byteMerger(byte[] byte_1, byte[] byte_2) {  
        byte[] byte_3 = new byte[byte_1.length + byte_2.length];  
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);  
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);  
        return byte_3;  
    } 
    
    
	/**
	 * length is the expected size of the frame being built. The type byte sets it and it keeps its
	 * value across calls, so a type that matches no case reuses the previous frame's size, which
	 * starts at 8.
	 */
	int length = 8;
	/**
	 * Rebuilds frames whose size is fixed by the type byte at index 2: 8 bytes for pre-measurement
	 * 0x02, 14 for a result 0x03, and 5 for an error -18. While fewer than 3 bytes are buffered,
	 * chunks are appended until the type is known; after that, chunks are appended up to length. A
	 * complete 8-byte frame goes to setPreValue, a 14-byte frame is decoded and stored, and a
	 * 5-byte frame is dropped; the buffer is emptied in each case.
	 */
	private void getValueData2(byte[] data) {
		if(data == null){
			return;
		}
		// Example: 2 bytes are buffered and a 10-byte chunk arrives, making 12. If byte 2 is 0x02,
		// length becomes 8, the last 4 bytes become rest, and the first 8 are handled as a
		// pre-measurement frame.
		if (data_temp.length < 3) {
			data_temp = byteMerger(data_temp, data);
			if (data_temp.length > 2){
				switch (data_temp[2]) {
				case 0x02: // 预测量
					length = 8;
					break;
				case 0x03: // 测量结果
					length = 14;
					break;
				case -18: // 测量错误
					length = 5;
					break;
				default:
					break;
				}
				// A frame delivered whole in one chunk is handled here. If the first chunk is
				// longer than length, the bytes past the frame are split off and handled
				// afterwards as the start of a new frame.
				byte[] rest = null;
				if (data_temp.length > length) {
					rest = subBytes(data_temp, length, data_temp.length - length);
					data_temp = subBytes(data_temp, 0, length);
				}
				// A buffer still shorter than length stays as it is, and the next chunk takes the
				// else branch below.
				if (data_temp.length == length) {
					switch (length) {
					case 8: // 预测量
						setPreValue(data_temp);
						break;
					case 14: // 测量结果直接显示
						try {
							// 收缩压
							byte[] bytes_high = new byte[]{data_temp[10],data_temp[9]};
							mHighValue = String.valueOf(Integer.valueOf(ZHexUtil.encodeHexStr(bytes_high),16));
							// 舒张压
							byte[] bytes_low = new byte[]{data_temp[11]};
							mmLowValue = String.valueOf(Integer.valueOf(ZHexUtil.encodeHexStr(bytes_low),16));
							// 心率
							byte[] bytes_hert = new byte[]{data_temp[12]};
							mHeratValue = String.valueOf(Integer.valueOf(ZHexUtil.encodeHexStr(bytes_hert),16));
							pressu_buttion.setText(R.string.pressure_start);
							// 添加数据到数据库
							storeReading(Integer.valueOf(mHighValue), Integer.valueOf(mmLowValue), Integer.valueOf(mHeratValue));
							pressu_state.setText(getResources().getString(R.string.pressure_high)+":"+mHighValue+getResources().getString(R.string.pressure_low)+":"+mmLowValue+getResources().getString(R.string.pressure_pulse)+":"+mHeratValue);
						}catch (Exception e){
							Log.e("zdw007", e.toString() );
						}
						break;
					default:
						break;
					}
					// The buffer is emptied after every complete frame, including error frames and
					// frames whose type matched no case, so the next chunk starts a new frame.
					data_temp = null;
					data_temp = new byte[]{};
				}
				// rest is handled only after the buffer has been emptied, so it starts a new frame
				// through the first branch.
				if (rest != null) {
					getValueData2(rest);
				}
			}
		} else {
			// In this branch the type is already known and the buffer holds fewer than length
			// bytes.
			if (data_temp.length < length) {
				if (data_temp.length + data.length < length) { // 继续拼接
					data_temp = byteMerger(data_temp, data);
				} else if (data_temp.length + data.length == length) { // 拼接刚好的情况
					data_temp = byteMerger(data_temp, data);
					Log.e("zdw007","length："+length+"data_temp："+Arrays.toString(data_temp));
					switch (length) {
					case 8: // 预测量
						setPreValue(data_temp);
						break;
					case 14: // 测量结果直接显示
						try {
							// 收缩压
							byte[] bytes_high = new byte[]{data_temp[10],data_temp[9]};
							mHighValue = String.valueOf(Integer.valueOf(ZHexUtil.encodeHexStr(bytes_high),16));
							// 舒张压
							byte[] bytes_low = new byte[]{data_temp[11]};
							mmLowValue = String.valueOf(Integer.valueOf(ZHexUtil.encodeHexStr(bytes_low),16));
							// 心率
							byte[] bytes_hert = new byte[]{data_temp[12]};
							mHeratValue = String.valueOf(Integer.valueOf(ZHexUtil.encodeHexStr(bytes_hert),16));
							pressu_buttion.setText(R.string.pressure_start);
							// 添加数据到数据库
							storeReading(Integer.valueOf(mHighValue), Integer.valueOf(mmLowValue), Integer.valueOf(mHeratValue));
							// In this path the status text uses tab separators and fixed Chinese
							// labels, while the first-branch path uses string resources; both show
							// the same three values.
							pressu_state.setText(String.format("收缩压:%s\t舒张压:%s\t心率:%s", mHighValue,mmLowValue,mHeratValue));
						} catch (Exception e) {
							Log.e("zdw007", e.toString() );
						}
						break;
					default:
						break;
					}
					data_temp = null;
					data_temp = new byte[]{};
				} else {
					// The chunk runs past the end of the current frame. Example: length 8, 5 bytes
					// buffered, 6 arriving gives length_temp 3. The first 3 new bytes finish the
					// frame and the last 3 start the next buffer. The finished frame is handled
					// according to its type, and the next frame's type sets the new length.
					int length_temp = data_temp.length + data.length - length;
					// The first call passes exactly the bytes the current frame still lacks, so it
					// takes the exact-fit path; the second starts a new buffer with the leftover
					// bytes.
					getValueData2(subBytes(data, 0, data.length - length_temp));
					getValueData2(subBytes(data, data.length - length_temp, length_temp));
				}
			}
		}
	}
	
	/** Stores a result reading for the current user and redraws the charts. */
	private void storeReading(int high, int low, int pulse) {
		// The timestamp is the local time of storage in yyyy-MM-dd HH:mm:ss form. The insert
		// result decides whether updateData runs; a failed insert only prints a message and leaves
		// the charts as they were.
		PressureBean cpb = new PressureBean();
		cpb.setUserId(Utils.getUserId(mMainActivity));
		cpb.setHeighPressure(high);
		cpb.setLowPressure(low);
		cpb.setPulse(pulse);
		cpb.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
		if(WeekDatabaseHelp.insertPressureInfo( WeekDatabaseHelp.createDatabase(mMainActivity), cpb)){
			System.out.println("-----------血压插入数据成功-------------------");
			updateData();
		}else{
			System.out.println("-----------血压插入数据失败-------------------");
		}
	}

	/**
	 * Copies count bytes starting at begin; for example, (src, 8, 4) on a 12-byte array returns
	 * bytes 8 to 11. Ranges are not checked here, so an out-of-range request throws from
	 * System.arraycopy.
	 */
	public static byte[] subBytes(byte[] src, int begin, int count) {
		byte[] bs = new byte[count];
		System.arraycopy(src, begin, bs, 0, count);
		return bs;
	}
	
	private void setPreValue(byte[] data) {
		// Byte 6 is the high byte and byte 5 the low byte, so 0x00 then 0x50 shows 80 on the
		// button while the status reads as detecting; a parse failure is caught and printed.
		byte[] bytes = new byte[]{data[6],data[5]};
		try{
			String strValue = String.valueOf(Integer.valueOf(ZHexUtil.encodeHexStr(bytes),16));
			pressu_buttion.setText(strValue);
			pressu_state.setText(R.string.pressure_detecting);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the icon and label views of one grid item and is attached to that item as its tag.
	 */
	class ViewHolder {
		ImageView ImageView;
		TextView mText;
	}
	
	public void setTitleAndIcon(ResolveInfo resolveInfo, PackageManager pm) {
		// Only the main label is set, from the activity's label; no icon view is changed here.
		textView_main.setText(resolveInfo.activityInfo.loadLabel(pm));
	}
	public void clearTitleAndIcon() {
		textView_main.setText(R.string.news
				);
	}
	public void changeThemeColor(int themeColorId ,Resources rs) {
		// Stores the index for later tab and chart colouring, then recolours the visible parts.
		// The gradient has the same colour at both ends, so it paints a solid bar that serves as
		// the underline of all three tabs.
		mThmeColorId = themeColorId;
		minimize_left.setBackgroundColor(rs.getColor(Utils.themeColorId[themeColorId]));
		textView_left.setTextColor(rs.getColor(Utils.themeColorId[themeColorId]));
		textView_main.setTextColor(rs.getColor(Utils.themeColorId[themeColorId]));
		week_textView.setTextColor(rs.getColor(Utils.themeColorId[themeColorId]));
		
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] {rs.getColor(Utils.themeColorId[themeColorId]),rs.getColor(Utils.themeColorId[themeColorId])});
		week_imageView.setImageDrawable(gd);
		month_imageView.setImageDrawable(gd);
		year_imageView.setImageDrawable(gd);
	}

	@Override
	public void setLeftVisibility() {
		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		state = 1;
	}

	@Override
	public void setRightVisibility() {
		// Sets the widgetView2 preference to false and saves a fixed position: 846, 300 on screens
		// narrower than 1920 px, otherwise 1270, 360. Because isadd is false, the widget is
		// removed from the root layout.
		SPUtil.put(mMainActivity, "widgetView2",false);
		int x , y;
		if (MyApplication.screenWidth < 1920) {
			x = 846;
			y = 300;
		} else {
			x = 1270;
			y = 360;
		}
		resetView(x, y, false);
	}

	@Override
	public void setMainVisibility() {
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.VISIBLE);
		iv3.setVisibility(View.GONE);
		iv2.setBackground(null);
		state = 3;
	}

	@Override
	public void setBorderVisible(boolean isVisible) {
		if(isVisible){
			ivBorder.setVisibility(View.VISIBLE);
		}else{
			ivBorder.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getState() {
		return state;
	}
	
	private void startPressureActivity(){
		try {
			// FLAG_ACTIVITY_NEW_TASK lets the activity start from this view's click context; any
			// failure to start it is caught and printed.
			Intent intent = new Intent(mMainActivity, PressureActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mMainActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void onClick(View v) {
		// Each tab colours its own text with the theme colour and the other two white (-1 is
		// 0xFFFFFFFF), shows its underline and builds a new chart: week gives 7 days with 7
		// labels, month gives every day with 8 labels, and year gives 12 months with 11 labels in
		// MM format.
		switch (v.getId()) {
		case R.id.week_linearLayout:
			week_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			month_textView.setTextColor(-1);
			year_textView.setTextColor(-1);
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
			week_textView.setTextColor(-1);
			month_textView.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
			year_textView.setTextColor(-1);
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
			week_textView.setTextColor(-1);
			month_textView.setTextColor(-1);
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
		}
	}

	/**
	 * 设置表单
	 */
	private XYMultipleSeriesRenderer getDemoRenderer(int size) {
		// size is the number of x-axis labels. One series renderer draws the line in the theme
		// colour with filled circle points, with no legend, no panning and a visible grid; for the
		// three grid positions the y axis runs from 0 to 260.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setChartTitleTextSize(20); 
		renderer.setAxisTitleTextSize(12); 
		renderer.setAxesColor(Color.parseColor("#33ffffff")); 
		renderer.setLabelsTextSize(12); 
		renderer.setLabelsColor(Color.BLACK); 
		renderer.setLegendTextSize(15); 
		renderer.setXLabelsColor(Color.WHITE); 
		renderer.setXLabels(size);
		renderer.setYLabelsColor(0, Color.WHITE); 
		renderer.setShowLegend(false);
		int margins[]={20,40,20,40};  
		renderer.setMargins(margins);  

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
		renderer.setYAxisMax(260);
		if (pressureIndex == 3) {
			renderer.setYAxisMax(200);
			renderer.setYAxisMin(40);
		}
		renderer.setYAxisMin(0);
		renderer.setInScroll(true); 
		return renderer;
	}

	private XYMultipleSeriesDataset getDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		// Seven points: now and the same time on each of the 6 days before, added newest first.
		// The largest offset, for k 6, is 518,400,000 ms, which is within int range.
		long value = new Date().getTime();
		Random r = new Random();
		final int NB_PERIOD = 7;
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < NB_PERIOD; k++) {
			Date date = new Date(value - k * 1000 * 60 * 60 * 24);
			double totalSkinScoreTime = MyDateUtils.getPressureHighByDate(date, alSkinBean, pressureIndex) ;
			series1.add(date, totalSkinScoreTime);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}	
	
	private XYMultipleSeriesDataset getMonthDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// getActualMaximum gives the number of days in the current month, for example 30. Setting
		// DATE to k+1 keeps the current time of day, so there is one point for each day from 1 to
		// 30.
		int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		series1 = new TimeSeries("Demo series 1");
		for (int k = 0; k < day; k++) {
			calendar.set(Calendar.DATE, k+1);
			double totalSkinScoreTime = MyDateUtils.getPressureHighByDate(calendar.getTime(), alSkinBean, pressureIndex) ;
			series1.add(calendar.getTime(), totalSkinScoreTime);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}
	private XYMultipleSeriesDataset getYearDateDemoDataset() {
		dataset1 = new XYMultipleSeriesDataset();
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		series1 = new TimeSeries("Demo series 1");
		// One point per month of the current year, placed on the first of each month and valued by
		// MyDateUtils.getPressureByMonth for the selected measure.
		for (int k = 0; k < 12; k++) {
			calendar.set(Calendar.MONTH, k);
			calendar.set(Calendar.DATE, 1);
			double totalSkinScoreTime = MyDateUtils.getPressureByMonth(calendar.getTime(), alSkinBean, pressureIndex) ;
			series1.add(calendar.getTime(), totalSkinScoreTime);
		}
		dataset1.addSeries(series1);
		return dataset1;
	}



	/**
	 * Always shows three items. getItem and getItemId return no data, because the click listener
	 * uses only the position.
	 */
	class PressureAdapter extends BaseAdapter{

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

			int id = pressureIconImage[position];
			int id2 = pressureTextview[position];
			View view = null;
			// Every call inflates a new item instead of reusing convertView, and only the selected
			// position gets the dark translucent background, so notifyDataSetChanged moves the
			// highlight.
			view = LayoutInflater.from(mMainActivity).inflate(R.layout.grid_item_weight, null);
			if (position == pressureIndex) {
				view.setBackgroundColor(Color.parseColor("#44020202"));
			}
			ViewHolder holder = new ViewHolder();
			holder.ImageView = (ImageView) view.findViewById(R.id.iv_item);
			holder.ImageView.setImageResource(id);
			holder.mText = (TextView) view.findViewById(R.id.tv_item);
			holder.mText.setText(id2);
			view.setTag(holder);
			return view;
		}

	}

	@Override
	public int getDragViewId() {
		// 4 is the id under which resetView stores this widget's location row.
		return 4;
	}
	
}
