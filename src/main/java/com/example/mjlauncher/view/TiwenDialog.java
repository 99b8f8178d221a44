/*
 * Shows a dialog with a seven-day temperature line chart for the current user, plus three fixed
 * range labels. The constructor inflates the layout, fills the labels, then builds the chart from
 * getDateDemoDataset and getDemoRenderer and adds it to the container. The label code and both
 * helpers read the "sheshidu_tem" preference, which defaults to true and selects Celsius. When it
 * is false, the labels, point values and Y-axis range switch to Fahrenheit. Data is read once, at
 * construction, so a dialog never shows readings added after it was created.
 */
package com.example.mjlauncher.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.utils.PointDataBean;
import com.example.mjlauncher.utils.SPUtils;
import com.example.mjlauncher.utils.XuetangDataBean;
import com.zalnevio.jmglauncher.activity.newweight.util.GsonUtil;
import com.zalnevio.jmglauncher.utils.JMGUtils;
import com.zalnevio.jmglauncher.utils.TimeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * @des 体温曲线
 */

public class TiwenDialog extends Dialog {

    private Context context;

    private LinearLayout linearlayout_skin_quxian;
    private GraphicalView chart;
    private TimeSeries series1;
    private XYMultipleSeriesDataset dataset1;

    private LinearLayout week_linearLayout,month_linearLayout ,year_linearLayout;
    private TextView week_textView,month_textView ,year_textView;
    private ImageView week_imageView,month_imageView ,year_imageView;
    private int mThmeColorId;


