/*
 * Shows a dialog with two tabs: a list of saved weigh-in users and a form for adding one. Users
 * are stored as a JSON list under "userInfoList" through PreferencesLoader. add and myClick each
 * re-read that string, change the parsed list, write it back and refresh the in-memory list that
 * backs the adapter. The constructor runs init before upListData because upListData uses
 * tv_no_data, recy_view and adapter, which init creates. After a successful add or any myClick,
 * exactly one stored user has isChoose set to 1.
 */
package com.zalnevio.jmglauncher.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnevio.jmglauncher.activity.newweight.StringUtil;
import com.zalnevio.jmglauncher.activity.newweight.util.GsonUtil;
import com.zalnevio.jmglauncher.activity.newweight.util.PreferencesLoader;
import com.zalnevio.jmglauncher.adapter.WeightUserListAdapter;
import com.zalnevio.jmglauncher.bean.NewWeightUserInfoBean;
import com.zalnevio.jmglauncher.utils.MyClickInterface;
import com.zalnevio.mjlauncher7.R;

import java.util.ArrayList;
import java.util.List;

public class WUserInfoDialog extends Dialog implements MyClickInterface {

    private Context context;
    private TextView tv_info_manage,tv_add_info;
    private View view_info_manage,view_add_info;
    private RecyclerView recy_view;
    private EditText et_name;
    private EditText et_age;
    private EditText et_height;
    private EditText et_weight;
    private TextView tv_no_data;
    private WeightUserListAdapter adapter;

    private ImageView iv_nan;
    private ImageView iv_nv;
    private TextView tv_nan;
    private TextView tv_nv;
    private int sex = 1;//  1  男  0  女

    private LinearLayout ll_list,ll_add_user;

    /**
     * This list is the adapter's backing list. Its contents are replaced in place with clear and
     * addAll so the adapter keeps the same reference.
     */
    private  List<NewWeightUserInfoBean> list = new ArrayList<>();



