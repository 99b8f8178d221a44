// Stand-in for AChartEngine's org.achartengine.chart.PointStyle (library not served): marker shape of series points.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Library also defines POINT, X, SQUARE.
	 */
	CIRCLE
}
