/*
 * Lets the user choose a logo from a three-column grid of drawable resources. The chosen resource
 * id is stored under "logo" through SPUtil, a "change_logo_manager" broadcast is sent, and the
 * screen closes. The adapter marks the tile whose id equals the stored logo, which defaults to
 * fm_default_cover when nothing is saved.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mjlauncher.utils.SPUtil;

public class LogoManageActivity extends Activity {

	private GridView gv;

	/**
	 * The selectable logos; the array's length is the grid's item count and positions index it
	 * directly. It holds one entry.
	 */
	int[] viewManagerIcon = new int[] { R.drawable.account_check_blue };
	private AppManageAdapter manageAdapter;
	private Context mContext;
	int currentLogo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A touch outside the window closes it without changing the logo.
		this.setFinishOnTouchOutside(true);
		setContentView(R.layout.app_manage);
		mContext = this;
		gv = (GridView) this.findViewById(R.id.app_manage_gv);
		TextView tv_all= (TextView) this.findViewById(R.id.all_apps_textView);
		tv_all.setText("Logo");
		currentLogo= (int)SPUtil.get(this,"logo",R.drawable.fm_default_cover);
		manageAdapter = new AppManageAdapter();
		gv.setNumColumns(3);
		gv.setAdapter(manageAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
              // The resource id itself is stored, not the position, so getView can match it
              // against the saved value.
              int logoId=viewManagerIcon[position];
			  SPUtil.put(mContext,"logo",logoId);
			  mContext.sendBroadcast(new Intent("change_logo_manager"));
				finish();
			}
		});

	}

	class AppManageAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return viewManagerIcon.length;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int icon = viewManagerIcon[position];
			if (convertView == null) {
				convertView = LayoutInflater.from(LogoManageActivity.this
						.getApplicationContext()).inflate(
						R.layout.logo_manage_item, null);
			}

			// A new holder is built and both views are looked up on every call, so the tag is
			// written here but not read back.
			ViewHolder viewHold = new ViewHolder();
			viewHold.ImageView = (ImageView) convertView
					.findViewById(R.id.logo_manage_icon);
			viewHold.app_manage_lock = (ImageView) convertView
					.findViewById(R.id.logo_manage_lock);
			// Shows the lock mark on the tile whose drawable is the logo read in onCreate.
			if(currentLogo==icon){
				viewHold.app_manage_lock.setVisibility(View.VISIBLE);
			}
			viewHold.ImageView.setImageResource(icon);
			convertView.setTag(viewHold);
			return convertView;
		}

	}

	class ViewHolder {
		ImageView ImageView;
		ImageView app_manage_lock;
	}

}
