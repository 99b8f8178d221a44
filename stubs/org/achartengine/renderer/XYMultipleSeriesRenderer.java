// Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer (library not served): chart-wide drawing settings.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private float mChartTitleTextSize = 15;
	private float mAxisTitleTextSize = 12;
	private int mAxesColor = Color.LTGRAY;
	private float mLabelsTextSize = 10;
	private int mLabelsColor = Color.LTGRAY;
	private float mLegendTextSize = 12;
	private int mXLabelsColor = Color.LTGRAY;
	private int mXLabels = 5;
	private final int[] mYLabelsColor = { Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY };
	private boolean mShowLegend = true;
	private int[] mMargins = { 20, 30, 10, 20 };
	private int mMarginsColor;
	private boolean mPanX = true;
	private boolean mPanY = true;
	private boolean mShowGrid;
	private double mYAxisMax = Double.NaN;
	private double mYAxisMin = Double.NaN;
	private boolean mInScroll;

	public void addSeriesRenderer(XYSeriesRenderer renderer) { mRenderers.add(renderer); }
	public int getSeriesRendererCount() { return mRenderers.size(); }
	public XYSeriesRenderer getSeriesRendererAt(int index) { return mRenderers.get(index); }
	/**
	 * Chart and axis title sizes are only stored here and no titles are drawn, unlike
	 * AChartEngine, which draws the chart and axis titles at these sizes.
	 */
	public void setChartTitleTextSize(float size) { mChartTitleTextSize = size; }
	public void setAxisTitleTextSize(float size) { mAxisTitleTextSize = size; }
	public void setAxesColor(int color) { mAxesColor = color; }
	public int getAxesColor() { return mAxesColor; }
	public void setLabelsTextSize(float size) { mLabelsTextSize = size; }
	public float getLabelsTextSize() { return mLabelsTextSize; }
	public void setLabelsColor(int color) { mLabelsColor = color; }
	public int getLabelsColor() { return mLabelsColor; }
	public void setLegendTextSize(float size) { mLegendTextSize = size; }
	public float getLegendTextSize() { return mLegendTextSize; }
	public void setXLabelsColor(int color) { mXLabelsColor = color; }
	public int getXLabelsColor() { return mXLabelsColor; }
	public void setXLabels(int count) { mXLabels = count; }
	public int getXLabels() { return mXLabels; }
	public void setYLabelsColor(int scale, int color) { mYLabelsColor[scale] = color; }
	public int getYLabelsColor(int scale) { return mYLabelsColor[scale]; }
	public void setShowLegend(boolean show) { mShowLegend = show; }
	public boolean isShowLegend() { return mShowLegend; }
	/** margins: top, left, bottom, right */
	public void setMargins(int[] margins) { mMargins = margins; }
	public int[] getMargins() { return mMargins; }
	public void setMarginsColor(int color) { mMarginsColor = color; }
	public int getMarginsColor() { return mMarginsColor; }
	/**
	 * These pan flags are stored but never read here, unlike AChartEngine, where they turn touch
	 * panning along each axis on or off.
	 */
	public void setPanEnabled(boolean x, boolean y) { mPanX = x; mPanY = y; }
	public void setShowGrid(boolean show) { mShowGrid = show; }
	public boolean isShowGrid() { return mShowGrid; }
	public void setYAxisMax(double max) { mYAxisMax = max; }
	public double getYAxisMax() { return mYAxisMax; }
	public void setYAxisMin(double min) { mYAxisMin = min; }
	public double getYAxisMin() { return mYAxisMin; }
	public void setInScroll(boolean inScroll) { mInScroll = inScroll; }
}
