package com.example.mjlauncher.wifi;

import android.content.Context;

/** The user password prompt: the same dialog as the Wi-Fi password entry. */
public class CustomDialogPassword extends CustomDialog {

	/**
	 * Only forwards the context; all behaviour comes from CustomDialog.
	 */
	public CustomDialogPassword(Context context) {
		super(context);
	}
}
