/*
 * Builds a transparent confirmation dialog from dlg_common_tips with a title, a tips message and
 * two buttons, all in the FontCustom typeface. At construction the title is coloured with
 * Utils.getInstance().getBgColor(). The layout is set once through super.setContentView, and the
 * public setContentView overrides ignore any later call. Callers fill in the text with setMyTitle
 * and setTips and wire the buttons through the two listener setters.
 */
package com.example.mjlauncher.wifi;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.utils.FontCustom;

public class CustomDialogJmg extends Dialog {

	private TextView titleTextView;
	private TextView tv_dlg_tips;
	private Button positiveButton;
	private Button negativeButton;
	
	public CustomDialogJmg(Context context) {
		super(context, R.style.myTransparent);
		
		setCustomDialog(context);
	}

	private void setCustomDialog(Context context) {
		View mView = LayoutInflater.from(context).inflate(R.layout.dlg_common_tips, null);
		titleTextView = (TextView)mView.findViewById(R.id.tv_dlg_title);
		titleTextView.setTypeface(FontCustom.setFont(context));
		// The colour is read only once, here, so a later change to the background colour does not
		// recolour a dialog that already exists.
		titleTextView.setTextColor(Utils.getInstance().getBgColor());
		tv_dlg_tips = (TextView)mView.findViewById(R.id.tv_dlg_tips);
		tv_dlg_tips.setTypeface(FontCustom.setFont(context));
		positiveButton = (Button)mView.findViewById(R.id.btn_cancel);
		negativeButton = (Button)mView.findViewById(R.id.btn_confirm);
		positiveButton.setTypeface(FontCustom.setFont(context));
		negativeButton.setTypeface(FontCustom.setFont(context));
		super.setContentView(mView);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	}

	@Override
	public void setContentView(View view) {
	}

	@Override
	public void setContentView(int layoutResID) {
	}

	public void setMyTitle(String title) {
		if (title != null && !"".equals(title)) {
			titleTextView.setText(title);
		}
	}
	
	/**
	 * As with setMyTitle, a null or empty message keeps the tips text already in the layout.
	 */
	public void setTips(String title) {
		if (title != null && !"".equals(title)) {
			tv_dlg_tips.setText(title);
		}
	}
	
	/**
	 * 确定键监听器
	 *
	 * @param listener
	 */
	public void setOnPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	/**
	 * 取消键监听器
	 *
	 * @param listener
	 */
	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}
}
