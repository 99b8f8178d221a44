/*
 * Shows a Bluetooth settings screen: a toggle that turns the default adapter on or off, a list of
 * bonded devices, a list of devices found by discovery, and four rows that show saved preference
 * strings with buttons that clear them. onCreateView wires the views, registers
 * BlueToothBroadcastReceiver and calls initDateView, which reloads the bonded list and starts
 * discovery. The receiver then adds found devices to mList, rebuilds the lists on bond changes and
 * calls refreshButton when the adapter or A2DP state changes. The A2DP proxy from getBluetoothA2DP
 * is cached in mBluetoothA2dp, and connect uses it with mBluetoothDevice, the device last tapped
 * in the available list. onDestroy unregisters the receiver and closes the proxy.
 */
package com.zalnevio.jmglauncher.view;

import android.app.Fragment;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.com.example.zhu29.bledemo.util.ToastUtil;
import com.example.mjlauncher.bluetooth.ClsUtils;
import com.example.mjlauncher.utils.SPUtil;
import com.example.mjlauncher.utils.SPUtils;
import com.zalnevio.mjlauncher7.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BluetoothFragment extends Fragment implements  View.OnClickListener{
	/**
	 * Same string as BluetoothAdapter.ACTION_STATE_CHANGED; the receiver answers it by calling
	 * refreshButton.
	 */
	public static final String BLUETOOTH_STATE_CHANGED = "android.bluetooth.adapter.action.STATE_CHANGED";
	private static String TAG = "Bluetooth_State";
	/**
	 * Same string as BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED; it also only triggers
	 * refreshButton.
	 */
	private static final String BLUETOOTH_ACTION = "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED";

	/**
	 * Its check listener is the only code that calls adapter.enable() or adapter.disable(); the
	 * surrounding row and refreshButton only flip its checked state.
	 */
	private CheckBox blueTooth_toggleButton;// 开关
	private RelativeLayout blueTooth_checkbox_relativeLayout;
	private LinearLayout blueTooth_name_linearLayout;//蓝牙名字的那一行

	/**
	 * Wraps mList by reference; a new instance is created for every device the receiver adds.
	 */
	private ItemsAdapter mBlueToothAdapter;
	/**
	 * Wraps mListPaired; it is replaced on each initDateView that finds at least one bonded
	 * device.
	 */
	private ItemsAdapterParied mBlueToothAdapterParied;
	private ListView lvBlueTooth_available;
	private ListView lvBlueTooth_paired;

	/**
	 * Null on hardware without Bluetooth, in which case the toggle locks itself off and no lists
	 * are loaded.
	 */
	private BluetoothAdapter adapter;
	private BlueToothBroadcastReceiver mBlueToothBroadcastReceiver;

	private BluetoothA2dp mBluetoothA2dp;
	/**
	 * Set by a tap in the available list, and read by connect once that device reports
	 * BOND_BONDED.
	 */
	private BluetoothDevice mBluetoothDevice;

	/**
	 * Discovered devices that are not bonded and have a non-null name, kept unique by address
	 * through deviceLsPaired.
	 */
	private List<BluetoothDevice> mList;

	/**
	 * Refilled from adapter.getBondedDevices() on every initDateView call.
	 */
	private List<BluetoothDevice> mListPaired;
	private ProgressBar bluetooth_progressBar;
	private TextView bluetooth_name;
	TextView ble_mac_weight, ble_mac_skin, ble_mac_press ,ble_mac_suger ;
	Button check_unbind_weight, check_unbind_skin, check_unbind_press, check_unbind_suger;
	View linearLayout_weight,linearLayout_skin,linearLayout_press,linearLayout_suger;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bluetooth_frame, container, false);

		adapter = BluetoothAdapter.getDefaultAdapter();

		blueTooth_checkbox_relativeLayout = (RelativeLayout) view.findViewById(R.id.blueTooth_checkbox_relativeLayout);
		blueTooth_checkbox_relativeLayout.setOnClickListener(this);
		blueTooth_name_linearLayout = (LinearLayout) view.findViewById(R.id.blueTooth_name_linearLayout);
		blueTooth_name_linearLayout.setOnClickListener(this);
		blueTooth_toggleButton = (CheckBox) view.findViewById(R.id.blueTooth_toggleButton);
		blueTooth_toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With no adapter, the box is unchecked and both controls are disabled, and the
				// code that re-enables them is never scheduled.
				if (adapter == null) {
					Toast.makeText(getContext(), "No Bluttooth",
							Toast.LENGTH_SHORT).show();
					blueTooth_toggleButton.setChecked(false);
					blueTooth_checkbox_relativeLayout.setEnabled(false);
					blueTooth_toggleButton.setEnabled(false);
					return;
				} else {
					if (isChecked) {
						// enable() returns before the radio is on; the later STATE_CHANGED
						// broadcast reaches refreshButton, which reloads the lists and starts
						// discovery.
						adapter.enable();
					} else {
						if (adapter.isDiscovering()) {
							adapter.cancelDiscovery();
						}
						try
						{
							adapter.disable();
						}catch(Exception ex)
						{
						}
					}
					// Locks both controls while the adapter switches; a background thread sleeps
					// 2000 ms and then posts message 0 to waitHandler, which re-enables them on
					// the handler's thread, because views cannot be touched from the sleeping
					// thread.
					blueTooth_checkbox_relativeLayout.setEnabled(false);
					blueTooth_toggleButton.setEnabled(false);
					// 等待2秒后再允许操作
					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								waitHandler.sendEmptyMessage(0);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					});
					thread.start();
				}
			}
		});

		bluetooth_progressBar = (ProgressBar) view.findViewById(R.id.bluetooth_progressBar);
		bluetooth_name = (TextView) view.findViewById(R.id.bluetooth_name);

		lvBlueTooth_available = (ListView) view.findViewById(R.id.lvBlueTooth_available);
		lvBlueTooth_available.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
				// position indexes mList directly, since ItemsAdapter wraps that same list and its
				// getItem returns null.
				mBluetoothDevice = mList.get(position);
				System.out.println("bluetoothDevice=======" + mBluetoothDevice.getName());
				try {
					// Devices whose name contains "HBG" open the system Bluetooth settings instead
					// of bonding here. Other devices are bonded through ClsUtils.createBond, and
					// the list stays disabled until the receiver sees BOND_NONE or BOND_BONDED.
					if (mBluetoothDevice.getName().contains("HBG")) {
						Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
						startActivity(intent);
					} else {
						lvBlueTooth_available.setEnabled(false);
						ClsUtils.createBond(mBluetoothDevice.getClass(), mBluetoothDevice);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		lvBlueTooth_paired = (ListView) view.findViewById(R.id.lvBlueTooth_paired);
		lvBlueTooth_paired.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
				BluetoothDevice bluetoothDevice = mListPaired.get(position);
				try {
					// Tapping a bonded device removes its bond; the receiver then sees BOND_NONE
					// after BOND_BONDED and reloads through initDateView(false).
					ClsUtils.removeBond(bluetoothDevice.getClass(), bluetoothDevice);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Both lists must exist before the receiver is registered and before initDateView runs,
		// because both write to them.
		mList = new ArrayList<>();
		mListPaired = new ArrayList<>();

		if (adapter != null && adapter.isEnabled()) {
			blueTooth_toggleButton.setChecked(true);
			bluetooth_name.setText(adapter.getName());
		} else if (adapter!=null &&!adapter.isEnabled()){
				blueTooth_toggleButton.setChecked(false);
				bluetooth_name.setText(adapter.getName());
		}

		// The field is non-null here only when onCreateView runs again on the same fragment, so
		// the earlier registration is dropped before a new one is made.
		if (mBlueToothBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBlueToothBroadcastReceiver);
		}
		mBlueToothBroadcastReceiver = new BlueToothBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BLUETOOTH_STATE_CHANGED);
		intentFilter.addAction(BLUETOOTH_ACTION);

		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		// Headset connection broadcasts match no branch in onReceive and are ignored.
		intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		getActivity().registerReceiver(mBlueToothBroadcastReceiver, intentFilter);
		// 加载已配对设备并开始扫描
		if (adapter != null) {
			initDateView(true);
		}
		//体重、皮肤、血压、血糖设备记录的mac地址
		initBindView(view);
		return view;
	}

	/**
	 * For each of the four keys, an empty stored string hides its row; otherwise the row's text
	 * view shows the string. Each unbind button writes "" under its key and hides the row. The
	 * stored value is cast to String, so another type under these keys would throw.
	 */
	private void initBindView(View view) {
		linearLayout_weight = view.findViewById(R.id.linearLayout_weight);
		linearLayout_skin = view.findViewById(R.id.linearLayout_skin);
		linearLayout_press = view.findViewById(R.id.linearLayout_press);
		linearLayout_suger = view.findViewById(R.id.linearLayout_suger);

		String ble_mac_weight1 = (String) SPUtils.get(getActivity(),"bledeviceWeight", "");
		if("".equals(ble_mac_weight1)){
			linearLayout_weight.setVisibility(View.GONE);
		}
		String ble_mac_skin1 = (String) SPUtils.get(getActivity(),"bledeviceSkin", "");
		if("".equals(ble_mac_skin1)){
			linearLayout_skin.setVisibility(View.GONE);
		}
		String ble_mac_press1 = (String) SPUtils.get(getActivity(),"bledevicePress", "");
		if("".equals(ble_mac_press1)){
			linearLayout_press.setVisibility(View.GONE);
		}
		String ble_mac_suger1 = (String) SPUtils.get(getActivity(),"bledeviceSuger", "");
		if("".equals(ble_mac_suger1)){
			linearLayout_suger.setVisibility(View.GONE);
		}

		ble_mac_weight =  (TextView) view.findViewById(R.id.ble_mac_weight);
		ble_mac_skin =  (TextView) view.findViewById(R.id.ble_mac_skin);
		ble_mac_press =  (TextView) view.findViewById(R.id.ble_mac_press);
		ble_mac_suger =  (TextView) view.findViewById(R.id.ble_mac_suger);

		ble_mac_weight.setText(ble_mac_weight1);
		ble_mac_skin.setText(ble_mac_skin1);
		ble_mac_press.setText(ble_mac_press1);
		ble_mac_suger.setText(ble_mac_suger1);

		check_unbind_weight = (Button) view.findViewById(R.id.check_unbind_weight);
		check_unbind_skin = (Button) view.findViewById(R.id.check_unbind_skin);
		check_unbind_press = (Button) view.findViewById(R.id.check_unbind_press);
		check_unbind_suger = (Button) view.findViewById(R.id.check_unbind_suger);
		check_unbind_weight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				// Besides its own key, this button clears "weight_mac" through SPUtil and sends
				// the "change_Bluetooth_close_weight" broadcast to other receivers.
				SPUtil.put(getActivity(), "weight_mac", "");
				SPUtils.set(getActivity(), "bledeviceWeight","");
				Intent intent = new Intent("change_Bluetooth_close_weight");
				getActivity().sendBroadcast(intent);
				linearLayout_weight.setVisibility(View.GONE);
			}
		});
		check_unbind_skin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				SPUtils.set(getActivity(), "bledeviceSkin","");
				linearLayout_skin.setVisibility(View.GONE);
				ToastUtil.showLongToast(getActivity(), getResources().getString(R.string.unbind_success));
			}
		});
		check_unbind_press.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				SPUtils.set(getActivity(), "bledevicePress","");
				linearLayout_press.setVisibility(View.GONE);
			}
		});
		check_unbind_suger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				SPUtils.set(getActivity(), "bledeviceSuger","");
				linearLayout_suger.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onDestroy() {
		// The receiver is removed first so no late broadcast touches views during teardown.
		// disableAdapter only cancels discovery and closes the A2DP proxy; it never turns the
		// adapter off.
		getActivity().unregisterReceiver(mBlueToothBroadcastReceiver);
		disableAdapter();
		super.onDestroy();
	}

	/**
	 * Clears both lists and rebuilds only the bonded one. allow decides whether discovery
	 * restarts: bond changes pass false, so the available list stays empty until the next scan is
	 * started by refreshButton or onCreateView.
	 */
	private void initDateView(boolean allow) {
		mList.clear();
		if (mBlueToothAdapter != null) {
			mBlueToothAdapter.notifyDataSetChanged();
		}
		mListPaired.clear();

		if (adapter != null) {
			// 获取到已匹配的远程设备
			Object[] lstDevice = adapter.getBondedDevices().toArray();
			for (int i = 0; i < lstDevice.length; i++) {
				BluetoothDevice device = (BluetoothDevice) lstDevice[i];
				mListPaired.add(device);
			}

			if (mListPaired.size() > 0) {
				lvBlueTooth_paired.setVisibility(View.VISIBLE);
				mBlueToothAdapterParied = new ItemsAdapterParied(mListPaired);
				lvBlueTooth_paired.setAdapter(mBlueToothAdapterParied);
			} else {
				lvBlueTooth_paired.setVisibility(View.GONE);
			}
			// Discovery starts only when the adapter is on and not already scanning, because
			// startDiscovery during a scan would restart it. The A2DP proxy is requested here as
			// well, but only once.
			if (adapter.isEnabled() && !adapter.isDiscovering() && allow) {
				Log.i(TAG, "btCancelDiscovery ### the bluetooth dont't discovering");
				bluetooth_progressBar.setVisibility(View.VISIBLE);
				adapter.startDiscovery();
				getBluetoothA2DP();
			}
		}
	}

	class BlueToothBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e("=_=", action);
			// Both actions go to refreshButton, which acts only when the adapter itself is fully
			// on or fully off.
			if (BLUETOOTH_STATE_CHANGED.equals(action)) {
				refreshButton();
			} else if (BLUETOOTH_ACTION.equals(action)) {
				refreshButton();
			} else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(intent.getAction())) {
				Log.v(TAG, "### ACTION_SCAN_MODE_CHANGED##");
				int cur_mode_state = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.SCAN_MODE_NONE);
				int previous_mode_state = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_SCAN_MODE, BluetoothAdapter.SCAN_MODE_NONE);
				Log.v(TAG, "### cur_mode_state ##" + cur_mode_state + " ~~ previous_mode_state" + previous_mode_state);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())) {
				Log.v(TAG, "### BT ACTION_DISCOVERY_STARTED ##");
				bluetooth_progressBar.setVisibility(View.VISIBLE);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				Log.v(TAG, "### BT ACTION_DISCOVERY_FINISHED ##");
				bluetooth_progressBar.setVisibility(View.INVISIBLE);
			} else if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				Log.v(TAG, "### BT BluetoothDevice.ACTION_FOUND ##");
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// A found device is listed only if it is not bonded, not already in mList and has
				// a name. Example: device A reported twice gives an address match on the second
				// report, so it is skipped.
				if (device != null) {
					if(!deviceLsPaired(device)){
						if(device.getName()!=null){
							mList.add(device);
							Log.v(TAG, "Name : " + device.getName() + " Address: " + device.getAddress() +" mList===="+ mList.size());
							// Setting a fresh adapter for each addition redraws the whole list.
							mBlueToothAdapter = new ItemsAdapter(mList);
							lvBlueTooth_available.setAdapter(mBlueToothAdapter)	;
						}

					}
				}
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
				Log.v(TAG, "### BT ACTION_BOND_STATE_CHANGED ##");
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				int cur_bond_state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
				int previous_bond_state = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
				Log.v(TAG, "### cur_bond_state ##" + cur_bond_state + " ~~ previous_bond_state" + previous_bond_state);
				switch (cur_bond_state) {
					case BluetoothDevice.BOND_NONE:
						Log.i(TAG, "Device:" + device.getName() + " not bonded.");
						// Only the loss of an existing bond reloads the lists; a bonding attempt
						// that ends in BOND_NONE from BOND_BONDING just re-enables the list.
						if (previous_bond_state == BluetoothDevice.BOND_BONDED) {
							initDateView(false);
						}
						lvBlueTooth_available.setEnabled(true);
						break;
					case BluetoothDevice.BOND_BONDING:
						Log.i(TAG, "Device:" + device.getName() + " bonding.");
						break;
					case BluetoothDevice.BOND_BONDED:
						Log.i(TAG, "Device:" + device.getName() + " bonded.");
						// connect() targets mBluetoothDevice, the last tapped device, not the
						// device carried by this intent. Names containing "HBG" skip both the
						// discovery stop and the A2DP connect.
						if (device.getName() == null || !device.getName().contains("HBG")) {
							adapter.cancelDiscovery();
							connect();
						}
						initDateView(false);
						lvBlueTooth_available.setEnabled(true);

						break;
				}
			}
		}
	}

	/**
	 * Caches child views in a SparseArray stored as the row's tag, keyed by view id, so
	 * findViewById runs once per id per row. T is inferred from the assignment, so a mismatched
	 * view type fails with ClassCastException at the caller. The row's tag must not be used for
	 * anything else.
	 */
	public static <T extends View> T getAdapterView(View convertView, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();

		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}

		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}

		return (T) childView;
	}

	/**
	 * getItem and getItemId return placeholders; click handlers read mList by position instead.
	 */
	private class ItemsAdapter extends BaseAdapter {
		private List<BluetoothDevice> list;

		public ItemsAdapter(List<BluetoothDevice> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
			// Any exception while binding is printed, and convertView is returned as it stands.
			try {
				BluetoothDevice device = list.get(position);
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity())
							.inflate(R.layout.fragment_bluetooth_item, null, false);
				}
				TextView item = getAdapterView(convertView, R.id.bluetooth_name_item);
				TextView bluetooth_connect_state_item = getAdapterView(convertView, R.id.bluetooth_connect_state_item);
				// Appending "" turns a null name into the text "null" instead of throwing.
				item.setText(device.getName() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * Same pattern as ItemsAdapter, with the paired row layout and no exception guard.
	 */
	private class ItemsAdapterParied extends BaseAdapter {
		private List<BluetoothDevice> list;

		public ItemsAdapterParied(List<BluetoothDevice> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
			BluetoothDevice device = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity())
						.inflate(R.layout.fragment_bluetooth_item_paried, null, false);
			}
			TextView item = getAdapterView(convertView, R.id.bluetooth_name_item);
			item.setText(device.getName() + "");

			return convertView;
		}
	}

	/**
	 * Returns true for bonded devices and for addresses already in mList; the receiver uses it to
	 * keep both kinds out of the available list.
	 */
	private boolean deviceLsPaired(BluetoothDevice device) {
		if(device.getBondState() == BluetoothDevice.BOND_BONDED){
			return  true;
		}
		for (int i = 0; i < mList.size(); i++) {
			BluetoothDevice device2 = (BluetoothDevice) mList.get(i);
			if (device.getAddress().equals(device2.getAddress())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Reads the adapter's current state instead of the intent's extras, so the turning-on and
	 * turning-off states fall through unchanged. Unchecking a checked box here runs the check
	 * listener, which calls disable() again and locks the controls for 2 seconds.
	 */
	private void refreshButton() {
		int btState = adapter.getState();
	/* ACTION_STATE_CHANGED:BLUETOOTH_OFF(10) */
		switch (btState) {
			case BluetoothAdapter.STATE_OFF:
				blueTooth_toggleButton.setChecked(false);
				if (mBlueToothAdapter != null) {
					mList.clear();
					mBlueToothAdapter.notifyDataSetChanged();
				}
				if (mBlueToothAdapterParied != null) {
					mListPaired.clear();
					mBlueToothAdapterParied.notifyDataSetChanged();
				}
				break;
		/* ACTION_STATE_CHANGED:BLUETOOTH_ON(12) */
			case BluetoothAdapter.STATE_ON:
				blueTooth_toggleButton.setChecked(true);
				initDateView(true);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == getActivity().RESULT_OK) {
			}
		}
	}
	@Override
	public void onClick(View view) {
		// The toggle row only flips the checkbox, so its work goes through the check listener. The
		// name row asks the system to make the adapter discoverable for 300 seconds.
		switch (view.getId()) {
			case R.id.blueTooth_checkbox_relativeLayout:
				if (blueTooth_toggleButton.isChecked()) {
					blueTooth_toggleButton.setChecked(false);
				} else {
					blueTooth_toggleButton.setChecked(true);
				}
				break;
			case R.id.blueTooth_name_linearLayout:
				Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				enabler.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
				startActivity(enabler);
				break;
			default:
				break;
		}
	}

	/**
	 * Built with Handler(Callback), so it runs on the looper of the thread that constructs the
	 * fragment; every message re-enables both toggle controls.
	 */
	private Handler waitHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				blueTooth_toggleButton.setEnabled(true);
				blueTooth_checkbox_relativeLayout.setEnabled(true);
			} else  {
				blueTooth_toggleButton.setEnabled(true);
				blueTooth_checkbox_relativeLayout.setEnabled(true);
			}
			return true;
		}
	});

	/**
	 * The proxy arrives later in onServiceConnected, so a connect() call made before then returns
	 * without doing anything. An existing proxy stops any new request.
	 */
	private void getBluetoothA2DP() {
		Log.i(TAG, "getBluetoothA2DP");
		if (adapter == null) {
			return;
		} else if (mBluetoothA2dp != null) {
			return;
		}
		adapter.getProfileProxy(getActivity(), new BluetoothProfile.ServiceListener() {
			@Override
			public void onServiceDisconnected(int profile) {
			}

			@Override
			public void onServiceConnected(int profile, BluetoothProfile proxy) {
				Log.e("=_=", profile + "   ********1");
				if (profile == BluetoothProfile.A2DP) {
					mBluetoothA2dp = (BluetoothA2dp) proxy;
					System.out.println("mBluetoothA2dp============================="+mBluetoothA2dp.toString());
				}
			}
		}, BluetoothProfile.A2DP);
	}

	/**
	 * Needs both the cached proxy and a tapped device. It looks up a connect(BluetoothDevice)
	 * method declared on the proxy's class, makes it accessible and invokes it; a missing method
	 * or a refused call is only printed.
	 */
	private void connect() {
		if (mBluetoothA2dp == null) {
			return;
		}
		if (mBluetoothDevice == null) {
			return;
		}

		try {
			Log.i(TAG, "去连接");
			Method m = mBluetoothA2dp.getClass().getDeclaredMethod("connect", new Class[]{BluetoothDevice.class});
			m.setAccessible(true);
			m.invoke(mBluetoothA2dp, new Object[]{mBluetoothDevice});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void disableAdapter() {
		Log.i(TAG, "disableAdapter");
		if (adapter == null) {
			return;
		}
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		// Releases the proxy obtained in getBluetoothA2DP.
		adapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
	}
}
