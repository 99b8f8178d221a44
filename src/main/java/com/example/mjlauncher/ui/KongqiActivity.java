/*
 * Shows air readings for one day as a horizontally scrolling table and line chart, one of five
 * measures at a time, chosen by tapping a tab. onCreate binds the views, then initKongqiData seeds
 * MyApplication with 49 zero-valued points at half-hour steps if it holds no data, and
 * initKongqiView copies the chosen measure into listKongqi with one empty padding point at each
 * end. A tab click clears all tab backgrounds, highlights itself, overwrites the values of the
 * inner points in place and sends message 1014. On 1014 mHandler hands listKongqi to both views
 * again, then schedules 1019, which scrolls to the right edge.
 */
package com.example.mjlauncher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.bean.KongqiBean;
import com.example.mjlauncher.bean.KongqiPointDataBean;
import com.example.mjlauncher.utils.PointDataBean;
import com.example.mjlauncher.view.LineChartView;
import com.example.mjlauncher.view.TableView;
import com.zalnevio.jmglauncher.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KongqiActivity extends Activity{

    private TextView tv_jiaquan;
    private TextView tv_tem;
    private TextView tv_shidu;
    private TextView tv_co;
    private TextView tv_pm;
    private TextView tv_miaoshu;
    private HorizontalScrollView xueya_h_scrollview;
    private LineChartView xueya_line_chart_view;
    private TableView xueya_tab_view;

    /**
     * Replaced in initKongqiView by the list returned from the KongqiBean held in MyApplication;
     * the tab handlers read it by index, offset by one.
     */
    private List<KongqiPointDataBean> xueyaPointDataBeanList = new ArrayList<>();
    /**
     * Selected measure: 1 arofene, 2 temperature, 3 humidity, 4 co2, 5 pmTwoFive. The default 1
     * matches the arofene tab, so the first render shows that measure; any other value gives
     * points on which no setter was called.
     */
    private int chooseKongqiDataType = 1;
    /**
     * Chart points, shared by both views; index 0 and the last index are padding, and each inner
     * index i mirrors source item i-1, so it is always two longer than a non-null source list.
     */
    private List<PointDataBean> listKongqi = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.hideNavigationBar(this);
        setContentView(R.layout.activity_kongqi);
        xueya_h_scrollview = findViewById(R.id.xueya_h_scrollview);
        xueya_tab_view = findViewById(R.id.xueya_tab_view);
        xueya_line_chart_view = findViewById(R.id.xueya_line_chart_view);
        tv_jiaquan = findViewById(R.id.tv_jiaquan);
        tv_tem = findViewById(R.id.tv_tem);
        tv_shidu = findViewById(R.id.tv_shidu);
        tv_co = findViewById(R.id.tv_co);
        tv_pm = findViewById(R.id.tv_pm);
        tv_miaoshu = findViewById(R.id.tv_miaoshu);
        RelativeLayout rl_c_layout = findViewById(R.id.rl_c_layout);
        // initKongqiData must run first so that initKongqiView finds data in MyApplication;
        // otherwise only the two padding points would be drawn.
        initKongqiData();
        initKongqiView();
        rl_c_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_jiaquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                chooseKongqiDataType = 1;
                tv_jiaquan.setBackgroundResource(R.drawable.yuanliangguang_img);
                tv_miaoshu.setText(getResources().getString(R.string.kongqi_miaoshu_one));
                // Skips both padding points and reads source index i-1. Example: with 49 source
                // points listKongqi holds 51, so i runs 1..49 and reads sources 0..48. Only value
                // and value string change; the time labels set in initKongqiView stay as they are.
                for (int i = 0; i < listKongqi.size(); i++) {
                    if (i != 0 && i != listKongqi.size() - 1) {
                        listKongqi.get(i).setValue(xueyaPointDataBeanList.get(i-1).getArofene());
                        listKongqi.get(i).setValueStr(xueyaPointDataBeanList.get(i-1).getArofeneStr());
                    }
                }
                // The views already hold this same list object, so the message only re-applies it
                // and scrolls; the data has been changed in place above.
                mHandler.sendEmptyMessage(1014);
            }
        });
        tv_tem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                chooseKongqiDataType = 2;
                tv_tem.setBackgroundResource(R.drawable.yuanliangguang_img);
                tv_miaoshu.setText(getResources().getString(R.string.kongqi_miaoshu_two));
                for (int i = 0; i < listKongqi.size(); i++) {
                    if (i != 0 && i != listKongqi.size() - 1) {
                        listKongqi.get(i).setValue(xueyaPointDataBeanList.get(i-1).getTemperature());
                        listKongqi.get(i).setValueStr(xueyaPointDataBeanList.get(i-1).getTemperatureStr());
                    }
                }
                mHandler.sendEmptyMessage(1014);
            }
        });
        tv_shidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                chooseKongqiDataType = 3;
                tv_shidu.setBackgroundResource(R.drawable.yuanliangguang_img);
                tv_miaoshu.setText(getResources().getString(R.string.kongqi_miaoshu_three));
                for (int i = 0; i < listKongqi.size(); i++) {
                    if (i != 0 && i != listKongqi.size() - 1) {
                        listKongqi.get(i).setValue(xueyaPointDataBeanList.get(i-1).getHumidity());
                        listKongqi.get(i).setValueStr(xueyaPointDataBeanList.get(i-1).getHumidityStr());
                    }
                }
                mHandler.sendEmptyMessage(1014);
            }
        });
        tv_co.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                chooseKongqiDataType = 4;
                tv_co.setBackgroundResource(R.drawable.yuanliangguang_img);
                tv_miaoshu.setText(getResources().getString(R.string.kongqi_miaoshu_four));
                for (int i = 0; i < listKongqi.size(); i++) {
                    if (i != 0 && i != listKongqi.size() - 1) {
                        listKongqi.get(i).setValue(xueyaPointDataBeanList.get(i-1).getCo2());
                        listKongqi.get(i).setValueStr(xueyaPointDataBeanList.get(i-1).getCo2Str());
                    }
                }
                mHandler.sendEmptyMessage(1014);
            }
        });
        tv_pm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                chooseKongqiDataType = 5;
                tv_pm.setBackgroundResource(R.drawable.yuanliangguang_img);
                tv_miaoshu.setText(getResources().getString(R.string.kongqi_miaoshu_five));
                for (int i = 0; i < listKongqi.size(); i++) {
                    if (i != 0 && i != listKongqi.size() - 1) {
                        listKongqi.get(i).setValue(xueyaPointDataBeanList.get(i-1).getPmTwoFive());
                        listKongqi.get(i).setValueStr(xueyaPointDataBeanList.get(i-1).getPmTwoFiveStr());
                    }
                }
                mHandler.sendEmptyMessage(1014);
            }
        });
    }

    /**
     * Resets all five tabs to the unselected background; each click handler calls this before
     * highlighting its own tab, so only one tab ever looks selected.
     */
    private void initBtn(){
        tv_jiaquan.setBackgroundResource(R.drawable.shape_06ffffff_r30dp_bg);
        tv_tem.setBackgroundResource(R.drawable.shape_06ffffff_r30dp_bg);
        tv_shidu.setBackgroundResource(R.drawable.shape_06ffffff_r30dp_bg);
        tv_co.setBackgroundResource(R.drawable.shape_06ffffff_r30dp_bg);
        tv_pm.setBackgroundResource(R.drawable.shape_06ffffff_r30dp_bg);
    }

    /**
     * Runs only when MyApplication has no data, so readings already stored there are kept, not
     * overwritten with zeros.
     */
    private void initKongqiData() {
        if (MyApplication.getKongqiData() == null) {
            KongqiBean kongqiBean = new KongqiBean();
            List<KongqiPointDataBean> ll = new ArrayList<>();
            // Midnight of today: formats the current time as a date string, appends 00:00:00 and
            // parses it back to milliseconds.
            long todayMillions = TimeUtil.getDate(TimeUtil.getDateEN(new Date().getTime()) + " 00:00:00");
            for (int i = 0; i < (24 * 2); i++) {
                // Half-hour steps from midnight. Example: i = 3 gives todayMillions + 3 ×
                // 1,800,000 = +5,400,000 ms, which is 01:30.
                long toDayMillisecond = todayMillions + i * 30 * 60 * 1000L;
                String h = TimeUtil.getTimeHm(toDayMillisecond);
                // The loop stops at 48, so this test is always true and every step adds a point,
                // 48 in all (00:00 to 23:30).
                if (i < 48){
                    KongqiPointDataBean bean = new KongqiPointDataBean();
                    bean.setTemperature(0);
                    bean.setHumidity(0);
                    bean.setCo2(0);
                    bean.setTvoc(0);
                    bean.setArofene(0);
                    bean.setPmTwoFive(0);
                    bean.setTemperatureStr("0");
                    bean.setHumidityStr("0");
                    bean.setCo2Str("0");
                    bean.setTvocStr("0");
                    bean.setArofeneStr("0");
                    bean.setPmTwoFiveStr("0");
                    bean.setToDay(h);
                    bean.setToDayTime(toDayMillisecond);
                    ll.add(bean);
                }
            }
            KongqiPointDataBean bean = new KongqiPointDataBean();
            bean.setTemperature(0);
            bean.setHumidity(0);
            bean.setCo2(0);
            bean.setTvoc(0);
            bean.setArofene(0);
            bean.setPmTwoFive(0);
            bean.setTemperatureStr("0");
            bean.setHumidityStr("0");
            bean.setCo2Str("0");
            bean.setTvocStr("0");
            bean.setArofeneStr("0");
            bean.setPmTwoFiveStr("0");
            // 86,400,000 ms after midnight, which is the next midnight and closes the 24-hour axis
            // as the 49th point. Its label comes from TimeUtil.getMinute rather than getTimeHm.
            long toDayMillisecond = todayMillions + 1000 * 60 * 60 * 24L;
            String h = TimeUtil.getMinute(toDayMillisecond);
            bean.setToDay(h);
            bean.setToDayTime(toDayMillisecond);
            ll.add(bean);
            kongqiBean.setList(ll);
            MyApplication.setKongqiData(kongqiBean);
        }
    }

    private void initKongqiView() {
        // Clearing first keeps a repeated call from appending a second set of points.
        listKongqi.clear();
        KongqiBean xueyaBean = MyApplication.getKongqiData();
        if (xueyaBean == null){
            xueyaBean = new KongqiBean();
        }
        xueyaPointDataBeanList = xueyaBean.getList();
        // A null or empty source list skips the loop, leaving only the two padding points below.
        if (xueyaPointDataBeanList != null && xueyaPointDataBeanList.size() > 0) {
            for (int i = 0; i < xueyaPointDataBeanList.size(); i++) {
                PointDataBean xueya = new PointDataBean();
                if (chooseKongqiDataType == 1){
                    xueya.setValue(xueyaPointDataBeanList.get(i).getArofene());
                    xueya.setValueStr(xueyaPointDataBeanList.get(i).getArofeneStr());
                    xueya.setToDay(xueyaPointDataBeanList.get(i).getToDay());
                }else if (chooseKongqiDataType == 2){
                    xueya.setValue(xueyaPointDataBeanList.get(i).getTemperature());
                    xueya.setValueStr(xueyaPointDataBeanList.get(i).getTemperatureStr());
                    xueya.setToDay(xueyaPointDataBeanList.get(i).getToDay());
                }else if (chooseKongqiDataType == 3){
                    xueya.setValue(xueyaPointDataBeanList.get(i).getHumidity());
                    xueya.setValueStr(xueyaPointDataBeanList.get(i).getHumidityStr());
                    xueya.setToDay(xueyaPointDataBeanList.get(i).getToDay());
                }else if (chooseKongqiDataType == 4){
                    xueya.setValue(xueyaPointDataBeanList.get(i).getCo2());
                    xueya.setValueStr(xueyaPointDataBeanList.get(i).getCo2Str());
                    xueya.setToDay(xueyaPointDataBeanList.get(i).getToDay());
                }else if (chooseKongqiDataType == 5){
                    xueya.setValue(xueyaPointDataBeanList.get(i).getPmTwoFive());
                    xueya.setValueStr(xueyaPointDataBeanList.get(i).getPmTwoFiveStr());
                    xueya.setToDay(xueyaPointDataBeanList.get(i).getToDay());
                }
                listKongqi.add(xueya);
            }
        }
        // empty padding points at both ends of the chart
        PointDataBean kongqi = new PointDataBean();
        PointDataBean kongqi2 = new PointDataBean();
        kongqi.setValue(0);
        kongqi.setValueStr("0");
        kongqi.setToDay("");
        kongqi2.setValue(0);
        kongqi2.setToDay("");
        kongqi2.setValueStr("0");
        listKongqi.add(0, kongqi);
        listKongqi.add(kongqi2);
        // Posting defers the calls until the view has been laid out. The spacing values here must
        // match those in the 1014 case so a tab switch doesn't change the chart's geometry.
        xueya_tab_view.post(new Runnable() {
            @Override
            public void run() {
                xueya_tab_view.setData(listKongqi);
                xueya_tab_view.setRulerYSpace(40);
                xueya_tab_view.setStepSpace(70);
                xueya_tab_view.setShowTable(true);
            }
        });
        xueya_line_chart_view.post(new Runnable() {
            @Override
            public void run() {
                xueya_line_chart_view.setData(listKongqi);
                xueya_line_chart_view.setRulerYSpace(40);
                xueya_line_chart_view.setStepSpace(70);
                xueya_line_chart_view.setBezierLine(true);
            }
        });
        // The scroll is posted to the scroll view and delayed a further second, giving the table
        // and chart time to take their data before jumping to the end.
        xueya_h_scrollview.post(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessageDelayed(1019, 1000L);
            }
        });
    }

    /**
     * Runs on the main thread, where the activity is created, so its cases can touch views
     * directly. Message 1014 re-applies listKongqi to both views; message 1019 scrolls to the
     * right edge.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1014:
                    // Same settings as in initKongqiView, applied to the same listKongqi object,
                    // so both views show whichever measure the click wrote into it.
                    xueya_tab_view.post(new Runnable() {
                        @Override
                        public void run() {
                            xueya_tab_view.setData(listKongqi);
                            xueya_tab_view.setRulerYSpace(40);
                            xueya_tab_view.setStepSpace(70);
                            xueya_tab_view.setShowTable(true);
                        }
                    });
                    xueya_line_chart_view.post(new Runnable() {
                        @Override
                        public void run() {
                            xueya_line_chart_view.setData(listKongqi);
                            xueya_line_chart_view.setRulerYSpace(40);
                            xueya_line_chart_view.setStepSpace(70);
                            xueya_line_chart_view.setBezierLine(true);
                        }
                    });
                    xueya_h_scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessageDelayed(1019, 1000L);
                        }
                    });
                    break;
                case 1019:
                    // FOCUS_RIGHT scrolls to the rightmost end, so the latest points of the day
                    // show first.
                    xueya_h_scrollview.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    break;
            }
        }
    };
}
