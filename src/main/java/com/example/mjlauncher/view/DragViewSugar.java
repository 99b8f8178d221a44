/*
 * Runs a launcher tile for blood sugar readings and talks to a BLE glucose meter through
 * ZBleManager. The constructor inflates three panes (left, main, right) with click handlers and
 * initialises the BLE manager. connect stores the device address and connects. On success it
 * subscribes to notifications, and once subscribed it writes a time-stamped request frame. Each
 * notification goes through getVersion, getBleInfo and showContent in turn; they share
 * mPressureAddress, mSnNumber and mType. A reading frame is shown on the tile, stored in the
 * database, and then opens SugarActivity.
 */
package com.example.mjlauncher.view;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.utils.aiaole.interFace.IBleConnectStatusListener;
import com.example.mjlauncher.utils.aiaole.interFace.IBleIndicateListener;
import com.example.mjlauncher.utils.aiaole.interFace.IBleWriteListener;
import com.com.example.zhu29.bledemo.util.Contast;
import com.com.example.zhu29.bledemo.util.StringUtil;
import com.com.example.zhu29.bledemo.util.ZBleManager;
import com.com.example.zhu29.bledemo.util.ZDataUtil;
import com.com.example.zhu29.bledemo.util.ZDigitalTransTool;
import com.com.example.zhu29.bledemo.util.ZHexUtil;
import com.com.example.zhu29.bledemo.util.ZTimeTool;
import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.SugarActivity;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.AppBean;
import com.example.mjlauncher.sql.SugarBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class DragViewSugar extends DragView {

	private MainActivity mMainActivity;
	ImageView ivBorder, minimize_left, minimize_right;
	RelativeLayout iv1, iv2, iv3;
	TextView textView_left, textView_main, textView_right;

	private TextView sugar_state;
	private TextView sugar_value;
	/**
	 * Pane currently shown: 1 for left, 2 for right, 3 for main. It is set by the set*Visibility
	 * overrides and read back through getState.
	 */
	private int state;

	private ZBleManager mBleManager;
	/**
	 * Set by connect and reused by indicate and every write, so connect must run before either of
	 * them.
	 */
	private String mPressureAddress;
	/**
	 * Set to 2 when getVersion recognises a 15- or 18-byte info frame; nothing else in this class
	 * reads it.
	 */
	private int agreement_type;
	/**
	 * Filled by getBleInfo; while it is null or empty, showContent logs the reading without a
	 * serial number.
	 */
	private String mSnNumber;
	/**
	 * Starts empty and stays empty for any product code that getTypeStr does not map.
	 */
	private String mType = "";
	/**
	 * Readings in showContent are processed only while this is true.
	 */
	boolean flag = true;

	public DragViewSugar(final MainActivity mainActivity) {
		super(mainActivity);
		mMainActivity = mainActivity;
		View contentView = mMainActivity.getmInflater().inflate(
				R.layout.item_layout_sugar, null);
		iv1 = (RelativeLayout) contentView.findViewById(R.id.relativeLayout_left);
		iv2 = (RelativeLayout) contentView.findViewById(R.id.relativeLayout_main);
		iv3 = (RelativeLayout) contentView.findViewById(R.id.relativeLayout_right);

		ivBorder = (ImageView) contentView.findViewById(R.id.imageView_border);
		minimize_left = (ImageView) contentView
				.findViewById(R.id.minimize_left);
		minimize_right = (ImageView) contentView
				.findViewById(R.id.minimize_right);
		textView_left = (TextView) contentView.findViewById(R.id.textView_left);
		textView_main = (TextView) contentView.findViewById(R.id.textView_main);
		textView_right = (TextView) contentView
				.findViewById(R.id.textView_right);
		sugar_state = (TextView) contentView.findViewById(R.id.sugar_state);
		sugar_value = (TextView) contentView.findViewById(R.id.sugar_value);
		// Left and right panes hand the click to Utils.setViewOnClickLayout, with true for left
		// and false for right.
		iv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.setViewOnClickLayout(DragViewSugar.this, mMainActivity,
						true);
			}
		});

		iv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.setViewOnClickLayout(DragViewSugar.this, mMainActivity,
						false);
			}
		});

		iv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("---------------------------------------------");
				startPressureActivity();
			}
		});
		// The dialog appears only when the user's first AppBean row has a non-empty news value.
		// Returning true consumes the long press either way.
		iv2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				ArrayList<AppBean> listSelect = WeekDatabaseHelp
						.selectAppfByUserId(WeekDatabaseHelp
								.createDatabase(mMainActivity), Utils
								.getUserId(mMainActivity));
				String news = null;
				if (listSelect.size() > 0) {
					AppBean bean = listSelect.get(0);
					news = bean.getNews();
				}
				if (!TextUtils.isEmpty(news)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mMainActivity);
					builder.setMessage(
									getResources().getString(
											R.string.add_apps_move_text))
							.setPositiveButton(
									android.R.string.ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											/**
											 * 清除数据库中默认应用
											 */
											ArrayList<AppBean> listSelect = WeekDatabaseHelp
													.selectAppfByUserId(
															WeekDatabaseHelp
																	.createDatabase(mMainActivity),
															Utils.getUserId(mMainActivity));
											// OK blanks news on the first row and writes it back,
											// then resets the main label to the default string.
											if (listSelect.size() > 0) {
												AppBean bean = listSelect
														.get(0);
												bean.setNews("");
												WeekDatabaseHelp
														.updateAppInfo(
																WeekDatabaseHelp
																		.createDatabase(mMainActivity),
																bean);
											}
											clearTitleAndIcon();
										}
									})
							.setNegativeButton(
									android.R.string.cancel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});
					AlertDialog alertDailog = builder.create();
					alertDailog.show();
				}
				return true;
			}
		});
		// The BLE manager must be initialised before connect can be called on this view.
		initScan();
		addView(contentView);
	}

	private void initScan(){
		//初始化ble
		mBleManager = ZBleManager.getInstance();
		mBleManager.initBle(mMainActivity);
	}

	public void connect(BluetoothDevice blueBean){
		//获取设备address
		this.mPressureAddress = blueBean.getAddress();
		//连接BLE
		mBleManager.connect(mPressureAddress, new IBleConnectStatusListener() {
			@Override
			public void onStartConnect() {

			}

			@Override
			public void onConnectFail() {

			}

			@Override
			public void onConnectSuccess(int code, BleGattProfile data, String address) {
				sugar_state.setText(R.string.connected);
				// Waits one second after the link comes up before subscribing. This sleep runs on
				// whatever thread delivers the callback.
				try {
					Thread.sleep(1000);
					//订阅数据
					indicate();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDisConnected(String address) {
				sugar_state.setText(R.string.disconnected);
			}
		});

	}

	private void write(String address, final byte[] data){

		mBleManager.write(address, Contast.GATT_SERVICE_PRIMARY, Contast.CHARACTERISTIC_WRITEABLE, data, new IBleWriteListener() {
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

	private void indicate(){
		//实例通知
		mBleManager.indicate(mPressureAddress,Contast.GATT_SERVICE_PRIMARY,Contast.CHARACTERISTIC_READABLE, new IBleIndicateListener() {

			@Override
			public void onIndicateSuccess() {
				Log.e("zdw","订阅成功");
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Once subscribed, waits half a second and sends the type-0 time frame, which
				// starts the device's reply flow.
				String hex = DragViewSugar.getSendHex(0);
				write(mPressureAddress, ZHexUtil.hexStringToBytes(hex));
			}

			@Override
			public void onIndicateFailure(int code) {
				Log.e("zdw","订阅失败，code:--"+code);
			}

			@Override
			public void onCharacteristicChanged(byte[] data) {
				Log.e("zdw","收到数据通知:--" + Arrays.toString(data));
				// Each parser checks the length and leading byte itself, so every frame can be
				// passed to all three parsers.
				getVersion(data);

				getBleInfo(data);
				showContent(data);

			}
		});
	}

	/**
	 * Builds a 10-byte frame as a hex string: 0x5A, 10, type, then the two-digit year, month, day,
	 * hour, minute and second, then a checksum byte. If the time string does not split into six
	 * parts, it returns an empty string.
	 */
	public static String getSendHex(int type){
		String toDate = ZTimeTool.getCurrentDateTime("yy-MM-dd-HH-mm-ss");
		String[] split = toDate.split("-");
		if(split.length == 6){
			int yy = Integer.parseInt(split[0]);
			int MM = Integer.parseInt(split[1]);
			int dd = Integer.parseInt(split[2]);
			int HH = Integer.parseInt(split[3]);
			int mm = Integer.parseInt(split[4]);
			int ss = Integer.parseInt(split[5]);

			byte[] bytes = new byte[9];
			bytes[0] = (byte)0x5A;
			bytes[1] = (byte)10;
			bytes[2] = (byte)type;
			bytes[3] = (byte)yy;
			bytes[4] = (byte)MM;
			bytes[5] = (byte)dd;
			bytes[6] = (byte)HH;
			bytes[7] = (byte)mm;
			bytes[8] = (byte)ss;
			String  s = ZHexUtil.encodeHexStr(bytes);

			// The checksum is the sum plus 102, cut to its low byte. For example, a sum of 300
			// gives (byte)300 = 44 = 0x2C, so "2C" is appended.
			int c1 = 100 + type + yy + MM + dd + HH + mm + ss+2;
			byte[] bytes2 = new byte[1];
			bytes2[0] = (byte)c1;
			String s2 = ZHexUtil.encodeHexStr(bytes2);
			int length = s2.length();
			// Keeps the last two characters so that exactly one checksum byte is added to the
			// frame.
			String substring = s2.substring(length-2, length);
			return String.format("%s%s", s,substring).toUpperCase();
		}else {
			return "";
		}

	}

	/**
	 * Returns a fixed 11-byte frame whose time fields are constants and do not come from the
	 * clock; this class never calls it.
	 */
	public static String getSendHex( ){
		byte[] bytes = new byte[11];
		bytes[0] = (byte)0x5A;
		bytes[1] = (byte)11;
		bytes[2] = (byte)5;
		bytes[3] = (byte)14;
		bytes[4] = (byte)11;
		bytes[5] = (byte)8;
		bytes[6] = (byte)12;
		bytes[7] = (byte)18;
		bytes[8] = (byte)0xA9;
		bytes[9] = 0;
		bytes[10] = 0;

		return ZHexUtil.encodeHexStr(bytes).toUpperCase();
	}



	/**
	 * Reacts only to an info frame, meaning first byte 0x55, byte 2 equal to 0, and a length of 15
	 * or 18. It replies with the frame from ZDataUtil.getSendHex(3) and records the product name
	 * from byte 4.
	 */
	private void getVersion(byte[] bytes){
		if (bytes == null){
			return;
		}
		int length = bytes.length;
		if(bytes[0] != 0x55){
			return;
		}
		if(bytes[2] == 0 ){
			if(length == 15 || length == 18){
				agreement_type = 2;
				write(mPressureAddress,ZHexUtil.hexStringToBytes(ZDataUtil.getSendHex(3)));
				mType = getTypeStr(bytes[4]);
			}
		}
	}

	/**
	 * Parses the same info frame as getVersion. The bytes from index 8, at most 9 (7 in a 15-byte
	 * frame), form the serial number, and byte 4 selects the product name.
	 */
	private void getBleInfo(byte[] data){
		if (data == null){
			return;
		}
		if(data.length != 18 && data.length != 15){
			return;
		}
		if(data[0] != 0x55){
			return;
		}
		if(data[2] != 0 ){
			return;
		}
		// An 18-byte frame gives min(9, 10) = 9 serial bytes, and a 15-byte frame gives min(9, 7)
		// = 7.
		byte[] str = new byte[Math.min(9, data.length - 8)];
		System.arraycopy(data,8,str, 0, str.length);
		mSnNumber = ZDigitalTransTool.bytetoString(str);
		mType = getTypeStr(data[4]);
	}

	/**
	 * Handles only 12-byte frames that start with 0x55 and have byte 2 equal to 3; every other
	 * frame is ignored.
	 */
	private void showContent(byte[] data){
		if (data == null){
			return;
		}
		if(data.length != 12){
			return;
		}
		if(data[0] != 0x55){
			return;
		}
		//获取血糖值
		if(data[2] == 3 ){
			if(!flag){
				return;
			}
			// Bytes 3 to 7 hold the device's timestamp, which goes only into the log message.
			byte year = data[3];
			byte month = data[4];
			byte day = data[5];
			byte hour = data[6];
			byte minute = data[7];

			// Byte 10 is the high byte and byte 9 the low byte. For example, 0x00 and 0x6C give
			// "006C" = 108, and 108 / 18.0 = 6.0, which the message labels mmol/L.
			byte[] dataSugar = new byte[]{data[10], data[9]};
			int i = Integer.valueOf(ZHexUtil.encodeHexStr(dataSugar), 16);
			String sugar = StringUtil.formatTo1(i / 18.0);

			//展示血糖值
			String msg;
			if(!TextUtils.isEmpty(mSnNumber)){
				msg = String.format("序列号:%s---产品名称:%s---%s年%s月%s日%s时%s分,获取测量的血糖值:%smmol/L", mSnNumber,mType, year, month, day, hour, minute, sugar);
				System.out.println(msg);
			}else {
				msg = String.format("产品名称:%s---%s年%s月%s日%s时%s分,获取测量的血糖值:%smmol/L", mType,year, month, day, hour, minute, sugar);
				System.out.println(msg);
			}

			sugar_value.setText(sugar);
			SugarBean sugarBean = new SugarBean();
			// The stored time comes from the phone's clock, not from the device's timestamp bytes.
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
			int userId = Utils.getUserId(mMainActivity);
			sugarBean.setUserId(userId);
			sugarBean.setSugar(sugar);
			sugarBean.setTime(date);
			boolean bool = WeekDatabaseHelp.insertSugarInfo(
					WeekDatabaseHelp.createDatabase(mMainActivity),
					sugarBean);
			// A successful insert opens SugarActivity, so every stored reading brings the history
			// screen forward.
			if (bool) {
				System.out.println("-----------血糖插入数据成功-------------------");
				startPressureActivity();
			} else {
				System.out.println("-----------血糖插入数据失败-------------------");
			}

		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is added to the launch intent. Any exception from starting the
	 * activity is printed and swallowed.
	 */
	private void startPressureActivity(){
		try {
			Intent intent = new Intent(mMainActivity, SugarActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mMainActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the main label is set, to the activity's loaded label; no icon is changed.
	 */
	public void setTitleAndIcon(ResolveInfo resolveInfo,
			PackageManager packageManager) {
		textView_main.setText(resolveInfo.activityInfo.loadLabel(packageManager));
	}

	public void clearTitleAndIcon() {
		textView_main.setText(R.string.news);
	};

	@Override
	public int getDragViewId() {
		// Fixed identifier that the DragView base uses for this tile type.
		return 11;
	}

	/**
	 * Applies one colour from Utils.themeColorId to both minimize images and all three labels, so
	 * themeColorId must be a valid index into that array.
	 */
	public void changeThemeColor(int themeColorId, Resources resources) {
		minimize_left
				.setBackgroundColor(resources.getColor(Utils.themeColorId[themeColorId]));
		minimize_right
				.setBackgroundColor(resources.getColor(Utils.themeColorId[themeColorId]));
		textView_left.setTextColor(resources.getColor(Utils.themeColorId[themeColorId]));
		textView_main.setTextColor(resources.getColor(Utils.themeColorId[themeColorId]));
		textView_right.setTextColor(resources.getColor(Utils.themeColorId[themeColorId]));
	}

	/**
	 * Each visibility override shows exactly one pane and records its number in state.
	 */
	@Override
	public void setLeftVisibility() {
		
		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		state=1;
	}

	@Override
	public void setRightVisibility() {
		
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.VISIBLE);
		state=2;
	}

	@Override
	public void setMainVisibility() {
		
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.VISIBLE);
		iv3.setVisibility(View.GONE);
		state=3;
	}

	@Override
	public void setBorderVisible(boolean flag) {
		// When hidden, the border uses INVISIBLE rather than GONE, so it keeps its space in the
		// layout.
		if (flag)
			ivBorder.setVisibility(View.VISIBLE);
		else
			ivBorder.setVisibility(View.INVISIBLE);
	}

	@Override
	public int getState() {
		return state;
	}

	/**
	 * Maps product codes 0 to 6 to display names, with codes 1 and 3 giving the same name. Any
	 * other code returns an empty string.
	 */
	private String getTypeStr(byte type){
		String typeStr = "";
		switch (type){
			case 0:
				typeStr = "苹果";
				break;
			case 1:
				typeStr = "爱奥乐";
				break;
			case 2:
				typeStr = "海尔";
				break;
			case 3:
				typeStr = "爱奥乐";
				break;
			case 4:
				typeStr = "小米";
				break;
			case 5:
				typeStr = "道通";
				break;
			case 6:
				typeStr = "KANWEI";
				break;
		}
		return typeStr;
	}
}
