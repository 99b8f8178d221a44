/*
 * Lists every time-zone id the JVM provides with its raw UTC offset and preselects the current
 * default. A click sets that zone through AlarmManager, writes its name to the optional TextView,
 * and closes the dialog.
 */
package com.example.mjlauncher.wifi;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.TimeZone;

/**
 * Time-zone list; a pick sets the system time zone and shows its name in the given TextView.
 */
public class ZonePicker extends CustomDialogList {

	public ZonePicker(final Activity activity, final TextView textView) {
		super(activity);
		final String[] ids = TimeZone.getAvailableIDs();
		final String[] names = new String[ids.length];
		// Stays −1 when the default id is not in the list.
		int current = -1;
		String currentId = TimeZone.getDefault().getID();
		for (int i = 0; i < ids.length; i++) {
			// The raw offset ignores daylight saving. Example: −12600000 ms becomes −210 minutes
			// and is shown as "GMT-03:30".
			int minutes = TimeZone.getTimeZone(ids[i]).getRawOffset() / 60000;
			names[i] = String.format("%s  GMT%s%02d:%02d", ids[i], minutes < 0 ? "-" : "+",
					Math.abs(minutes) / 60, Math.abs(minutes) % 60);
			if (ids[i].equals(currentId)) {
				current = i;
			}
		}
		setDialogAdapter(names, current);
		ListView listView = getListView();
		listView.getLayoutParams().height = 300;
		listView.setSelection(current);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).setTimeZone(ids[position]);
				if (textView != null) {
					textView.setText(names[position]);
				}
				dismiss();
			}
		});
	}
}
