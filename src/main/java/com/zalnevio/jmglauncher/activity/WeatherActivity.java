/*
 * Shows a weather bean passed in through the weatherJISUBean intent extra: city, weekday, current
 * temperature in ℃ or ℉, conditions, air quality, an icon chosen for day or night, five index
 * labels and a list. onCreate finds the views first and then fills them, so initData relies on
 * initView having run. Two radio tabs switch the list between hourly and daily adapters and slide
 * an indicator view. Tapping the outer layout or the close view finishes the activity.
 */
package com.zalnevio.jmglauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.mjlauncher.adapter.WeatherItem2Adapter;
import com.example.mjlauncher.adapter.WeatherItemAdapter;
import com.example.mjlauncher.sql.WeatherDay;
import com.example.mjlauncher.sql.WeatherHourly;
import com.example.mjlauncher.sql.WeatherIndex;
import com.example.mjlauncher.sql.WeatherJISUBean;
import com.example.mjlauncher.utils.SPUtils;
import com.zalnevio.jmglauncher.utils.JMGUtils;
import com.zalnevio.mjlauncher7.R;

import java.util.ArrayList;

public class WeatherActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private RadioButton today_tab;
	private RadioButton weekday_tab;
	private View weather_tabs_slider;
	private ListView lv_weather;
	private WeatherJISUBean mWeatherJISUBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_weather);
		initView();
		initData();
	}

	@Override
	public void onResume() {
		JMGUtils.hideNavigationBar(WeatherActivity.this);
		super.onResume();
	}

	private void initView() {

		root_layout = findViewById(R.id.root_layout);
		close = findViewById(R.id.close);
		root_layout.setOnClickListener(this);
		close.setOnClickListener(this);

		location = (TextView) findViewById(R.id.location);
		weekday = (TextView) findViewById(R.id.weekday);
		now_tmp = (TextView) findViewById(R.id.now_tmp);
		now_cond_txt = (TextView) findViewById(R.id.now_cond_txt);
		pm2_5 = (TextView) findViewById(R.id.pm2_5);
		now_cond_img = (ImageView) findViewById(R.id.now_cond_img);

		cloth_suggestion = (TextView) findViewById(R.id.cloth_suggestion);
		car_clean_index = (TextView) findViewById(R.id.car_clean_index);
		sunshine_index = (TextView) findViewById(R.id.sunshine_index);
		tour_index = (TextView) findViewById(R.id.tour_index);
		flu_index = (TextView) findViewById(R.id.flu_index);

		lv_weather = (ListView) findViewById(R.id.lv_weather);

		today_tab = (RadioButton) findViewById(R.id.today_tab);
		// today_tab takes focus first, and both tabs share one change listener.
		today_tab.requestFocus();
		weekday_tab = (RadioButton) findViewById(R.id.weekday_tab);
		weekday_tab.setOnCheckedChangeListener(this);
		today_tab.setOnCheckedChangeListener(this);
		weather_tabs_slider = findViewById(R.id.weather_tabs_slider);
	}

	/**
	 * Kept from the bean so the tab listener can rebuild adapters later; both lists stay null when
	 * no bean arrives.
	 */
	ArrayList<WeatherHourly> weatherHourlyList;
	ArrayList<WeatherDay> weatherDayList;
	View root_layout ;
	View close ;

	private void initData() {
		Intent intent = getIntent();
		// A null intent, or one without extras, skips everything.
		if (intent != null && !"".equals(intent) && intent.getExtras() != null) {
			// The extra is cast directly; a missing key yields null and ends initData, leaving
			// every view at its layout default.
			mWeatherJISUBean = (WeatherJISUBean) intent.getExtras().get(
					"weatherJISUBean");
			if (mWeatherJISUBean == null)
				return;
			if (mWeatherJISUBean != null) {
				// sheshidu_tem defaults to true, so Celsius is shown unless the stored preference
				// is false. In that case the temperature goes through getHuashiduTwo and gets the
				// ℉ suffix.
				boolean sheshidu_tem = (boolean) SPUtils
						.get(getApplicationContext(), "sheshidu_tem", true);

				location.setText(mWeatherJISUBean.getCity());
				weekday.setText(mWeatherJISUBean.getWeek());
				if (sheshidu_tem) {
					now_tmp.setText(mWeatherJISUBean.getTemp() + "℃");
				} else
					now_tmp.setText(JMGUtils.getInstance().getHuashiduTwo(
							mWeatherJISUBean.getTemp())
							+ "℉");
				now_cond_txt.setText(mWeatherJISUBean.getWeather());
				pm2_5.setText(mWeatherJISUBean.getQuality());
				now_cond_img.setImageResource(JMGUtils.getInstance()
						.getWhiteWeatherDrawableById(
								mWeatherJISUBean.getImg(),
								JMGUtils.getInstance().isNightTime()));

				ArrayList<WeatherIndex> weatherIndex = mWeatherJISUBean
						.getWeatherIndex();
				if (weatherIndex != null) {
					// Each index entry is routed to one label by its name: the first name writes
					// getDetail, and the other four write getIvalue. Unknown names are skipped,
					// and a repeated name overwrites the earlier text.
					for (int i = 0; i < weatherIndex.size(); i++) {
						WeatherIndex weatherIndex2 = weatherIndex.get(i);
						String iname = weatherIndex2.getIname();
						if ("穿衣指数".equals(iname)) {
							cloth_suggestion.setText(weatherIndex2.getDetail());
						} else if ("运动指数".equals(iname)) {
							car_clean_index.setText(weatherIndex2.getIvalue());
						} else if ("紫外线指数".equals(iname)) {
							sunshine_index.setText(weatherIndex2.getIvalue());
						} else if ("洗车指数".equals(iname)) {
							tour_index.setText(weatherIndex2.getIvalue());
						} else if ("感冒指数".equals(iname)) {
							flu_index.setText(weatherIndex2.getIvalue());
						}
					}
				}

				weatherHourlyList = mWeatherJISUBean.getWeatherHourly();
				weatherDayList = mWeatherJISUBean.getWeatherDay();
				// The hourly adapter is set only when the index list is non-null; otherwise the
				// list stays empty until a tab change sets an adapter. Item clicks are accepted
				// with no action.
				if (weatherIndex != null) {
					lv_weather
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

								}
							});
					lv_weather.setAdapter(new WeatherItemAdapter(
							weatherHourlyList));
				}
			}
		}
	}

	public TextView location;
	public TextView weekday;
	public TextView now_tmp;
	public TextView now_cond_txt;
	public TextView pm2_5;
	private ImageView now_cond_img;

	public TextView cloth_suggestion;
	public TextView car_clean_index;
	public TextView sunshine_index;
	public TextView tour_index;
	public TextView flu_index;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Both the outer layout and the close control end the activity.
			case R.id.root_layout:
			case R.id.close:
				finish();
				break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

		System.out.println("buttonView:" + arg0 + ",isChecked:" + arg1);

		Animation animation;
		// Only the two clear states act. When weekday is checked and today is not, the indicator
		// slides 100 px right and the list shows daily rows; the reverse state slides it back and
		// shows hourly rows. Any other combination leaves animation null and changes nothing.
		if (today_tab.isChecked() == false && weekday_tab.isChecked() == true) {
			animation = new TranslateAnimation(0, 100, 0, 0);
			lv_weather.setAdapter(new WeatherItem2Adapter(weatherDayList));
		} else {
			animation = null;
		}
		if (today_tab.isChecked() == true && weekday_tab.isChecked() == false) {
			animation = new TranslateAnimation(100, 0, 0, 0);
			lv_weather.setAdapter(new WeatherItemAdapter(weatherHourlyList));
		}

		if (animation != null) {
			// setFillAfter keeps the indicator at its end position after the 300 ms slide, since a
			// view animation otherwise snaps back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			weather_tabs_slider.startAnimation(animation);
		}
	}
}