    public TiwenDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_tiwen);
        setCancelable(true);

        this.context = context;
        // 查找到控件
        linearlayout_skin_quxian = (LinearLayout) findViewById(R.id.linearlayout_skin_quxian);

        week_linearLayout = (LinearLayout) findViewById(R.id.week_linearLayout);
        month_linearLayout = (LinearLayout) findViewById(R.id.month_linearLayout);
        year_linearLayout = (LinearLayout) findViewById(R.id.year_linearLayout);

        week_imageView = (ImageView) findViewById(R.id.week_imageView);
        month_imageView = (ImageView) findViewById(R.id.month_imageView);
        year_imageView = (ImageView) findViewById(R.id.year_imageView);

        week_textView = (TextView) findViewById(R.id.week_textView);
        month_textView = (TextView) findViewById(R.id.month_textView);
        year_textView = (TextView) findViewById(R.id.year_textView);
        TextView skin_progress_textView4= (TextView) findViewById(R.id.skin_progress_textView4);
        TextView skin_progress_textView5= (TextView) findViewById(R.id.skin_progress_textView5);
        TextView skin_progress_textView6= (TextView) findViewById(R.id.skin_progress_textView6);
        // In the false branch each bound string is passed through getHuashiduTwo and given a ℉
        // suffix, so the same six bounds appear converted.
        if ((boolean) com.example.mjlauncher.utils.SPUtils.get(context, "sheshidu_tem", true)){
            skin_progress_textView4.setText("34~35.9℃");
            skin_progress_textView5.setText("36~37.5℃");
            skin_progress_textView6.setText("37.6~40.5℃");
        }else {
            skin_progress_textView4.setText(JMGUtils.getInstance().getHuashiduTwo("34") + "~" +
                    JMGUtils.getInstance().getHuashiduTwo("35.9") + "℉");
            skin_progress_textView5.setText(JMGUtils.getInstance().getHuashiduTwo("36") + "~" +
                    JMGUtils.getInstance().getHuashiduTwo("37.5") + "℉");
            skin_progress_textView6.setText(JMGUtils.getInstance().getHuashiduTwo("37.6") + "~" +
                    JMGUtils.getInstance().getHuashiduTwo("40.5") + "℉");
        }

        // 图表
        chart = ChartFactory.getTimeChartView(context, getDateDemoDataset(), getDemoRenderer(7),"MM/dd");
        // The chart asks for 7 X labels, one per plotted day, and formats the date labels as
        // MM/dd.
        linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }



    // 画笔
    private XYMultipleSeriesRenderer getDemoRenderer(int num) {// 线条
        // Builds a renderer with a single series; num is the number of X-axis labels requested.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

        renderer.setChartTitleTextSize(20);// 折线的标题
        renderer.setAxisTitleTextSize(12);
        renderer.setAxesColor(Color.parseColor("#33ffffff"));//坐标主轴颜色
        renderer.setLabelsTextSize(12);//坐标刻度的文字大小
        renderer.setLabelsColor(0xFF000000);//坐标刻度显示颜色
        renderer.setLegendTextSize(15);//数据名字的文字大小
        renderer.setXLabelsColor(0xFFFFFFFF);//X坐标显示颜色
        renderer.setXLabels(num); // X轴 刻度
        renderer.setYLabelsColor(0, 0xFFFFFFFF);//Y坐标显示颜色
        renderer.setShowLegend(false);//是否显示倒标题
        renderer.setMargins(new int[] { 20, 40, 20, 40 });//线条的边距
        XYSeriesRenderer r = new XYSeriesRenderer();//Y轴 数据类
        r.setColor(context.getResources().getColor(R.color.icon_text_color));////文  数据说明的显示颜色
        r.setChartValuesTextSize(15);//文  数据很多的文字大小
        r.setChartValuesSpacing(3);//文  数据的间距
        r.setPointStyle(PointStyle.CIRCLE);//点的类型 形状
        r.setFillBelowLine(true); // 是否填充折线
        // A fill color of 0 is fully transparent, so the area below the line gets no visible tint.
        r.setFillBelowLineColor(0); // 填充颜色
        r.setFillPoints(true); // 是否填充点

        renderer.addSeriesRenderer(r);
        renderer.setMarginsColor(Color.parseColor("#01000000")); // 图表四周的背景颜色
        renderer.setPanEnabled(false, false);// 设置图表是否支持拖拽 分别对应x轴和y轴
        renderer.setShowGrid(true); // 显示格子

        // The Y range is fixed rather than scaled to the data: 0 to 42 for Celsius and 0 to 110
        // for Fahrenheit. Days without a reading plot as 0, so they stay inside the visible range.
        if ((boolean) com.example.mjlauncher.utils.SPUtils.get(context, "sheshidu_tem", true)){
            renderer.setYAxisMax(42); // Y轴最大刻度
            renderer.setYAxisMin(0); // Y轴最小刻度
        }else {
            renderer.setYAxisMax(110); // Y轴最大刻度
            renderer.setYAxisMin(0); // Y轴最小刻度
        }
        renderer.setInScroll(true);    // 设置可以移动
        return renderer;
    }

    // 2.画点
    private XYMultipleSeriesDataset getDateDemoDataset() { // 数据集


        // Each call replaces dataset1 and series1 with new objects; only the constructor calls
        // this method.
        dataset1 = new XYMultipleSeriesDataset();
        long value = new Date().getTime();
        Random r = new Random();

        series1 = new TimeSeries("Demo series 1");
        // A null result falls back to a new bean. With a null or empty list, beanList stays empty
        // and every day plots 0.
        XuetangDataBean bean = MyApplication.getTiWenData();
        if (bean == null) {
            bean = new XuetangDataBean();
        }
        Log.e("zxcqsfasfqweqw",GsonUtil.GsonString(bean));

        List<PointDataBean> beanList = new ArrayList<>();// 当前用户的数据
        if (bean.getList() != null && bean.getList().size() != 0) {
            for (int i = 0; i < bean.getList().size(); i++) { // 在所有数据中过滤出当前用户的数据
                 // Keeps only entries whose user id matches Utils.getUserId(context), in their
                 // original order.
                 if(bean.getList().get(i).getUserId()==Utils.getUserId(context)){
                     beanList.add(bean.getList().get(i));
                 }
            }
        }


        // Steps back one day at a time from now: i = 0 is today and i = 6 is six days ago. That
        // last offset is 6 * 86,400,000 = 518,400,000 ms, which still fits in an int before it is
        // subtracted from the long timestamp.
        for (int i = 0; i < 7; i++) { // 遍历多日的数据
            Date day = new Date(value - i * 1000 * 60 * 60 * 24);
            // Days are matched by comparing formatted date strings with getToDay, so stored days
            // must use the same format that TimeUtil.getDateTimeYMD produces.
            String today = TimeUtil.getDateTimeYMD(day);
            // A day with no matching entry keeps 0 and is still plotted.
            double tiwen = 0; // 保存当前日期的点
            for (int j = 0; j < beanList.size(); j++) {
                if (beanList.get(j).getToDay().equals(today)) { // 找到了当前日期的数据
                    if ((boolean) com.example.mjlauncher.utils.SPUtils.get(context, "sheshidu_tem", true)){//摄氏度
                        // valueStr must be a decimal string; otherwise the BigDecimal constructor
                        // throws NumberFormatException and the dialog is not built.
                        tiwen = new BigDecimal(beanList.get(j).getValueStr()).doubleValue();
                    }else {//华氏度
                        // The converted string is truncated to one decimal, not rounded, so a
                        // converted value of 98.78 plots as 98.7.
                        tiwen = new BigDecimal(JMGUtils.getInstance().getHuashiduTwo(beanList.get(j).getValueStr())).setScale(1,  BigDecimal.ROUND_DOWN).doubleValue();
                    }
                    // Only the first entry for a date is used; later entries for the same day are
                    // ignored.
                    break;
                }
            }
            // Points are added newest first, from today back to six days ago.
            series1.add(day, tiwen);

        }

        dataset1.addSeries(series1);
        return dataset1;
    }
}
