// Stand-in for AChartEngine's org.achartengine.model.XYMultipleSeriesDataset (library not served): the series a chart draws.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<TimeSeries> mSeries = new ArrayList<TimeSeries>();

	/**
	 * Library accepts any XYSeries here.
	 */
	public synchronized void addSeries(TimeSeries series) {
		mSeries.add(series);
	}

	public synchronized int getSeriesCount() {
		return mSeries.size();
	}

	public synchronized TimeSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}
}
