/*
 * Shows a transparent password-entry dialog from dialog_wifi_item with a title, one password
 * field, an eye toggle and two buttons, and sets the field and buttons in the FontCustom typeface.
 * The content view is installed once in the constructor, and the empty public setContentView
 * overrides keep callers from replacing it. The eye icon flips isSee and switches both its own
 * image and the field's input type between visible and masked password. Callers read the field
 * through getEditText and attach actions with the two listener setters.
 */
package com.example.mjlauncher.wifi;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mjlauncher.R;
import com.example.mjlauncher.utils.FontCustom;

public class CustomDialog extends Dialog {

	private TextView titleTextView;
	private EditText editText;
	private Button positiveButton;
	private Button negativeButton;
	private ImageView imageView_eye;
	/**
	 * Starts false, so the first tap on the eye shows the text, and each later tap alternates
	 * between shown and masked.
	 */
	private boolean isSee;
	
	public CustomDialog(Context context) {
		super(context, R.style.myTransparent);
		
		setCustomDialog(context);
	}

	private void setCustomDialog(Context context) {
		View mView = LayoutInflater.from(context).inflate(R.layout.dialog_wifi_item, null);
		titleTextView = (TextView)mView.findViewById(R.id.title);
		editText = (EditText)mView.findViewById(R.id.editText_wifi_password);
		editText.setTypeface(FontCustom.setFont(context));
		positiveButton = (Button)mView.findViewById(R.id.positiveButton);
		negativeButton = (Button)mView.findViewById(R.id.negativeButton);
		positiveButton.setTypeface(FontCustom.setFont(context));
		negativeButton.setTypeface(FontCustom.setFont(context));
		imageView_eye = (ImageView)mView.findViewById(R.id.imageView_eye);
		imageView_eye.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isSee){
					imageView_eye.setImageResource(R.drawable.password_on_selector);
					isSee = true;
					// The visible variation is combined with TYPE_CLASS_TEXT, as in the hidden
					// branch below.
					editText.setInputType(InputType.TYPE_CLASS_TEXT |
		                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					imageView_eye.setImageResource(R.drawable.password_off_selector);
					editText.setInputType(InputType.TYPE_CLASS_TEXT |
		                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isSee = false;
				}
			}
		});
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
		// A null or empty title is skipped, so the title view keeps whatever text it already
		// shows.
		if (title != null && !"".equals(title)) {
			titleTextView.setText(title);
		}
	}

	/**
	 * Typed as View, so a caller needs a cast to EditText to get the password.
	 */
	public View getEditText(){
		return editText;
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
