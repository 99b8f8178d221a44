/*
 * Provides the advanced settings screen: screen-off timeout, reboot and factory reset
 * confirmations, a theme color picker and two on/off switches. onCreateView reads the current
 * timeout from Settings.System and the saved theme index from the theme_color_share preferences.
 * It wires each clickable view to onClick and restores each switch's state before attaching its
 * listener. onClick dispatches on view id: row clicks flip a toggle, whose listener persists the
 * value, and the six check images call setAccountThemeColor with indices 0 to 5. Theme changes,
 * light changes, reboot and reset are announced by broadcasts.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.mjlauncher.sql.UserBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.FileUtil;
import com.example.mjlauncher.utils.SPUtil;
import com.example.mjlauncher.wifi.CustomDialogAccount;
import com.example.mjlauncher.wifi.CustomDialogList;
import com.example.mjlauncher.wifi.ZonePicker;

import java.util.ArrayList;

public class AdvancedSettingFragment extends Fragment implements OnClickListener {
    TextView advanced_sleep_setting, advanced_timezones_setting, advanced_andlink,
            advanced_reboot_system, advanced_factory_data_reset, advanced_brightness_settings;
    /**
     * Screen-off timeout in milliseconds as last read from Settings.System; -1 when the setting is
     * absent, which matches no option.
     */
    int mCurrentScreenTimeout;
    View advanced_sleep_setting_linearLayout, advanced_timezones_setting_linearLayout, viewLine;
    ImageView account_check_1, account_check_2, account_check_3, account_check_4, account_check_5, account_check_6;
    /**
     * Labels for the timeout choices. Index i here pairs with index i of screen_timeout_values, so
     * both arrays must keep the same length and order.
     */
    int[] titleId = new int[]{R.string.sleep_text_item1,
            R.string.sleep_text_item2,
            R.string.sleep_text_item3,
            R.string.sleep_text_item4};
    /**
     * Timeouts in milliseconds: 300000 is 5 minutes, 600000 is 10 and 1800000 is 30, and the last
     * is just under Integer.MAX_VALUE (2147483647). A current value equal to none of these leaves
     * no option selected.
     */
    int[] screen_timeout_values = new int[]{ 300000, 600000, 1800000, 2147483000};
    /**
     * Check marks for the six theme colors. The index is the theme index into Utils.themeColorId,
     * and only the one equal to themeColor shows the checked drawable.
     */
    ImageView[] account_check = new ImageView[6];

    /**
     * Index of the current theme color, loaded from the theme_color preference with default 1 and
     * changed by setAccountThemeColor.
     */
    int themeColor;
    private SharedPreferences themeColorPreferences;
    private ToggleButton human_toggleButton, light_toggleButton;
    private RelativeLayout human_checkbox_relativeLayout, light_checkbox_relativeLayout;

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup parent,
                             Bundle savedInstanceState) {
        themeColorPreferences = getActivity().getSharedPreferences(
                "theme_color_share", Activity.MODE_PRIVATE);
        // Read before setCurrentScreenTimeout below, which matches this value against the options.
        mCurrentScreenTimeout = Settings.System.getInt(getActivity()
                .getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
        View view = inflate.inflate(R.layout.advanced_setting_frame, parent, false);
        advanced_sleep_setting = (TextView) view.findViewById(R.id.advanced_sleep_setting);
        advanced_sleep_setting_linearLayout = view.findViewById(R.id.advanced_sleep_setting_linearLayout);
        advanced_sleep_setting_linearLayout.setOnClickListener(AdvancedSettingFragment.this);
        setCurrentScreenTimeout();
        advanced_reboot_system = (TextView) view.findViewById(R.id.advanced_reboot_system);
        advanced_reboot_system.setOnClickListener(this);
        advanced_factory_data_reset = (TextView) view.findViewById(R.id.advanced_factory_data_reset);
        advanced_factory_data_reset.setOnClickListener(this);
        advanced_andlink = (TextView) view.findViewById(R.id.advanced_andlink);
        viewLine = view.findViewById(R.id.viewLine);

        // When MyApplication.isAndlink is false, the Andlink entry and its divider are hidden.
        if (!MyApplication.isAndlink) {
            advanced_andlink.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }


        account_check[0] = (ImageView) view.findViewById(R.id.account_check_1);
        account_check[1] = (ImageView) view.findViewById(R.id.account_check_2);
        account_check[2] = (ImageView) view.findViewById(R.id.account_check_3);
        account_check[3] = (ImageView) view.findViewById(R.id.account_check_4);
        account_check[4] = (ImageView) view.findViewById(R.id.account_check_5);
        account_check[5] = (ImageView) view.findViewById(R.id.account_check_6);
        account_check[0].setOnClickListener(this);
        account_check[1].setOnClickListener(this);
        account_check[2].setOnClickListener(this);
        account_check[3].setOnClickListener(this);
        account_check[4].setOnClickListener(this);
        account_check[5].setOnClickListener(this);

        human_checkbox_relativeLayout = (RelativeLayout) view.findViewById(R.id.human_checkbox_relativeLayout);
        human_checkbox_relativeLayout.setOnClickListener(this);
        human_toggleButton = (ToggleButton) view.findViewById(R.id.human_toggleButton);
        // The switch starts checked only when FileUtil.readWakeUp returns "1"; any other value,
        // including null, leaves it unchecked.
        String status = FileUtil.readWakeUp();
        if (status != null && "1".equals(status)) {
            human_toggleButton.setChecked(true);
        }
        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back through FileUtil.writeWakeUp.
        human_toggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                FileUtil.writeWakeUp(b);
            }
        });

        light_checkbox_relativeLayout = (RelativeLayout) view.findViewById(R.id.light_checkbox_relativeLayout);
        light_checkbox_relativeLayout.setOnClickListener(this);
        light_toggleButton = (ToggleButton) view.findViewById(R.id.light_toggleButton);
        boolean flag = (boolean) SPUtil.get(getActivity(), "", false);
        if (flag) {
            light_toggleButton.setChecked(true);
        }
        // Attached after the restore above, so creating the view sends no broadcast. Each user
        // change stores the flag through SPUtil and then sends mj_show_light. If an exception
        // occurs it is logged and the broadcast may not be sent.
        light_toggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                try {
                    if(b){
                        SPUtil.put(getActivity(), "", true);
                    }else{
                        SPUtil.put(getActivity(), "", false);
                    }
                    Intent intent = new Intent("mj_show_light");
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Utils.themeColorId is indexed by the stored value, so it needs at least six entries to
        // cover the indices 0 to 5 that setAccountThemeColor saves.
        themeColor = themeColorPreferences.getInt("theme_color", 1);
        human_toggleButton.setBackgroundColor(getResources().getColor(Utils.themeColorId[themeColor]));
        light_toggleButton.setBackgroundColor(getResources().getColor(Utils.themeColorId[themeColor]));
        for (int i = 0; i < account_check.length; i++) {
            if (i == themeColor) {
                account_check[i].setImageResource(R.drawable.guide_wifi_checked);
            } else {
                account_check[i].setImageDrawable(null);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.advanced_reboot_system:
                // 弹出对话框
                accountDeleteDialog(getString(R.string.reboot_system));
                break;
            case R.id.advanced_factory_data_reset:
                // 弹出对话框
                accountDeleteDialog(getString(R.string.factory_data_reset));
                break;
            case R.id.advanced_sleep_setting_linearLayout:
                showListDialog();
                break;
            // Clicking the row flips the toggle. setChecked fires the toggle's listener when the
            // state changes, and that listener persists the new state.
            case R.id.human_checkbox_relativeLayout: {
                if (human_toggleButton.isChecked()) {
                    human_toggleButton.setChecked(false);
                } else {
                    human_toggleButton.setChecked(true);
                }
            }
            break;
            case R.id.light_checkbox_relativeLayout: {
                if (light_toggleButton.isChecked()) {
                    light_toggleButton.setChecked(false);
                } else {
                    light_toggleButton.setChecked(true);
                }
            }
            break;
            // Each check image maps to the theme index one less than its number, e.g.
            // account_check_3 selects index 2.
            case R.id.account_check_1:
                setAccountThemeColor(0);
                break;
            case R.id.account_check_2:
                setAccountThemeColor(1);
                break;
            case R.id.account_check_3:
                setAccountThemeColor(2);
                break;
            case R.id.account_check_4:
                setAccountThemeColor(3);
                break;
            case R.id.account_check_5:
                setAccountThemeColor(4);
                break;
            case R.id.account_check_6:
                setAccountThemeColor(5);
                break;
            default:
                break;
        }
    }

    /**
     * Applies theme index id. It recolors the human toggle, moves the check mark and stores id as
     * the icon type of the current user's database row. It then saves id under theme_color and
     * broadcasts change_theme_color.
     */
    private void setAccountThemeColor(int id) {
        human_toggleButton.setBackgroundColor(getResources().getColor(Utils.themeColorId[id]));
        themeColor = id;
        for (int i = 0; i < account_check.length; i++) {
            if (i == themeColor) {
                account_check[i].setImageResource(R.drawable.guide_wifi_checked);
            } else {
                account_check[i].setImageDrawable(null);
            }
        }
        SQLiteDatabase db = WeekDatabaseHelp.createDatabase(getActivity());
        int userId = Utils.getUserId(getActivity());
        // When Utils.getUserId gives -1, the database step is skipped; the database is also left
        // unchanged when no row matches the id.
        if (userId != -1) {
            ArrayList<UserBean> users = WeekDatabaseHelp.selectUserInfoById(db, userId);
            if (users.size() >= 1) {
                UserBean userBean = users.get(0);
                userBean.setIconTpye(id);
                WeekDatabaseHelp.updateUserInfoByUserId(WeekDatabaseHelp.createDatabase(getActivity()), userBean);
            }
        }
        SharedPreferences.Editor editor = themeColorPreferences.edit();
        editor.putInt("theme_color", id);
        // commit writes synchronously, so the new index is stored before the broadcast goes out
        // and a receiver that reads theme_color sees it.
        editor.commit();
        Intent intent = new Intent("change_theme_color");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Opens the time zone picker, titled and tinted with the current theme color.
     */
    private void showTimeZonesListDialog() {
        ZonePicker zonePicker = new ZonePicker(getActivity(), advanced_timezones_setting);
        zonePicker.setMyTitle(getString(R.string.date_time_set_timezone));
        zonePicker.setTitleColor(getResources().getColor(Utils.themeColorId[themeColor]));
        zonePicker.show();
        return;
    }

    /**
     * Sets the sleep text to the label whose timeout equals mCurrentScreenTimeout; with no match
     * the text keeps its layout value. Example: 600000 matches index 1 and so shows the second
     * label.
     */
    private void setCurrentScreenTimeout() {
        String[] charSequences = new String[titleId.length];
        for (int i = 0; i < titleId.length; i++) {
            charSequences[i] = getString(titleId[i]);
            if (screen_timeout_values[i] == mCurrentScreenTimeout) {
                advanced_sleep_setting.setText(charSequences[i]);
            }
        }
    }

    /**
     * Shows the timeout choices with the current one marked; positionSelected stays -1 when the
     * current timeout matches no option.
     */
    private void showListDialog() {
        String[] charSequences = new String[titleId.length];
        int positionSelected = -1;
        for (int i = 0; i < titleId.length; i++) {
            charSequences[i] = getString(titleId[i]);
            if (screen_timeout_values[i] == mCurrentScreenTimeout) {
                positionSelected = i;
            }
        }
        final CustomDialogList dialogList = new CustomDialogList(getActivity());
        dialogList.setDialogAdapter(charSequences, positionSelected);
        ListView myList = dialogList.getListView();
        myList.setSelection(positionSelected);
        ViewGroup.LayoutParams params = myList.getLayoutParams();
        // Fixes the list height at 300 pixels, since layout parameter sizes are in pixels.
        params.height = 300;
        myList.setLayoutParams(params);
        myList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Writes the chosen timeout to Settings.System and reads it back, so
                // mCurrentScreenTimeout holds what the system stored and the next dialog marks it.
                // Writing Settings.System requires permission to modify system settings.
                advanced_sleep_setting.setText(charSequences[position]);
                Settings.System.putInt(getActivity().getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT,
                        screen_timeout_values[position]);
                mCurrentScreenTimeout = Settings.System.getInt(getActivity()
                        .getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
                dialogList.dismiss();
            }
        });
        dialogList.setMyTitle(getString(R.string.sleep_setting));
        dialogList.setTitleColor(getResources().getColor(Utils.themeColorId[themeColor]));
        dialogList.show();
    }

    /**
     * Confirmation dialog for reboot or factory reset, where the title string decides the action.
     * The positive button is labelled cancel and only dismisses; the negative button confirms.
     */
    public void accountDeleteDialog(final String string) {
        final CustomDialogAccount dialog = new CustomDialogAccount(getActivity());
        dialog.setMyTitle(string);
        dialog.setPositiveButtonText(getString(android.R.string.cancel));

        dialog.setOnPositiveListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the factory reset title sends tpd_reset; any other title sends tpd_reboot,
                // so callers must pass one of the two resource strings.
                if (string.equals(getString(R.string.factory_data_reset))) {
                    //恢复出厂设置
                    Intent intent = new Intent("tpd_reset");
                    getActivity().sendBroadcast(intent);
                } else {
                    //重启
                    Intent intent = new Intent("tpd_reboot");
                    getActivity().sendBroadcast(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
