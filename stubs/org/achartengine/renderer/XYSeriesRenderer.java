// Stand-in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer (library not served): how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int mColor = Color.BLUE;
	private float mChartValuesTextSize;
	private float mChartValuesSpacing = 5;
	/**
	 * This defaults to null here, so no markers are drawn until a style is set, whereas
	 * AChartEngine defaults to POINT.
	 */
	private PointStyle mPointStyle;
	private boolean mFillBelowLine;
	private int mFillBelowLineColor = Color.argb(125, 0, 0, 200);
	private boolean mFillPoints;

	public void setColor(int color) { mColor = color; }
	public int getColor() { return mColor; }
	public void setChartValuesTextSize(float size) { mChartValuesTextSize = size; }
	public float getChartValuesTextSize() { return mChartValuesTextSize; }
	public void setChartValuesSpacing(float spacing) { mChartValuesSpacing = spacing; }
	public float getChartValuesSpacing() { return mChartValuesSpacing; }
	public void setPointStyle(PointStyle style) { mPointStyle = style; }
	public PointStyle getPointStyle() { return mPointStyle; }
	public void setFillBelowLine(boolean fill) { mFillBelowLine = fill; }
	public boolean isFillBelowLine() { return mFillBelowLine; }
	public void setFillBelowLineColor(int color) { mFillBelowLineColor = color; }
	public int getFillBelowLineColor() { return mFillBelowLineColor; }
	public void setFillPoints(boolean fill) { mFillPoints = fill; }
	public boolean isFillPoints() { return mFillPoints; }
}
