/*
 * Shows a detail page for one body-composition measure taken from the WeightUserInfoBean in the
 * launching intent. A horizontal list of fifteen measure names runs along the page. The int extra
 * goType picks the measure: it is the list position the adapter highlights and also the branch
 * taken in initData, so list order and branch numbers must stay aligned. onCreate finds the views,
 * builds the adapter, highlights and scrolls to goType, then fills the logo, description, value
 * line and body-type indicator. Tapping a list item calls myClick, which changes goType and reruns
 * initData on the same views.
 */
package com.zalnevio.jmglauncher.activity.newweight;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevio.jmglauncher.adapter.NewPageDetailsListAdapter;
import com.zalnevio.jmglauncher.bean.WeightUserInfoBean;
import com.zalnevio.jmglauncher.utils.MyClickInterface;
import com.zalnevio.mjlauncher7.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import me.wcy.music.utils.titleBar.SystemBarTintManager;

public class NewPageDetailsActivity extends Activity implements MyClickInterface{

    /**
     * Horizontal list of measure names; positions 0 to 14 match the goType branches in initData.
     */
    private RecyclerView recy_view;

    /**
     * Logo, description and value line that initData rewrites for every measure.
     */
    private ImageView iv_logo;
    private TextView tv_miaoshu;
    private TextView tv_type_value;

    // 偏瘦｜ 标准 ｜偏胖 ｜ 肥胖 ｜ 重度肥胖 |  进度
    private ImageView iv_is_pianshou;
    private ImageView iv_is_biaozhun;
    private ImageView iv_is_pianpang;
    private ImageView iv_is_feipang;
    private ImageView iv_is_zhongdu;
    /**
     * Indicator row and its caption, shown for goType 0, 2, 4, 8 and 9 and set INVISIBLE for every
     * other handled measure.
     */
    private AutoLinearLayout ll_jindu;
    private AutoLinearLayout ll_jindu_miaosu;

    /**
     * Index of the measure on display. It starts from the intent extra, or 1 when the extra is
     * absent, and myClick replaces it.
     */
    private int goType;
    /**
     * Read once in onCreate and used by every initData branch, so the launching intent must carry
     * the bean extra.
     */
    private WeightUserInfoBean bean;

    /**
     * Label texts in display order; the adapter receives this same list.
     */
    private List<String> list;
    private NewPageDetailsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the bar colours and system UI flags are applied to the
        // window before the content is inflated.
        initChenQinShi(R.color.color_00000000);
        setContentView(R.layout.activity_new_page_details);

