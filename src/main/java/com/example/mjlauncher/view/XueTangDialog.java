/*
 * Shows a dialog with a time chart of one reading per day for the last seven days, built from the
 * data held by MyApplication. The constructor inflates the layout and looks up the chart container
 * and the week, month and year views. It then combines the dataset from getDateDemoDataset with
 * the renderer from getDemoRenderer into an achartengine time chart labelled MM/dd. The chart is
 * built only once, at construction, so data stored later does not appear until a new dialog is
 * created.
 */
package com.example.mjlauncher.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.utils.PointDataBean;
import com.example.mjlauncher.utils.XuetangDataBean;
import com.zalnevio.jmglauncher.utils.TimeUtil;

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

public class XueTangDialog extends Dialog {

	private LinearLayout linearlayout_skin_quxian;//曲线图

	private LinearLayout week_linearLayout;//week按钮
	private LinearLayout month_linearLayout;//month按钮
	private LinearLayout year_linearLayout;//year按钮
	private ImageView week_imageView;// 选中后颜色
	private ImageView month_imageView;// 选中后颜色
	private ImageView year_imageView;// 选中后颜色
	private TextView week_textView;
	private TextView month_textView;
	private TextView year_textView;
	
	private int mThmeColorId;

	private XYMultipleSeriesDataset dataset1;
	private TimeSeries series1;
	private Context context;
	
	private GraphicalView chart;

	public XueTangDialog(Context context ) {
		super(context,R.style.custom_dialog);
		setContentView(R.layout.dialog_xuetang);
		setCancelable(true);
		
		this.context=context;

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

		// Seven x labels match the seven days in the dataset.
		chart = ChartFactory.getTimeChartView(context, getDateDemoDataset(), getDemoRenderer(7), "MM/dd");
		linearlayout_skin_quxian.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 返回图形配置数据
	 */
	private XYMultipleSeriesRenderer getDemoRenderer(int i) {
		 // The argument sets how many x labels are drawn; further down, the y axis is fixed at 0
		 // to 12, grid lines are turned on and panning is turned off on both axes.
		 XYMultipleSeriesRenderer renderer=new XYMultipleSeriesRenderer();  
	     renderer.setChartTitleTextSize(20);  
	     renderer.setAxisTitleTextSize(12);  
	     renderer.setAxesColor(Color.parseColor("#33ffffff"));//设置坐标轴颜色
	     renderer.setLabelsTextSize(12);  
	     renderer.setLabelsColor(Color.BLACK);  
	     renderer.setLegendTextSize(15);  
	     renderer.setXLabelsColor(Color.WHITE);//设置X轴颜色
	     renderer.setXLabels(i); //设置显示点个数
	     renderer.setYLabelsColor(0, Color.WHITE);//设置Y轴颜色
	     renderer.setShowLegend(false);//设置左上方说明注释显示
	     renderer.setMargins(new int[] { 20, 40, 20, 40 });//设置margin,上左下右顺序
	     //创建序列渲染器对象，用于控制曲线显示
	     XYSeriesRenderer xyRenderer=new XYSeriesRenderer();  
	     //设置曲线颜色
	     xyRenderer.setColor(context.getResources().getColor(R.color.icon_text_color));  
	     xyRenderer.setChartValuesTextSize(15);  
	     xyRenderer.setChartValuesSpacing(3);  
	     //设置点的外观样式
	     xyRenderer.setPointStyle(org.achartengine.chart.PointStyle.CIRCLE);  
	     //设置是否将曲线旁边填充颜色
	     xyRenderer.setFillBelowLine(true);
	     // A transparent fill leaves the area below the line unpainted even though fill-below
	     // stays enabled.
	     xyRenderer.setFillBelowLineColor(Color.TRANSPARENT);
	     //设置点是否填充
	     xyRenderer.setFillPoints(true);  
	     // One series renderer, matching the single series in the dataset; achartengine pairs
	     // renderers and series by index.
	     renderer.addSeriesRenderer(xyRenderer);  
	     renderer.setMarginsColor(Color.parseColor("#01000000"));//设置示例图背景
	     //禁止平移
	     renderer.setPanEnabled(false, false);
	     //设置渲染时是否画背景线
	     renderer.setShowGrid(true);
	     renderer.setYAxisMax(12);//y坐标最大值  
	     renderer.setYAxisMin(0);//y坐标最小值
	     renderer.setInScroll(true);
	     return renderer;  
	}

	/**
	 * 返回各点数据模型
	 */
	private XYMultipleSeriesDataset getDateDemoDataset() {
		// Builds one series of seven points, one for each day from today back six days; a day with
		// no matching entry is plotted as 0.
		dataset1 = new XYMultipleSeriesDataset();  
		long value = new java.util.Date().getTime();
		Random r = new Random();
		series1 = new TimeSeries("Demo series 1");  
        //设置获取数据

		XuetangDataBean xuetangData = MyApplication.getXuetangData();

		// A missing bean is replaced by an empty one, and a missing or empty list leaves list
		// empty, so all seven points become 0.
		if (xuetangData == null) {
			xuetangData = new XuetangDataBean();
		}
		List<PointDataBean> list = new ArrayList<PointDataBean>();
		if (xuetangData.getList()==null||xuetangData.getList().size()==0) {

    	} else {
    		list.addAll(xuetangData.getList());
		}

		for (int k = 0; k < 7; k++ ) {
			// Steps back whole days of 86,400,000 ms from now; e.g. k = 2 gives the same clock
			// time two days earlier.
			Date date = new java.util.Date(value-k*1000*60*60*24);
			// Entries are matched by exact string equality with this TimeUtil date text, and the
			// first match wins.
			String toDay = TimeUtil.getDateTimeYMD(date);
			double dDay = 0d;
			for (int j = 0; j < list.size(); j++) {
	    		if (list.get(j).getToDay().equals(toDay)) {
	    			dDay=list.get(j).getValue();
	    			break;
				}
			}
			// Points are added newest first; the time chart places them by date.
			series1.add(date, dDay);
		}

	    dataset1.addSeries(series1);  
		return dataset1;
	}
	
	
}
