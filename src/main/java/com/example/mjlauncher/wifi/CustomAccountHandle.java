package com.example.mjlauncher.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.mjlauncher.R;

/**
 * A user's actions: switch (positive), edit (negative) and delete (negative connect).
 */
public class CustomAccountHandle extends Dialog {

	private TextView titleTextView;
	private Button positiveButton;
	private Button negativeButton;
	private Button negativeButtonConnect;

	public CustomAccountHandle(Activity activity) {
		super(activity, R.style.myTransparent);
		View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_account_handle, null);
		titleTextView = (TextView) mView.findViewById(R.id.title);
		positiveButton = (Button) mView.findViewById(R.id.positiveButton);
		negativeButton = (Button) mView.findViewById(R.id.negativeButton);
		negativeButtonConnect = (Button) mView.findViewById(R.id.negativeButtonConnect);
		setContentView(mView);
	}

	public void setMyTitle(String title) {
		titleTextView.setText(title);
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}

	public void setOnNegativeListenerConnect(View.OnClickListener listener) {
		negativeButtonConnect.setOnClickListener(listener);
	}
}