        goType = getIntent().getIntExtra("goType",1);
        bean = (WeightUserInfoBean) getIntent().getSerializableExtra("bean");
        // Order matters: initView must run first because the later steps use the views it finds,
        // and goRecyViewItem needs the adapter that initRecyclerView creates.
        initView();
        initRecyclerView();
        goRecyViewItem();
        initData();
    }

    /**
     * Looks up every view the other methods use. The back arrow closes the page with finish.
     */
    public void initView(){
        recy_view = findViewById(R.id.recy_view);
        iv_logo = findViewById(R.id.iv_logo);
        tv_miaoshu = findViewById(R.id.tv_miaoshu);
        tv_type_value = findViewById(R.id.tv_type_value);

        // 偏瘦｜ 标准 ｜偏胖 ｜ 肥胖 ｜ 重度肥胖
        iv_is_pianshou = findViewById(R.id.iv_is_pianshou);
        iv_is_biaozhun = findViewById(R.id.iv_is_biaozhun);
        iv_is_pianpang = findViewById(R.id.iv_is_pianpang);
        iv_is_feipang = findViewById(R.id.iv_is_feipang);
        iv_is_zhongdu = findViewById(R.id.iv_is_zhongdu);
        ll_jindu = findViewById(R.id.ll_jindu);
        ll_jindu_miaosu = findViewById(R.id.ll_jindu_miaosu);

        ImageView iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds the fifteen labels in the order initData numbers its branches. For example, position 4
     * is the BMI label and goType 4 shows the BMI value.
     */
    private void initRecyclerView(){
        list = new ArrayList<>();

        list.add(getResources().getString(R.string.zfl_text));
        list.add(getResources().getString(R.string.sfl_text));
        list.add(getResources().getString(R.string.tzl_text));
        list.add(getResources().getString(R.string.gl_text));
        list.add(getResources().getString(R.string.bmi_text));
        list.add(getResources().getString(R.string.bmr_text));
        list.add(getResources().getString(R.string.nzzf_text));
        list.add(getResources().getString(R.string.jrhl_text));
        list.add(getResources().getString(R.string.fpd_text));
        list.add(getResources().getString(R.string.zfhl_text));
        list.add(getResources().getString(R.string.jrl_text));
        list.add(getResources().getString(R.string.hsl_text));
        list.add(getResources().getString(R.string.dbz_text));
        list.add(getResources().getString(R.string.qztz_text));
        list.add(getResources().getString(R.string.stll_text));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal orientation makes the labels scroll sideways instead of stacking.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recy_view.setLayoutManager(manager);


        // This activity is passed twice, as the context and as the MyClickInterface that receives
        // item taps in myClick.
        adapter = new NewPageDetailsListAdapter(this, list, this);

        recy_view.setAdapter(adapter);

    }

    // 根据之前点击位置,自动进行定位
    private void goRecyViewItem(){
        // The highlight is set first, then the list scrolls so that position is on screen, and
        // notifyDataSetChanged redraws the rows so the new highlight shows.
        adapter.setClickItem(goType);
        recy_view.scrollToPosition(goType);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each branch sets the logo, the description and a value line built as label + full-width
     * colon + bean value + unit. For example, goType 0 with a fat rate of 20.5 shows the fat-rate
     * label followed by "：20.5%". Branches 1, 4, 11, 13 and 14 add no unit, and a goType outside
     * 0..14 leaves every view unchanged.
     */
    private void initData(){
        if (goType == 0){
            iv_logo.setImageResource(R.drawable.zhifang_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.stzf_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.zfl_text) + "：" + bean.getFatRate() + "%");

            ll_jindu.setVisibility(View.VISIBLE);
            ll_jindu_miaosu.setVisibility(View.VISIBLE);

            // Body types come in pairs: "1"–"2" shows the first indicator, "3"–"4" the second,
            // "5"–"6" the third, "7"–"8" the fourth and "9"–"10" the fifth. For example, "6" makes
            // iv_is_pianpang visible, and any other value shows none. equals is called on the
            // returned value, so the body type must not be null.
            if(bean.getBodyType().equals("1") || bean.getBodyType().equals("2")){
                iv_is_pianshou.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("3") || bean.getBodyType().equals("4")){
                iv_is_biaozhun.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("5") || bean.getBodyType().equals("6")){
                iv_is_pianpang.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("7") || bean.getBodyType().equals("8")){
                iv_is_feipang.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("9") || bean.getBodyType().equals("10")){
                iv_is_zhongdu.setVisibility(View.VISIBLE);
            }


        }else if (goType == 1){
            iv_logo.setImageResource(R.drawable.shuifen_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.stsf_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.sfl_text) + "：" + bean.getWater());

            // INVISIBLE rather than GONE keeps the indicator's space, so the page layout does not
            // shift between measures.
            ll_jindu.setVisibility(View.INVISIBLE);
            ll_jindu_miaosu.setVisibility(View.INVISIBLE);
        }else if (goType == 2){
            iv_logo.setImageResource(R.drawable.tizhong_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.sttizhong_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.tzl_text) + "：" + bean.getWeight() + "kg");

            ll_jindu.setVisibility(View.VISIBLE);
            ll_jindu_miaosu.setVisibility(View.VISIBLE);

            // Same body-type pairing as the goType 0 branch.
            if(bean.getBodyType().equals("1") || bean.getBodyType().equals("2")){
                iv_is_pianshou.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("3") || bean.getBodyType().equals("4")){
                iv_is_biaozhun.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("5") || bean.getBodyType().equals("6")){
                iv_is_pianpang.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("7") || bean.getBodyType().equals("8")){
                iv_is_feipang.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("9") || bean.getBodyType().equals("10")){
                iv_is_zhongdu.setVisibility(View.VISIBLE);
            }

        }else if (goType == 3){
            iv_logo.setImageResource(R.drawable.guliang_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.guanliang_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.gl_text) + "：" + bean.getBoneRate() + "%");

            ll_jindu.setVisibility(View.INVISIBLE);
            ll_jindu_miaosu.setVisibility(View.INVISIBLE);
        }else if (goType == 4){
            iv_logo.setImageResource(R.drawable.bmi_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.bmi_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.bmi_text) + "：" + bean.getBmi());

            ll_jindu.setVisibility(View.VISIBLE);
            ll_jindu_miaosu.setVisibility(View.VISIBLE);

            // Same body-type pairing as the goType 0 branch.
            if(bean.getBodyType().equals("1") || bean.getBodyType().equals("2")){
                iv_is_pianshou.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("3") || bean.getBodyType().equals("4")){
                iv_is_biaozhun.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("5") || bean.getBodyType().equals("6")){
                iv_is_pianpang.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("7") || bean.getBodyType().equals("8")){
                iv_is_feipang.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("9") || bean.getBodyType().equals("10")){
                iv_is_zhongdu.setVisibility(View.VISIBLE);
            }

        }else if (goType == 5){
            iv_logo.setImageResource(R.drawable.bmr_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.jichudaixie_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.bmr_text) + "：" + bean.getBmr() + "Kcal");

            ll_jindu.setVisibility(View.INVISIBLE);
            ll_jindu_miaosu.setVisibility(View.INVISIBLE);
        }else if (goType == 6){
            iv_logo.setImageResource(R.drawable.nzzf_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.nzzhifang_miaoshu));
            // The grade is followed by the ji string resource instead of a unit symbol.
            tv_type_value.setText(getResources().getString(R.string.nzzf_text) + "：" + bean.getVisceralFatGrade() + getResources().getString(R.string.ji));

            ll_jindu.setVisibility(View.INVISIBLE);
            ll_jindu_miaosu.setVisibility(View.INVISIBLE);
        }else if (goType == 7){
            iv_logo.setImageResource(R.drawable.jrhl_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.jirouhanliang_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.jrhl_text) + "：" + bean.getMuscleMass() + "kg");

            ll_jindu.setVisibility(View.INVISIBLE);
            ll_jindu_miaosu.setVisibility(View.INVISIBLE);
        }else if (goType == 8){
            iv_logo.setImageResource(R.drawable.fpd_logo_img);
            // Obesity degree has no numeric value. The value line is a word picked with the same
            // body-type pairs, so a body type outside "1".."10" leaves the previous value text in
            // place.
            tv_miaoshu.setText(getResources().getString(R.string.feipangcd_miaoshu));

            ll_jindu.setVisibility(View.VISIBLE);
            ll_jindu_miaosu.setVisibility(View.VISIBLE);

            if(bean.getBodyType().equals("1") || bean.getBodyType().equals("2")){
                iv_is_pianshou.setVisibility(View.VISIBLE);
                tv_type_value.setText(getResources().getString(R.string.fpd_text) + "：" + getResources().getString(R.string.thin));
            }else if(bean.getBodyType().equals("3") || bean.getBodyType().equals("4")){
                iv_is_biaozhun.setVisibility(View.VISIBLE);
                tv_type_value.setText(getResources().getString(R.string.fpd_text) + "：" + getResources().getString(R.string.standard));
            }else if(bean.getBodyType().equals("5") || bean.getBodyType().equals("6")){
                iv_is_pianpang.setVisibility(View.VISIBLE);
                tv_type_value.setText(getResources().getString(R.string.fpd_text) + "：" + getResources().getString(R.string.fat));
            }else if(bean.getBodyType().equals("7") || bean.getBodyType().equals("8")){
                iv_is_feipang.setVisibility(View.VISIBLE);
                tv_type_value.setText(getResources().getString(R.string.fpd_text) + "：" + getResources().getString(R.string.obesity));
            }else if(bean.getBodyType().equals("9") || bean.getBodyType().equals("10")){
                iv_is_zhongdu.setVisibility(View.VISIBLE);
                tv_type_value.setText(getResources().getString(R.string.fpd_text) + "：" + getResources().getString(R.string.severe));
            }

        }else if (goType == 9){
            // Reuses the goType 0 logo and description.
            iv_logo.setImageResource(R.drawable.zhifang_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.stzf_miaoshu));
            // setScale(2, RoundingMode.DOWN) cuts off digits past two decimals without rounding
            // up; for example, a fat mass of 12.349 shows as 12.34. toPlainString keeps the number
            // out of exponent notation.
            tv_type_value.setText(getResources().getString(R.string.zfhl_text) + "："
                    + new BigDecimal(bean.getFatMass()).setScale(2, RoundingMode.DOWN).toPlainString()
                    + "kg");

            ll_jindu.setVisibility(View.VISIBLE);
            ll_jindu_miaosu.setVisibility(View.VISIBLE);

            // Same body-type pairing as the goType 0 branch.
            if(bean.getBodyType().equals("1") || bean.getBodyType().equals("2")){
                iv_is_pianshou.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("3") || bean.getBodyType().equals("4")){
                iv_is_biaozhun.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("5") || bean.getBodyType().equals("6")){
                iv_is_pianpang.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("7") || bean.getBodyType().equals("8")){
                iv_is_feipang.setVisibility(View.VISIBLE);
            }else if(bean.getBodyType().equals("9") || bean.getBodyType().equals("10")){
                iv_is_zhongdu.setVisibility(View.VISIBLE);
            }


        }else if (goType == 10){
            iv_logo.setImageResource(R.drawable.jrl_logo_img);
            // Uses the same description string as the goType 7 branch.
            tv_miaoshu.setText(getResources().getString(R.string.jirouhanliang_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.jrl_text) + "：" + bean.getMuscleRrate() + "%");

            ll_jindu.setVisibility(View.INVISIBLE);
            ll_jindu_miaosu.setVisibility(View.INVISIBLE);
        }else if (goType == 11){
            iv_logo.setImageResource(R.drawable.hsl_logo_img);
            // Uses the same description string as the goType 1 branch.
            tv_miaoshu.setText(getResources().getString(R.string.stsf_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.hsl_text) + "：" + bean.getMoisture());

            ll_jindu.setVisibility(View.INVISIBLE);
            ll_jindu_miaosu.setVisibility(View.INVISIBLE);
        }else if (goType == 12){
            iv_logo.setImageResource(R.drawable.dbz_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.dbz_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.dbz_text) + "：" + bean.getProteinRate() + "%");

            ll_jindu.setVisibility(View.INVISIBLE);
            ll_jindu_miaosu.setVisibility(View.INVISIBLE);
        }else if (goType == 13){
            iv_logo.setImageResource(R.drawable.qztz_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.quzhitz_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.qztz_text) + "：" + bean.getFatFreeBodyWeight());

            ll_jindu.setVisibility(View.INVISIBLE);
            ll_jindu_miaosu.setVisibility(View.INVISIBLE);
        }else if (goType == 14){
            iv_logo.setImageResource(R.drawable.stnl_logo_img);
            tv_miaoshu.setText(getResources().getString(R.string.shengtilianling_miaoshu));
            tv_type_value.setText(getResources().getString(R.string.stll_text) + "：" + bean.getPhysicalAge());

            ll_jindu.setVisibility(View.INVISIBLE);
            ll_jindu_miaosu.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void myClick(int i, int type) {
        if (type == 0){
            // item 位置点击事件
            adapter.setClickItem(i);
            adapter.notifyDataSetChanged();
            goType = i;
            initData();
        }
    }

    /**
     * Colours the status and navigation bars with the colour resource res. On API 21 and later the
     * window paints them directly. On API 19–20 they become translucent with a
     * SystemBarTintManager tint laid over them. Older versions are left unchanged.
     */
    private void initChenQinShi(int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 根据SDK版本设置状态栏和导航栏颜色
            if(Build.VERSION.SDK_INT >= 21){
                Window window = getWindow();
                // The translucent flags are cleared first so that the colours set below take
                // effect. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor and
                // setNavigationBarColor to be applied.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                View decorView = window.getDecorView();
                // Lays the content out behind both bars and hides them. IMMERSIVE_STICKY lets a
                // swipe reveal the bars for a moment before they hide again.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The same colour is applied to the status bar and the navigation bar.
                window.setStatusBarColor(getResources().getColor(res));
                window.setNavigationBarColor(getResources().getColor(res));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 透明导航栏
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setTintResource(res);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setNavigationBarTintResource(res);
            }
        }
    }



}
