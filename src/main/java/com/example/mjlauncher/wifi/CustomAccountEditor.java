/*
 * Builds a transparent account-edit dialog from the dialog_account_edit layout. The constructor
 * inflates it, looks up the name, height, age and two password fields plus two buttons, gives each
 * of them the FontCustom typeface, and installs the view once through super.setContentView.
 * Callers read input through the getters and respond through the two listener setters, which just
 * attach the listener to the matching button. Tapping the account image passes the activity to
 * PictureCrop.choosePicture with the tag mjlauncher_add_account.
 */
package com.example.mjlauncher.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mjlauncher.R;
import com.example.mjlauncher.utils.FontCustom;
import com.example.mjlauncher.utils.PictureCrop;

public class CustomAccountEditor extends Dialog {

	private TextView titleTextView;
	private EditText editText_user_name;
	private EditText editText_user_height;
	private EditText editText_user_password;
	private EditText editText_user_password2;
	private EditText editText_user_age;
	private Button positiveButton;
	private Button negativeButton;
	/**
	 * Static, so every new editor overwrites it: it always refers to the image of the most
	 * recently constructed editor, and it stays referenced after that dialog is dismissed.
	 */
	public static ImageView accountImage;
	
	public CustomAccountEditor(Activity activity) {
		super(activity, R.style.myTransparent);
		
		setCustomDialog(activity);
	}

	private void setCustomDialog(final Activity context) {
		View mView = LayoutInflater.from(context).inflate(R.layout.dialog_account_edit, null);
		titleTextView = (TextView)mView.findViewById(R.id.title);
		editText_user_name = (EditText)mView.findViewById(R.id.editText_user_name);
		editText_user_height = (EditText)mView.findViewById(R.id.editText_user_height);
		editText_user_password = (EditText)mView.findViewById(R.id.editText_user_password);
		editText_user_password2 = (EditText)mView.findViewById(R.id.editText_user_password2);
		editText_user_age = (EditText)mView.findViewById(R.id.editText_user_age);
		
		editText_user_name.setTypeface(FontCustom.setFont(context));
		editText_user_age.setTypeface(FontCustom.setFont(context));
		editText_user_height.setTypeface(FontCustom.setFont(context));
		editText_user_password.setTypeface(FontCustom.setFont(context));
		editText_user_password2.setTypeface(FontCustom.setFont(context));
		positiveButton = (Button)mView.findViewById(R.id.positiveButton);
		negativeButton = (Button)mView.findViewById(R.id.negativeButton);
		positiveButton.setTypeface(FontCustom.setFont(context));
		negativeButton.setTypeface(FontCustom.setFont(context));
		
		accountImage = (ImageView)mView.findViewById(R.id.accountImage);
		accountImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PictureCrop.choosePicture(context, "mjlauncher_add_account");
			}
		});
		
		super.setContentView(mView);
	}

	/**
	 * All three setContentView overrides are empty, so a later call from outside leaves the layout
	 * installed in setCustomDialog in place.
	 */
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
		// A null or empty title is ignored, and the title text from the layout stays.
		if (title != null && !"".equals(title)) {
			titleTextView.setText(title);
		}
	}

	/**
	 * These getters return the fields typed as View, so callers must cast to EditText to read what
	 * was typed.
	 */
	public View getUseNameEditText(){
		return editText_user_name;
	}
	
	public View getUseHeightEditText(){
		return editText_user_height;
	}
	public View getUseUserPassword(){
		return editText_user_password;
	}
	public View getUseUserPassword2(){
		return editText_user_password2;
	}
	
	public View getUseAgeEditText(){
		return editText_user_age;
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
