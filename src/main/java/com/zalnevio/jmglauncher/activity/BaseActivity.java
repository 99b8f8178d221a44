package com.zalnevio.jmglauncher.activity;

import android.app.Activity;

/** The common base of the launcher's full-screen detail screens. */
public class BaseActivity extends Activity {
}
