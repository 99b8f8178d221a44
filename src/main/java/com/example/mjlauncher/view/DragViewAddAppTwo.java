/*
 * A launcher tile for one user-chosen app slot, built from left, main and right panels that all
 * show the same icon and label, plus a border image. Tapping a side panel calls
 * Utils.setViewOnClickLayout, with true for the left panel and false for the right. Tapping the
 * main panel reads the first stored row for the current user and launches the package in its app2
 * field, or opens AppManageActivity with an "addapps" extra when that field is empty. A long press
 * on a filled slot asks for confirmation, blanks app2 in the database and resets the tile with
 * clearTitleAndIcon. setLeftVisibility and setMainVisibility show a single panel and record a code
 * that getState returns.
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
import com.example.mjlauncher.sql.AppBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;

import java.util.ArrayList;

public class DragViewAddAppTwo extends DragView {
	RelativeLayout iv1, iv2, iv3;
	ImageView imageView_left, imageView_main, imageView_right;
	TextView textView_left, textView_right, textView_main;
	ImageView minimize_left, minimize_right, ivBorder;

	private MainActivity mMainActivity;
	/**
	 * Panel code written by the visibility methods: 1 after setLeftVisibility and 3 after
	 * setMainVisibility. It is 0 until one of them runs, and setRightVisibility does not change
	 * it.
	 */
	private int state;

	public DragViewAddAppTwo(final MainActivity mainActivity) {
		super(mainActivity);

		this.mMainActivity = mainActivity;
		// The layout is inflated without a parent, so it becomes part of this tile only through
		// the addView call at the end of the constructor.
		View view = mainActivity.getmInflater().inflate(
				R.layout.item_layout_addapp1, null);


		iv1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_left);

		iv2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_main);

		iv3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_right);
		ivBorder = (ImageView) view.findViewById(R.id.imageView_border);
		textView_left = (TextView) view.findViewById(R.id.textView_left);
		textView_right = (TextView) view.findViewById(R.id.textView_right);
		textView_main = (TextView) view.findViewById(R.id.textView_main);
		imageView_main = (ImageView) view.findViewById(R.id.imageView_main);
		imageView_left = (ImageView) view.findViewById(R.id.imageView_left);
		imageView_right = (ImageView) view.findViewById(R.id.imageView_right);

		minimize_left = (ImageView) view.findViewById(R.id.minimize_left);
		minimize_right = (ImageView) view.findViewById(R.id.minimize_right);

		iv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The boolean tells Utils.setViewOnClickLayout which side was tapped: true here
				// for the left panel, false below for the right panel.
				Utils.setViewOnClickLayout(DragViewAddAppTwo.this,
						mainActivity, true);
			}
		});
		iv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.setViewOnClickLayout(DragViewAddAppTwo.this,
						mainActivity, false);
			}
		});
		iv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				try {
					Intent intent = new Intent(mMainActivity,
							AppManageActivity.class);
					// The user's rows are read again on every tap and not cached, so a slot
					// cleared by the long-press handler is seen at once. Only app2 of the first
					// row is used.
					ArrayList<AppBean> appdb = WeekDatabaseHelp
							.selectAppfByUserId(
									WeekDatabaseHelp
											.createDatabase(mainActivity),
									Utils.getUserId(mainActivity));
					String userSelectedApplicatonPN = null;
					if (appdb.size() > 0) {
						userSelectedApplicatonPN = appdb.get(0).getApp2();
					}
					// TextUtils.isEmpty is true both when no row exists (null) and when the long
					// press has cleared the slot to "", and both cases open AppManageActivity to
					// pick an app.
					if (!TextUtils.isEmpty(userSelectedApplicatonPN)) {
						Utils.runApp(userSelectedApplicatonPN, mMainActivity);
					} else {
						intent.putExtra("addapps", true);
						Utils.runAppByIntent(mMainActivity, intent,
								2, null);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		iv2.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				ArrayList<AppBean> appdb = WeekDatabaseHelp.selectAppfByUserId(
						WeekDatabaseHelp.createDatabase(mainActivity),
						Utils.getUserId(mainActivity));
				// This is the same first-row lookup as the tap handler. When the slot is empty no
				// dialog is shown, but the long press is still consumed.
				String userSelectedApplicatonPN = appdb.size() > 0 ? appdb
						.get(0).getApp2() : null;
				if (!TextUtils.isEmpty(userSelectedApplicatonPN)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mMainActivity);
					builder.setMessage(
							getResources().getString(R.string.add_apps_move_text))
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// The row is read again when OK is pressed instead of
											// reusing the outer lookup, so the update starts from
											// the values stored at that moment.
											ArrayList<AppBean> appdb = WeekDatabaseHelp
													.selectAppfByUserId(
															WeekDatabaseHelp
																	.createDatabase(mainActivity),
															Utils.getUserId(mainActivity));

											if (appdb.size() > 0) {
												AppBean appBean = appdb.get(0);
												// app2 is blanked instead of deleting the row, so
												// the other columns of the user's row stay as they
												// were.
												appBean.setApp2("");
												WeekDatabaseHelp.updateAppInfo(
														WeekDatabaseHelp
																.createDatabase(mainActivity),
														appBean);
											}

											// The tile is reset to "Add app" even when no row
											// existed to update.
											clearTitleAndIcon();
											// clearTitleAndIcon hides the tile, so it is shown
											// again straight away to keep the "add apps"
											// placeholder on screen.
											setVisibility(View.VISIBLE);
										}
									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog dialog = builder.create();

					// Utils.hideNavigationBar runs each time this dialog is shown.
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {

						@Override
						public void onShow(DialogInterface arg0) {

							System.out
									.println("---------onShow------------");
							Utils.hideNavigationBar(mMainActivity);
						}
					});
					dialog.show();
				}
				// Returning true in every case consumes the long press, so no click is delivered
				// after it.
				return true;
			}

		});
		addView(view);
	}

	@Override
	public void setBorderVisible(boolean visible) {
		// INVISIBLE, not GONE, keeps the border's space in the layout, so toggling it never shifts
		// the panels.
		if (visible) {
			ivBorder.setVisibility(View.VISIBLE);
		} else {
			ivBorder.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setLeftVisibility() {
		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		state = 1;
	}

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

	/**
	 * Fills all three panels with the same activity's icon and label, so whichever panel is
	 * showing matches, then shows the tile. Each loadIcon and loadLabel call loads separately.
	 */
	public void setTitleAndIcon(ResolveInfo ri, PackageManager pm) {
		imageView_main.setImageDrawable(ri.loadIcon(pm));
		imageView_left.setImageDrawable(ri.loadIcon(pm));
		imageView_right.setImageDrawable(ri.loadIcon(pm));
		textView_left.setText(ri.activityInfo.loadLabel(pm));
		textView_right.setText(ri.activityInfo.loadLabel(pm));
		textView_main.setText(ri.activityInfo.loadLabel(pm));
		setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the placeholder: an add icon on the main panel, the minimize_addapp image on both
	 * side panels and "add apps" labels. It also hides the whole tile, so a caller that wants it
	 * visible must show it afterwards, as the long-press handler does.
	 */
	public void clearTitleAndIcon() {
		imageView_main.setImageResource(R.drawable.ic_add_1);
		imageView_left.setImageResource(R.drawable.minimize_addapp);
		imageView_right.setImageResource(R.drawable.minimize_addapp);
		textView_left.setText(R.string.add_apps);
		textView_right.setText(R.string.add_apps);
		textView_main.setText(R.string.add_apps);
		setVisibility(View.INVISIBLE);
	}

	@Override
	public int getState() {
		return state;
	}

	/**
	 * themeColorId is an index into Utils.themeColorId, whose entries are passed to res.getColor,
	 * so an index outside that array throws. The side bars take the color as background and the
	 * three labels as text color.
	 */
	public void changeThemeColor(int themeColorId, Resources res) {

		minimize_left.setBackgroundColor(res
				.getColor(Utils.themeColorId[themeColorId]));
		minimize_right.setBackgroundColor(res
				.getColor(Utils.themeColorId[themeColorId]));
		textView_left.setTextColor(res
				.getColor(Utils.themeColorId[themeColorId]));
		textView_main.setTextColor(res
				.getColor(Utils.themeColorId[themeColorId]));
		textView_right.setTextColor(res
				.getColor(Utils.themeColorId[themeColorId]));
	}

	@Override
	public int getDragViewId() {
		return 5;
	}
}
