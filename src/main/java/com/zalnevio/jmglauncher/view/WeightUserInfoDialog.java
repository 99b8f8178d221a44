/*
 * Shows a non-cancelable form for a user's name, age, height, target weight and sex, and passes
 * the values to overridable hooks. The constructor inflates the layout and wires the listeners, so
 * setData can prefill the fields right after construction. The sex choice is held in one field
 * that setData, the two toggle listeners and the confirm handler all share. Each path restyles
 * both options so that only one looks selected. The ok and no hooks are empty and nothing here
 * dismisses the dialog, so a subclass must do both.
 */
package com.zalnevio.jmglauncher.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnevio.jmglauncher.activity.newweight.StringUtil;
import com.zalnevio.mjlauncher7.R;

public class WeightUserInfoDialog extends Dialog {
    private Context context;
    private EditText et_name;
    private EditText et_age;
    private EditText et_height;
    private EditText et_weight;
    private TextView tv_nan;
    private TextView tv_nv;
    private ImageView iv_nan;
    private ImageView iv_nv;
    /**
     * The value reaches ok unchanged, but setData highlights the second option for any value other
     * than 1, so passing 2 shows the second option while this field keeps 2.
     */
    private int sex = 1;//男为1，女为0

    public WeightUserInfoDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        init();
    }

    /**
     * The views exist only because the constructor already ran init. The strings are shown as
     * given, without validation.
     */
    public void setData(String name, String age, String height, String weight, int sex) {
        et_name.setText(name);
        et_age.setText(age);
        et_height.setText(height);
        et_weight.setText(weight);
        this.sex = sex;
        if (sex == 1) {
            iv_nan.setImageResource(R.drawable.chose_nan_nv_img);
            tv_nan.setTextColor(Color.parseColor("#13F5CF"));
            iv_nv.setImageResource(R.drawable.no_chose_nan_nv_img);
            tv_nv.setTextColor(Color.parseColor("#ffffff"));

        } else {
            iv_nan.setImageResource(R.drawable.no_chose_nan_nv_img);
            tv_nan.setTextColor(Color.parseColor("#ffffff"));
            iv_nv.setImageResource(R.drawable.chose_nan_nv_img);
            tv_nv.setTextColor(Color.parseColor("#13F5CF"));
        }
    }

    /**
     * setContentView must run before the findViewById calls, or they would find no views.
     */
    public void init() {
        setContentView(R.layout.item_update_name_dialog);
        // The back key and outside touches no longer close the dialog, so only overrides of ok or
        // no can close it.
        setCancelable(false);
        TextView tv_no = findViewById(R.id.tv_no);
        TextView tv_ok = findViewById(R.id.tv_ok);
        LinearLayout ll_nan = findViewById(R.id.ll_nan);
        iv_nan = findViewById(R.id.iv_nan);
        tv_nan = findViewById(R.id.tv_nan);
        LinearLayout ll_nv = findViewById(R.id.ll_nv);
        iv_nv = findViewById(R.id.iv_nv);
        tv_nv = findViewById(R.id.tv_nv);
        et_name = findViewById(R.id.et_name);
        et_age = findViewById(R.id.et_age);
        et_height = findViewById(R.id.et_height);
        et_weight = findViewById(R.id.et_weight);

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

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first empty field, so if age and height
                // are both empty, only the age message appears.
                if (StringUtil.isEmpty(et_name.getText().toString())) {
                    Toast.makeText(context, "请输入用户名", Toast.LENGTH_LONG).show();
                } else if (StringUtil.isEmpty(et_age.getText().toString())) {
                    Toast.makeText(context, "请输入年龄", Toast.LENGTH_LONG).show();
                } else if (StringUtil.isEmpty(et_height.getText().toString())) {
                    Toast.makeText(context, "请输入身高", Toast.LENGTH_LONG).show();
                } else if (StringUtil.isEmpty(et_weight.getText().toString())) {
                    Toast.makeText(context, "请输入目标体重", Toast.LENGTH_LONG).show();
                } else {
                    // Age, height and weight are passed as raw strings, so any numeric parsing or
                    // range check belongs to the override.
                    ok(et_name.getText().toString(), et_age.getText().toString(), et_height.getText().toString(), et_weight.getText().toString(), sex);
                }

            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no();

            }
        });

    }

    /**
     * Called only after all four fields pass the emptiness checks. Override it to use the values
     * and to dismiss the dialog.
     */
    public void ok(String name, String age, String height, String weight, int sex) {

    }

    /**
     * Invoked by the cancel button. By default it does nothing, so the dialog stays open.
     */
    public void no() {

    }

}
