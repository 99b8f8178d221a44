/*
 * Shows a body-measurement report for the WeightUserInfoBean passed in the launching Intent under
 * the key "bean". onCreate styles the system bars, inflates the layout, reads the bean and then
 * runs initView, initViewPage and initData in that order, because the pager and header text need
 * the views found first and the header needs the bean. Two tab buttons switch between the two
 * pager pages and move the highlighted background between themselves. A third button turns every
 * measured value into one summary string and hands it to WeightInfoEwmDialog: line-separated text
 * when MyApplication.isZh is set, otherwise a query string.
 */
package com.zalnevio.jmglauncher.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mjlauncher.MyApplication;
import com.zalnevio.jmglauncher.activity.newweight.NewPageTwoFrament;
import com.zalnevio.jmglauncher.activity.newweight.NwPageOneFrament;
import com.zalnevio.jmglauncher.adapter.ViewPagerAdapter;
import com.zalnevio.jmglauncher.bean.WeightUserInfoBean;
import com.zalnevio.jmglauncher.utils.TimeUtil;
import com.zalnevio.jmglauncher.view.CustomViewPager;
import com.zalnevio.jmglauncher.view.WeightInfoEwmDialog;
import com.zalnevio.mjlauncher7.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.wcy.music.utils.titleBar.SystemBarTintManager;

/**
 * 身体测量报告
 */
public class NewWeightActivity extends FragmentActivity {

    /**
     * Pager pages in display order; index 0 belongs to the tv_sjzb tab and index 1 to the tv_stpc
     * tab.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private TextView tv_user_name, tv_time;
    private ViewPagerAdapter adapter;
    private CustomViewPager viewPager;
    private TextView tv_sjzb, tv_stpc;
    private WeightUserInfoBean bean;
    /**
     * Kept so a repeated press can dismiss the dialog already on screen before a new one replaces
     * it.
     */
    private WeightInfoEwmDialog weightInfoEwmDialog;
    /**
     * Records which tab was pressed last, 1 for tv_sjzb and 2 for tv_stpc; it starts at 1 to match
     * page 0, which the pager shows first.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar color is a color resource handed to initChenQinShi, which applies it to both the
        // status bar and the navigation bar.
        initChenQinShi(R.color.color_00000000);
        setContentView(R.layout.activity_new_weight);
        // Every later method reads this bean without a null check, so a launch without the "bean"
        // extra throws a NullPointerException in initData.
        bean = (WeightUserInfoBean) getIntent().getSerializableExtra("bean");
        initView();
        initViewPage();
        initData();
    }


    /**
     * Returns the bean read in onCreate; it is null before onCreate runs.
     */
    public WeightUserInfoBean getBean() {
        return bean;
    }

    private void initData() {
        // The name and the health_report string are joined with no separator between them.
        tv_user_name.setText(bean.getName() + getResources().getString(R.string.health_report));
        // Shows the time the screen was opened, not a time taken from the bean;
        // showWeightUserDialog reads this TextView back, so the dialog carries the same timestamp.
        tv_time.setText(TimeUtil.getTime(new Date().getTime()));
    }

