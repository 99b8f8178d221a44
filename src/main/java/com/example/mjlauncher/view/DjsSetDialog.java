/*
 * A dialog where the user picks one of three rows (hour, minute or seconds by their view ids),
 * types a number and taps a toggle. Picking a row only updates djsType and the check icons.
 * Tapping the toggle flips isOpen and passes type, state and the raw text to ok. setData fills the
 * same views from saved values, so it has to run after the constructor, because init finds those
 * views.
 */
package com.example.mjlauncher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.mjlauncher.R;
import com.zalnevio.jmglauncher.activity.newweight.StringUtil;

public class DjsSetDialog extends Dialog {

    /**
     * Toggle state; it changes only through a tap on iv_open_djs or through setData.
     */
    private boolean isOpen=false;
    private ImageView iv_open_djs;
    private ImageView iv_hour;
    private ImageView iv_minute;
    private ImageView iv_seconds;
    private EditText et_djs;

    /**
     * 1, 2 or 3 for the hour, minute or seconds row; a row click or setData sets it.
     */
    private int djsType = 1;
    private Context context;

    public DjsSetDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        init();
    }

    public void init() {
        setContentView(R.layout.item_djs_set_dialog);
        setCancelable(true);
        iv_open_djs = (ImageView) findViewById(R.id.iv_open_djs);
        iv_hour = (ImageView) findViewById(R.id.iv_hour);
        iv_minute = (ImageView) findViewById(R.id.iv_minute);
        iv_seconds = (ImageView) findViewById(R.id.iv_seconds);

        LinearLayout ll_hour = (LinearLayout) findViewById(R.id.ll_hour);
        LinearLayout ll_minute = (LinearLayout) findViewById(R.id.ll_minute);
        LinearLayout ll_seconds = (LinearLayout) findViewById(R.id.ll_seconds);
        et_djs = (EditText) findViewById(R.id.et_djs);

        // Each row click sets djsType and marks only its own icon as chosen; the three listeners
        // differ only in which value and which icon they use.
        ll_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                djsType = 1;
                iv_minute.setImageResource(R.drawable.djs_no_choose_img);
                iv_seconds.setImageResource(R.drawable.djs_no_choose_img);
                iv_hour.setImageResource(R.drawable.djs_yes_choose_img);
            }
        });

        ll_minute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                djsType = 2;
                iv_hour.setImageResource(R.drawable.djs_no_choose_img);
                iv_seconds.setImageResource(R.drawable.djs_no_choose_img);
                iv_minute.setImageResource(R.drawable.djs_yes_choose_img);
            }
        });

        ll_seconds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                djsType = 3;
                iv_hour.setImageResource(R.drawable.djs_no_choose_img);
                iv_minute.setImageResource(R.drawable.djs_no_choose_img);
                iv_seconds.setImageResource(R.drawable.djs_yes_choose_img);
            }
        });

        iv_open_djs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before the toggle flips, so empty text leaves isOpen and the icon
                // unchanged, and ok is not called.
                if (StringUtil.isEmpty(et_djs.getText().toString())){
                    Toast.makeText(context, context.getResources().getString(R.string.plase_input_djs), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isOpen){
                    isOpen=false;
                    iv_open_djs.setImageResource(R.drawable.scence_set_up_invalid);
                }else {
                    isOpen = true;
                    iv_open_djs.setImageResource(R.drawable.scence_set_up_open);
                }
                // Called with the state after the flip; the text is passed unparsed, so ok
                // receives exactly what the user typed.
                ok(djsType, isOpen, et_djs.getText().toString());
            }
        });

    }

    /**
     * A djsType other than 1 to 3 is stored but leaves all three row icons as they were; the
     * toggle icon and text are still updated.
     */
    public void setData(int djsType, String djsNum, boolean isOpen) {
        this.djsType = djsType;
        this.isOpen = isOpen;
        if (djsType == 1) {
            iv_minute.setImageResource(R.drawable.djs_no_choose_img);
            iv_seconds.setImageResource(R.drawable.djs_no_choose_img);
            iv_hour.setImageResource(R.drawable.djs_yes_choose_img);
        } else if (djsType == 2) {
            iv_hour.setImageResource(R.drawable.djs_no_choose_img);
            iv_seconds.setImageResource(R.drawable.djs_no_choose_img);
            iv_minute.setImageResource(R.drawable.djs_yes_choose_img);
        } else if (djsType == 3) {
            iv_hour.setImageResource(R.drawable.djs_no_choose_img);
            iv_minute.setImageResource(R.drawable.djs_no_choose_img);
            iv_seconds.setImageResource(R.drawable.djs_yes_choose_img);
        }
        if (isOpen){
            iv_open_djs.setImageResource(R.drawable.scence_set_up_open);
        }else {
            iv_open_djs.setImageResource(R.drawable.scence_set_up_invalid);
        }
        et_djs.setText(djsNum);
    }

    /**
     * Has an empty body here, so the toggle's result reaches other code only through an override.
     */
    public void ok(int djsType, boolean isOpen, String time) {

    }
}