    public WUserInfoDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        init();
        upListData();
    }


    /**
     * Does nothing when nothing is stored, leaving the list and empty-text views as the layout
     * sets them. A stored but empty JSON list hides the RecyclerView and shows tv_no_data instead.
     */
    private void upListData(){
        String userInfoList = PreferencesLoader.getObject("userInfoList",String.class);
        if(!StringUtil.isEmpty(userInfoList)){
            list.clear();
            list.addAll(GsonUtil.GsonToList(userInfoList,NewWeightUserInfoBean.class));
            if(list.size()>0){
                tv_no_data.setVisibility(View.GONE);
                recy_view.setVisibility(View.VISIBLE);
            }else {
                recy_view.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void init() {
        setContentView(R.layout.w_user_info_dialog);
        setCancelable(true);

        TextView tv_ok = findViewById(R.id.tv_ok);

        ImageView iv_back = findViewById(R.id.iv_back);

        recy_view = findViewById(R.id.recy_view);
        LinearLayout ll_nan = findViewById(R.id.ll_nan);
        iv_nan = findViewById(R.id.iv_nan);
        tv_nan = findViewById(R.id.tv_nan);
        LinearLayout ll_nv = findViewById(R.id.ll_nv);
        iv_nv = findViewById(R.id.iv_nv);
        tv_nv = findViewById(R.id.tv_nv);

        ll_list = findViewById(R.id.ll_list);
        ll_add_user = findViewById(R.id.ll_add_user);

        LinearLayout ll_info_manage = findViewById(R.id.ll_info_manage);
        tv_info_manage = findViewById(R.id.tv_info_manage);
        view_info_manage = findViewById(R.id.view_info_manage);
        LinearLayout ll_add_info = findViewById(R.id.ll_add_info);
        tv_add_info = findViewById(R.id.tv_add_info);
        view_add_info = findViewById(R.id.view_add_info);

        tv_no_data = findViewById(R.id.tv_no_data);

        et_name = findViewById(R.id.et_name);
        et_age = findViewById(R.id.et_age);
        et_height = findViewById(R.id.et_height);
        et_weight = findViewById(R.id.et_weight);

        recy_view.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WeightUserListAdapter(context,list,this);
        recy_view.setAdapter(adapter);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Switches to the list tab: it highlights that tab's text and underline, dims the add tab,
        // and slides the form out while the list slides in.
        ll_info_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_info_manage.setTextColor(context.getResources().getColor(R.color.icon_text_color));
                view_info_manage.setVisibility(View.VISIBLE);
                tv_add_info.setTextColor(context.getResources().getColor(R.color.white));
                view_add_info.setVisibility(View.GONE);

                ll_list.setVisibility(View.VISIBLE);
                ll_add_user.setVisibility(View.GONE);

                ll_add_user.setAnimation(AnimationUtils.makeOutAnimation(context,false));
                ll_list.setAnimation(AnimationUtils.makeInAnimation(context,false));
            }
        });

        // Mirror of the list tab handler, showing the add form instead.
        ll_add_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_info_manage.setTextColor(context.getResources().getColor(R.color.white));
                view_info_manage.setVisibility(View.GONE);
                tv_add_info.setTextColor(context.getResources().getColor(R.color.icon_text_color));
                view_add_info.setVisibility(View.VISIBLE);

                ll_list.setVisibility(View.GONE);
                ll_add_user.setVisibility(View.VISIBLE);

                ll_list.setAnimation(AnimationUtils.makeOutAnimation(context,false));
                ll_add_user.setAnimation(AnimationUtils.makeInAnimation(context,false));
            }
        });

        // The male and female choices toggle each other: choosing one sets sex and swaps the image
        // and text colour on both options.
        ll_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 1;
                iv_nan.setImageResource(R.drawable.chose_nan_nv_img);
                tv_nan.setTextColor(Color.parseColor("#13F5CF"));
                iv_nv.setImageResource(R.drawable.no_chose_nan_nv_img);
                tv_nv.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        ll_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 0;
                iv_nan.setImageResource(R.drawable.no_chose_nan_nv_img);
                tv_nan.setTextColor(Color.parseColor("#ffffff"));
                iv_nv.setImageResource(R.drawable.chose_nan_nv_img);
                tv_nv.setTextColor(Color.parseColor("#13F5CF"));
            }
        });

        // Fields are checked in order (name, age, height, weight), and only the first empty one
        // gets a toast. The check is for emptiness only: add parses age and height with
        // Integer.parseInt, so non-numeric text there throws NumberFormatException, while weight
        // is stored as typed.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtil.isEmpty(et_name.getText().toString())){
                    Toast.makeText(context,context.getResources().getString(R.string.input_user_name),Toast.LENGTH_LONG).show();
                }else if(StringUtil.isEmpty(et_age.getText().toString())){
                    Toast.makeText(context,context.getResources().getString(R.string.input_user_age),Toast.LENGTH_LONG).show();
                }else if(StringUtil.isEmpty(et_height.getText().toString())){
                    Toast.makeText(context,context.getResources().getString(R.string.input_user_height),Toast.LENGTH_LONG).show();
                }else if(StringUtil.isEmpty(et_weight.getText().toString())){
                    Toast.makeText(context,context.getResources().getString(R.string.enter_target_weight),Toast.LENGTH_LONG).show();
                }else {
                    add(et_name.getText().toString(),et_age.getText().toString(),et_height.getText().toString(),et_weight.getText().toString(),sex);


                    // Returns to the list tab even when add only showed the duplicate-user toast.
                    tv_info_manage.setTextColor(context.getResources().getColor(R.color.icon_text_color));
                    view_info_manage.setVisibility(View.VISIBLE);
                    tv_add_info.setTextColor(context.getResources().getColor(R.color.white));
                    view_add_info.setVisibility(View.GONE);

                    ll_list.setVisibility(View.VISIBLE);
                    ll_add_user.setVisibility(View.GONE);

                    ll_add_user.setAnimation(AnimationUtils.makeOutAnimation(context,false));
                    ll_list.setAnimation(AnimationUtils.makeInAnimation(context,false));
                }
            }
        });
    }

    /**
     * Builds the new user as the chosen one and clears isChoose on every stored user. Names are
     * compared with equals, so the match is exact and case-sensitive. On a duplicate nothing is
     * saved, so the cleared flags are discarded. Otherwise the new user goes to the front. For
     * example, stored [Ann(chosen)] plus Bob becomes [Bob(chosen), Ann]. The list is then saved
     * and reloaded through upListData.
     */
    private void add(String name, String age,String height,String weight, int sex) {
        NewWeightUserInfoBean newWeightUserInfoBean = new NewWeightUserInfoBean();
        newWeightUserInfoBean.setName(name);
        newWeightUserInfoBean.setAge(Integer.parseInt(age));
        newWeightUserInfoBean.setHeight(Integer.parseInt(height));
        newWeightUserInfoBean.setMubiaoWeight(weight);
        newWeightUserInfoBean.setSex(sex);
        newWeightUserInfoBean.setIsChoose(1);

        List<NewWeightUserInfoBean> list = null;
        String userInfoList = PreferencesLoader.getObject("userInfoList",String.class);
        if(StringUtil.isEmpty(userInfoList)){
            list = new ArrayList<>();
        }else {
            list = GsonUtil.GsonToList(userInfoList,NewWeightUserInfoBean.class);
        }
        // Stops without saving if the stored JSON parses to no list.
        if(list == null){
            return;
        }

        boolean isHave = false;
        for(int i=0;i<list.size();i++){
            list.get(i).setIsChoose(0);
            if(list.get(i).getName().equals(newWeightUserInfoBean.getName())){
                isHave = true;
            }
        }
        if(isHave){
            Toast.makeText(context,context.getResources().getString(R.string.the_user_already_exists),Toast.LENGTH_LONG).show();
        }else {
            if(list.size()>0){
                // For an empty list, both branches put the new user at index 0.
                list.add(0,newWeightUserInfoBean);
            }else {
                list.add(newWeightUserInfoBean);
            }
            PreferencesLoader.setObject("userInfoList", GsonUtil.GsonString(list));
            upListData();
        }
    }


    /**
     * Marks the clicked user as the only chosen one, the user of the next weigh-in. position must
     * be a valid index into the stored list, or get throws.
     */
    @Override
    public void myClick(int position,int type) {
        // Works on the stored list rather than this.list, so position is taken as an index into
        // the saved order, which upListData and this method also give the adapter.
        List<NewWeightUserInfoBean> list = null;
        String userInfoList = PreferencesLoader.getObject("userInfoList",String.class);
        if(StringUtil.isEmpty(userInfoList)){
            list = new ArrayList<>();
        }else {
            list = GsonUtil.GsonToList(userInfoList,NewWeightUserInfoBean.class);
        }
        if(list == null){
            return;
        }

        // All flags are cleared first, so only the clicked user remains chosen.
        for(int i=0;i<list.size();i++){
            list.get(i).setIsChoose(0);
        }
        list.get(position).setIsChoose(1);
        PreferencesLoader.setObject("userInfoList", GsonUtil.GsonString(list));

        // The adapter's list is refilled from the list just saved, keeping the screen in step with
        // storage.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

}
