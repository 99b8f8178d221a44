/*
 * A launcher slot that shows an app, or an add-app placeholder, in one of three layouts. The left
 * and right containers forward clicks to Utils.setViewOnClickLayout. The main container launches
 * the app whose package is stored under "packageIndex" plus the slot id, or opens
 * AppManageActivity when none is stored. A long press on a filled slot asks to remove it, which
 * blanks the stored package and restores the placeholder. setTitleAndIcon and clearTitleAndIcon
 * keep all three layouts showing the same label and icon.
 */
package com.example.mjlauncher.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.AppManageActivity;
import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.utils.SPUtil;

/**
 * 添加应用的拖拽视图,包含Main,Left,Right三种显示状态
 */
public class DragViewAddApp extends DragView {
	/**
	 * Left, main and right containers; exactly one is visible after setLeftVisibility or
	 * setMainVisibility.
	 */
	RelativeLayout iv1, iv2, iv3;
	ImageView ivBorder;
	TextView textView_left, textView_right, textView_main;
	ImageView imageView_main, imageView_left, imageView_right;
	ImageView minimize_left,minimize_right;
	/**
	 * Suffix of the preference key for this slot's package. It is read at click time, so
	 * setDragViewId may run after construction; until then it is 0.
	 */
	int mDragViewId;
	private int state;//当前显示状态,1为左侧,3为主体

	private MainActivity mMainActivity;

	/**
	 * The index must be valid for Utils.themeColorId; only the minimize bars and labels are
	 * recoloured, not the icons.
	 */
	public void changeThemeColor(int index, Resources res) {
		minimize_left.setBackgroundColor(res.getColor(Utils.themeColorId[index]));
		minimize_right.setBackgroundColor(res.getColor(Utils.themeColorId[index]));
		textView_left.setTextColor(res.getColor(Utils.themeColorId[index]));
		textView_main.setTextColor(res.getColor(Utils.themeColorId[index]));
		textView_right.setTextColor(res.getColor(Utils.themeColorId[index]));
	}

	/**
	 * Writes the same icon and label into all three layouts, then makes the slot visible.
	 */
	public void setTitleAndIcon(ResolveInfo resolveInfo, PackageManager pm) {
		imageView_main.setImageDrawable(resolveInfo.loadIcon(pm));
		imageView_left.setImageDrawable(resolveInfo.loadIcon(pm));
		imageView_right.setImageDrawable(resolveInfo.loadIcon(pm));
		textView_left.setText(resolveInfo.activityInfo.loadLabel(pm));
		textView_right.setText(resolveInfo.activityInfo.loadLabel(pm));
		textView_main.setText(resolveInfo.activityInfo.loadLabel(pm));
		setVisibility(View.VISIBLE);
	}

	public void clearTitleAndIcon() {
		imageView_main.setImageResource(R.drawable.ic_add_1);
		imageView_left.setImageResource(R.drawable.minimize_addapp);
		imageView_right.setImageResource(R.drawable.minimize_addapp);
		textView_left.setText(R.string.add_apps);
		textView_right.setText(R.string.add_apps);
		textView_main.setText(R.string.add_apps);
		// The slot is hidden after clearing, even though placeholder images were just set.
		setVisibility(View.INVISIBLE);
	}

	/**
	 * After clearTitleAndIcon this returns the add_apps string, not an empty one.
	 */
	public String getTitle() {
		return textView_main.getText().toString();
	}

	public DragViewAddApp(final MainActivity mainActivity) {
		super(mainActivity);
		mMainActivity = mainActivity;
		// Inflated without a parent, so the root's layout_ attributes are dropped; addView at the
		// end attaches it with default LinearLayout params.
		View convertView = mainActivity.getmInflater().inflate(R.layout.item_layout_addapp1, null);
		iv1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_left);
		iv2 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_main);
		iv3 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_right);
		ivBorder = (ImageView) convertView.findViewById(R.id.imageView_border);
		textView_left = (TextView) convertView.findViewById(R.id.textView_left);
		textView_right = (TextView) convertView.findViewById(R.id.textView_right);
		textView_main = (TextView) convertView.findViewById(R.id.textView_main);
		imageView_main = (ImageView) convertView.findViewById(R.id.imageView_main);
		imageView_left = (ImageView) convertView.findViewById(R.id.imageView_left);
		imageView_right = (ImageView) convertView.findViewById(R.id.imageView_right);
		minimize_left = (ImageView) convertView.findViewById(R.id.minimize_left);
		minimize_right = (ImageView) convertView.findViewById(R.id.minimize_right);
		// Left and right clicks differ only in the boolean passed to Utils.setViewOnClickLayout.
		iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Utils.setViewOnClickLayout(DragViewAddApp.this, mainActivity, true);
			}
		});
		iv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Utils.setViewOnClickLayout(DragViewAddApp.this, mainActivity, false);
			}
		});
		iv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent(mMainActivity, AppManageActivity.class);
					// Defaults to an empty string, so a slot that was never filled takes the
					// picker branch.
					String packageName = (String) SPUtil.get(mainActivity, "packageIndex" + mDragViewId, "");
					System.out.println("appName======" + packageName);
					if(!TextUtils.isEmpty(packageName)){
						Utils.runApp(packageName,mMainActivity);
					}else{
						intent.putExtra("addapps", true);
						// The extra addapps=true and the value 5 go to Utils.runAppByIntent; any
						// exception from either branch is printed and swallowed.
						Utils.runAppByIntent(mMainActivity, intent, 5, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		iv2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// An empty slot shows no dialog; the long press is still consumed.
				final String packageName = (String) SPUtil.get(mainActivity, "packageIndex" + mDragViewId, "");
				System.out.println("appName======" + packageName);
				if (!TextUtils.isEmpty(packageName)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
					builder.setMessage(getResources().getString(R.string.add_apps_move_text))
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Blanks the stored package so the next tap opens the picker,
									// then restores the placeholder.
									SPUtil.put(mainActivity, "packageIndex" + mDragViewId, "");
									clearTitleAndIcon();
									Utils.hideNavigationBar(mMainActivity);
								}
							})
							.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									Utils.hideNavigationBar(mMainActivity);
								}
							});
					AlertDialog d = builder.create();
					d.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialogInterface) {
							System.out.println("---------onShow------------");
							// The navigation bar is hidden again when the dialog shows and after
							// either button.
							Utils.hideNavigationBar(mMainActivity);
						}
					});
					d.show();
				}
				// Returning true consumes the long press, so the click listener does not also run.
				return true;
			}
		});
		addView(convertView);
	}

	@Override
	public void setLeftVisibility() {
		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		state = 1;
	}

	/**
	 * Empty: visibility and state stay as they were.
	 */
	@Override
	public void setRightVisibility() {
	}

	@Override
	public void setMainVisibility() {
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.VISIBLE);
		iv3.setVisibility(View.GONE);
		state = 3;
	}

	@Override
	public void setBorderVisible(boolean isVisible) {
		if (isVisible) {
			ivBorder.setVisibility(View.VISIBLE);
		} else {
			ivBorder.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getDragViewId() {
		return mDragViewId;
	}

	public void setDragViewId(int mDragViewId) {
		this.mDragViewId = mDragViewId;
	}

	@Override
	public int getState() {
		return this.state;
	}
}
