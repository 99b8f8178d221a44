/*
 * Fills the first page of the weight screen with the current user's body-composition readings and
 * a row of five body-type figures, and opens a detail screen when a reading's row is tapped.
 * onCreateView inflates the layout, binds the widgets in initView, attaches row handlers in
 * initClick, and then runs initData. initData takes the WeightUserInfoBean from the host
 * NewWeightActivity, stores it in a field and writes each value into its TextView. Tapping a row
 * calls gotoDetails, which forwards that stored bean to NewPageDetailsActivity together with an
 * index naming the tapped row.
 */
package com.zalnevio.jmglauncher.activity.newweight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevio.jmglauncher.activity.NewWeightActivity;
import com.zalnevio.jmglauncher.bean.WeightUserInfoBean;
import com.zalnevio.mjlauncher7.R;

import java.math.BigDecimal;

public class NwPageOneFrament extends Fragment{


    /**
     * Host activity, cast in onCreateView; initData reads the user bean from it.
     */
    private NewWeightActivity context;
    /**
     * Assigned in initData and read by gotoDetails, so the detail screen receives the same bean
     * this page displays.
     */
    private WeightUserInfoBean bean;
    /**
     * The five figure images, ordered one to five to match the five body-type categories in
     * initData.
     */
    private ImageView tv_tixing_one;
    private ImageView tv_tixing_two;
    private ImageView tv_tixing_three;
    private ImageView tv_tixing_four;
    private ImageView tv_tixing_five;
    private TextView tv_weight;
    private TextView tv_body_type;
    private TextView tv_zfl;
    private TextView tv_sfl;
    private TextView tv_tz;
    private TextView tv_gl;
    private TextView tv_bmi;
    private TextView tv_bmr;
    private TextView tv_nzzf;
    private TextView tv_jrhl;
    private TextView tv_fpd;
    private TextView tv_zfhl;
    private TextView tv_ggjl;
    private TextView tv_jrl;
    private TextView tv_ggjzl;
    private TextView tv_hsl;
    private TextView tv_dbz;
    private TextView tv_qztz;
    private TextView tv_stnl;
    /**
     * initData makes only the matched category's marker VISIBLE and never hides the others, so
     * their starting visibility comes from the layout.
     */
    private ImageView iv_is_pianshou;
    private ImageView iv_is_biaozhun;
    private ImageView iv_is_pianpang;
    private ImageView iv_is_feipang;
    private ImageView iv_is_zhongdu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params that a parent would supply are not applied.
        View view = inflater.inflate(R.layout.nw_pageone_frament,null);
        context = (NewWeightActivity) getActivity();
        initView(view);
        // Handlers are attached before initData runs, but they can only fire after onCreateView
        // returns, by which time bean is set.
        initClick(view);
        initData();
        return view;
    }

    private void initView(View view) {
        tv_weight = view.findViewById(R.id.tv_weight);
        tv_body_type = view.findViewById(R.id.tv_body_type);
        tv_zfl = view.findViewById(R.id.tv_zfl);
        tv_sfl = view.findViewById(R.id.tv_sfl);
        tv_tz = view.findViewById(R.id.tv_tz);
        tv_gl = view.findViewById(R.id.tv_gl);
        tv_bmi = view.findViewById(R.id.tv_bmi);
        tv_bmr = view.findViewById(R.id.tv_bmr);
        tv_nzzf = view.findViewById(R.id.tv_nzzf);
        tv_jrhl = view.findViewById(R.id.tv_jrhl);
        tv_fpd = view.findViewById(R.id.tv_fpd);
        tv_zfhl = view.findViewById(R.id.tv_zfhl);
        tv_ggjl = view.findViewById(R.id.tv_ggjl);
        tv_jrl = view.findViewById(R.id.tv_jrl);
        tv_ggjzl = view.findViewById(R.id.tv_ggjzl);
        tv_hsl = view.findViewById(R.id.tv_hsl);
        tv_dbz = view.findViewById(R.id.tv_dbz);
        tv_qztz = view.findViewById(R.id.tv_qztz);
        tv_stnl = view.findViewById(R.id.tv_stnl);
        iv_is_pianshou = view.findViewById(R.id.iv_is_pianshou);
        iv_is_biaozhun = view.findViewById(R.id.iv_is_biaozhun);
        iv_is_pianpang = view.findViewById(R.id.iv_is_pianpang);
        iv_is_feipang = view.findViewById(R.id.iv_is_feipang);
        iv_is_zhongdu = view.findViewById(R.id.iv_is_zhongdu);

        // These fields are named tv_ but hold ImageViews found under the iv_tixing_* ids.
        tv_tixing_one = view.findViewById(R.id.iv_tixing_one);
        tv_tixing_two = view.findViewById(R.id.iv_tixing_two);
        tv_tixing_three = view.findViewById(R.id.iv_tixing_three);
        tv_tixing_four = view.findViewById(R.id.iv_tixing_four);
        tv_tixing_five = view.findViewById(R.id.iv_tixing_five);
    }

    private void initData() {
        bean = context.getBean();
        // The weight string is shown as returned, with no unit.
        tv_weight.setText(bean.getWeight());
        // Sex 0 picks one drawable set and every other value picks the other. All five figures
        // start in their unselected image.
        if(bean.getSex() == 0){//女
            tv_tixing_one.setImageResource(R.drawable.no_choose_nv_one_img);
            tv_tixing_two.setImageResource(R.drawable.no_choose_nv_two_img);
            tv_tixing_three.setImageResource(R.drawable.no_choose_nv_three_img);
            tv_tixing_four.setImageResource(R.drawable.no_choose_nv_four_img);
            tv_tixing_five.setImageResource(R.drawable.no_choose_nv_five_img);
        }else{//男

            tv_tixing_one.setImageResource(R.drawable.no_choose_nan_one_img);
            tv_tixing_two.setImageResource(R.drawable.no_choose_nan_two_img);
            tv_tixing_three.setImageResource(R.drawable.no_choose_nan_three_img);
            tv_tixing_four.setImageResource(R.drawable.no_choose_nan_four_img);
            tv_tixing_five.setImageResource(R.drawable.no_choose_nan_five_img);
        }

        // Body type is compared as a string, and codes are taken in pairs: "1"/"2" selects the
        // first figure, "3"/"4" the second, and so on up to "9"/"10" for the fifth. Each branch
        // replaces exactly one of the unselected images set above, so that step must stay before
        // this chain. Any other code leaves all five unselected, shows no marker, and leaves
        // tv_body_type and tv_fpd with their layout text.
        if(bean.getBodyType().equals("1") || bean.getBodyType().equals("2")){
            iv_is_pianshou.setVisibility(View.VISIBLE);
            if(bean.getSex() == 0){
                tv_tixing_one.setImageResource(R.drawable.choose_nv_one_img);
            }else{
                tv_tixing_one.setImageResource(R.drawable.choose_nan_one_img);
            }
            // The same category string goes to both the heading and the tv_fpd row.
            tv_body_type.setText(getResources().getString(R.string.thin));
            tv_fpd.setText(getResources().getString(R.string.thin));
        }else if(bean.getBodyType().equals("3") || bean.getBodyType().equals("4")){
            iv_is_biaozhun.setVisibility(View.VISIBLE);
            if(bean.getSex() == 0){
                tv_tixing_two.setImageResource(R.drawable.choose_nv_two_img);
            }else{
                tv_tixing_two.setImageResource(R.drawable.choose_nan_two_img);
            }
            tv_body_type.setText(getResources().getString(R.string.standard));
            tv_fpd.setText(getResources().getString(R.string.standard));
        }else if(bean.getBodyType().equals("5") || bean.getBodyType().equals("6")){
            iv_is_pianpang.setVisibility(View.VISIBLE);
            if(bean.getSex() == 0){
                tv_tixing_three.setImageResource(R.drawable.choose_nv_three_img);
            }else{
                tv_tixing_three.setImageResource(R.drawable.choose_nan_three_img);
            }
            tv_body_type.setText(getResources().getString(R.string.fat));
            tv_fpd.setText(getResources().getString(R.string.fat));
        }else if(bean.getBodyType().equals("7") || bean.getBodyType().equals("8")){
            iv_is_feipang.setVisibility(View.VISIBLE);
            if(bean.getSex() == 0){
                tv_tixing_four.setImageResource(R.drawable.choose_nv_four_img);
            }else{
                tv_tixing_four.setImageResource(R.drawable.choose_nan_four_img);
            }
            tv_body_type.setText(getResources().getString(R.string.obesity));
            tv_fpd.setText(getResources().getString(R.string.obesity));
        }else if(bean.getBodyType().equals("9") || bean.getBodyType().equals("10")){
            iv_is_zhongdu.setVisibility(View.VISIBLE);
            if(bean.getSex() == 0){
                tv_tixing_five.setImageResource(R.drawable.choose_nv_five_img);
            }else{
                tv_tixing_five.setImageResource(R.drawable.choose_nan_five_img);
            }
            tv_body_type.setText(getResources().getString(R.string.severe));
            tv_fpd.setText(getResources().getString(R.string.severe));
        }


        // Units are appended as literal suffixes; values without a suffix are passed to the
        // TextView unchanged.
        tv_zfl.setText(bean.getFatRate() + "%"); //脂肪率
        tv_sfl.setText(bean.getWater());//水分率
        tv_tz.setText(bean.getWeight() + "kg");//体重
        tv_gl.setText(bean.getBoneRate() + "%");//骨率
        tv_bmi.setText(bean.getBmi()); //bmi
        tv_bmr.setText(bean.getBmr() + "Kcal");//bmr
        // The grade is followed by the localized unit string R.string.ji.
        tv_nzzf.setText(bean.getVisceralFatGrade() + getResources().getString(R.string.ji));//内脏脂肪
        tv_jrhl.setText(bean.getMuscleMass() + "kg");//肌肉含量
        // Fat mass is parsed and truncated to two decimals with ROUND_DOWN: "12.3456" shows as
        // "12.34kg". A non-numeric value throws NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(bean.getFatMass());
        tv_zfhl.setText(bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "kg");
        tv_jrl.setText(bean.getMuscleRrate() + "%");//肌肉率
        // Both of these rows show a fixed placeholder string instead of bean data.
        tv_ggjl.setText("暂无");//骨骼肌率
        tv_ggjzl.setText("暂无");//骨骼肌重量
        tv_hsl.setText(bean.getMoisture());//含水量
        tv_dbz.setText(bean.getProteinRate() + "%");//蛋白质
        tv_qztz.setText(bean.getFatFreeBodyWeight());//去脂体重
        tv_stnl.setText(bean.getPhysicalAge());

    }


    /**
     * Wires fifteen rows to gotoDetails with indexes 0 to 14, in this order: rl_zfl, rl_sfl,
     * rl_tz, rl_gl, rl_bmi, rl_bmr, rl_nzzf, rl_jrhl, rl_fpd, rl_zfhl, rl_jrl, rl_hsl, rl_dbz,
     * rl_qztz, rl_stnl. The index is the only value that tells the detail screen which row was
     * tapped, so reordering these calls changes what it receives.
     */
    private void initClick(View view) {
        view.findViewById(R.id.rl_zfl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(0);
            }
        });
        view.findViewById(R.id.rl_sfl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(1);
            }
        });
        view.findViewById(R.id.rl_tz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(2);
            }
        });
        view.findViewById(R.id.rl_gl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(3);
            }
        });
        view.findViewById(R.id.rl_bmi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(4);
            }
        });
        view.findViewById(R.id.rl_bmr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(5);
            }
        });
        view.findViewById(R.id.rl_nzzf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(6);
            }
        });
        view.findViewById(R.id.rl_jrhl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(7);
            }
        });
        view.findViewById(R.id.rl_fpd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(8);
            }
        });
        view.findViewById(R.id.rl_zfhl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(9);
            }
        });
        view.findViewById(R.id.rl_jrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(10);
            }
        });
        view.findViewById(R.id.rl_hsl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(11);
            }
        });
        view.findViewById(R.id.rl_dbz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(12);
            }
        });
        view.findViewById(R.id.rl_qztz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(13);
            }
        });
        view.findViewById(R.id.rl_stnl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetails(14);
            }
        });
    }

    /**
     * Starts NewPageDetailsActivity with the tapped row's index under "goType" and the bean under
     * "bean".
     */
    private void gotoDetails(int type) {
        Intent intent = new Intent(context,NewPageDetailsActivity.class);
        intent.putExtra("goType",type);
        // This putExtra overload needs the bean to be Serializable or Parcelable. The bean passed
        // is the instance initData stored.
        intent.putExtra("bean",bean);
        startActivity(intent);
    }



}
