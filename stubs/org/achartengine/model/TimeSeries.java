// Stand-in for AChartEngine's org.achartengine.model.TimeSeries (library not served): titled (date, value) points kept in date order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {
	private final String mTitle;
	private final List<Long> mX = new ArrayList<Long>();
	private final List<Double> mY = new ArrayList<Double>();

	public TimeSeries(String title) {
		mTitle = title;
	}

	public synchronized void add(Date x, double y) {
		long t = x.getTime();
		int i = mX.size();
		while (i > 0 && mX.get(i - 1) > t) {
			i--;
		}
		mX.add(i, t);
		mY.add(i, y);
	}

	public String getTitle() {
		return mTitle;
	}

	public synchronized int getItemCount() {
		return mX.size();
	}

	/**
	 * Returns long here; the library's XYSeries.getX returns a double.
	 */
	public synchronized long getX(int index) {
		return mX.get(index);
	}

	public synchronized double getY(int index) {
		return mY.get(index);
	}
}
