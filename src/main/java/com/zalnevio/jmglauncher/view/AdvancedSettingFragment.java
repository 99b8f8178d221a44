/*
 * Builds the advanced settings screen. onCreateView inflates the layout and restores each switch
 * from where its value is kept: SPUtils, MyApplication, system properties, Settings.System, or a
 * PIR/wake-up source that depends on the hardware. Listeners are attached only after that, so
 * restoring state writes nothing back. User changes store the new value, and most then notify
 * other components, either by a broadcast or by starting FxService. A click on a whole row goes
 * through onClick, which flips that row's CheckBox, and the sleep, reset and reboot rows open the
 * dialogs built by showListDialog and accountDeleteDialog.
 */
package com.zalnevio.jmglauncher.view;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.services.FxService;
import com.example.mjlauncher.utils.FileUtil;
import com.example.mjlauncher.utils.SPUtils;
import com.example.mjlauncher.utils.StringUtil;
import com.example.mjlauncher.wifi.CustomDialogAccount;
import com.example.mjlauncher.wifi.CustomDialogList;
import com.zalnevio.jmglauncher.utils.JMGUtils;
import com.zalnevio.mjlauncher7.R;

import me.wcy.music.utils.SystemUtils;

/**
 * Fragment that also serves as the click listener for the sleep, reset, reboot and feature rows;
 * onCreateView fills every view field, so the other methods assume the view already exists.
 */
public class AdvancedSettingFragment extends Fragment implements OnClickListener {
    View advanced_sleep_setting_linearLayout;
    TextView advanced_sleep_setting;
    TextView advanced_timezones_setting;
    TextView advanced_brightness_settings;
    TextView advanced_factory_data_reset;
    TextView advanced_reboot_system;
    View advanced_timezones_setting_linearLayout;

    private CheckBox time_toggleButton, air_toggleButton;
    View theme_linearLayout, theme_textView;
    private SharedPreferences themeColorPreferences;
    int themeColor;
    private CheckBox sheshidu_toggleButton, huashidu_toggleButton;


    private CheckBox light_toggleButton, yybb_toggleButton, message_toggleButton, defogging_toggleButton;

    View light_checkbox_relativeLayout, yybb_checkbox_relativeLayout, message_checkbox_relativeLayout, defogging_checkbox_relativeLayout;

    private RelativeLayout human_checkbox_relativeLayout;
    private CheckBox human_toggleButton;

