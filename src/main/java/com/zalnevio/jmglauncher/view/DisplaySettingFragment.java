package com.zalnevio.jmglauncher.view;

import com.example.mjlauncher.wifi.AccountFragment;

/**
 * The settings' account tab: the accounts fragment under the name SettingJmgActivity uses.
 */
public class DisplaySettingFragment extends AccountFragment {
}
