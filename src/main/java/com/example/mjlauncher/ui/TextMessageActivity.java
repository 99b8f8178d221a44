/*
 * Shows the text passed in the "yyText" intent extra and closes when its root layout is tapped.
 * Before the layout is set, initChenQinShi adjusts the system bars according to the API level.
 */
package com.example.mjlauncher.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.mjlauncher.R;

import me.wcy.music.utils.titleBar.SystemBarTintManager;

public class TextMessageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initChenQinShi(R.color.color_00000000);

		setContentView(R.layout.activity_text_message);

		// A missing extra yields null, which setText shows as empty text.
		String receive = getIntent().getStringExtra("yyText");
		TextView tvValue = (TextView) findViewById(R.id.et_value);
		tvValue.setText(receive);
		View rlParent = findViewById(R.id.rl_layout);
		rlParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @param color window需要设置的颜色
	 */
	private void initChenQinShi(int color) {
		// Below API 19 nothing changes; on 19 and 20 the bars are made translucent and tinted by
		// SystemBarTintManager; on 21 and later they are hidden in sticky immersive mode and their
		// backgrounds are coloured directly.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				// The layout flags let content extend under the bars, and the hide flags together
				// with IMMERSIVE_STICKY keep the bars hidden except briefly after a swipe.
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				// Required for setStatusBarColor and setNavigationBarColor to take effect.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(color));

				getWindow().setNavigationBarColor(getResources().getColor(color));
			}
			else {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setTintResource(color);

				tintManager.setNavigationBarTintEnabled(true);
				tintManager.setNavigationBarTintResource(color);
			}
		}
	}
}
