/*
 * Draws a dashed arc with a sweeping colour gradient that shrinks step by step. setSweepAngle
 * resets the arc to its full 270 degrees and sets how many steps it has. Each upView call removes
 * one equal share and redraws. When the arc reaches zero, the registered MyClickInterface gets
 * myClick(0, 0). The view takes whatever size its measure specs give and draws the arc inside that
 * box.
 */
package com.example.mjlauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.zalnevio.jmglauncher.utils.MyClickInterface;

public class CircleBarView extends View{


    /**
     * The first colour is repeated at the end so the sweep gradient has no colour jump where it
     * wraps round.
     */
    int [] colors={ Color.parseColor("#0655D0"),Color.parseColor("#EC51B8"),
            Color.parseColor("#F8D667"),Color.parseColor("#0655D0")};
    private Paint progressPaint;

    private int width;
    private int height;
    private RectF pieOval;
    private float sweepAngle=270;
    /**
     * Number of upView steps for the full arc; it is the divisor in upView.
     */
    private int time=10;
    private MyClickInterface myClickInterface;

    public CircleBarView(Context context) {
        this(context,null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public CircleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(MyClickInterface myClick) {
        myClickInterface=myClick;
    }

    private void init() {
        progressPaint = new Paint();

        /**
         * 虚线数组依次为实线长度和空格长度
         * 这个数组必须是偶数，必须大于等于2
         * 第二个参数是phase 是一个浮点值开始在每一帧中的路径上绘画必须是正实数
         */
        //画笔类型 空心
        progressPaint.setStyle(Paint.Style.STROKE);
        //空心的宽度
        progressPaint.setStrokeWidth(5);
        //消除锯齿
        progressPaint.setAntiAlias(true);
        //设置样式是否是圆弧形状
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        //PathEffect类包含来一些在画图的时候改变图像的一些效果
        progressPaint.setPathEffect(new DashPathEffect(new float[]{10, 11}, 0));


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Inset by 10 px on each side so the 5 px stroke is not clipped at the view edge.
        pieOval=new RectF(10, 10, width-10, height-10);

        // 设置图像混合模式。
        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        SweepGradient sweepGradient = new SweepGradient(width/2,width/2, colors, null);
        progressPaint.setShader(sweepGradient);
        // Starts at 135 degrees, lower left, and sweeps clockwise; with the full 270 degrees it
        // ends at 45 degrees, leaving the gap at the bottom.
        canvas.drawArc(pieOval,135,sweepAngle,false,progressPaint);




    }

    public void setSweepAngle(int drawTime) {

        sweepAngle=270;
        time = drawTime;
    }

    public void upView()
    {
        // Example: with time 10 each call removes 27 degrees, so the tenth call reaches 0. With
        // time 0 the step is infinite, and the first call empties the arc.
        float s = 270/(float) time;
        sweepAngle = sweepAngle - s;
        // Clamped to 0, and the callback fires again on every later call while the arc stays
        // empty.
        if (sweepAngle <= 0)
        {
            sweepAngle = 0;
            myClickInterface.myClick(0,0);
        }

        Log.e("zxczxcqweqswdasdas",sweepAngle+"");
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        width = measureWidth(widthMeasureSpec);

        height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width,height);

    }

    /**
     * 得到宽度
     * @param widthMeasureSpec
     * @return
     */
    private int measureWidth(int widthMeasureSpec){

        int size = MeasureSpec.getSize(widthMeasureSpec);

        return size;
    }

    /**
     * 得到高度
     * @param heightMeasureSpec
     * @return
     */
    private int measureHeight(int heightMeasureSpec){

        int size = MeasureSpec.getSize(heightMeasureSpec);

        return size;
    }



    protected int dptoPx(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }
}