    /**
     * Parallel to screen_timeout_values: the label at index i names the timeout at index i, so
     * both arrays must keep the same length and order.
     */
    int[] titleId = {R.string.sleep_text_item1, R.string.sleep_text_item2, R.string.sleep_text_item3, R.string.sleep_text_item4};
    /**
     * Screen-off timeouts in milliseconds, the unit Settings.System.SCREEN_OFF_TIMEOUT uses; for
     * example 10 * 60 * 1000 = 600000 ms is ten minutes. A stored value matches an entry only on
     * exact equality.
     */
    int[] screen_timeout_values = {5 * 60 * 1000, 10 * 60 * 1000, 30 * 60 * 1000, 2147483000};
    ImageView account_check_1, account_check_2, account_check_3, account_check_4, account_check_5, account_check_6;
    ImageView account_check[] = new ImageView[6];
    /**
     * Weight unit shown on screen: 1 goes with the "KG" state and the highlighted left label, 2
     * with "IBS" and the right label; the click listeners below flip it and keep MyApplication in
     * step.
     */
    private int weightDw = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before setCurrentScreenTimeout below, which matches it against
        // screen_timeout_values; -1 comes back when the setting is absent, and it matches no
        // entry.
        mCurrentScreenTimeout = Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, -1);
        View advancedSettingView = inflater.inflate(R.layout.advanced_setting_frame, container, false);
        advanced_sleep_setting = (TextView) advancedSettingView.findViewById(R.id.advanced_sleep_setting);
        advanced_sleep_setting_linearLayout = advancedSettingView.findViewById(R.id.advanced_sleep_setting_linearLayout);
        advanced_sleep_setting_linearLayout.setOnClickListener(this);
        // Depends on advanced_sleep_setting being found just above; if no entry matches, the label
        // keeps its layout text.
        setCurrentScreenTimeout();
        themeColorPreferences =
                getActivity().getSharedPreferences("theme_color_share",
                        Context.MODE_PRIVATE);


        advanced_factory_data_reset = (TextView) advancedSettingView.findViewById(R.id.advanced_factory_data_reset);
        advanced_factory_data_reset.setOnClickListener(this);
        advanced_reboot_system = (TextView)advancedSettingView.findViewById(R.id.advanced_reboot_system);
        advanced_reboot_system.setOnClickListener(this);
        human_checkbox_relativeLayout = (RelativeLayout) advancedSettingView.findViewById(R.id.human_checkbox_relativeLayout);
        human_checkbox_relativeLayout.setOnClickListener(this);
        JMGUtils.getBuildString("ro.product.nohuman");

        RelativeLayout weight_state_relativeLayout = advancedSettingView.findViewById(R.id.weight_state_relativeLayout);
        TextView tv_weight_sate = advancedSettingView.findViewById(R.id.tv_weight_sate);
        TextView tv_weight_sate_ibs = advancedSettingView.findViewById(R.id.tv_weight_sate_ibs);
        String weightState = MyApplication.getWeightState();
        // A null or empty state counts as KG and is written back, so later readers of
        // MyApplication get a value.
        if(StringUtil.isEmpty(weightState)){
            weightDw = 1;
            tv_weight_sate.setBackgroundResource(R.drawable.shape_50ffffff_r8dp_bg);
            tv_weight_sate_ibs.setBackgroundResource(R.drawable.shape_20ffffff_r8dp_bg);
            MyApplication.setWeightState("KG");
        }else{
            if(weightState.equals("KG")){
                weightDw = 1;
                tv_weight_sate.setBackgroundResource(R.drawable.shape_50ffffff_r8dp_bg);
                tv_weight_sate_ibs.setBackgroundResource(R.drawable.shape_20ffffff_r8dp_bg);
                MyApplication.setWeightState("KG");
            }else{
                weightDw = 2;
                tv_weight_sate.setBackgroundResource(R.drawable.shape_20ffffff_r8dp_bg);
                tv_weight_sate_ibs.setBackgroundResource(R.drawable.shape_50ffffff_r8dp_bg);
                MyApplication.setWeightState("IBS");
            }
        }

        // A row click swaps between the two units, while the label clicks below select one
        // directly. Each path updates both highlights, stores the state and broadcasts
        // "my_weight_dw".
        weight_state_relativeLayout.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weightDw == 1) {
                    weightDw = 2;
                    tv_weight_sate.setBackgroundResource(R.drawable.shape_20ffffff_r8dp_bg);
                    tv_weight_sate_ibs.setBackgroundResource(R.drawable.shape_50ffffff_r8dp_bg);
                    MyApplication.setWeightState("IBS");
                    getActivity().sendBroadcast(new Intent("my_weight_dw"));
                } else {
                    weightDw = 1;
                    tv_weight_sate.setBackgroundResource(R.drawable.shape_50ffffff_r8dp_bg);
                    tv_weight_sate_ibs.setBackgroundResource(R.drawable.shape_20ffffff_r8dp_bg);
                    MyApplication.setWeightState("KG");
                    getActivity().sendBroadcast(new Intent("my_weight_dw"));
                }
            }
        });

        // Tapping this label while KG is already selected still rewrites the state and broadcasts
        // again.
        tv_weight_sate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                weightDw = 1;
                tv_weight_sate.setBackgroundResource(R.drawable.shape_50ffffff_r8dp_bg);
                tv_weight_sate_ibs.setBackgroundResource(R.drawable.shape_20ffffff_r8dp_bg);
                MyApplication.setWeightState("KG");
                getActivity().sendBroadcast(new Intent("my_weight_dw"));
            }
        });

        tv_weight_sate_ibs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                weightDw = 2;
                tv_weight_sate.setBackgroundResource(R.drawable.shape_20ffffff_r8dp_bg);
                tv_weight_sate_ibs.setBackgroundResource(R.drawable.shape_50ffffff_r8dp_bg);
                MyApplication.setWeightState("IBS");
                getActivity().sendBroadcast(new Intent("my_weight_dw"));
            }
        });

        human_toggleButton = (CheckBox) advancedSettingView.findViewById(R.id.human_toggleButton);
        // On hardware "sun50iw10p1" the switch is read through mJmgApiManager, where state 1 means
        // on. On other hardware it comes from FileUtil's wake-up value, and only "1" counts as on.
        // The captured cpuInfo makes the listener below write to the same source it read from.
        final String cpuInfo = Build.HARDWARE;
        if(cpuInfo.equals("sun50iw10p1")){
            if(MainActivity.mJmgApiManager.getPirSwitchState() == 1){
                human_toggleButton.setChecked(true);
            }
        }else {
            String wakeUp = FileUtil.readWakeUp();
            if(wakeUp != null && "1".equals(wakeUp)){
                human_toggleButton.setChecked(true);
            }
        }

        // Attached after the initial setChecked, so restoring the state does not write it back.
        // Checked maps to setPirSwitch(1) and unchecked to 0; on other hardware it becomes
        // writeWakeUp(isChecked). No broadcast follows.
        human_toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(cpuInfo.equals("sun50iw10p1")){
                    if(isChecked){
                        MainActivity.mJmgApiManager.setPirSwitch(1);
                    }else {
                        MainActivity.mJmgApiManager.setPirSwitch(0);
                    }
                }else {
                    FileUtil.writeWakeUp(isChecked);
                }
            }
        });

        sheshidu_toggleButton = (CheckBox) advancedSettingView.findViewById(R.id.sheshidu_toggleButton);
        huashidu_toggleButton = (CheckBox) advancedSettingView.findViewById(R.id.huashidu_toggleButton);
        // Defaults to true when nothing is stored, so with no saved value sheshidu starts checked.
        // The two buttons work as one exclusive pair with exactly one checked.
        Object sp = SPUtils.get(getActivity(), "sheshidu_tem", true);

        if ((boolean)sp) {
            sheshidu_toggleButton.setChecked(true);
            huashidu_toggleButton.setChecked(false);

        }else {
            sheshidu_toggleButton.setChecked(false);
            huashidu_toggleButton.setChecked(true);
        }
        // Unchecking either button checks the other, so the pair cannot end up both off. Flipping
        // the partner runs the partner's listener, which stores the same value; setChecked fires
        // listeners only on a real change, so the chain stops after one hop.
        sheshidu_toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.set(getActivity(), "sheshidu_tem",isChecked);
                if (isChecked) {
                    sheshidu_toggleButton.setChecked(true);
                    huashidu_toggleButton.setChecked(false);

                }else {
                    sheshidu_toggleButton.setChecked(false);
                    huashidu_toggleButton.setChecked(true);
                }
                getActivity().sendBroadcast(new Intent("android.intent.action.TEM_TYPE_CHANGE"));

            }
        });

        huashidu_toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the inverse: checking huashidu stores false under "sheshidu_tem", which
                // the restore code above reads as huashidu selected.
                SPUtils.set(getActivity(), "sheshidu_tem",!isChecked);

                if (!isChecked) {
                    sheshidu_toggleButton.setChecked(true);
                    huashidu_toggleButton.setChecked(false);

                }else {
                    sheshidu_toggleButton.setChecked(false);
                    huashidu_toggleButton.setChecked(true);
                }
                // Announces the new "sheshidu_tem" value with TEM_TYPE_CHANGE once the pair is
                // consistent.
                getActivity().sendBroadcast(new Intent("android.intent.action.TEM_TYPE_CHANGE"));

            }
        });
        theme_linearLayout = advancedSettingView.findViewById(R.id.theme_linearLayout);
        theme_textView = advancedSettingView.findViewById(R.id.theme_textView);
        // The theme rows are hidden unless MyApplication.isZh is set; their buttons are still
        // found and wired below.
        if (!MyApplication.isZh) {
            theme_linearLayout.setVisibility(View.GONE);
            theme_textView.setVisibility(View.GONE);
        }
        air_toggleButton = (CheckBox) advancedSettingView.findViewById(R.id.air_toggleButton);
        time_toggleButton = (CheckBox) advancedSettingView.findViewById(R.id.time_toggleButton);

        // Same exclusive-pair scheme as the sheshidu buttons, stored under "theme_sp", where true
        // means air is checked; an absent value counts as true.
        Object themeSpSp = SPUtils.get(getActivity(), "theme_sp", true);
        if ((boolean)themeSpSp) {
            air_toggleButton.setChecked(true);
            time_toggleButton.setChecked(false);

        }else {
            air_toggleButton.setChecked(false);
            time_toggleButton.setChecked(true);
        }
        // Stores the value and syncs the pair but sends nothing itself. THEME_TYPE_CHANGE is sent
        // by time_toggleButton's listener, which runs whenever this listener actually flips that
        // button.
        air_toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.set(getActivity(), "theme_sp",isChecked);
                if (isChecked) {
                    air_toggleButton.setChecked(true);
                    time_toggleButton.setChecked(false);

                }else {
                    air_toggleButton.setChecked(false);
                    time_toggleButton.setChecked(true);
                }

            }
        });

        // Highlights the whole theme row while air_toggleButton has focus and puts back the normal
        // background when focus leaves.
        air_toggleButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                System.out.println("----air_toggleButton----------hasFocus------------" + b);
                if (b){
                    theme_linearLayout.setBackgroundResource(R.drawable.item_select_sel);

                }else {
                    theme_linearLayout.setBackgroundResource(R.drawable.item_select_nor);
                }

            }
        });
        time_toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the inverse, so checking time_toggleButton saves false under "theme_sp",
                // which the restore code reads as time selected.
                SPUtils.set(getActivity(), "theme_sp",!isChecked);

                if (!isChecked) {
                    air_toggleButton.setChecked(true);
                    time_toggleButton.setChecked(false);

                }else {
                    air_toggleButton.setChecked(false);
                    time_toggleButton.setChecked(true);
                }
                getActivity().sendBroadcast(new Intent("android.intent.action.THEME_TYPE_CHANGE"));

            }
        });

        light_checkbox_relativeLayout = (RelativeLayout) advancedSettingView.findViewById(R.id.light_checkbox_relativeLayout);
        // Each feature row's visibility follows a system property. "true" hides the row and
        // "false" shows it. Any other value, including an unset property, leaves the visibility
        // set by the layout.
        String noLightValue = SystemUtils.getSystemProperty("persist.mjlauncher.noLamp");
        if("true".equals(noLightValue)){
            light_checkbox_relativeLayout.setVisibility(View.GONE);
        }else if("false".equals(noLightValue)){
            light_checkbox_relativeLayout.setVisibility(View.VISIBLE);
        }

        yybb_checkbox_relativeLayout = (RelativeLayout) advancedSettingView.findViewById(R.id.yybb_checkbox_relativeLayout);
        String noVoice = SystemUtils.getSystemProperty("persist.mjlauncher.noVoice");
        if("true".equals(noVoice)){
            yybb_checkbox_relativeLayout.setVisibility(View.GONE);
        }else if("false".equals(noVoice)){
            yybb_checkbox_relativeLayout.setVisibility(View.VISIBLE);
        }
        light_checkbox_relativeLayout.setOnClickListener(this);
        yybb_checkbox_relativeLayout.setOnClickListener(this);
        message_checkbox_relativeLayout = (RelativeLayout) advancedSettingView.findViewById(R.id.message_checkbox_relativeLayout);
        message_checkbox_relativeLayout.setOnClickListener(this);

        defogging_checkbox_relativeLayout = (RelativeLayout) advancedSettingView.findViewById(R.id.defogging_checkbox_relativeLayout);
        String noChuwu = SystemUtils.getSystemProperty("persist.mjlauncher.noChuwu");
        if("true".equals(noChuwu)){
            defogging_checkbox_relativeLayout.setVisibility(View.GONE);
        }else if("false".equals(noChuwu)){
            defogging_checkbox_relativeLayout.setVisibility(View.VISIBLE);
        }
        defogging_checkbox_relativeLayout.setOnClickListener(this);

        light_toggleButton = (CheckBox) advancedSettingView.findViewById(R.id.light_toggleButton);
        yybb_toggleButton = (CheckBox) advancedSettingView.findViewById(R.id.yybb_toggleButton);
        message_toggleButton = (CheckBox) advancedSettingView.findViewById(R.id.message_toggleButton);
        defogging_toggleButton = (CheckBox) advancedSettingView.findViewById(R.id.defogging_toggleButton);

        // Missing flags read as false, so only a stored true checks a button. These reads happen
        // before the listeners below are attached, so restoring does not rewrite the flags or send
        // broadcasts.
        boolean readLightPropSp = (boolean) SPUtils.get(getActivity(), "ro.jmg.light", false);
        boolean readChuwuPropSp = (boolean) SPUtils.get(getActivity(), "ro.jmg.cachu", false);
        boolean readMsgPropSp = (boolean) SPUtils.get(getActivity(), "ro.jmg.message", false);
        boolean readVoicePropSp = (boolean) SPUtils.get(getActivity(), "ro.jmg.voice", false);
        if(readLightPropSp){
            light_toggleButton.setChecked(true);
        }
        if(readVoicePropSp){
            yybb_toggleButton.setChecked(true);
        }
        if(readChuwuPropSp){
            defogging_toggleButton.setChecked(true);
        }
        if(readMsgPropSp){
            message_toggleButton.setChecked(true);
        }

        // Stores "ro.jmg.light" and then broadcasts LIGHT_CHANGE. An exception is printed and
        // swallowed, which leaves the CheckBox in its new state even if the store or the broadcast
        // did not happen.
        light_toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    Intent lightIntent = new Intent();
                    ComponentName componentName = new ComponentName("com.zalnevio.LightView",
                            "com.zalnevio.LightView.FxService");
                    lightIntent.setComponent(componentName);

                        if (isChecked) {
                            SPUtils.set(getActivity(), "ro.jmg.light",true);
                        } else {
                            SPUtils.set(getActivity(), "ro.jmg.light",false);
                        }
                    getActivity().sendBroadcast(new Intent("android.intent.action.LIGHT_CHANGE"));

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Same pattern under "ro.jmg.voice" with the VOICE_CHANGE broadcast; exceptions are
        // printed and not rethrown.
        yybb_toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked) {
                        SPUtils.set(getActivity(), "ro.jmg.voice",true);
                    } else {
                        SPUtils.set(getActivity(), "ro.jmg.voice",false);
                    }
                    getActivity().sendBroadcast(new Intent("android.intent.action.VOICE_CHANGE"));

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Sends no broadcast. After storing "ro.jmg.message" it starts FxService with "showType" 1
        // when turned on and 2 when turned off.
        message_toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked) {
                        SPUtils.set(getActivity(), "ro.jmg.message",true);
                        Intent lightIntent = new Intent();
                        lightIntent.putExtra("showType",1);
                        lightIntent.setClass(getActivity(), FxService.class);
                        getActivity().startService(lightIntent);
                    } else {
                        SPUtils.set(getActivity(), "ro.jmg.message",false);

                        Intent lightIntent = new Intent();
                        lightIntent.putExtra("showType",2);
                        lightIntent.setClass(getActivity(), FxService.class);
                        getActivity().startService(lightIntent);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // The stored key is "ro.jmg.cachu" and the broadcast is CHUWU. The restore code above
        // reads that same key into defogging_toggleButton, so both places must keep the key in
        // step.
        defogging_toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked) {
                        SPUtils.set(getActivity(), "ro.jmg.cachu",true);
                    } else {
                        SPUtils.set(getActivity(), "ro.jmg.cachu",false);
                    }
                    getActivity().sendBroadcast(new Intent("android.intent.action.CHUWU"));

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        return advancedSettingView;
    }

    /**
     * Row layouts toggle their CheckBox, and the CheckBox listeners do the persisting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advanced_sleep_setting_linearLayout:
                showListDialog();
                break;
            // Reset and reboot share one confirmation dialog. The title text passed here is what
            // accountDeleteDialog later compares to decide which broadcast to send.
            case R.id.advanced_factory_data_reset:
                accountDeleteDialog(getString(R.string.factory_data_reset));
                break;
            case R.id.advanced_reboot_system:
                accountDeleteDialog(getString(R.string.reboot_system));
                break;
            case R.id.human_checkbox_relativeLayout:
                if (human_toggleButton.isChecked()) {
                    human_toggleButton.setChecked(false);
                }else {
                    human_toggleButton.setChecked(true);
                }
                break;
            case R.id.light_checkbox_relativeLayout:
                if (light_toggleButton.isChecked()) {
                    light_toggleButton.setChecked(false);
                }else {
                    light_toggleButton.setChecked(true);
                }
                break;
            case R.id.yybb_checkbox_relativeLayout:
                if (yybb_toggleButton.isChecked()) {
                    yybb_toggleButton.setChecked(false);
                }else {
                    yybb_toggleButton.setChecked(true);
                }
                break;
            case R.id.message_checkbox_relativeLayout:
                if (message_toggleButton.isChecked()) {
                    message_toggleButton.setChecked(false);
                }else {
                    message_toggleButton.setChecked(true);
                }
                break;
            case R.id.defogging_checkbox_relativeLayout:
                if (defogging_toggleButton.isChecked()) {
                    defogging_toggleButton.setChecked(false);
                }else {
                    defogging_toggleButton.setChecked(true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sets the sleep label to the entry whose timeout equals mCurrentScreenTimeout. With no match,
     * for example -1 or a value set elsewhere such as 60000, the label is left as it was.
     */
    private void setCurrentScreenTimeout() {
        int length = titleId.length;
        String[] charSequences = new String[length];
        for (int index = 0; index < length; index++) {
            charSequences[index] = getString(titleId[index]);
            if (screen_timeout_values[index] == mCurrentScreenTimeout) {
                advanced_sleep_setting.setText(charSequences[index]);
            }
        }
    }


    /**
     * Last known SCREEN_OFF_TIMEOUT in milliseconds, or -1 when unreadable. It is set in
     * onCreateView, refreshed after each dialog choice, and used to find the highlighted entry.
     */
    int mCurrentScreenTimeout;

    /**
     * Builds the timeout labels again and finds the index matching mCurrentScreenTimeout. It then
     * shows them in a CustomDialogList, and a pick there writes the system setting.
     */
    private void showListDialog() {
        int length = titleId.length;
        final String[] charSequences = new String[length];
        // Stays -1 when the current timeout matches no entry; that -1 is passed both to the
        // adapter and to setSelection.
        int selected = -1;
        for (int index = 0; index < length; index++) {
            charSequences[index] = getString(titleId[index]);
            if (screen_timeout_values[index] == mCurrentScreenTimeout) {
                selected = index;
            }
        }
        final CustomDialogList dialog = new CustomDialogList(getActivity());
        dialog.setDialogAdapter(charSequences, selected);

        ListView listView = dialog.getListView();
        listView.setSelection(selected);
        ViewGroup.LayoutParams layoutParams;
        layoutParams = listView.getLayoutParams();
        // Fixed list height in pixels, since LayoutParams.height is measured in px and does not
        // scale with screen density.
        int height = 300;


        layoutParams.height = height;
        listView.setLayoutParams(layoutParams);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // Example: pos 1 shows the second label and writes 600000. Reading the setting
                // back makes mCurrentScreenTimeout hold what the system now stores, so the next
                // opening highlights that entry.
                advanced_sleep_setting.setText(charSequences[pos]);
                Settings.System.putInt(getActivity().getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT,
                        screen_timeout_values[pos]);
                mCurrentScreenTimeout = Settings.System.getInt(getActivity().getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, -1);
                dialog.dismiss();
            }
        });

        dialog.setMyTitle(getString(R.string.sleep_setting));
        dialog.setTitleColor(getResources().getColor(R.color.color_00d98a));
        dialog.show();
    }



    private void showTimeZonesListDialog() {

    }

    /**
     * Confirmation for factory reset or reboot. The "positive" button is labelled cancel and only
     * dismisses; the negative button carries out the action.
     */
    public void accountDeleteDialog(final String string) {

        final CustomDialogAccount dialogAccount = new CustomDialogAccount(getActivity());

        dialogAccount.setMyTitle(string);

        dialogAccount.setPositiveButtonText(getString(android.R.string.cancel));
        dialogAccount.setOnPositiveListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogAccount.dismiss();
            }
        });
        dialogAccount.setOnNegativeListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The action depends on the title: if it equals the factory reset string,
                // "tpd_reset" is sent; any other title, including the reboot string, sends
                // "tpd_reboot".
                if(string.equals(getString(R.string.factory_data_reset))){

                    Intent intent = new Intent();
                    intent.setAction("tpd_reset");
                    getActivity().sendBroadcast(intent);
                }else{
                    Intent intent = new Intent();
                    intent.setAction("tpd_reboot");
                    getActivity().sendBroadcast(intent);
                }
                // Dismissed only after the broadcast has gone out, so the dialog stays up while it
                // is sent.
                dialogAccount.dismiss();
            }
        });

        dialogAccount.show();
    }
}
