// Stand-in for AChartEngine's org.achartengine.GraphicalView (library not served): a View drawing a time line chart
// from a dataset and its renderer, with X labels as dates in the given SimpleDateFormat pattern.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GraphicalView extends View {
	private static final int Y_LABELS = 5;
	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final SimpleDateFormat mDateFormat;
	private final DecimalFormat mValueFormat = new DecimalFormat("0.##");
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The view draws the dataset itself, unlike AChartEngine's GraphicalView, which takes a chart
	 * object that does the drawing.
	 */
	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			String format) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mDateFormat = new SimpleDateFormat(format);
	}

	/**
	 * Touch events are not handled here, so the chart cannot be panned or zoomed, unlike
	 * AChartEngine, which pans and zooms on touch when the renderer enables it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		XYMultipleSeriesRenderer r = mRenderer;
		int n = Math.min(mDataset.getSeriesCount(), r.getSeriesRendererCount());
		canvas.drawColor(r.getMarginsColor());
		int[] m = r.getMargins();
		float legendH = r.isShowLegend() && n > 0 ? r.getLegendTextSize() * 2 : 0;
		float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2] - legendH;
		if (right <= left || bottom <= top) {
			return;
		}
		long minX = Long.MAX_VALUE, maxX = Long.MIN_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < n; s++) {
			TimeSeries ts = mDataset.getSeriesAt(s);
			for (int i = 0; i < ts.getItemCount(); i++) {
				minX = Math.min(minX, ts.getX(i));
				maxX = Math.max(maxX, ts.getX(i));
				minY = Math.min(minY, ts.getY(i));
				maxY = Math.max(maxY, ts.getY(i));
			}
		}
		if (minX > maxX) {
			minX = maxX = System.currentTimeMillis();
			minY = 0;
			maxY = 1;
		}
		if (!Double.isNaN(r.getYAxisMin())) {
			minY = r.getYAxisMin();
		}
		if (!Double.isNaN(r.getYAxisMax())) {
			maxY = r.getYAxisMax();
		}
		if (maxY <= minY) {
			maxY = minY + 1;
		}
		long spanX = Math.max(1, maxX - minX);
		float sx = (right - left) / spanX;
		float sy = (float) ((bottom - top) / (maxY - minY));

		mPaint.setTextSize(r.getLabelsTextSize());
		mPaint.setStrokeWidth(1);
		for (int i = 0; i < Y_LABELS; i++) {
			double v = minY + (maxY - minY) * i / (Y_LABELS - 1);
			float y = (float) (bottom - (v - minY) * sy);
			if (r.isShowGrid()) {
				mPaint.setColor(r.getAxesColor());
				canvas.drawLine(left, y, right, y, mPaint);
			}
			mPaint.setColor(r.getYLabelsColor(0));
			mPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mValueFormat.format(v), left - 4, y + r.getLabelsTextSize() / 3, mPaint);
		}
		int xLabels = Math.max(1, r.getXLabels());
		for (int i = 0; i < xLabels; i++) {
			long t = xLabels == 1 ? minX : minX + (maxX - minX) * i / (xLabels - 1);
			float x = left + (t - minX) * sx;
			if (r.isShowGrid()) {
				mPaint.setColor(r.getAxesColor());
				canvas.drawLine(x, top, x, bottom, mPaint);
			}
			mPaint.setColor(r.getXLabelsColor());
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mDateFormat.format(new Date(t)), x, bottom + r.getLabelsTextSize() + 4, mPaint);
		}
		mPaint.setColor(r.getAxesColor());
		canvas.drawLine(left, top, left, bottom, mPaint);
		canvas.drawLine(left, bottom, right, bottom, mPaint);

		for (int s = 0; s < n; s++) {
			TimeSeries ts = mDataset.getSeriesAt(s);
			XYSeriesRenderer sr = r.getSeriesRendererAt(s);
			int count = ts.getItemCount();
			if (count == 0) {
				continue;
			}
			float[] px = new float[count], py = new float[count];
			Path line = new Path();
			for (int i = 0; i < count; i++) {
				px[i] = left + (ts.getX(i) - minX) * sx;
				py[i] = (float) (bottom - (ts.getY(i) - minY) * sy);
				if (i == 0) {
					line.moveTo(px[i], py[i]);
				} else {
					line.lineTo(px[i], py[i]);
				}
			}
			if (sr.isFillBelowLine()) {
				Path fill = new Path(line);
				fill.lineTo(px[count - 1], bottom);
				fill.lineTo(px[0], bottom);
				fill.close();
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(sr.getFillBelowLineColor());
				canvas.drawPath(fill, mPaint);
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2);
			mPaint.setColor(sr.getColor());
			canvas.drawPath(line, mPaint);
			mPaint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i < count; i++) {
				if (sr.getPointStyle() == PointStyle.CIRCLE) {
					canvas.drawCircle(px[i], py[i], 3.5f, mPaint);
				}
			}
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setStrokeWidth(1);
			if (sr.getChartValuesTextSize() > 0) {
				mPaint.setTextSize(sr.getChartValuesTextSize());
				mPaint.setTextAlign(Paint.Align.CENTER);
				for (int i = 0; i < count; i++) {
					canvas.drawText(mValueFormat.format(ts.getY(i)), px[i], py[i] - sr.getChartValuesSpacing(), mPaint);
				}
			}
		}

		if (legendH > 0) {
			mPaint.setTextSize(r.getLegendTextSize());
			mPaint.setTextAlign(Paint.Align.LEFT);
			float x = left, y = getHeight() - legendH / 2 + r.getLegendTextSize() / 3;
			for (int s = 0; s < n; s++) {
				mPaint.setColor(r.getSeriesRendererAt(s).getColor());
				mPaint.setStrokeWidth(2);
				canvas.drawLine(x, y - r.getLegendTextSize() / 3, x + 20, y - r.getLegendTextSize() / 3, mPaint);
				mPaint.setColor(r.getLabelsColor());
				String title = mDataset.getSeriesAt(s).getTitle();
				canvas.drawText(title, x + 25, y, mPaint);
				x += 35 + mPaint.measureText(title);
			}
		}
	}
}
