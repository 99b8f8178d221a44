/*
 * Shows how far the current weight is from a target weight and how weight and body fat changed
 * across stored measurements, as the second page of the weight screen. onCreateView inflates the
 * layout, initView binds every widget into fields, and then initData fills them. initData reads
 * the user from the host NewWeightActivity and a statistics object that PreferencesLoader returns
 * under that user's name. The target and current weight drive the progress bar and the
 * remaining-difference text. The first and last entries of the statistics list drive the increase
 * and decrease panels for weight and body fat. Everything is computed once per view creation.
 */
package com.zalnevio.jmglauncher.activity.newweight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnevio.jmglauncher.activity.NewWeightActivity;
import com.zalnevio.jmglauncher.activity.newweight.util.PreferencesLoader;
import com.zalnevio.jmglauncher.bean.WeightListData;
import com.zalnevio.jmglauncher.bean.WeightStatisticsBean;
import com.zalnevio.jmglauncher.bean.WeightUserInfoBean;
import com.zalnevio.mjlauncher7.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.math.BigDecimal;
import java.util.List;

public class NewPageTwoFrament  extends Fragment{

    /**
     * Host activity, cast in onCreateView; initData reads the current user bean from it.
     */
    private NewWeightActivity context;
    /**
     * Its maximum comes from the target weight and its progress from the current weight, both set
     * in initData.
     */
    private ProgressBar jytz_progressBar;
    private TextView tv_mubiao_weight;
    private TextView tv_weight_chazhi;
    private TextView tv_tz_zengjia_value;
    private TextView tv_tz_jianshao_value;
    private TextView tv_tizhi_zengjia;
    private TextView tv_tizhi_jianshao;
    private TextView tv_tz_zengjia_time;
    private TextView tv_jianshao_time;
    /**
     * initData switches these four panels between VISIBLE and GONE to show only the direction in
     * which weight or body fat moved.
     */
    private AutoLinearLayout ll_tz_add;
    private AutoLinearLayout ll_tz_jianshao;
    private AutoLinearLayout ll_tizhi_add;
    private AutoLinearLayout ll_tizhi_jianshao;
    private TextView tv_tizhi_zengjia_time;
    private TextView tv_tizhi_jianshao_time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params that a parent would supply are not applied
        // to the returned view.
        View view = inflater.inflate(R.layout.nw_pagetwo_frament,null);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        context = (NewWeightActivity) getActivity();
        // initView must run before initData, because initData writes into the fields initView
        // assigns.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        jytz_progressBar = view.findViewById(R.id.jytz_progressBar);
        tv_mubiao_weight = view.findViewById(R.id.tv_mubiao_weight);
        tv_weight_chazhi = view.findViewById(R.id.tv_weight_chazhi);
        tv_tz_zengjia_value = view.findViewById(R.id.tv_tz_zengjia_value);
        tv_tz_jianshao_value = view.findViewById(R.id.tv_tz_jianshao_value);
        tv_tizhi_zengjia = view.findViewById(R.id.tv_tizhi_zengjia);
        tv_tizhi_jianshao = view.findViewById(R.id.tv_tizhi_jianshao);
        tv_tz_zengjia_time = view.findViewById(R.id.tv_tz_zengjia_time);
        tv_jianshao_time = view.findViewById(R.id.tv_jianshao_time);
        ll_tz_add = view.findViewById(R.id.ll_tz_add);
        ll_tz_jianshao = view.findViewById(R.id.ll_tz_jianshao);
        ll_tizhi_add = view.findViewById(R.id.ll_tizhi_add);
        ll_tizhi_jianshao = view.findViewById(R.id.ll_tizhi_jianshao);
        tv_tizhi_zengjia_time = view.findViewById(R.id.tv_tizhi_zengjia_time);
        tv_tizhi_jianshao_time = view.findViewById(R.id.tv_tizhi_jianshao_time);
    }

    /**
     * Parses numeric strings from the user bean and the cached statistics with BigDecimal, so a
     * non-numeric value throws NumberFormatException instead of being skipped.
     */
    private void initData() {
        WeightUserInfoBean weightUserInfoBean = context.getBean();
        // Can be null when nothing is stored under the name; the later block only runs when it is
        // not null.
        WeightStatisticsBean weightStatisticsBean = PreferencesLoader.getObject(weightUserInfoBean.getName(),WeightStatisticsBean.class);
        BigDecimal bigDecimal = null;
        BigDecimal bigDecimal2 = null;
        // The bar's maximum is twice the target, which places the target at the bar's midpoint:
        // "60" gives 2 × 60 = 120.
        if(!StringUtil.isEmpty(weightUserInfoBean.getMubiaoWeight())){
            bigDecimal = new BigDecimal(weightUserInfoBean.getMubiaoWeight());
            BigDecimal bigDecimal1 = bigDecimal.multiply(new BigDecimal("2"));
            int max = bigDecimal1.intValue();
            jytz_progressBar.setMax(max);
        }else{
            // Without a target the bar falls back to a 0–100 range.
            jytz_progressBar.setMax(100);
        }

        if(!StringUtil.isEmpty(weightUserInfoBean.getWeight())){
            // intValue drops the fraction, so "72.5" becomes progress 72.
            bigDecimal2 = new BigDecimal(weightUserInfoBean.getWeight());
            int weight = bigDecimal2.intValue();
            jytz_progressBar.setProgress(weight);
        }
        // Runs whether or not a target exists, so the text is whatever the bean returns followed
        // by "KG".
        tv_mubiao_weight.setText(weightUserInfoBean.getMubiaoWeight()+"KG");
        // The difference is only shown when both target and current weight were parsed; otherwise
        // tv_weight_chazhi keeps its layout text.
        if(bigDecimal2 != null && bigDecimal != null){
            // Difference is target minus current. For target 60 and weight 72.5 it is -12.5, so
            // the first branch shows the reduce label with "12.5KG". For weight 55 it is 5 and the
            // last branch shows the increase label with "5KG".
            BigDecimal bigDecimal1 = bigDecimal.subtract(bigDecimal2);
            if(bigDecimal1.compareTo(new BigDecimal(0)) == -1){
                tv_weight_chazhi.setText(getResources().getString(R.string.need_to_be_reduced) + ":"+ bigDecimal1.multiply(new BigDecimal(-1)).toPlainString()+"KG");
            }else if(bigDecimal1.compareTo(new BigDecimal(0)) == 0){
                tv_weight_chazhi.setText(getResources().getString(R.string.achieved));
            }else if(bigDecimal1.compareTo(new BigDecimal(0)) == 1){
                tv_weight_chazhi.setText(getResources().getString(R.string.xuzeng_text) + ":" + bigDecimal1.toPlainString()+"KG");
            }
        }

        if(weightStatisticsBean != null){
            // A null or empty list leaves all four panels and their texts as the layout defines
            // them.
            if(weightStatisticsBean.getList() != null && weightStatisticsBean.getList().size() > 0){
                List<WeightListData> weightListData = weightStatisticsBean.getList();
                // A single entry has nothing to compare against, so every panel is shown with 0
                // and that entry's time.
                if(weightListData.size() == 1){
                    ll_tz_add.setVisibility(View.VISIBLE);
                    ll_tz_jianshao.setVisibility(View.VISIBLE);
                    ll_tizhi_add.setVisibility(View.VISIBLE);
                    ll_tizhi_jianshao.setVisibility(View.VISIBLE);
                    tv_tz_zengjia_value.setText("0");
                    tv_tz_jianshao_value.setText("0");
                    tv_tizhi_zengjia.setText("0");
                    tv_tizhi_jianshao.setText("0");
                    tv_tz_zengjia_time.setText(weightListData.get(0).getTime());
                    tv_jianshao_time.setText(weightListData.get(0).getTime());
                    tv_tizhi_zengjia_time.setText(weightListData.get(0).getTime());
                    tv_tizhi_jianshao_time.setText(weightListData.get(0).getTime());
                }else if(weightListData.size() > 1){
                    // Change is last entry minus first entry. For first "70.0" and last "68.4" the
                    // result is -1.6, so the decrease panel shows "1.6" and the increase panel is
                    // hidden.
                    BigDecimal weightOne = new BigDecimal(weightListData.get(0).getWeight());
                    BigDecimal weightTwo = new BigDecimal(weightListData.get(weightListData.size()-1).getWeight());
                    BigDecimal weightResult = weightTwo.subtract(weightOne);
                    // BigDecimal.compareTo returns only -1, 0 or 1, so exactly one of the three
                    // branches runs.
                    if(weightResult.compareTo(new BigDecimal(0)) == -1){
                        ll_tz_add.setVisibility(View.GONE);
                        ll_tz_jianshao.setVisibility(View.VISIBLE);
                        tv_tz_jianshao_value.setText(weightResult.multiply(new BigDecimal(-1)).toPlainString());
                        // The time shown in each branch is always the first entry's time, not the
                        // last entry's.
                        tv_jianshao_time.setText(weightListData.get(0).getTime());
                    }else if(weightResult.compareTo(new BigDecimal(0)) == 0){
                        ll_tz_add.setVisibility(View.VISIBLE);
                        ll_tz_jianshao.setVisibility(View.VISIBLE);
                        tv_tz_jianshao_value.setText("0");
                        tv_tz_zengjia_value.setText("0");
                        tv_tz_zengjia_time.setText(weightListData.get(0).getTime());
                        tv_jianshao_time.setText(weightListData.get(0).getTime());
                    }else if(weightResult.compareTo(new BigDecimal(0)) == 1){
                        ll_tz_add.setVisibility(View.VISIBLE);
                        ll_tz_jianshao.setVisibility(View.GONE);
                        tv_tz_zengjia_value.setText(weightResult.toPlainString());
                        tv_tz_zengjia_time.setText(weightListData.get(0).getTime());
                    }

                    // Body fat follows the same first-to-last scheme, but the shown values are
                    // truncated to two decimals with ROUND_DOWN. For first "25.456" and last
                    // "24.1" the change is -1.356, and the decrease panel shows "1.35".
                    BigDecimal fatOne = new BigDecimal(weightListData.get(0).getBodyFat());
                    BigDecimal fatTwo = new BigDecimal(weightListData.get(weightListData.size()-1).getBodyFat());
                    BigDecimal fatResult = fatTwo.subtract(fatOne);
                    if(fatResult.compareTo(new BigDecimal(0)) == -1){
                        ll_tizhi_add.setVisibility(View.GONE);
                        ll_tizhi_jianshao.setVisibility(View.VISIBLE);
                        tv_tizhi_jianshao.setText(fatResult.multiply(new BigDecimal(-1)).setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
                        tv_tizhi_jianshao_time.setText(weightListData.get(0).getTime());
                    }else if(fatResult.compareTo(new BigDecimal(0)) == 0){
                        ll_tizhi_add.setVisibility(View.VISIBLE);
                        ll_tizhi_jianshao.setVisibility(View.VISIBLE);
                        tv_tizhi_jianshao.setText("0");
                        tv_tizhi_zengjia.setText("0");
                        tv_tizhi_zengjia_time.setText(weightListData.get(0).getTime());
                        tv_tizhi_jianshao_time.setText(weightListData.get(0).getTime());
                    }else if(fatResult.compareTo(new BigDecimal(0)) == 1){
                        ll_tizhi_add.setVisibility(View.VISIBLE);
                        ll_tizhi_jianshao.setVisibility(View.GONE);
                        tv_tizhi_zengjia.setText(fatResult.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
                        tv_tizhi_zengjia_time.setText(weightListData.get(0).getTime());
                    }
                }
            }
        }

    }
}
