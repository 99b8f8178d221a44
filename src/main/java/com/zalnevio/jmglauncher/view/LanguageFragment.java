/*
 * Shows a list of language names from the language_list string array, puts a check mark on the row
 * for the current language, and on a tap saves the chosen locale tag, broadcasts it and finishes
 * the host activity. onCreateView sets mLanguage and dra, and ItemsAdapter.getView reads both for
 * each row it builds. changeLanguage writes the same language_config preference that onCreateView
 * reads back as a fallback, so a stored choice is used when the system locale has no country.
 */
package com.zalnevio.jmglauncher.view;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mjlauncher.utils.SPUtils;
import com.example.mjlauncher.utils.StringUtil;
import com.zalnevio.mjlauncher7.R;

import java.util.Locale;

public class LanguageFragment extends Fragment implements View.OnClickListener {
	private ListView lvLanguageItems;
	private Locale mLocale;
	/**
	 * Static, so every instance of the fragment shares one value; each onCreateView overwrites it.
	 */
	private static String mLanguage;
	private Drawable dra;
	SharedPreferences themeColorPreferences;
	TextView language_en_tv;
	TextView language_zh_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.language_frame, container, false);
		lvLanguageItems = (ListView) v.findViewById(R.id.lvLanguageItems);
		String[] myData = getResources().getStringArray(R.array.language_list);
		lvLanguageItems.setAdapter(new ItemsAdapter(myData));

		mLocale = this.getResources().getConfiguration().locale;
		// Only the country part is kept, for example "US" for an en_US locale; getView matches
		// rows with endsWith, so both "US" and a stored tag such as "en_US" mark row 0.
		mLanguage = mLocale.getCountry();

		themeColorPreferences = getActivity().getSharedPreferences("theme_color_share", Context.MODE_PRIVATE);
		// A locale with no region, such as plain "en", has an empty country. In that case the last
		// saved tag is used. If none was saved, mLanguage stays empty and getView marks no row,
		// because no branch's suffix matches an empty string.
		if(StringUtil.isEmpty(mLanguage)){
			String language = themeColorPreferences.getString("language_config", null);
			if(language != null){
				mLanguage = language;
			}
		}

		Log.e("zxczxcqweq", mLanguage);

		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set once
		// here and the same drawable is reused for whichever row is checked.
		dra = getResources().getDrawable(R.drawable.guide_wifi_checked);
		dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());// 设置边界


		// Each position maps to a locale tag in the same order as the entries of language_list,
		// since row pos shows entry pos of that array. Taps on positions above 16 do nothing.
		lvLanguageItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if(position==0){
					changeLanguage("en_US");					
				}else if(position==1){
					changeLanguage("zh_CN");
				}else if (position == 2) {
					changeLanguage("es_ES");
				}else if (position == 3) {
					changeLanguage("fr_FR");
				}else if (position == 4) {
					changeLanguage("pt_PT");
				}else if (position == 5) {
					changeLanguage("ru_RU");
				} else if (position == 6) {
					changeLanguage("de_DE");
				} else if (position == 7) {
					changeLanguage("it_IT");
				} else if (position == 8) {
					changeLanguage("nl_NL");
				} else if (position == 9) {
					changeLanguage("tr_TR");
				} else if (position == 10) {
					changeLanguage("zh_HK");
				} else if (position == 11) {
					changeLanguage("ko_KR");
				} else if (position == 12) {
					changeLanguage("ja_JP");
				} else if (position == 13) {
					changeLanguage("pl_PL");
				} else if (position == 14) {
					changeLanguage("th_TH");
				} else if (position == 15) {
					changeLanguage("sq_rAL");
				} else if (position == 16) {
					changeLanguage("sr_rRs");
				}
			}
		});

		return v;

	}

	/**
	 * Caches child lookups in a SparseArray kept as the row's tag. The first request for an id
	 * calls findViewById, and later requests for that id on the same row come from the cache. The
	 * cast to T is unchecked, so the caller's target type must match the real view class.
	 */
	public static <T extends View> T getAdapterView(View convertView, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

	private class ItemsAdapter extends BaseAdapter {
		private String[] mLanguage_list;

		public ItemsAdapter(String[] list) {
			mLanguage_list = list;
		}

		@Override
		public int getCount() {
			// A null array yields an empty list rather than an exception.
			return mLanguage_list == null ? 0 : mLanguage_list.length;
		}

		@Override
		public Object getItem(int arg0) {
			// Both getItem and getItemId return fixed values; the click listener works from the
			// position alone.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2) {
			String language = mLanguage_list[pos];
			// A new row is inflated on each call instead of reusing view, so each row's tag cache
			// in getAdapterView starts empty.
			View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.language_item, null, false);
			TextView language_tv = getAdapterView(view1, R.id.language_tv);
			language_tv.setText(language);

			// At most one branch applies to a row: the suffix must match the current language and
			// pos must be that language's row. For example, mLanguage "CN" checks row 1 and
			// "zh_HK" checks row 10. The mark is drawn to the right of the text.
			if(mLanguage.endsWith("US") && pos==0){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("CN") && pos==1){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("ES") && pos==2){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("FR") && pos==3){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("PT") && pos==4){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("RU") && pos==5){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("DE") && pos==6){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("IT") && pos==7){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("NL") && pos==8){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("TR") && pos==9){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("HK") && pos==10){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("KR") && pos==11){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("JP") && pos==12){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("PL") && pos==13){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("TH") && pos==14){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("AL") && pos==15){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}else if(mLanguage.endsWith("Rs") && pos==16){
				language_tv.setCompoundDrawables(null, null, dra, null);
			}
			
			return view1;
		}
	}

	/**
	 * Saves the tag, tells listeners through a broadcast, then closes the activity that hosts this
	 * fragment.
	 */
	private void changeLanguage(String language){

		Log.e("zxczxcqweq", language);

		// Resets the select_city setting to "ip" whenever the language changes.
		SPUtils.set(getActivity(), "select_city", "ip");
		Intent intent = new Intent("tpd_change_language");
		intent.putExtra("change_language", language);
        SharedPreferences.Editor editor = themeColorPreferences.edit();
        editor.putString("language_config", language);
        // commit writes synchronously, so the new language_config is stored before the broadcast
        // is sent and the activity finishes.
        editor.commit();
        getActivity().sendBroadcast(intent);
		getActivity().finish();
	}

	@Override
	public void onClick(View arg0) {
	}

}
