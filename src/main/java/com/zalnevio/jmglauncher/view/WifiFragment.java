/*
 * Builds the list when the view is created and rebuilds it on every scan-result, network-state or
 * Wi-Fi-state broadcast, keeping one row per SSID. Tapping an open network connects at once.
 * Tapping a secured one opens a password dialog, and only a non-empty password leads to connect.
 * connect adds a WifiConfiguration, enables it while disabling the other networks, and reconnects,
 * showing a toast if adding or enabling fails. The receiver registered in onCreateView is
 * unregistered in onDestroy.
 */
package com.zalnevio.jmglauncher.view;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mjlauncher.wifi.CustomDialog;
import com.zalnevio.mjlauncher7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the networks WifiManager finds, marks the connected one and joins the tapped one, asking
 * a secured network's password first.
 */
public class WifiFragment extends Fragment {

	private WifiManager wifiManager;
	private ListView lvWifiItems;
	/**
	 * Holds the deduplicated scan results in display order. The adapter and the click handler both
	 * index into this list, so it is only refilled in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<ScanResult> mList = new ArrayList<>();
	private ItemsAdapter adapter;

	/**
	 * Any of the three registered actions causes a full rebuild. onReceive runs on the main
	 * thread, so it can change the list and the adapter directly.
	 */
	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshList();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wifi_frame, container, false);
		wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		lvWifiItems = (ListView) view.findViewById(R.id.lvWifiItems);
		adapter = new ItemsAdapter();
		lvWifiItems.setAdapter(adapter);
		lvWifiItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The click position indexes mList directly; this matches the rows because the
				// adapter reads the same list.
				ScanResult result = mList.get(position);
				if (isSecured(result)) {
					showPasswordDialog(result);
				} else {
					connect(result, null);
				}
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		getActivity().registerReceiver(wifiReceiver, filter);
		// Wi-Fi is switched on before startScan is called. Results that arrive later come in
		// through the SCAN_RESULTS_AVAILABLE broadcast.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		wifiManager.startScan();
		// Shows the last cached results at once, instead of an empty list, while the new scan
		// runs.
		refreshList();
		return view;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreateView. Unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(wifiReceiver);
		super.onDestroy();
	}

	private void refreshList() {
		mList.clear();
		List<String> names = new ArrayList<>();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				// Networks with an empty SSID are left out, and only the first result for each
				// SSID in getScanResults order is kept. Example: results A, B, A and "" give the
				// rows A and B.
				if (result.SSID != null && !"".equals(result.SSID) && !names.contains(result.SSID)) {
					names.add(result.SSID);
					mList.add(result);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	private boolean isSecured(ScanResult result) {
		// Security is read from the capabilities text. For example, "[WPA2-PSK-CCMP][ESS]"
		// contains PSK and counts as secured, while "[ESS]" alone is open; null capabilities count
		// as open.
		String cap = result.capabilities == null ? "" : result.capabilities;
		return cap.contains("WEP") || cap.contains("PSK") || cap.contains("SAE") || cap.contains("EAP");
	}

	private void showPasswordDialog(final ScanResult result) {
		final CustomDialog dialog = new CustomDialog(getActivity());
		dialog.setMyTitle(result.SSID);
		final EditText editText = (EditText) dialog.getEditText();
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Connecting is wired to the negative listener. An empty password leaves the dialog open
		// and does nothing.
		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = editText.getText().toString();
				if (!"".equals(password)) {
					connect(result, password);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	private void connect(ScanResult result, String password) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects a text SSID and text keys wrapped in double quotes; without
		// the quotes they would be read as hex.
		config.SSID = "\"" + result.SSID + "\"";
		// A null password means an open network with key management NONE. A WEP key goes into slot
		// 0 with the same NONE key management. Every other secured network, SAE and EAP included,
		// is given the password as a pre-shared key.
		if (password == null) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (result.capabilities.contains("WEP")) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
		} else {
			config.preSharedKey = "\"" + password + "\"";
		}
		// addNetwork returns -1 on failure. enableNetwork with true disables the other configured
		// networks so the device tries this one.
		int networkId = wifiManager.addNetwork(config);
		if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
			Toast.makeText(getActivity(), R.string.set_wifi_connect_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		// Starts the connection attempt. Its outcome arrives later as NETWORK_STATE_CHANGED, which
		// refreshes the list and its check marks.
		wifiManager.reconnect();
	}

	/**
	 * Reads mList directly, so the rows match refreshList as soon as notifyDataSetChanged is
	 * called.
	 */
	private class ItemsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_account_item, parent, false);
			}
			ScanResult result = mList.get(position);
			((TextView) convertView.findViewById(R.id.item_wifi_textview)).setText(result.SSID);
			// The connection info is fetched for each row. getSSID returns the name wrapped in
			// quotes, so the row's SSID is quoted before the comparison.
			WifiInfo info = wifiManager.getConnectionInfo();
			boolean connected = info != null && ("\"" + result.SSID + "\"").equals(info.getSSID());
			// INVISIBLE keeps the check mark's space so the text stays aligned. A recycled row
			// needs this reset on every call.
			convertView.findViewById(R.id.item_wifi_check).setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
