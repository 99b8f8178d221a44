package com.example.mjlauncher.wifi;

import android.app.Activity;
import android.view.View;

import com.example.mjlauncher.R;

/**
 * A user's actions: switch (positive), edit (negative) and delete (negative connect).
 */
public class CustomAccountHandle extends CustomDialogAccount {

	public CustomAccountHandle(Activity activity) {
		super(activity, R.layout.dialog_account_handle);
	}

	/**
	 * The id is looked up at call time, so the layout must contain negativeButtonConnect.
	 */
	public void setOnNegativeListenerConnect(View.OnClickListener listener) {
		findViewById(R.id.negativeButtonConnect).setOnClickListener(listener);
	}
}
