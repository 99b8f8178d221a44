/*
 * Draws a two-row table with one stepSpace-wide column per point, sized from the data. onDraw
 * draws the grid only when showTable is set. It then writes each labelled point's day text in the
 * first row and its value text in the second, centred in the column.
 */
package com.example.mjlauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.mjlauncher.utils.PointDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-row table under LineChartView: one stepSpace-wide column per point (time on the first row,
 * value on the second, rows rulerYSpace px high), with grid lines when showTable is on. Points with
 * an empty day label are padding columns and stay blank.
 */
public class TableView extends View {

    private List<PointDataBean> data = new ArrayList<>();
    private int rulerYSpace = 40;
    private int stepSpace = 70;
    private boolean showTable;
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.parseColor("#33ffffff"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(18);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<PointDataBean> data) {
        this.data = data;
        requestLayout();
        invalidate();
    }

    public void setRulerYSpace(int rulerYSpace) {
        this.rulerYSpace = rulerYSpace;
        requestLayout();
        invalidate();
    }

    public void setStepSpace(int stepSpace) {
        this.stepSpace = stepSpace;
        requestLayout();
        invalidate();
    }

    public void setShowTable(boolean showTable) {
        this.showTable = showTable;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra pixel keeps the bottom grid line at y = 2 × rulerYSpace inside the view; the
        // default 40 gives 81 px.
        setMeasuredDimension(resolveSize(Math.max(getSuggestedMinimumWidth(), stepSpace * data.size()), widthMeasureSpec),
                resolveSize(rulerYSpace * 2 + 1, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid width follows the data, not the view, so a wider view leaves the grid shorter
        // than the view.
        int width = stepSpace * data.size();
        if (showTable) {
            // Draws three horizontal lines: the top, the row divider and the bottom.
            for (int row = 0; row <= 2; row++) {
                canvas.drawLine(0, row * rulerYSpace, width, row * rulerYSpace, gridPaint);
            }
            // Uses data.size() + 1 vertical lines so every column has both of its edges.
            for (int i = 0; i <= data.size(); i++) {
                canvas.drawLine(i * stepSpace, 0, i * stepSpace, rulerYSpace * 2, gridPaint);
            }
        }
        // Centres the text vertically in a row: ascent is negative, so with ascent −17 and descent
        // 4 the baseline is (40 + 17 − 4) / 2 = 26.5.
        float baseline = (rulerYSpace - textPaint.ascent() - textPaint.descent()) / 2;
        for (int i = 0; i < data.size(); i++) {
            PointDataBean p = data.get(i);
            if (p.getToDay() == null || p.getToDay().isEmpty()) {
                continue;
            }
            float x = stepSpace * i + stepSpace / 2f;
            canvas.drawText(p.getToDay(), x, baseline, textPaint);
            if (p.getValueStr() != null) {
                // The second row reuses the same baseline, shifted down by one row height.
                canvas.drawText(p.getValueStr(), x, rulerYSpace + baseline, textPaint);
            }
        }
    }
}
