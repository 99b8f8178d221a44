// Stand-in for AChartEngine's org.achartengine.ChartFactory (library not served): builds time chart views.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	private ChartFactory() {
	}

	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		// Unequal series and renderer counts are not rejected here; AChartEngine throws
		// IllegalArgumentException for them.
		return new GraphicalView(context, dataset, renderer, format);
	}
}
