/*
 * Builds a dialog from an inflated layout, keeps its title view and two buttons, and exposes
 * setters for their text and click listeners. Each setter acts directly on those views, so they
 * can be called before or after show.
 */
package com.example.mjlauncher.wifi;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.mjlauncher.R;

/**
 * Confirm dialog: a title and two buttons whose listeners and positive label the caller sets.
 */
public class CustomDialogAccount extends Dialog {

	private TextView titleTextView;
	private Button positiveButton;
	private Button negativeButton;

	public CustomDialogAccount(Context context) {
		this(context, R.layout.dialog_account);
	}

	/** A layout with the same title, positiveButton and negativeButton ids. */
	protected CustomDialogAccount(Context context, int layout) {
		// Uses the myTransparent style as the dialog theme.
		super(context, R.style.myTransparent);
		// Inflated without a parent. setContentView then attaches the view as the dialog's whole
		// content.
		View mView = LayoutInflater.from(context).inflate(layout, null);
		titleTextView = (TextView) mView.findViewById(R.id.title);
		positiveButton = (Button) mView.findViewById(R.id.positiveButton);
		negativeButton = (Button) mView.findViewById(R.id.negativeButton);
		setContentView(mView);
	}

	public void setMyTitle(String title) {
		titleTextView.setText(title);
	}

	public void setPositiveButtonText(String text) {
		positiveButton.setText(text);
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		// Replaces any earlier listener. A button click does not dismiss the dialog by itself, so
		// the listener has to call dismiss to close it.
		positiveButton.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}
}
