/*
 * Sizes itself from the data: stepSpace per point in width, and five ruler spacings in height.
 * Setters that change the size call requestLayout before invalidate, while the others only redraw.
 * onDraw lays the rulers from the bottom up, scales the values into the space between the reserved
 * top and the bottom, builds one Path through every point, and then paints dots and labels over
 * it.
 */
package com.example.mjlauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.example.mjlauncher.utils.PointDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of a list of points: one point in the middle of each stepSpace-wide column,
 * horizontal ruler lines rulerYSpace px apart, values scaled to the height, straight or bezier
 * line. Points with an empty day label are padding: the line passes through them, no dot is drawn.
 */
public class LineChartView extends View {

    private List<PointDataBean> data = new ArrayList<>();
    private int rulerYSpace = 40;
    private int stepSpace = 70;
    private boolean bezierLine;
    private final Paint rulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rulerPaint.setColor(Color.parseColor("#33ffffff"));
        linePaint.setColor(Color.parseColor("#13F5CF"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        pointPaint.setColor(Color.parseColor("#13F5CF"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<PointDataBean> data) {
        // Must not be null: onMeasure calls size() and onDraw calls isEmpty() on it. The list is
        // kept by reference.
        this.data = data;
        requestLayout();
        invalidate();
    }

    public void setRulerYSpace(int rulerYSpace) {
        this.rulerYSpace = rulerYSpace;
        invalidate();
    }

    public void setStepSpace(int stepSpace) {
        this.stepSpace = stepSpace;
        requestLayout();
        invalidate();
    }

    public void setBezierLine(boolean bezierLine) {
        this.bezierLine = bezierLine;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 7 points at the default stepSpace 70 ask for 490 px wide, and the height asks
        // for 5 × 40 = 200 px. resolveSize lets the parent's spec cap or override both.
        setMeasuredDimension(resolveSize(Math.max(getSuggestedMinimumWidth(), stepSpace * data.size()), widthMeasureSpec),
                resolveSize(rulerYSpace * 5, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reserves two text heights (40 px at text size 20) so value labels above the highest
        // point stay inside the view.
        float top = textPaint.getTextSize() * 2;
        float bottom = getHeight() - 4;
        // The rulerYSpace > 0 check stops an endless loop when the spacing is zero or negative.
        for (float y = bottom; y >= top && rulerYSpace > 0; y -= rulerYSpace) {
            canvas.drawLine(0, y, getWidth(), y, rulerPaint);
        }
        if (data.isEmpty()) {
            return;
        }
        // Both min and max start at 0, so zero is always inside the scale. Values from 50 to 80
        // put 0 at the bottom and 80 at the top, not 50.
        double max = 0;
        double min = 0;
        for (PointDataBean p : data) {
            max = Math.max(max, p.getValue());
            min = Math.min(min, p.getValue());
        }
        // Since min ≤ 0 ≤ max, the two can only be equal when every value is 0. The fallback of 1
        // avoids dividing by zero and draws a flat line at the bottom.
        double range = max > min ? max - min : 1;
        float[] xs = new float[data.size()];
        float[] ys = new float[data.size()];
        Path path = new Path();
        for (int i = 0; i < data.size(); i++) {
            xs[i] = stepSpace * i + stepSpace / 2f;
            // Example: with bottom 196, top 40, min 0, range 80 and value 40, y = 196 − 0.5 × 156
            // = 118.
            ys[i] = (float) (bottom - (data.get(i).getValue() - min) / range * (bottom - top));
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else if (bezierLine) {
                float cx = (xs[i - 1] + xs[i]) / 2;
                // Both control points sit at the midpoint x and keep the previous and next y
                // values, so the curve stays between the two y values and is flat at each point.
                path.cubicTo(cx, ys[i - 1], cx, ys[i], xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        canvas.drawPath(path, linePaint);
        // Runs as a second pass after drawPath so dots and labels paint on top of the line.
        for (int i = 0; i < data.size(); i++) {
            PointDataBean p = data.get(i);
            if (p.getToDay() == null || p.getToDay().isEmpty()) {
                continue;
            }
            canvas.drawCircle(xs[i], ys[i], 5, pointPaint);
            if (p.getValueStr() != null) {
                // Draws the label 10 px above the dot's centre, centred on x by the CENTER text
                // align.
                canvas.drawText(p.getValueStr(), xs[i], ys[i] - 10, textPaint);
            }
        }
    }
}