    private void initView() {
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_sjzb = (TextView) findViewById(R.id.tv_sjzb);
        tv_stpc = (TextView) findViewById(R.id.tv_stpc);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each tab listener clears both backgrounds through initBtnBg first and only then
        // highlights itself; in the reverse order the reset would wipe the new highlight.
        tv_sjzb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 1;
                initBtnBg();
                tv_sjzb.setBackgroundResource(R.drawable.shape_f513f5_r40dp_bg);
                // Page index 0 matches the first fragment added in initViewPage.
                viewPager.setCurrentItem(0);
            }
        });
        tv_stpc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 2;
                initBtnBg();
                tv_stpc.setBackgroundResource(R.drawable.shape_f513f5_r40dp_bg);
                viewPager.setCurrentItem(1);
            }
        });
        findViewById(R.id.tv_show_ewm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeightUserDialog();
            }
        });
    }

    //身体报告二维码
    public void showWeightUserDialog() {
        // A dialog from an earlier press is dismissed so that only the newly built one stays
        // visible.
        if (weightInfoEwmDialog != null) {
            weightInfoEwmDialog.dismiss();
        }
        // In both branches the fields come in the same order, each made of a localized label and a
        // value; units differ, since only this branch appends "%" to fat rate, bone mass, muscle
        // rate and protein.
        if (MyApplication.isZh) {
            List<String> list = new ArrayList<>();
            list.add(getResources().getString(R.string.shenti_celiang_baogao));
            list.add(getResources().getString(R.string.jiance_time) + " " + tv_time.getText().toString());
            list.add(getResources().getString(R.string.yonghu_txt) + " " + bean.getName());
            // A sex value of 0 gives the female label; any other value gives the male label.
            if (bean.getSex() == 0) {
                list.add(getResources().getString(R.string.xingbie_txt) + " " + getResources().getString(R.string.nv_txt));
            } else {
                list.add(getResources().getString(R.string.xingbie_txt) + " " + getResources().getString(R.string.nan_txt));
            }
            list.add(getResources().getString(R.string.shengao_txt) + " " + bean.getHeight() + "cm");
            list.add(getResources().getString(R.string.nianling_txt) + " " + bean.getAge() + getResources().getString(R.string.sui_txt));
            list.add(getResources().getString(R.string.dqtz_txt) + " " + bean.getWeight() + "kg");
            // Body-type codes map in pairs: "1"/"2" thin, "3"/"4" standard, "5"/"6" fat, "7"/"8"
            // obesity and "9"/"10" severe; for example, "4" gives the standard line, and any other
            // code adds no body-type line at all.
            if (bean.getBodyType().equals("1") || bean.getBodyType().equals("2")) {//偏瘦
                list.add(getResources().getString(R.string.tixing_txt) + " " + getResources().getString(R.string.thin));
            } else if (bean.getBodyType().equals("3") || bean.getBodyType().equals("4")) {//标准
                list.add(getResources().getString(R.string.tixing_txt) + " " + getResources().getString(R.string.standard));
            } else if (bean.getBodyType().equals("5") || bean.getBodyType().equals("6")) {//偏胖
                list.add(getResources().getString(R.string.tixing_txt) + " " + getResources().getString(R.string.fat));
            } else if (bean.getBodyType().equals("7") || bean.getBodyType().equals("8")) {//肥胖
                list.add(getResources().getString(R.string.tixing_txt) + " " + getResources().getString(R.string.obesity));
            } else if (bean.getBodyType().equals("9") || bean.getBodyType().equals("10")) {//重度肥胖
                list.add(getResources().getString(R.string.tixing_txt) + " " + getResources().getString(R.string.severe));
            }
            list.add(getResources().getString(R.string.qztz_text) + " " + bean.getFatFreeBodyWeight());
            list.add(getResources().getString(R.string.mubiao_tz_txt) + " " + bean.getMubiaoWeight() + "kg");
            // setScale with ROUND_DOWN truncates to two decimals instead of rounding, so 12.349
            // becomes 12.34; toPlainString keeps the result out of exponent notation.
            list.add(getResources().getString(R.string.body_fat) + " " + new BigDecimal(bean.getFatMass()).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "kg");
            list.add(getResources().getString(R.string.body_fat_tv) + " " + bean.getFatRate() + "%");
            list.add(getResources().getString(R.string.visceral_fat_tv) + " " + bean.getVisceralFatGrade() + getResources().getString(R.string.ji));
            list.add(getResources().getString(R.string.bone_mass_tv) + " " + new BigDecimal(bean.getBoneRate()).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%");
            list.add(getResources().getString(R.string.muscle_mass_tv) + " " + bean.getMuscleMass());
            list.add(getResources().getString(R.string.jrl_text) + " " + bean.getMuscleRrate() + "%");
            list.add(getResources().getString(R.string.dbz_text) + " " + bean.getProteinRate() + "%");
            list.add("BMI " + bean.getBmi());
            list.add("BMR " + bean.getBmr() + "Kcal");
            list.add(getResources().getString(R.string.shui_hanliang_txt) + " " + bean.getMoisture());
            // The lines are joined with the platform line separator, which is "\n" on Android.
            String str = TextUtils.join(System.getProperty("line.separator"), list);
            weightInfoEwmDialog = new WeightInfoEwmDialog(this, str);
        } else {
            // Each parameter value is a label, a colon and the value, for example
            // height=<label>:170cm; the body-type parameter is left out when the code matches no
            // pair, as in the text branch.
            StringBuffer builder = new StringBuffer();
            builder.append("http://203.0.113.10:8080/manager/index.html?");
            builder.append("mytitle=" + getResources().getString(R.string.click_scjkbg));
            builder.append("&time=" + getResources().getString(R.string.jiance_time) + ":" + tv_time.getText().toString());
            builder.append("&userName=" + getResources().getString(R.string.yonghu_txt) + ":" + bean.getName());
            if (bean.getSex() == 0) {
                builder.append("&gender=" + getResources().getString(R.string.xingbie_txt) + ":" + getResources().getString(R.string.nv_txt));
            } else {
                builder.append("&gender=" + getResources().getString(R.string.xingbie_txt) + ":" + getResources().getString(R.string.nan_txt));
            }
            builder.append("&height=" + getResources().getString(R.string.shengao_txt) + ":" + bean.getHeight() + "cm");
            builder.append("&age=" + getResources().getString(R.string.nianling_txt) + ":" + bean.getAge() + getResources().getString(R.string.sui_txt));
            builder.append("&currentWeight=" + getResources().getString(R.string.dqtz_txt) + ":" + bean.getWeight() + "kg");
            if (bean.getBodyType().equals("1") || bean.getBodyType().equals("2")) {//偏瘦
                builder.append("&shape=" + getResources().getString(R.string.tixing_txt) + ":" + getResources().getString(R.string.thin));
            } else if (bean.getBodyType().equals("3") || bean.getBodyType().equals("4")) {//标准
                builder.append("&shape=" + getResources().getString(R.string.tixing_txt) + ":" + getResources().getString(R.string.standard));
            } else if (bean.getBodyType().equals("5") || bean.getBodyType().equals("6")) {//偏胖
                builder.append("&shape=" + getResources().getString(R.string.tixing_txt) + ":" + getResources().getString(R.string.fat));
            } else if (bean.getBodyType().equals("7") || bean.getBodyType().equals("8")) {//肥胖
                builder.append("&shape=" + getResources().getString(R.string.tixing_txt) + ":" + getResources().getString(R.string.obesity));
            } else if (bean.getBodyType().equals("9") || bean.getBodyType().equals("10")) {//重度肥胖
                builder.append("&shape=" + getResources().getString(R.string.tixing_txt) + ":" + getResources().getString(R.string.severe));
            }
            builder.append("&leanBodyMass=" + getResources().getString(R.string.qztz_text) + ":" + bean.getFatFreeBodyWeight())
                    .append("&targetWeight=" + getResources().getString(R.string.mubiao_tz_txt) + ":" + bean.getMubiaoWeight() + "kg")
                    .append("&fatMass=" + getResources().getString(R.string.body_fat) + ":" + new BigDecimal(bean.getFatMass()).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "kg")
                    .append("&fatRate=" + getResources().getString(R.string.body_fat_tv) + ":" + bean.getFatRate())
                    .append("&visceralFat=" + getResources().getString(R.string.visceral_fat_tv) + ":" + bean.getVisceralFatGrade() + getResources().getString(R.string.ji))
                    .append("&boneMass=" + getResources().getString(R.string.bone_mass_tv) + ":" + new BigDecimal(bean.getBoneRate()).setScale(2, BigDecimal.ROUND_DOWN).toPlainString())
                    .append("&muscleMass=" + getResources().getString(R.string.muscle_mass_tv) + ":" + bean.getMuscleMass())
                    .append("&muscleRate=" + getResources().getString(R.string.jrl_text) + ":" + bean.getMuscleRrate())
                    .append("&protein=" + getResources().getString(R.string.dbz_text) + ":" + bean.getProteinRate())
                    .append("&bmi=BMI:" + bean.getBmi())
                    .append("&bmr=BMR:" + bean.getBmr() + "Kcal")
                    .append("&moistureContent=" + getResources().getString(R.string.shui_hanliang_txt) + ":" + bean.getMoisture());
            weightInfoEwmDialog = new WeightInfoEwmDialog(this, builder.toString());
        }
        // Runs for either branch; both assign weightInfoEwmDialog just above, so it is never null
        // here.
        weightInfoEwmDialog.show();
    }

    /**
     * Resets both tabs to the transparent background before one of them is highlighted again.
     */
    private void initBtnBg() {
        tv_sjzb.setBackgroundResource(R.drawable.shape_00000000_r40dp_bg);
        tv_stpc.setBackgroundResource(R.drawable.shape_00000000_r40dp_bg);
    }

    /**
     * The order in which the fragments are added fixes the page indices that the tab listeners
     * pass to setCurrentItem.
     */
    private void initViewPage() {
        NwPageOneFrament pageOneFrament = new NwPageOneFrament();
        NewPageTwoFrament pageTwoFrament = new NewPageTwoFrament();
        fragmentList.add(pageOneFrament);
        fragmentList.add(pageTwoFrament);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }


    /**
     * Below KitKat this does nothing. On Lollipop and later it clears the translucent flags and
     * paints the bars directly with the color. On KitKat it makes both bars translucent and uses
     * SystemBarTintManager to draw a tint view of the same color resource behind them.
     */
    private void initChenQinShi(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//清除透明状态栏和导航栏
                // The layout extends under both bars, both bars are hidden, and IMMERSIVE_STICKY
                // lets a swipe show them only for a moment before they hide again.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(color));
                window.setNavigationBarColor(getResources().getColor(color));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setTintResource(color);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setNavigationBarTintResource(color);
            }
        }
    }
}
