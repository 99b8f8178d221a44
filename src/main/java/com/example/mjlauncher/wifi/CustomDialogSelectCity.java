/*
 * Builds a transparent city-picker dialog from dialog_select, which holds a title, a search field,
 * a search-result ListView, a hot-city GridView inside a container view, and two buttons. The
 * layout is installed once through super.setContentView, and the public setContentView overrides
 * do nothing. The dialog adds no adapters or listeners to the list, grid or search field; callers
 * get them through the getters and wire them up. The two setters attach click listeners to the
 * buttons.
 */
package com.example.mjlauncher.wifi;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mjlauncher.R;
import com.example.mjlauncher.utils.FontCustom;

public class CustomDialogSelectCity extends Dialog {

	private TextView titleTextView;
	private EditText editText_search_city;
	private Button positiveButton;
	private Button negativeButton;
	
	private ListView lvSearchCityList;
	private GridView gridViewHotCity;
	private View hotCityLinearLayout;
	
	public CustomDialogSelectCity(Context context) {
		super(context, R.style.myTransparent);
		
		setCustomDialog(context);
	}

	private void setCustomDialog(Context context) {
		View mView = LayoutInflater.from(context).inflate(R.layout.dialog_select, null);
		titleTextView = (TextView)mView.findViewById(R.id.title);
		positiveButton = (Button)mView.findViewById(R.id.positiveButton);
		negativeButton = (Button)mView.findViewById(R.id.negativeButton);
		editText_search_city = (EditText)mView.findViewById(R.id.editText_search_city);
		// Only the search field is given the FontCustom typeface here; the title and buttons keep
		// the font set in the layout.
		editText_search_city.setTypeface(FontCustom.setFont(context));
		lvSearchCityList = (ListView)mView.findViewById(R.id.lvSearchCityList);
		
		gridViewHotCity = (GridView)mView.findViewById(R.id.gridViewHotCity);
		hotCityLinearLayout = mView.findViewById(R.id.hotCityLinearLayout);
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
		// A null or empty title leaves the current title text unchanged.
		if (title != null && !"".equals(title)) {
			titleTextView.setText(title);
		}
	}

	public EditText getEditText(){
		return editText_search_city;
	}
	
	public ListView getListView(){
		return lvSearchCityList;
	}
	
	public GridView getGridView(){
		return gridViewHotCity;
	}
	
	/**
	 * Returned as a plain View, which is enough for a caller to change the visibility of the whole
	 * hot-city container.
	 */
	public View getHotCityLinearLayout(){
		return hotCityLinearLayout;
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
