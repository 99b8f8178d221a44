/*
 * Shows a full-screen weather detail screen built from a WeatherJISUBean passed in the launching
 * intent's extras under "weatherJISUBean". onCreate inflates the layout and calls initView, which
 * binds the views and tab listeners. It then calls initData, which fills in current conditions,
 * the named indices and the hourly list. initView must run first because initData writes into the
 * views it binds. Two radio tabs switch the shared list between the hourly and daily lists that
 * initData stores in fields, sliding an indicator underneath, and tapping the background or the
 * close view finishes the activity.
 */
package com.example.mjlauncher;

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

import java.util.ArrayList;

public class WeatherActivityZh extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	public TextView location;
	public TextView weekday;
	public TextView now_tmp;// 当前温度
	public TextView now_cond_txt;// 天气状况
	public TextView pm2_5;// 质量

	public TextView cloth_suggestion;// 穿衣指数
	public TextView car_clean_index;// 运动指数
	public TextView sunshine_index;// 紫外线指数
	public TextView tour_index;// 洗车指数
	public TextView flu_index;// 感冒指数

	ArrayList<WeatherHourly> weatherHourlyList;// 24小时天气信息
	ArrayList<WeatherDay> weatherDayList;// 7天天气信息
	private ListView lv_weather;

	private ImageView now_cond_img;
	private WeatherJISUBean mWeatherJISUBean;
	View root_layout;
	View close;

	private RadioButton today_tab;
	private RadioButton weekday_tab;
	private View weather_tabs_slider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView or the platform throws, so the
		// title removal and the full-screen flag both come before inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_weather);
		initView();
		initData();
	}

	@Override
	public void onResume() {
		// Re-hides the navigation bar each time the activity returns to the foreground, not only
		// when it is first created.
		Utils.hideNavigationBar(this);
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
		// The hourly tab starts focused, matching the hourly adapter that initData installs first.
		today_tab.requestFocus();
		weekday_tab=(RadioButton) findViewById(R.id.weekday_tab);
		// Both tabs share this activity as their listener, so one switch can deliver a callback
		// for each button; onCheckedChanged therefore looks at both states rather than at
		// buttonView.
		weekday_tab.setOnCheckedChangeListener(this);
		today_tab.setOnCheckedChangeListener(this);
		
		
		weather_tabs_slider = findViewById(R.id.weather_tabs_slider);
		

	}

	private void initData() {
		Intent mIntent = getIntent();
		if (mIntent != null && !"".equals(mIntent) && mIntent.getExtras() != null) {
			// getExtras() returns null when the intent carries no extras; the condition above
			// skips that case.
			mWeatherJISUBean = (WeatherJISUBean) mIntent.getExtras().get(
					"weatherJISUBean");
			// With no bean in the extras, the views keep their layout defaults and the hourly and
			// daily fields stay null.
			if(mWeatherJISUBean==null){
				return;
			}
			if (mWeatherJISUBean != null) {
				// The unit preference defaults to true (Celsius) when nothing is stored; false
				// converts the value through getHuashidu and appends ℉.
				boolean sheshidu_tem = (Boolean) SPUtils.get(
						getApplicationContext(), "sheshidu_tem", true);
				location.setText(mWeatherJISUBean.getCity());
				weekday.setText(mWeatherJISUBean.getWeek());
				if (sheshidu_tem) {
					now_tmp.setText(mWeatherJISUBean.getTemp() + "℃");
				} else {
					now_tmp.setText(Utils.getInstance().getHuashidu(
							mWeatherJISUBean.getTemp()) + "℉");
				}
				now_cond_txt.setText(mWeatherJISUBean.getWeather());
				pm2_5.setText(mWeatherJISUBean.getQuality());
				// 更换icon
				now_cond_img.setImageResource(Utils.getInstance()
						.getWhiteWeatherDrawableById(mWeatherJISUBean.getImg(),
								Utils.getInstance().isNightTime()));
				// 更换指数显示
				ArrayList<WeatherIndex> weatherIndex = mWeatherJISUBean
						.getWeatherIndex();
				if (weatherIndex != null) {
					// Each entry is matched by its exact name. Unknown names are skipped, and a
					// repeated name overwrites the earlier text. Only the clothing entry shows its
					// detail text; the other four show their value.
					for (int i = 0; i < weatherIndex.size(); i++) {
						WeatherIndex mWeatherIndex = weatherIndex.get(i);
						String iname = mWeatherIndex.getIname();
						if ("穿衣指数".equals(iname)) {
							cloth_suggestion.setText(mWeatherIndex.getDetail());
						} else if ("运动指数".equals(iname)) {
							car_clean_index.setText(mWeatherIndex.getIvalue());
						} else if ("紫外线指数".equals(iname)) {
							sunshine_index.setText(mWeatherIndex.getIvalue());
						} else if ("洗车指数".equals(iname)) {
							tour_index.setText(mWeatherIndex.getIvalue());
						} else if ("感冒指数".equals(iname)) {
							flu_index.setText(mWeatherIndex.getIvalue());
						}
					}
				}
				// Kept in fields so onCheckedChanged can rebuild the list adapter when the tab
				// changes.
				weatherHourlyList = mWeatherJISUBean.getWeatherHourly();
				weatherDayList = mWeatherJISUBean.getWeatherDay();	
				if(weatherIndex!=null){
					lv_weather.setOnItemClickListener(new AdapterView.OnItemClickListener() {							
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {														
						}
					});
					lv_weather.setAdapter(new WeatherItemAdapter(weatherHourlyList));

				}						
				
			}

		}

	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both ids fall through to the same branch, so either tap closes the screen.
		case R.id.root_layout:
		case R.id.close:
			this.finish();
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		System.out.println("buttonView:"+buttonView+",isChecked:"+isChecked);
        Animation  animation=null;
		// Acts only when exactly one tab is checked; a callback that arrives while both or neither
		// are checked leaves animation null and changes nothing.
		if (!today_tab.isChecked() && weekday_tab.isChecked()) {
            // Slides the indicator 100 px to the right for the daily tab; the today branch
            // reverses it from 100 back to 0.
            animation = new TranslateAnimation(0,100f, 0, 0);
            lv_weather.setAdapter(new WeatherItem2Adapter(weatherDayList));
		}
		if (today_tab.isChecked() && !weekday_tab.isChecked()) {
			animation = new TranslateAnimation(100f, 0, 0, 0);
			lv_weather.setAdapter(new WeatherItemAdapter(weatherHourlyList));
		} 
		
		if(animation!=null){
			// setFillAfter keeps the slider at its end position after the 300 ms run instead of
			// snapping back to where it started.
			animation.setFillAfter(true);
			animation.setDuration(300);		
			weather_tabs_slider.startAnimation(animation);
		}

	}

}
