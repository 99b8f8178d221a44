/*
 * Shows a two-page pager with a calendar page and a five-slot weather forecast page, switched by
 * swiping or by tapping two tab labels, with a cursor image under the tabs that slides to the
 * chosen tab. onCreate reads a list of Weather entries and a start page index from the intent
 * extras and reads a theme color index from shared preferences. It then builds the cursor, the
 * tabs and the pager, which also fills the calendar and the weather slots, and colors the tabs and
 * cursor in that order. A separate background path polls a location-based weather service, and
 * each response is split into records for todayParse. ThreadUpdateWeather reruns that request
 * hourly.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mjlauncher.sql.Weather;
import com.example.mjlauncher.utils.CalendarView;
import com.example.mjlauncher.utils.CalendarView.OnItemClickListener;
import com.example.mjlauncher.utils.FileUtil;
import com.example.mjlauncher.utils.HttpService;
import com.example.mjlauncher.utils.IpUtil;
import com.example.mjlauncher.utils.SPUtils;
import com.zalnevio.jmglauncher.utils.JMGUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherActivity extends Activity implements OnClickListener {
	private TextView textView1, textView2, calendarCenter;
	private ImageView imageView, calendarLeft, calendarRight;
	private int bmpW;// 动画图片宽度
	private ViewPager viewPager;// 页卡内容
	private List<View> views;// Tab页面列表
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private View view1, view2;// 各个页卡
	private CalendarView calendar;
	private SimpleDateFormat format;
	/**
	 * Overwritten by the background task on every polling attempt.
	 */
	private String city;
	/**
	 * Shared loop flag: doInBackground sets it once a response has a second ';' part containing
	 * '=', and onPostExecute clears it so the next request polls again.
	 */
	private boolean isGetWeather;
	private String weatherInfo;
	/**
	 * Comes from the intent extras; null when no extras arrive.
	 */
	ArrayList<Weather> arrayListWeathers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.hideNavigationBar(this);

		Intent intent = getIntent();
		// Extras are read only when present; otherwise the list stays null and mIndex stays 0, so
		// the pager opens on the calendar page.
		if (intent != null && !"".equals(intent) && intent.getExtras() != null) {
			// Expects the extras to hold a serialized ArrayList of Weather under this key. Missing
			// extras leave the list null.
			arrayListWeathers = (ArrayList<Weather>) intent.getExtras().get(
					"arrayListWeathers");
			// getInt yields 0 when the key is missing.
			mIndex = intent.getExtras().getInt("index");
		}
		// The layout must be set before the Init methods below call findViewById.
		setContentView(R.layout.weather);

		SharedPreferences sharedPreferences = getSharedPreferences(
				THEME_COLOR_SHAREDPRE, Context.MODE_PRIVATE);
		Resources resources = getResources();
		// Defaults to 1 when nothing is saved; the value indexes Utils.themeColorId, so a stored
		// value must lie within that array, and it replaces the field initializer of 5.
		mThmeColorId = sharedPreferences.getInt("theme_color", 1);

		// initThemeColor uses textView1 and imageView, so it has to run after InitImageView and
		// InitTextView.
		InitImageView();
		InitTextView();
		InitViewPager();
		initThemeColor(resources, mThmeColorId);
		// Only index 1 opens the weather page; any other value opens the calendar page.
		if (mIndex == 1) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	private static final String THEME_COLOR_SHAREDPRE = "theme_color_share";
	private int mThmeColorId = 5;

	/**
	 * Colors the calendar tab text and fills the cursor with a two-stop gradient whose stops share
	 * one color, giving a solid bar; color is an index into Utils.themeColorId.
	 */
	public void initThemeColor(Resources resources, int color) {
		textView1.setTextColor(resources.getColor(Utils.themeColorId[color]));
		GradientDrawable drawable = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
						resources.getColor(Utils.themeColorId[color]),
						resources.getColor(Utils.themeColorId[color]) });
		imageView.setImageDrawable(drawable);
	}

	/**
	 * Five display slots per row type, bound to the weather layout by initWeather.
	 */
	private ImageView[] weather_icon = new ImageView[5];
	private TextView[] weather_info = new TextView[5];
	private TextView[] weather_tem = new TextView[5];
	private TextView[] weather_week = new TextView[5];
	private int mIndex;

	/**
	 * Entry i fills slot i, so the list must hold at most five entries or the slot arrays
	 * overflow; an empty list leaves the layout untouched.
	 */
	private void initWeatherText() {
		if (arrayListWeathers == null || "".equals(arrayListWeathers)) {
			return;
		}

		if (arrayListWeathers != null && arrayListWeathers.size() > 0) {
			for (int i = 0; i < arrayListWeathers.size(); i++) {
				Weather weather = arrayListWeathers.get(i);
				// Celsius is the default when the preference is unset, e.g. low 12 and high 20
				// show as "12/20℃"; otherwise each bound is passed through the JMGUtils helper as
				// a string and "℉" is appended.
				if ((Boolean) SPUtils.get(WeatherActivity.this,
						"sheshidu_tem", true)) {
					weather_tem[i].setText(weather.getLowTemperature() + "/"
							+ weather.getHighTemperature() + "℃");
				} else {
					weather_tem[i].setText(JMGUtils.getInstance()
							.getHuashiduTwo(
									String.valueOf(weather
											.getLowTemperature()))
							+ "/"
							+ JMGUtils.getInstance().getHuashiduTwo(
									String.valueOf(weather.getHighTemperature()))
							+ "℉");
				}
				weather_info[i].setText(weather.getTextDay());
				// The icon is picked from the day code through FileUtil, not from the sky text.
				weather_icon[i].setImageResource(FileUtil
						.getWeatherDrawableById(weather.getCodeDay()));
				weather_week[i].setText(weather.getTextDate());
			}
		}
	}

	/**
	 * Each call starts a fresh task; the string argument is not read by doInBackground.
	 */
	private synchronized void requestLocation() {
		new QueryAsyncTask().execute("");
	}

	private class QueryAsyncTask extends AsyncTask {
		@Override
		protected void onPostExecute(Object o) {
			// Parses by splitting on ';' and taking the second part, then on '=' and taking the
			// value. It strips that value's first and last characters and splits it on '}'. For
			// "{r1},{r2},{r3}" this yields "r1", ",{r2" and ",{r3". Fewer than three records throw
			// inside the try after the earlier ones are parsed, and the exception is only logged.
			if (o != null) {
				weatherInfo = (String) o;
				System.out.println("weatherResult====" + weatherInfo);
				String[] weatherS = weatherInfo.split(";");
				if (weatherS.length > 1) {
					weatherS = weatherS[1].split("=");
					if (weatherS.length > 1) {
						weatherS = weatherS[1].substring(1,
								weatherS[1].length() - 1).split("\\}");
						try {
							if (weatherS.length > 0) {
								todayParse(weatherS[0], 1);
								todayParse(weatherS[1], 2);
								todayParse(weatherS[2], 3);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Reset before returning so a later task loops again instead of returning at once.
			isGetWeather = false;
			super.onPostExecute(o);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String weatherStr = null;
			// Retries every two seconds until a response passes the check below; if the location
			// never resolves, this loop never ends on the worker thread.
			while (!isGetWeather) {
				city = IpUtil.getRoughlyLocation();
				if (city != null && !"".equals(city)) {
					weatherStr = HttpService.getWeather(city);
					if (weatherStr != null
							&& weatherStr.split(";").length > 1) {
						// Mirrors the first two split steps in onPostExecute, so a returned string
						// always passes those length guards.
						if (weatherStr.split(";")[1].split("=").length > 1) {
							isGetWeather = true;
						}
					}
				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return weatherStr;
		}
	}

	/**
	 * 解析天气
	 */
	private void todayParse(String weatherStr, int index) {
		// Quotes are removed first so the key prefixes can be matched; the record is then read as
		// comma-separated key:value fields.
		weatherStr = weatherStr.replace("'", "");
		String[] weathers = weatherStr.split(",");
		if (weathers.length > 0) {
			String tem = "";
			String sky = "";
			for (int i = 0; i < weathers.length; i++) {
				// Keys match anywhere in a field but values are cut from a fixed offset; "t1:5"
				// then "t2:12" gives "5℃~12℃", while a t2 seen before t1 is replaced by the t1
				// value.
				if (weathers[i].indexOf("t1:") != -1) {
					tem = weathers[i].substring(3, weathers[i].length())
							+ "℃";
				} else if (weathers[i].indexOf("t2:") != -1) {
					tem = tem
							+ "~"
							+ weathers[i].substring(3, weathers[i].length())
							+ "℃";
				} else if (weathers[i].indexOf("d1:") != -1) {
					weathers[i].substring(3, weathers[i].length());
				} else if (weathers[i].indexOf("s1:") != -1) {
					// The s1 value is cut one character past its three-character key.
					sky = weathers[i].substring(4, weathers[i].length());
				}
				// "".endsWith(sky) is true only for an empty sky, so an s2 field fills sky only
				// while no value is set yet, and a later s1 field still overwrites it.
				if (sky == null || "".endsWith(sky)) {
					if (weathers[i].indexOf("s2:") != -1) {
						sky = weathers[i].substring(3, weathers[i].length());
					}
				}
			}
			Calendar calendar = Calendar.getInstance();
			TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
			calendar.setTimeZone(tz);
		}
	}

	/**
	 * Maps "1" to "7" to day names starting with Sunday, matching java.util.Calendar's DAY_OF_WEEK
	 * numbering; any other input is returned unchanged.
	 */
	private String getStringData(String str) {
		if ("1".equals(str)) {
			str = getString(R.string.sunday);
		} else if ("2".equals(str)) {
			str = getString(R.string.monday);
		} else if ("3".equals(str)) {
			str = getString(R.string.tuesday);
		} else if ("4".equals(str)) {
			str = getString(R.string.wednesday);
		} else if ("5".equals(str)) {
			str = getString(R.string.thursday);
		} else if ("6".equals(str)) {
			str = getString(R.string.friday);
		} else if ("7".equals(str)) {
			str = getString(R.string.saturday);
		}
		return str;
	}

	/**
	 * 图片转变
	 */
	private int imageResoId(String skyPro) {
		// The first matching branch wins, and the first test already takes any text containing
		// "多云" or "晴", so later branches see only text with neither; "雷阵雨" contains "阵雨", so it
		// reaches the 阵雨 branch and gets rain_2. Text matching nothing keeps the fine icon.
		int resId = R.drawable.weather_icon_fine;
		if (skyPro.indexOf("多云") != -1 || skyPro.indexOf("晴") != -1) {
			resId = R.drawable.weather_icon_cloudy;
		} else if (skyPro.indexOf("多云") != -1 && skyPro.indexOf("阴") != -1
				|| skyPro.indexOf("阴") != -1 && skyPro.indexOf("雨") != -1) {
			resId = R.drawable.weather_icon_overcast;
		} else if (skyPro.indexOf("晴") != -1 && skyPro.indexOf("雨") != -1
				|| skyPro.indexOf("晴") != -1 && skyPro.indexOf("雾") != -1
				|| skyPro.indexOf("晴") != -1) {
			resId = R.drawable.weather_icon_fine;
		} else if (skyPro.indexOf("多云") != -1) {
			resId = R.drawable.weather_icon_cloudy;
		} else if (skyPro.indexOf("阵雨") != -1) {
			resId = R.drawable.weather_icon_rain_2;
		} else if (skyPro.indexOf("小雨") != -1) {
			resId = R.drawable.weather_icon_rain_2;
		} else if (skyPro.indexOf("中雨") != -1) {
			resId = R.drawable.weather_icon_rain_3;
		} else if (skyPro.indexOf("大雨") != -1) {
			resId = R.drawable.weather_icon_rain_5;
		} else if (skyPro.indexOf("暴雨") != -1) {
			resId = R.drawable.weather_icon_rain_6;
		} else if (skyPro.indexOf("冰雹") != -1) {
			resId = R.drawable.weather_icon_hail;
		} else if (skyPro.indexOf("雷阵雨") != -1) {
			resId = R.drawable.weather_icon_thunder_storm;
		} else if (skyPro.indexOf("小雪") != -1) {
			resId = R.drawable.weather_icon_snow_1;
		} else if (skyPro.indexOf("中雪") != -1) {
			resId = R.drawable.weather_icon_snow_2;
		} else if (skyPro.indexOf("大雪") != -1) {
			resId = R.drawable.weather_icon_snow_3;
		} else if (skyPro.indexOf("暴雪") != -1) {
			resId = R.drawable.weather_icon_snow_4;
		} else if (skyPro.indexOf("扬沙") != -1 || skyPro.indexOf("沙尘") != -1) {
			resId = R.drawable.weather_icon_blowing_sand;
		} else if (skyPro.indexOf("雾") != -1) {
			resId = R.drawable.weather_icon_fog;
		} else if (skyPro.indexOf("晴") != -1) {
			resId = R.drawable.weather_icon_fine;
		}
		return resId;
	}

	/**
	 * 初始化日历
	 */
	private void initCalendar(View view, final Context context) {
		// Also used by the item click listener to format the selected range.
		format = new SimpleDateFormat("yyyy-MM-dd");
		calendar = (CalendarView) view.findViewById(R.id.calendar);
		// 注:这里只是不让多选日期,而不是单选.
		calendar.setSelectMore(false);
		calendarLeft = (ImageView) view.findViewById(R.id.calendarLeft);
		calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
		calendarRight = (ImageView) view.findViewById(R.id.calendarRight);
		Date date;
		try {
			// The calendar starts at this fixed date; a parse failure leaves it at CalendarView's
			// own default.
			date = format.parse("2015-01-01");// 默认显示的日期
			calendar.setCalendarData(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// formatText expects "year-month" text and matches the month exactly against "1" through
		// "12".
		String[] ym = calendar.getYearAndmonth().split("-");
		formatText(ym, calendarCenter);
		calendarLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String leftYearAndmonth = calendar.clickLeftMonth(); // 点击左边月份返回当前
				// 年 -月
				String[] ym = leftYearAndmonth.split("-");
				formatText(ym, calendarCenter);
			}
		});

		calendarRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String rightYearAndmonth = calendar.clickRightMonth(); // 点击右边月份返回当前
				// 年 -月
				String[] ym = rightYearAndmonth.split("-");
				formatText(ym, calendarCenter);
			}
		});
		calendar.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void OnItemClick(Date selectedStartDate,
					Date selectedEndDate, Date downDate) {

				// The toast appears only in multi-select mode, which setSelectMore(false) turns
				// off above; duration 0 is Toast.LENGTH_SHORT.
				if (calendar.isSelectMore()) {
					Toast.makeText(
							context,
							format.format(selectedStartDate) + "到"
									+ format.format(selectedEndDate), 0).show();
				}
			}
		});
	}

	/**
	 * A language code ending in "zh" gives year, "年", month, "月"; any other language gives the
	 * year, a space and the English month name. For example {"Y", "3"} becomes "Y March", and an
	 * unmatched month leaves only the year and the space.
	 */
	private void formatText(String[] ym, TextView calendarCenter) {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh")) {
			calendarCenter.setText(ym[0] + "年" + ym[1] + "月");
		} else {
			String showMonth = ym[0] + " ";
			if ("1".equals(ym[1])) {
				showMonth += "January";
			} else if ("2".equals(ym[1])) {
				showMonth += "February";
			} else if ("3".equals(ym[1])) {
				showMonth += "March";
			} else if ("4".equals(ym[1])) {
				showMonth += "April";
			} else if ("5".equals(ym[1])) {
				showMonth += "May";
			} else if ("6".equals(ym[1])) {
				showMonth += "June";
			} else if ("7".equals(ym[1])) {
				showMonth += "July";
			} else if ("8".equals(ym[1])) {
				showMonth += "August";
			} else if ("9".equals(ym[1])) {
				showMonth += "September";
			} else if ("10".equals(ym[1])) {
				showMonth += "October";
			} else if ("11".equals(ym[1])) {
				showMonth += "November";
			} else if ("12".equals(ym[1])) {
				showMonth += "December";
			}
			calendarCenter.setText(showMonth);
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		// Page 0 is the calendar and page 1 the weather view, matching the tab indexes and the
		// mIndex check in onCreate.
		LayoutInflater inflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.vPagerWeather);
		views = new ArrayList<View>();
		// Inflated without a parent because the adapter adds each page to the pager container
		// itself.
		view1 = inflater.inflate(R.layout.calendar_tab1, null);
		view2 = inflater.inflate(R.layout.weather_tab1, null);
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initCalendar(view1, this);
		// Slots must be bound before initWeatherText writes into them.
		initWeather(view2);
		initWeatherText();
	}

	/**
	 * Binds the five slots of each row type to array indexes 0 to 4.
	 */
	private void initWeather(View view2) {
		weather_icon[0] = ((ImageView) view2.findViewById(R.id.weather_icon1));
		weather_icon[1] = ((ImageView) view2.findViewById(R.id.weather_icon2));
		weather_icon[2] = ((ImageView) view2.findViewById(R.id.weather_icon3));
		weather_icon[3] = ((ImageView) view2.findViewById(R.id.weather_icon4));
		weather_icon[4] = ((ImageView) view2.findViewById(R.id.weather_icon5));
		weather_info[0] = ((TextView) view2.findViewById(R.id.weather_info1));
		weather_info[1] = ((TextView) view2.findViewById(R.id.weather_info2));
		weather_info[2] = ((TextView) view2.findViewById(R.id.weather_info3));
		weather_info[3] = ((TextView) view2.findViewById(R.id.weather_info4));
		weather_info[4] = ((TextView) view2.findViewById(R.id.weather_info5));
		weather_tem[0] = ((TextView) view2.findViewById(R.id.weather_tem1));
		weather_tem[1] = ((TextView) view2.findViewById(R.id.weather_tem2));
		weather_tem[2] = ((TextView) view2.findViewById(R.id.weather_tem3));
		weather_tem[3] = ((TextView) view2.findViewById(R.id.weather_tem4));
		weather_tem[4] = ((TextView) view2.findViewById(R.id.weather_tem5));
		weather_week[0] = ((TextView) view2.findViewById(R.id.weather_week1));
		weather_week[1] = ((TextView) view2.findViewById(R.id.weather_week2));
		weather_week[2] = ((TextView) view2.findViewById(R.id.weather_week3));
		weather_week[3] = ((TextView) view2.findViewById(R.id.weather_week4));
		weather_week[4] = ((TextView) view2.findViewById(R.id.weather_week5));
	}

	/**
	 * 初始化textView
	 */
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.textCalendar);
		textView2 = (TextView) findViewById(R.id.textWeather);
		// Tab indexes here are page positions in the pager.
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * 初始化imageview
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursorWeather);
		// offset centers the bitmap in a third of the screen; for a 1080-pixel screen and a
		// 60-pixel bitmap, (360 - 60) / 2 = 150. The cursor itself starts at a fixed 40-pixel
		// shift.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.test)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(40, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * ViewPager适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view at that position from the container.
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// The view itself is returned as the page key, so isViewFromObject can compare by
			// identity.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * 点击事件
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		/**
		 * Computed when the listener is built from bmpW, so InitImageView must run before
		 * InitViewPager; with bmpW at 60, moving to page 1 slides the cursor from 0 to 580 pixels.
		 */
		int pageWidth = bmpW + 520;
		int doublePageWidth = pageWidth * 2;

		@Override
		public void onPageSelected(int arg0) {
			// Tab colors follow the pager's current item: the selected tab takes the theme color
			// and the other turns white.
			if (viewPager.getCurrentItem() == 0) {
				textView1.setTextColor(getResources().getColor(
						Utils.themeColorId[mThmeColorId]));
				textView2.setTextColor(Color.WHITE);
			} else {
				textView2.setTextColor(getResources().getColor(
						Utils.themeColorId[mThmeColorId]));
				textView1.setTextColor(Color.WHITE);
			}

			// Animates from the previous page's x to the new one, then records the new index so
			// the next move starts where this one ended.
			Animation animation = new TranslateAnimation(pageWidth * currIndex,
					pageWidth * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Starts a new weather request every hour; an exception is logged and the loop goes on.
	 */
	class ThreadUpdateWeather implements Runnable {
		@Override
		public void run() {
			while (true) {
				try {
					requestLocation();
					Thread.sleep(1000 * 60 * 60);
					System.out.println("定时器更新天气");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
