/*
 * Shows a transparent single-choice list dialog. setDialogAdapter fills the ListView from a string
 * array and marks the row at currentIndex with a check drawable that the constructor loads and
 * sizes once. setDialogLocation moves the window sideways using the x of a stored Location for the
 * current user, read from the WeekDatabaseHelp database. Callers handle item clicks through
 * getListView. getAdapterView caches child-view lookups in a view's tag.
 */
package com.example.mjlauncher.wifi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.Location;
import com.example.mjlauncher.sql.WeekDatabaseHelp;

public class CustomDialogList extends Dialog {

	private TextView textListTitle;
	private ListView textListView;
	private Context mContext;
	private Drawable dra;
	
	public CustomDialogList(Context context) {
		super(context, R.style.myTransparent);
		mContext = context;
		
		setCustomDialog(context);
	}

	private void setCustomDialog(Context context) {
		View mView = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
		textListTitle = (TextView)mView.findViewById(R.id.textListTitle);
		textListView = (ListView)mView.findViewById(R.id.textListView);
		dra = mContext.getResources().getDrawable(R.drawable.guide_wifi_checked);
		// setCompoundDrawables draws a drawable with its own bounds, so they are set here from its
		// minimum size; without bounds the check mark would be drawn at zero size.
		dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
		super.setContentView(mView);
	}
	
	public void setDialogAdapter(String[] string,int currentIndex){
		textListView.setAdapter(new ItemsAdapter(string,currentIndex));
	}
	
	/**
	 * Shifts the dialog horizontally based on the stored location at the given index.
	 * @param position
	 */
	public void setDialogLocation(int position){
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		
		int width = mContext.getResources().getDisplayMetrics().widthPixels;
		width = width / 2;
		// Loads the user's Location list and takes the entry at position; a position past the end
		// of the list throws IndexOutOfBoundsException.
		int xLocation = ((Location) WeekDatabaseHelp.selectLocationByUserId(WeekDatabaseHelp.createDatabase(mContext),
				Utils.getUserId(mContext)).get(position)).getX();
		//左侧
		if(xLocation + 146 < width){
			xLocation += 272;
			xLocation = xLocation + 292 - width;
		}
		//右侧
		else{
			xLocation  = xLocation - width - 272;
		}
		wl.x = xLocation;
		window.setAttributes(wl);
	}
	
	public ListView getListView(){
		return textListView;
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends View> T getAdapterView(View view, int id) {
		// The tag must be null or a SparseArray<View> that this method put there; any other tag
		// makes this cast throw ClassCastException.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (null == holder) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View childView = holder.get(id);
		if (null == childView) {
			childView = view.findViewById(id);
			holder.put(id, childView);
		}
		return (T) childView;
	}
	
	public void setMyTitle(String title) {
		if (title != null && !"".equals(title)) {
			textListTitle.setText(title);
		}
	}
	
	public void setTitleColor(int color) {
		textListTitle.setTextColor(color);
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
	
	private class ItemsAdapter extends BaseAdapter {

		private String[] mDialog_list;
		private int mCurrentIndex;
		public ItemsAdapter(String[] dialog_list,int currentIndex) {
			mDialog_list = dialog_list;
			mCurrentIndex = currentIndex;
		}
		@Override
		public int getCount() {
			// A null array gives an empty list rather than a crash.
			return mDialog_list == null ? 0 : mDialog_list.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			String string = mDialog_list[position];
			// convertView is not reused: every call inflates a new row, so the holder that
			// getAdapterView attaches starts out empty each time.
			View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, null, false);
			TextView tv = CustomDialogList.getAdapterView(view, R.id.language_tv);
			tv.setText(string);
			// Only the row equal to currentIndex gets the check mark; an index outside the array
			// marks no row.
			if(mCurrentIndex == position){
				tv.setCompoundDrawables(null, null, dra, null);
			}
			return view;
		}

	}
	
}
