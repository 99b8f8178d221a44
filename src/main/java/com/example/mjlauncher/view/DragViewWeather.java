/*
 * Draggable launcher widget that shows a clock, date and weekday, the current weather for one
 * city, and an air-quality button. The constructor calls init, which inflates the layout, fills
 * the clock, registers a time receiver and posts the first weather refresh to mHandler.
 * initWeather picks a data path: with MyApplication.isZh it locates the city by IP if needed, then
 * loads one combined report into mWeatherJISUBean; otherwise it resolves coordinates by IP if
 * needed, then loads a five-day list into arrayListWeathers. Network callbacks run on OkHttp
 * threads and only store data; they post updateWeatherInfo or updateWeatherInfoTwo to mHandler,
 * which writes the views. The city dialog saves the choice under "select_city" and calls
 * initWeather again, which also reschedules itself hourly, or every ten seconds while offline.
 */
package com.example.mjlauncher.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.activity.AirQualityActivity;
import com.example.mjlauncher.sql.Location;
import com.example.mjlauncher.sql.Weather;
import com.example.mjlauncher.sql.WeatherDay;
import com.example.mjlauncher.sql.WeatherHourly;
import com.example.mjlauncher.sql.WeatherIndex;
import com.example.mjlauncher.sql.WeatherJISUBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.FileUtil;
import com.example.mjlauncher.utils.IpUtil;
import com.example.mjlauncher.utils.Lunar;
import com.example.mjlauncher.utils.MusicSambaFileUtil;
import com.example.mjlauncher.utils.SPUtil;
import com.example.mjlauncher.utils.SPUtils;
import com.example.mjlauncher.wifi.CustomDialogSelectCity;
import com.zalnevio.jmglauncher.activity.CalendarActivity;
import com.zalnevio.jmglauncher.activity.WeatherActivity;
import com.zalnevio.jmglauncher.activity.newweight.StringUtil;
import com.zalnevio.jmglauncher.utils.JMGUtils;
import com.jalvirix.lib.api.TPCityInformation;
import com.jalvirix.lib.api.TPWeatherManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DragViewWeather extends DragView implements View.OnClickListener {


    //5 声明控件变量
    public TextView mDate;

    /**
     * Shows the weekday; in 12-hour mode getStringData puts the morning or afternoon label in
     * front of it.
     */
    public TextView mWeekday;

    /**
     * Holds the clock text that getStringData writes: "HH:mm" in 24-hour mode, otherwise "hh:mm".
     */
    public TextView mTime;

    public View calendar;

    public View weather1;

    /**
     * loc_city, loc_cond and now_tmp are written by both updateWeatherInfo and
     * updateWeatherInfoTwo, so they show whichever data path ran last.
     */
    private TextView loc_city, loc_cond, now_tmp, humidity, skin_tmp;

    /**
     * Set from the system locale on each online initWeather run. It only chooses the language for
     * city search and the TPWeatherManager language; the data path is chosen by
     * MyApplication.isZh.
     */
    private boolean mIsZh;

    //6 声明变量 SharedPreferences，TPWeatherManager，MainActivity
    SharedPreferences sp;

    /**
     * Replaced with TPWeatherManager.sharedWeatherManager() and initialised with a key and user id
     * on every non-Chinese refresh.
     */
    TPWeatherManager weatherManager;

    private MainActivity mMainActivity;


    //7 声明变量 String
    private String mCity = "ip";

    //8 声明变量 TPWeatherManager.TPWeatherReportLanguage
    TPWeatherManager.TPWeatherReportLanguage tPWeatherReportLanguage;

    /**
     * Weather icon; clicking it opens the detail screen like the temperature does.
     */
    private ImageView now_cond_img;

    private boolean isGetWeather;
    private ImageView weatherIconImageView;
    private ListView weatherlist;

    /**
     * rl_date, rl_weather and rl_air_quality are the three blocks that showView hides or shows one
     * by one.
     */
    public View rl_date;
    public View rl_weather;
    public View rl_air_quality;

    /**
     * Swapped to the pressed drawable in onClick, and back to the normal one by resetIcon.
     */
    private ImageView air_quality_img;
    /**
     * Frame image toggled by setBorderVisible.
     */
    ImageView ivBorder;
    /**
     * Latest report from the Chinese-language path. It is assigned on an OkHttp thread before
     * updateWeatherInfo is posted, and it stays null until such a fetch succeeds. onClick passes
     * it to the detail screen even while null.
     */
    private WeatherJISUBean mWeatherJISUBean;

    RelativeLayout bottom_apps_rl;
    RelativeLayout bottom_file_rl;
    RelativeLayout bottom_settings_rl;
    RelativeLayout bottom_widget_rl;
    ImageView minimize_left;
    ImageView minimize_right;
    TextView textView_left;
    TextView textView_main;
    TextView textView_right;

    // 选择城市对话框中的热门城市
    GridView gridViewHotCity;
    View hotCityLinearLayout;
    /**
     * Names loaded from R.array.hot_city each time the dialog opens. Position 0 is not stored as a
     * city: choosing it saves "ip", so the city is looked up by IP address again.
     */
    String[] hotCityList;

    // 9 init 构造方法
    public DragViewWeather(MainActivity mainActivity) {
        // Field initialisers such as mHandler and the Runnables have already run when this body
        // starts, so init can safely post to them.
        super(mainActivity);
        mMainActivity = mainActivity;
        init(mMainActivity);
    }

    //10 初始化init()
    public void init(MainActivity mainActivity) {
        this.mMainActivity = mainActivity;
        // Shared with selectCityDialog, which writes "select_city" here; initWeather reads it back
        // on every refresh.
        sp = mainActivity.getSharedPreferences("select_city_share",
                Context.MODE_PRIVATE);

        LayoutInflater mInflater = LayoutInflater.from(mainActivity);
        // Inflated with no parent, so the root's layout params from XML are dropped; addView below
        // attaches it with default params.
        View view = mInflater.inflate(R.layout.item_layout_weather,
                null);

        //4 初始化控件
        rl_date = view.findViewById(R.id.rl_date);
        rl_weather = view.findViewById(R.id.rl_weather);
        rl_air_quality = view.findViewById(R.id.rl_air_quality);

        //4.1 时间
        mTime = view.findViewById(R.id.time);
        // Time, weekday and date clicks all reach onClick, which reads the current time aloud and
        // opens the calendar screen.
        mTime.setOnClickListener(this);

        //4.2 星期
        mWeekday = view.findViewById(R.id.weekday);

        //4.3 日期
        mDate = view.findViewById(R.id.date);
        mWeekday.setOnClickListener(this);
        mDate.setOnClickListener(this);

        //4.4 天气状态
        loc_cond = view.findViewById(R.id.loc_cond);

        //4.5 当前温度
        now_tmp = view.findViewById(R.id.now_tmp);
        // Temperature, icon and city are click targets; the city opens the select-city dialog.
        now_tmp.setOnClickListener(this);

        //4.6 当前温度对应的图标
        now_cond_img = view.findViewById(R.id.now_cond_img);
        now_cond_img.setOnClickListener(this);

        //4.7 当前城市
        loc_city = view.findViewById(R.id.loc_city);
        loc_city.setOnClickListener(this);


        //4.8 空气质量图标
        air_quality_img = view.findViewById(R.id.air_quality_img);


        //11 更新日期和时间
        getStringData();

        // The clock text is filled before the view is attached, so the first frame already shows
        // the time.
        addView(view);

        //15 打开桌面 => 初始化天气
        mHandler.removeCallbacks(initWeatherRunnableUpdate);
        // The first load runs 100 ms later on mHandler rather than inline; after that initWeather
        // keeps the cycle going. Removing any pending copy first leaves at most one refresh
        // queued.
        mHandler.postDelayed(initWeatherRunnableUpdate, 100);


        ivBorder = view.findViewById(R.id.imageView_border);
        rl_air_quality = view.findViewById(R.id.rl_air_quality);
        // Opens the air-quality screen through onClick.
        rl_air_quality.setOnClickListener(this);

        //98 注册监听器
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and keeps the clock current.
        // "android.intent.action.TIME_SET" is the value of Intent.ACTION_TIME_CHANGED, which the
        // receiver checks to restart the weather cycle.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction("android.intent.action.TIME_SET");
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // The receiver runs getStringData for every one of these four actions.
        mMainActivity.registerReceiver(receiver, intentFilter);

        Resources resource = getResources();
        SharedPreferences theme_color = mMainActivity.getSharedPreferences("theme_color_share",
                Context.MODE_PRIVATE);
        int color = theme_color.getInt("theme_color", 1);

    }

    //28 显示view
    public void showView() {
        //28.1 显示时间
        if ((Boolean) SPUtil.get(mMainActivity, "widgetView5", true)) {
            // Keys widgetView5, widgetView6 and widgetView7 default to true, so a block is shown
            // unless it has been turned off. INVISIBLE keeps its space in the layout, so the other
            // blocks do not shift.
            rl_date.setVisibility(View.VISIBLE);
        } else {
            rl_date.setVisibility(View.INVISIBLE);
        }
        //28.2 显示天气
        if ((Boolean) SPUtil.get(mMainActivity, "widgetView6", true)) {
            rl_weather.setVisibility(View.VISIBLE);
        } else {
            rl_weather.setVisibility(View.INVISIBLE);
        }
        //28.3 显示空气质量
        if ((Boolean) SPUtil.get(mMainActivity, "widgetView7", true)) {
            rl_air_quality.setVisibility(View.VISIBLE);
        } else {
            rl_air_quality.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getState() {
        // Fixed value 3, reported to DragView; nothing here changes it.
        return 3;
    }

    public void changeThemeColor(int color, Resources resource) {
    }

    @Override
    public int getDragViewId() {
        // Fixed id 9. resetView also uses it as the key of this widget's saved Location row.
        return 9;
    }

    //12 声明Handler实现异步任务
    private final Handler mHandler = new Handler();

    //12.1 创建 initSystemBar 任务对象
    private final Runnable initSystemBar = new Runnable() {
        public void run() {
            mMainActivity.sendBroadcast(new Intent("hideNavigationBar"));
        }
    };


    //16 创建 initWeatherRunnableUpdate 更新天气
    private final Runnable initWeatherRunnableUpdate = new Runnable() {
        // Runs on mHandler's thread. initWeather posts this same Runnable again, so each run
        // schedules the next one.
        public void run() {
            initWeather();
            System.out.println("定时器" + "更新天气");
        }
    };

    //17 创建 initWeather 初始化天气
    public void initWeather() {
        Log.e("asfasdqweqweqwa", "000000000000000000");
        // Network check first. When offline, nothing is fetched and the next attempt comes in ten
        // seconds instead of an hour.
        if (MusicSambaFileUtil.isConnecting(mMainActivity)) {

            mIsZh = isZh();
            // A stored choice replaces mCity. With no stored value, mCity keeps what it had: after
            // an IP lookup set it to, say, a city name, the next hourly run skips the lookup and
            // asks for that place directly.
            String string = sp.getString("select_city", null);
            if (string != null) {
                mCity = string;
            }
            Log.e("asfasdqweqweqwa", "111111111111");
            // MyApplication.isZh picks the service and the data shape: the Chinese path fills
            // mWeatherJISUBean, the other fills arrayListWeathers.
            if (MyApplication.isZh) {
                Log.e("asfasdqweqweqwa", "222222222222222222222");
                // "ip" or empty means no usable location yet, so an IP lookup runs first; its
                // callback then starts the weather request itself.
                if (mCity != null && !mCity.equals("ip") && !mCity.equals("")) {
                    Log.e("asfasdqweqweqwa", "44444444444444444444444444444");
                    getMyWeather();
                } else {
                    Log.e("asfasdqweqweqwa", "333333333333333333333");
                    getIpCity();
                }
            } else {
                Log.e("asfasdqweqweqwa", "333333333333333333333333");
                if (mCity != null && !mCity.equals("ip") && !mCity.equals("")) {
                    getMyWeatherEn();
                } else {
                    // Non-Chinese IP path: resolves coordinates, then calls getMyWeatherEn from
                    // the callback.
                    getIpLalontTwo();
                }
                if (weatherManager != null) {
                    weatherManager = null;
                }
                // Replaced on each English refresh; the language field below is set from mIsZh,
                // which comes from the system locale rather than MyApplication.isZh.
                weatherManager = TPWeatherManager.sharedWeatherManager();
                // 注册
                weatherManager.initWithKeyAndUserId("YOUR_SENIVERSE_KEY", "YOUR_SENIVERSE_USER_ID");
                if (mIsZh) {
                    // 语言中英文设置
                    tPWeatherReportLanguage = TPWeatherManager.TPWeatherReportLanguage.kSimplifiedChinese;
                } else {
                    tPWeatherReportLanguage = TPWeatherManager.TPWeatherReportLanguage.kEnglish;
                }

            }
            // 20.2 将Runnable任务添加到mHandler线程，延迟执行时间 1 小时
            mHandler.removeCallbacks(initWeatherRunnableUpdate);
            mHandler.postDelayed(initWeatherRunnableUpdate, 1000 * 60 * 60);
        } else {
            mHandler.removeCallbacks(initWeatherRunnableUpdate);
            // 1000 * 10 = 10,000 ms; offline retries come every ten seconds until the connection
            // check passes.
            mHandler.postDelayed(initWeatherRunnableUpdate, 1000 * 10);
        }


    }


    private void getIpLalontTwo() {
        // A new client is built on every call. The URL is whatever IpUtil.server returns for the
        // key and fallback text given here.
        OkHttpClient okHttpClient = new OkHttpClient();//创建OKhttpClient对象
        String url = IpUtil.server("mirror.ipapi", "http://ip-api.com/json?lang=en"); //ip-api.com
        Request.Builder requestBuilder = null;
        try {
            requestBuilder = new Request.Builder()
                    .url(url)//请求接口。如果需要传参拼接到接口后面。
                    .addHeader("Content-Type", "application/json")
                    .get();
            Request request = requestBuilder.build();   //创建Request 对象
            // enqueue returns at once; both callbacks run on an OkHttp worker thread, so this
            // method never touches views.
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() { //发起请求

                @Override
                public void onFailure(Call call, IOException e) {  //失败打印e信息(可能跟网络有关，请添加网络权限)
                    // A failure is only logged; mCity stays as it was, and the hourly cycle tries
                    // again.
                    Log.e("asfasdqweqweqwa", "=======+++++" + e);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        //请求返回的数据
                        try {
                            String data = response.body().string();
                            Log.e("asfasdqweqweqwa", data);
                            JSONObject dataObject = new JSONObject(data);
                            // Coordinates become the location string. For example, lat "31.2" and
                            // lon "121.4" give mCity "31.2:121.4", which getMyWeatherEn puts into
                            // its URL as is. Because mCity is no longer "ip", later refreshes
                            // reuse these coordinates.
                            String lat = dataObject.getString("lat");
                            String lon = dataObject.getString("lon");
                            mCity = lat + ":" + lon;
                            getMyWeatherEn();
                        } catch (Exception e) {
                            // A missing field or bad JSON leaves mCity unchanged, and no weather
                            // request is made.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures while building the request, such as a URL OkHttp cannot parse.
            e.printStackTrace();
        }

    }


    private void getIpCity() {
        OkHttpClient okHttpClient = new OkHttpClient();//创建OKhttpClient对象
        // Chinese-path IP lookup; its result is a place name that getMyWeather sends as the city
        // parameter.
        String url = IpUtil.server("mirror.jisuapi", "http://api.jisuapi.com/ip/location?appkey=YOUR_JISU_APPKEY");
        Request.Builder requestBuilder = null;
        try {
            requestBuilder = new Request.Builder()
                    .url(url)//请求接口。如果需要传参拼接到接口后面。
                    .addHeader("Content-Type", "application/json")
                    .get();
            Request request = requestBuilder.build();   //创建Request 对象
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() { //发起请求

                @Override
                public void onFailure(Call call, IOException e) {  //失败打印e信息(可能跟网络有关，请添加网络权限)
                    Log.e("asfasdqweqweqwa", "=======+++++" + e);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        //请求返回的数据
                        try {
                            String data = response.body().string();
                            Log.e("asfasdqweqweqwa", data);
                            JSONObject dataObject = new JSONObject(data);
                            // Any nonzero status counts as failure: the message is printed and
                            // mCity is left as it was.
                            if (dataObject.getInt("status") != 0) {
                                Log.e("asfasdqweqweqwa", "44444444444444444444");
                                System.out.println("msg根据ip获取城市====" + dataObject.getString("msg"));

                            } else {
                                // optJSONObject returns null when "result" is missing; the next
                                // line would then throw, and the outer catch swallows it.
                                JSONObject result = dataObject.optJSONObject("result");
                                // Falls back from city to province to country to area, each step
                                // only when the one before left mCity empty. For example, city ""
                                // and province "X" give mCity "X". If the "city" key is missing,
                                // none of these steps run.
                                if (result.has("city")) {
                                    mCity = result.getString("city");
                                    if (StringUtil.isEmpty(mCity)) {
                                        if (result.has("province")) {
                                            mCity = result.getString("province");
                                        }
                                    }
                                    if (StringUtil.isEmpty(mCity)) {
                                        if (result.has("country")) {
                                            mCity = result.getString("country");
                                        }
                                    }
                                    if (StringUtil.isEmpty(mCity)) {
                                        if (result.has("area")) {
                                            mCity = result.getString("area");
                                        }
                                    }
                                    // The language flag is read again when the response arrives;
                                    // the non-Chinese branch repeats the English setup from
                                    // initWeather.
                                    if (MyApplication.isZh) {
                                        Log.e("zxcsdqweqweasdasd", "3333333333333333333");
                                        getMyWeather();
                                    } else {
                                        getMyWeatherEn();
                                        if (weatherManager != null) {
                                            weatherManager = null;
                                        }
                                        weatherManager = TPWeatherManager.sharedWeatherManager();
                                        // 注册
                                        weatherManager.initWithKeyAndUserId("YOUR_SENIVERSE_KEY", "YOUR_SENIVERSE_USER_ID");
                                        if (mIsZh) {
                                            // 语言中英文设置
                                            tPWeatherReportLanguage = TPWeatherManager.TPWeatherReportLanguage.kSimplifiedChinese;
                                        } else {
                                            tPWeatherReportLanguage = TPWeatherManager.TPWeatherReportLanguage.kEnglish;
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // HTTP errors are only logged, and mCity keeps its previous value.
                        Log.e("zxcsdqweqweasdasd", "2222222222222222222222");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void getMyWeather() {
        // Loads the full Chinese report for mCity in one request: current conditions, life
        // indices, air quality, daily forecast and hourly forecast.
        Log.e("asfasdqweqweqwa", "111111111111111111");
        OkHttpClient okHttpClient = new OkHttpClient();//创建OKhttpClient对象
        Request.Builder requestBuilder = null;
        try {
            // URLEncoder turns mCity into UTF-8 percent-escapes, with spaces as '+'. The
            // UnsupportedEncodingException it declares is caught by the outer catch below.
            String stringMy = IpUtil.server() + "/XSServer/servlet/LoginServlet?" + "appkey=YOUR_JISU_APPKEY&city=" + URLEncoder.encode(mCity, "utf-8");
            requestBuilder = new Request.Builder()
                    .url(stringMy)//请求接口。如果需要传参拼接到接口后面。
                    .addHeader("Content-Type", "application/json")
                    .get();
            Request request = requestBuilder.build();   //创建Request 对象
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() { //发起请求

                @Override
                public void onFailure(Call call, IOException e) {  //失败打印e信息(可能跟网络有关，请添加网络权限)
                    Log.e("asfasdqweqweqwa", "=======+++++" + e);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e("asfasdqweqweqwa", "2222222222222222222222");
                    if (response.isSuccessful()) {
                        Log.e("asfasdqweqweqwa", "3333333333333333333333");
                        //请求返回的数据
                        try {
                            String data = response.body().string();
                            JSONObject dataObject = new JSONObject(data);
                            Log.e("asfasdqweqweqwa", dataObject.toString());
                            // A nonzero status leaves the previous bean and views untouched.
                            if (dataObject.getInt("status") != 0) {

                                return;
                            }
                            WeatherJISUBean weatherJISU = new WeatherJISUBean();

                            // getString throws when a key is absent, so one missing
                            // current-weather field abandons the whole parse and nothing is
                            // published. cityid, citycode and windspeed are read only for the log
                            // line.
                            JSONObject result = dataObject.optJSONObject("result");
                            String city = result.getString("city"); //城市
                            String cityid = result.getString("cityid"); //城市id
                            String citycode = result.getString("citycode"); //城市code
                            String date = result.getString("date"); //日期
                            String week = result.getString("week"); //星期几
                            String weather = result.getString("weather"); //天气
                            String temp = result.getString("temp");//温度
                            String temphigh = result.getString("temphigh"); //最高气温
                            String templow = result.getString("templow"); //最低气温
                            String img = result.getString("img"); //天气图标
                            String humidity = result.getString("humidity"); //湿度
                            String pressure = result.getString("pressure"); //气压
                            String windspeed = result.getString("windspeed");//风速
                            String winddirect = result.getString("winddirect");//风向
                            String windpower = result.getString("windpower");//风力
                            weatherJISU.setCity(city);
                            weatherJISU.setDate(date);
                            weatherJISU.setWeek(week);
                            weatherJISU.setWeather(weather);
                            weatherJISU.setTemp(temp);
                            weatherJISU.setTemphigh(temphigh);
                            weatherJISU.setTemplow(templow);
                            weatherJISU.setImg(img);
                            weatherJISU.setHumidity(humidity);
                            weatherJISU.setWinddirect(winddirect);
                            weatherJISU.setWindpower(windpower);
                            weatherJISU.setPressure(pressure);
                            System.out.println(city + " " + cityid
                                    + " " + citycode + " " + date + " "
                                    + week + " " + weather + " "
                                    + temp + " " + temphigh + " " + templow
                                    + " " + img + " " + humidity
                                    + " " + pressure + " " + windspeed + " " + winddirect);
                            //生活指数
                            if (result.opt("index") != null) {

                                // Each optional section runs only when its key is present; without
                                // it the matching setter is never called, and the bean keeps
                                // whatever that field starts as.
                                JSONArray weatherindex = result.optJSONArray("index");
                                ArrayList<WeatherIndex> weatherIndexList = new ArrayList<WeatherIndex>();
                                for (int i = 0; i < weatherindex.length(); i++) {
                                    WeatherIndex weatherINdex = new WeatherIndex();
                                    // Each element is cast to JSONObject; any other kind of
                                    // element throws and ends the parse.
                                    JSONObject jsonObject = (JSONObject) weatherindex.opt(i);
                                    String iname = jsonObject.getString("iname"); //指数名称
                                    String ivalue = jsonObject.getString("ivalue");//指数值
                                    String detail = jsonObject.getString("detail"); //详细建议
                                    weatherINdex.setIname(iname);
                                    weatherINdex.setIvalue(ivalue);
                                    weatherINdex.setDetail(detail);
                                    weatherIndexList.add(weatherINdex);
                                    System.out.println("指数:" + iname + " " + ivalue + " "
                                            + detail);
                                }
                                weatherJISU.setWeatherIndex(weatherIndexList);
                            }
                            //空气质量指数
                            if (result.opt("aqi") != null) {
                                // Of the air-quality block only "quality" goes into the bean; the
                                // other readings are printed. Each getString still requires its
                                // key, so a partial block stops the parse.
                                JSONObject aqi = result.optJSONObject("aqi");
                                String so2 = aqi.getString("so2");//so2（μg/m3）
                                String so224 = aqi.getString("so224");//so2_24h
                                String no2 = aqi.getString("no2");//no2（μg/m3【微克每立方米】）
                                String no224 = aqi.getString("no224");//no2_24h
                                String co = aqi.getString("co");//co（ug/m3【微克每立方米】）
                                String co24 = aqi.getString("co24");//co_24h
                                String o3 = aqi.getString("o3"); // o3（μg/m3）
                                String o38 = aqi.getString("o38");//o3_8h
                                String o324 = aqi.getString("o324");//o3_24h
                                String pm10 = aqi.getString("pm10"); //pm10（ug/m3【微克每立方米】）
                                String pm1024 = aqi.getString("pm1024"); //pm10_24h
                                String pm2_5 = aqi.getString("pm2_5"); //pm2.5（ug/m3）
                                String pm2_524 = aqi.getString("pm2_524");//pm2.5_24h
                                String iso2 = aqi.getString("iso2");//so2分指数
                                String ino2 = aqi.getString("ino2");//no2分指数
                                String ico = aqi.getString("ico");//co分指数
                                String io3 = aqi.getString("io3");// o3分指数
                                String io38 = aqi.getString("io38");
                                String ipm10 = aqi.getString("ipm10");//pm10分指数
                                String ipm2_5 = aqi.getString("ipm2_5");//pm2.5分指数
                                String aqiValue = aqi.getString("aqi");
                                String primarypollutant = aqi.getString("primarypollutant");//和最大浓度所对应的污染物名称
                                String quality = aqi.getString("quality");//空气质量
                                String timepoint = aqi.getString("timepoint");  //时间
                                weatherJISU.setQuality(quality);
                                System.out.println("空气质量指数:" + so2 + " " + so224
                                        + " " + no2 + " " + no224 + " " + co + " " + co24 + " " + o3
                                        + " " + o38 + " " + o324 + " " + pm10 + " " + pm1024
                                        + " " + pm2_5 + " " + pm2_524 + " " + iso2 + " " + ino2 + " "
                                        + ico + " " + io3 + " " + io38 + " " + ipm10 + " "
                                        + ipm2_5 + " " + aqiValue + " " + primarypollutant + " " + quality + " " + timepoint);
                                if (aqi.opt("aqiinfo") != null) {
                                    // The level, colour, effect and advice are only printed, never
                                    // stored.
                                    JSONObject aqiinfo = aqi.optJSONObject("aqiinfo");
                                    String level = aqiinfo.getString("level");//污染等级
                                    String color = aqiinfo.getString("color");//颜色
                                    String affect = aqiinfo.getString("affect");//对健康的影响
                                    String measure = aqiinfo.getString("measure"); //建议措施
                                    System.out.println(level + " " + color
                                            + " " + affect + " "
                                            + measure);
                                }
                            }
                            //未来几天天气
                            if (result.opt("daily") != null) {
                                JSONArray weatherday = result.optJSONArray("daily");
                                ArrayList<WeatherDay> weatherDayList = new ArrayList<WeatherDay>();
                                for (int i = 0; i < weatherday.length(); i++) {
                                    WeatherDay weatherDAy = new WeatherDay();
                                    JSONObject jsonObject = (JSONObject) weatherday.opt(i);
                                    String dateTwo = jsonObject.getString("date");
                                    String weekTwo = jsonObject.getString("week");
                                    String sunrise = jsonObject.getString("sunrise");//日出
                                    String sunset = jsonObject.getString("sunset");//日落
                                    weatherDAy.setDate(dateTwo);
                                    weatherDAy.setWeek(weekTwo);
                                    System.out.println("未来几天天气:" + dateTwo + " " + weekTwo
                                            + " " + sunrise + " " + sunset);
                                    // Night values set img and templow. The day block below sets
                                    // img again, so when both blocks exist the day icon wins and
                                    // only templow comes from the night.
                                    if (jsonObject.opt("night") != null) {
                                        JSONObject night = (JSONObject) jsonObject.opt("night");
                                        String weather_night = night.getString("weather");
                                        String templow_night = night.getString("templow");
                                        String img_night = night.getString("img");
                                        String wind_night = night.getString("winddirect"); //风向
                                        String windpower_night = night.getString("windpower");
                                        weatherDAy.setImg(img_night);
                                        weatherDAy.setTemplow(templow_night);
                                        System.out.println(weather_night + " " + templow_night
                                                + " " + img_night + " "
                                                + wind_night + " " + windpower_night);
                                    }
                                    if (jsonObject.opt("day") != null) {
                                        JSONObject day = jsonObject.optJSONObject("day");
                                        String weather_day = day.getString("weather");
                                        // temphigh may be missing from the day block; it then
                                        // stays "" rather than ending the parse.
                                        String temphigh_day = "";
                                        if (day.has("temphigh")) {
                                            temphigh_day = day.getString("temphigh");
                                        }
                                        String img_day = day.getString("img");
                                        String wind_day = day.getString("winddirect"); //风向
                                        String windpower_day = day.getString("windpower");
                                        weatherDAy.setImg(img_day);
                                        weatherDAy.setTemphigh(temphigh_day);
                                        System.out.println(weather_day + " " + temphigh_day
                                                + " " + img_day + " "
                                                + wind_day + " " + windpower_day);
                                    }
                                    weatherDayList.add(weatherDAy);
                                }
                                weatherJISU.setWeatherDay(weatherDayList);
                            }
                            //逐小时天气
                            if (result.opt("hourly") != null) {
                                // Each hourly entry needs time, weather, temp and img; one missing
                                // key ends the whole parse.
                                JSONArray weatherhoutly = result.optJSONArray("hourly");
                                //创建集合
                                ArrayList<WeatherHourly> weatherHourList = new ArrayList<WeatherHourly>();
                                for (int i = 0; i < weatherhoutly.length(); i++) {
                                    WeatherHourly weatherHour = new WeatherHourly();
                                    JSONObject jsonObject = (JSONObject) weatherhoutly.opt(i);
                                    String time = jsonObject.getString("time"); //时间点
                                    String hourWeather = jsonObject.getString("weather");//天气状态
                                    String hourTemp = jsonObject.getString("temp");//温度
                                    String hourImg = jsonObject.getString("img");//天气图标
                                    weatherHour.setTime(time);
                                    weatherHour.setWeather(hourWeather);
                                    weatherHour.setTemp(hourTemp);
                                    weatherHour.setImg(hourImg);
                                    weatherHourList.add(weatherHour);
                                    System.out.println("未来几小时天气:" + time + " " + hourWeather
                                            + " " + hourTemp + " " + hourImg);
                                }
                                //设置集合给逐小时天气
                                weatherJISU.setWeatherHourly(weatherHourList);
                            }
                            // The bean is published before the post, so updateWeatherInfo reads
                            // the new report. The 100 ms post moves view writes onto mHandler's
                            // thread.
                            mWeatherJISUBean = weatherJISU;
                            mHandler.postDelayed(updateWeatherInfo, 100);


                        } catch (Exception e) {
                            // Parse failures leave the earlier mWeatherJISUBean on screen.
                            Log.e("asfasdqweqweqwa", "44444444444444");
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("zxcsdqweqweasdasd", "77777777777777777777777777");
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    private final Runnable updateWeatherInfo = new Runnable() {
        @Override
        public void run() {
            // Runs on mHandler's thread after getMyWeather has stored mWeatherJISUBean, and copies
            // its city, temperature, condition and icon into the views.
            loc_city.setText(mWeatherJISUBean.getCity());


            // "sheshidu_tem" defaults to true, meaning Celsius; otherwise the temperature string
            // goes through JMGUtils.getHuashiduTwo and gets a ℉ suffix.
            boolean celsius = (Boolean) SPUtils.get(mMainActivity, "sheshidu_tem", true);
            if (celsius) {
                now_tmp.setText(mWeatherJISUBean.getTemp() + "℃");
            } else {
                now_tmp.setText(JMGUtils.getInstance().getHuashiduTwo(mWeatherJISUBean.getTemp()) + "℉");
            }


            String condCode2 = mWeatherJISUBean.getWeather();
            loc_cond.setText(condCode2);


            boolean b = Utils.getInstance().isNightTime();

            // The icon is chosen from the report's img code plus the current day or night flag.
            now_cond_img.setImageResource(JMGUtils.getInstance().getWeatherDrawableBigById2(mWeatherJISUBean.getImg(),b));


        }
    };

    /**
     * Days from the English path, in response order. The OkHttp thread fills it,
     * updateWeatherInfoTwo reads entry 0, and onClick passes it to the detail screen.
     */
    ArrayList<Weather> arrayListWeathers = new ArrayList<>();

    private void getMyWeatherEn() {
        OkHttpClient okHttpClient = new OkHttpClient();//创建OKhttpClient对象
        // mCity is added as is, with no percent-encoding; only spaces are replaced, so "New York"
        // becomes "New%20York". The request asks for English text, Celsius, and five days starting
        // from day 0.
        String urlDay = IpUtil.server("mirror.seniverse", "http://api.seniverse.com/v3/weather/daily.json?key=YOUR_SENIVERSE_KEY&") +
                "location=" + mCity + "&language=en&unit=c&start=0&days=5";
        urlDay = urlDay.replaceAll(" ", "%20");
        Request.Builder requestBuilder = null;
        try {
            requestBuilder = new Request.Builder().url(urlDay).addHeader("Content-Type", "application/json").get();
            Request request = requestBuilder.build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {//发起请求

                @Override
                public void onFailure(Call call, IOException e) {  //失败打印e信息(可能跟网络有关，请添加网络权限)
                    Log.e("asfasdqweqweqwa", "=======+++++" + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e("asfasdqweqweqwa", "1111111111111111111111");
                    if (response.isSuccessful()) {
                        try {
                            Log.e("asfasdqweqweqwa", "222222222222222222222222");
                            String data = response.body().string();
                            Log.e("asfasdqweqweqwa", data);
                            //创建Json解析
                            JSONObject object = new JSONObject(data);
                            String cicy;

                            // Only the first result is used; its location name becomes the city
                            // shown for every day.
                            JSONArray resultsArr = object.getJSONArray("results");
                            JSONObject resultsArrJSONObject = resultsArr.getJSONObject(0);
                            JSONObject locationJSONObject = resultsArrJSONObject.getJSONObject("location");
                            cicy = locationJSONObject.getString("name");
                            System.out.println("cicy================="+cicy);
                            JSONArray dailyArr = resultsArrJSONObject.getJSONArray("daily");



                            // Cleared before refilling, so entries from the last refresh do not
                            // pile up.
                            if(arrayListWeathers.size() > 0){
                                arrayListWeathers.clear();
                            }

                            //获取几天的天气
                            for (int i = 0; i < dailyArr.length(); i++) {
                                JSONObject dailyArrJSONObject = dailyArr.getJSONObject(i);
                                //实例化一个Weather对象
                                Weather weathers = new Weather();
                                //set到该对象，把天气情况装入一个集合
                                weathers.setCity(cicy);
                                weathers.setTextDate(dailyArrJSONObject.getString("date")); //日期
                                weathers.setTextDay(dailyArrJSONObject.getString("text_day")); // 天气情况
                                weathers.setCodeDay(dailyArrJSONObject.getString("code_day")); //天气预报图标
                                // high and low must be whole-number strings; anything else throws
                                // NumberFormatException, no update is posted, and the list keeps
                                // only the days added so far.
                                weathers.setHighTemperature(Integer.parseInt(dailyArrJSONObject.getString("high")));
                                weathers.setLowTemperature(Integer.parseInt(dailyArrJSONObject.getString("low")));
                                arrayListWeathers.add(weathers);

                            }
                            // Posted only after every day has parsed.
                            mHandler.postDelayed(updateWeatherInfoTwo, 100);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        Log.e("asfasdqweqweqwa", "222222222222222222222222");
                        Log.e("asfasdqweqweqwa", String.valueOf(response.code()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private final Runnable updateWeatherInfoTwo = new Runnable() {
        @Override
        public void run() {
            // Entry 0 is the first day of the forecast (start=0). This runs on mHandler's thread
            // after getMyWeatherEn filled the list.
            Weather weather = arrayListWeathers.get(0);
            //city
            loc_city.setText(weather.getCity());


            boolean celsius = (Boolean) SPUtils.get(mMainActivity, "sheshidu_tem", true);
            if (celsius) {
                // Shows the day's range rather than a current reading. For example, low 12 and
                // high 20 give "12/20℃", or each value converted with ℉ when Celsius is off.
                now_tmp.setText(weather.getLowTemperature() + "/" + weather.getHighTemperature() + "℃");
            } else {
                String lowTem = JMGUtils.getInstance().getHuashiduTwo(String.valueOf(weather.getLowTemperature()));
                String highTem = JMGUtils.getInstance().getHuashiduTwo(String.valueOf(weather.getHighTemperature()));
                now_tmp.setText(lowTem + "/" + highTem + "℉");
            }


            String condCode2 = weather.getTextDay();
            Log.e("zxcqlwejhkqle", condCode2);
            loc_cond.setText(condCode2);

            // The icon comes from the day's code_day through FileUtil.getWeatherDrawableById.
            now_cond_img.setImageResource(FileUtil.getWeatherDrawableById(weather.getCodeDay()));
        }
    };

    private void selectCityDialog() {

        // A new dialog is made on each city click. The fields set below point to its widgets, so
        // the shared listeners always act on the dialog opened last.
        final CustomDialogSelectCity etDialog = new CustomDialogSelectCity(mMainActivity);
        etDialog.setMyTitle(mMainActivity.getString(R.string.select_city));

        EditText editText = etDialog.getEditText();
        lvSearchCityList = etDialog.getListView();
        gridViewHotCity = etDialog.getGridView();
        hotCityLinearLayout = etDialog.getHotCityLinearLayout();
        // Reloaded each time; HotCityAdapter and the grid click handler both index this same
        // array, so positions match.
        hotCityList = mMainActivity.getResources().getStringArray(R.array.hot_city);
        gridViewHotCity.setAdapter(new HotCityAdapter());
        gridViewHotCity.setFocusable(true);
        // Focus starts in the hot-city grid, so key navigation begins there.
        gridViewHotCity.requestFocus();

        gridViewHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                // Position 0 saves the "ip" sentinel and sends initWeather back to the IP lookup;
                // other positions save that city's name.
                if (i == 0) {
                    editor.putString("select_city", "ip");
                } else {
                    editor.putString("select_city", hotCityList[i]);
                }
                // commit writes synchronously, so the initWeather call below already reads the new
                // value.
                editor.commit();
                etDialog.dismiss();
                // initWeather reloads the weather at once and restarts the hourly timer from now.
                initWeather();
            }
        });


        lvSearchCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                // Saves the result's name, while the list row shows its path. The position indexes
                // mCityInformationArray, which mHandlerTwo set together with the adapter the list
                // is showing.
                editor.putString("select_city", mCityInformationArray[i].name);
                editor.commit();
                initWeather();
                etDialog.dismiss();
            }
        });

        // Each text change starts a city search; results come back through mHandlerTwo.
        editText.addTextChangedListener(new EditChangedListener());
        etDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                System.out.println("---------onShow------------");
                // Hides the navigation bar again once the dialog is on screen.
                Utils.hideNavigationBar(mMainActivity);
            }
        });

        etDialog.show();
    }


    private String numToTxt(int num) {
        // Maps 0 to 59 to the spoken-number resource with the same suffix, covering both hours
        // (0–23) and minutes. Any other value returns "".
        String time_txt = "";
        if (num == 0) {
            time_txt = getResources().getString(R.string.time_tts_0);
        } else if (num == 1) {
            time_txt = getResources().getString(R.string.time_tts_1);
        } else if (num == 2) {
            time_txt = getResources().getString(R.string.time_tts_2);
        } else if (num == 3) {
            time_txt = getResources().getString(R.string.time_tts_3);
        } else if (num == 4) {
            time_txt = getResources().getString(R.string.time_tts_4);
        } else if (num == 5) {
            time_txt = getResources().getString(R.string.time_tts_5);
        } else if (num == 6) {
            time_txt = getResources().getString(R.string.time_tts_6);
        } else if (num == 7) {
            time_txt = getResources().getString(R.string.time_tts_7);
        } else if (num == 8) {
            time_txt = getResources().getString(R.string.time_tts_8);
        } else if (num == 9) {
            time_txt = getResources().getString(R.string.time_tts_9);
        } else if (num == 10) {
            time_txt = getResources().getString(R.string.time_tts_10);
        } else if (num == 11) {
            time_txt = getResources().getString(R.string.time_tts_11);
        } else if (num == 12) {
            time_txt = getResources().getString(R.string.time_tts_12);
        } else if (num == 13) {
            time_txt = getResources().getString(R.string.time_tts_13);
        } else if (num == 14) {
            time_txt = getResources().getString(R.string.time_tts_14);
        } else if (num == 15) {
            time_txt = getResources().getString(R.string.time_tts_15);
        } else if (num == 16) {
            time_txt = getResources().getString(R.string.time_tts_16);
        } else if (num == 17) {
            time_txt = getResources().getString(R.string.time_tts_17);
        } else if (num == 18) {
            time_txt = getResources().getString(R.string.time_tts_18);
        } else if (num == 19) {
            time_txt = getResources().getString(R.string.time_tts_19);
        } else if (num == 20) {
            time_txt = getResources().getString(R.string.time_tts_20);
        } else if (num == 21) {
            time_txt = getResources().getString(R.string.time_tts_21);
        } else if (num == 22) {
            time_txt = getResources().getString(R.string.time_tts_22);
        } else if (num == 23) {
            time_txt = getResources().getString(R.string.time_tts_23);
        } else if (num == 24) {
            time_txt = getResources().getString(R.string.time_tts_24);
        } else if (num == 25) {
            time_txt = getResources().getString(R.string.time_tts_25);
        } else if (num == 26) {
            time_txt = getResources().getString(R.string.time_tts_26);
        } else if (num == 27) {
            time_txt = getResources().getString(R.string.time_tts_27);
        } else if (num == 28) {
            time_txt = getResources().getString(R.string.time_tts_28);
        } else if (num == 29) {
            time_txt = getResources().getString(R.string.time_tts_29);
        } else if (num == 30) {
            time_txt = getResources().getString(R.string.time_tts_30);
        } else if (num == 31) {
            time_txt = getResources().getString(R.string.time_tts_31);
        } else if (num == 32) {
            time_txt = getResources().getString(R.string.time_tts_32);
        } else if (num == 33) {
            time_txt = getResources().getString(R.string.time_tts_33);
        } else if (num == 34) {
            time_txt = getResources().getString(R.string.time_tts_34);
        } else if (num == 35) {
            time_txt = getResources().getString(R.string.time_tts_35);
        } else if (num == 36) {
            time_txt = getResources().getString(R.string.time_tts_36);
        } else if (num == 37) {
            time_txt = getResources().getString(R.string.time_tts_37);
        } else if (num == 38) {
            time_txt = getResources().getString(R.string.time_tts_38);
        } else if (num == 39) {
            time_txt = getResources().getString(R.string.time_tts_39);
        } else if (num == 40) {
            time_txt = getResources().getString(R.string.time_tts_40);
        } else if (num == 41) {
            time_txt = getResources().getString(R.string.time_tts_41);
        } else if (num == 42) {
            time_txt = getResources().getString(R.string.time_tts_42);
        } else if (num == 43) {
            time_txt = getResources().getString(R.string.time_tts_43);
        } else if (num == 44) {
            time_txt = getResources().getString(R.string.time_tts_44);
        } else if (num == 45) {
            time_txt = getResources().getString(R.string.time_tts_45);
        } else if (num == 46) {
            time_txt = getResources().getString(R.string.time_tts_46);
        } else if (num == 47) {
            time_txt = getResources().getString(R.string.time_tts_47);
        } else if (num == 48) {
            time_txt = getResources().getString(R.string.time_tts_48);
        } else if (num == 49) {
            time_txt = getResources().getString(R.string.time_tts_49);
        } else if (num == 50) {
            time_txt = getResources().getString(R.string.time_tts_50);
        } else if (num == 51) {
            time_txt = getResources().getString(R.string.time_tts_51);
        } else if (num == 52) {
            time_txt = getResources().getString(R.string.time_tts_52);
        } else if (num == 53) {
            time_txt = getResources().getString(R.string.time_tts_53);
        } else if (num == 54) {
            time_txt = getResources().getString(R.string.time_tts_54);
        } else if (num == 55) {
            time_txt = getResources().getString(R.string.time_tts_55);
        } else if (num == 56) {
            time_txt = getResources().getString(R.string.time_tts_56);
        } else if (num == 57) {
            time_txt = getResources().getString(R.string.time_tts_57);
        } else if (num == 58) {
            time_txt = getResources().getString(R.string.time_tts_58);
        } else if (num == 59) {
            time_txt = getResources().getString(R.string.time_tts_59);
        }
        return time_txt;
    }


    @Override
    //23 日期控件、温度图标、温度数字 点击事件
    public void onClick(View view) {
        // Temperature, icon and the calendar/weather ids open the weather screen; date and time
        // read the time aloud and open the calendar; the city opens the picker; the air block
        // opens air quality.
        int id = view.getId();
        switch (id) {
            case R.id.calendar:
            case R.id.now_tmp:
            case R.id.now_cond_img:
            case R.id.weather1:
                // Reads out whatever now_tmp shows; on the English path that is the "low/high"
                // range.
                mMainActivity.setTTS(getResources().getString(R.string.dqqw_txt) + now_tmp.getText().toString());
                if (MyApplication.isZh) {
                    Intent intentWeatherTwo = new Intent(mMainActivity, WeatherActivity.class);
                    // The Chinese detail screen gets the whole report as an extra, which is null
                    // when no Chinese fetch has succeeded yet.
                    intentWeatherTwo.putExtra("weatherJISUBean", mWeatherJISUBean);
                    Utils.runAppByIntent(null, intentWeatherTwo, -1, mMainActivity);
                } else {
                    // A different detail screen in the app's own package gets the English day
                    // list, plus index 1, and starts in a new task.
                    Intent intentWeather = new Intent(mMainActivity, com.example.mjlauncher.WeatherActivity.class);
                    intentWeather.putExtra("index", 1);
                    intentWeather.putExtra("arrayListWeathers", arrayListWeathers);
                    intentWeather.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utils.runAppByIntent(null, intentWeather, -1, mMainActivity);
                }
                break;
            case R.id.date:
            case R.id.time:
                // For example, at 9:05 hour 9 maps to time_tts_9 and minute 5 to time_tts_5. The
                // spoken text is dqsj_txt + hour + time_tts_dian + minute.
                Time t = new Time();
                t.setToNow(); // 取得系统时间。
                int hour = t.hour; // 0-23
                int minute = t.minute;

                String hour_txt = numToTxt(hour);
                String minute_txt = numToTxt(minute);
                mMainActivity.setTTS(getResources().getString(R.string.dqsj_txt) + hour_txt + getResources().getString(R.string.time_tts_dian) + minute_txt);
                Intent intentCalendar = new Intent(mMainActivity, CalendarActivity.class);
                Utils.runAppByIntent(null, intentCalendar, -1, mMainActivity);
                break;
            case R.id.loc_city: //18 城市点击事件，点击弹出选择城市对话框
                selectCityDialog();
                break;
            case R.id.rl_air_quality:
                air_quality_img.setImageResource(R.drawable.ic_air_perss);
                // Opens the live air-quality screen. The pressed icon stays until resetIcon
                // restores the normal one.
                Intent intent1 = new Intent(mMainActivity, AirQualityActivity.class);
                Utils.runAppByIntent(null, intent1, -1, mMainActivity);

                break;
        }
    }

    public void resetIcon() {
        // Restores the normal air-quality icon that onClick swapped for the pressed one.
        air_quality_img.setImageResource(R.drawable.ic_air_nor);
    }

    @Override
    public void setLeftVisibility() {
    }

    @Override
    public void setRightVisibility() {
        // Hiding from the right side sets widgetView4 to false, then saves position (20, 20) and
        // takes the widget out of the layout.
        SPUtil.put(mMainActivity, "widgetView4", false);
        resetView(20, 20, false);
    }


    public void resetView(int x, int y, boolean isVisiable) {
        // Saves x and y under this widget's id (9) and the current user id, so the position is
        // kept whether or not the widget is re-added.
        SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mMainActivity);
        Location location = new Location();
        location.setId(getDragViewId());
        location.setX(x);
        location.setY(y);
        location.setUserId(Utils.getUserId(mMainActivity));
        WeekDatabaseHelp.updateLocationByUserIdAndId(db, location);

        // Always detaches first. Adding a view that still has a parent throws
        // IllegalStateException, so re-adding needs this step.
        mMainActivity.relativeLayout.removeView(mMainActivity.linearLayout_weather);
        if (isVisiable) {
            //99.3 RelativeLayout设置layout_params
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // x and y become left and top margins in the parent RelativeLayout, which is how the
            // widget is placed.
            params.leftMargin = x;
            params.topMargin = y;

            mMainActivity.linearLayout_weather.setLayoutParams(params);
            mMainActivity.relativeLayout.addView(mMainActivity.linearLayout_weather);
        }
    }

    @Override
    public void setMainVisibility() {
    }

    @Override
    public void setBorderVisible(boolean isVisiable) {
        if (isVisiable) {
            // INVISIBLE hides the frame but keeps its space, so the widget does not resize.
            ivBorder.setVisibility(VISIBLE);
        } else {
            ivBorder.setVisibility(INVISIBLE);
        }
    }

    // *************************  10  ViewHolder 布局用法 ************************************//
    public static <T extends View> T getAdapterView(View convertView, int id) {

        // Caches child lookups in a SparseArray stored as the row's tag. The first call for an id
        // runs findViewById; later calls reuse the result. The tag must be null or such a
        // SparseArray, otherwise the cast throws; HotCityAdapter's rows, tagged with ViewHolder,
        // never come here.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View childView = holder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            holder.put(id, childView);
        }
        return (T) childView;

    }

    // *************************  9  选择城市 ************************************//
    private final Handler mHandlerTwo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 5000 comes from queryCityList. The result array replaces both the shared field
            // and the adapter on this handler's thread, so each response replaces the list, and
            // the list shows whichever response is handled last.
            if (msg.what == 5000) {
                mCityInformationArray = (TPCityInformation[]) msg.obj;
                itemsAdapter = new ItemsAdapter(mCityInformationArray);
                lvSearchCityList.setAdapter(itemsAdapter);
            }
        }
    };
    //9 声明变量，lvSearchCityList,itemsAdapter,mCityInformationArray
    ListView lvSearchCityList;
    /**
     * Points to the same array the list shows, so a click position in the list indexes the same
     * entry.
     */
    ItemsAdapter itemsAdapter;
    TPCityInformation[] mCityInformationArray;

    // *************************  11 判断是否是中文 ************************************//
    private boolean isZh() {
        // Checks the configured locale's language code: "zh" returns true, "en" returns false.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return true;
        }
        return false;
    }

    // *************************  12 查询城市列表 ************************************//
    private void queryCityList(String cityName, String language) {
        OkHttpClient okHttpClient = new OkHttpClient();//创建OKhttpClient对象
        // Searches up to 20 places. cityName is added without encoding; only spaces become %20.
        // language is "zh-Hans" or "en".
        String urlDay = IpUtil.server("mirror.seniverse", "https://api.seniverse.com/v3/location/search.json?key=YOUR_SENIVERSE_KEY&") +
                "q=" + cityName + "&limit=20&offset=0&language=" + language;
        urlDay = urlDay.replaceAll(" ", "%20");
        Request.Builder requestBuilder = null;
        try {
            requestBuilder = new Request.Builder().url(urlDay).addHeader("Content-Type", "application/json").get();
            Request request = requestBuilder.build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {//发起请求

                @Override
                public void onFailure(Call call, IOException e) {  //失败打印e信息(可能跟网络有关，请添加网络权限)
                    Log.e("asfascvzxvqweqwe", "=======+++++" + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e("asfascvzxvqweqwe", String.valueOf(response.code()));
                    if (response.isSuccessful()) {
                        try {
                            String responseData = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseData);
                            JSONArray results = jsonObject.getJSONArray("results");

                            // For English only: when the typed text is part of one of three fixed
                            // spellings, an extra entry named "New York" with path "East
                            // Hampton,NewYork" is appended. For example, typing "east" matches the
                            // second spelling and adds the row.
                            if (language.equals("en") && ("East Hampton,NewYork".contains(cityName) || "east hampton,NewYork".contains(cityName)
                                    || "east hampton,newyork".contains(cityName) )) {
                                JSONObject extraCity = new JSONObject();
                                extraCity.put("name", "New York");
                                extraCity.put("path", "East Hampton,NewYork");
                                results.put(extraCity);
                            }

                            // The array is sized after the optional extra entry, so it holds every
                            // result.
                            TPCityInformation[] cityInformationArray = new TPCityInformation[results.length()];
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject obj = results.getJSONObject(i);
                                cityInformationArray[i] = new TPCityInformation();
                                // name is what a click saves as the city, and affiliations (the
                                // path) is what the row shows.
                                cityInformationArray[i].name =obj.getString("name");
                                cityInformationArray[i].affiliations =obj.getString("path");
                            }

                            Message message = new Message();
                            message.what = 5000;
                            message.obj = cityInformationArray;
                            // The worker thread cannot touch the list, so the array goes to
                            // mHandlerTwo in a Message.
                            mHandlerTwo.sendMessage(message);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //19 同步日历，时间日期
    private void getStringData() {
        // Rebuilds the date, weekday and time text from the current clock. It runs once in init
        // and then on every broadcast the receiver gets.
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR)); //获取日历中的年
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);// 获取日历中的月   0～11 故加一
        String day = String.valueOf(calendar.get(Calendar.DATE)); //获取日历中的日
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is mapped to a localised name.
        String weekDay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weekDay)) {
            weekDay = mMainActivity.getString(R.string.sunday);
        } else if ("2".equals(weekDay)) {
            weekDay = mMainActivity.getString(R.string.monday);
        } else if ("3".equals(weekDay)) {
            weekDay = mMainActivity.getString(R.string.tuesday);
        } else if ("4".equals(weekDay)) {
            weekDay = mMainActivity.getString(R.string.wednesday);
        } else if ("5".equals(weekDay)) {
            weekDay = mMainActivity.getString(R.string.thursday);
        } else if ("6".equals(weekDay)) {
            weekDay = mMainActivity.getString(R.string.friday);
        } else if ("7".equals(weekDay)) {
            weekDay = mMainActivity.getString(R.string.saturday);
        }
        // MONTH is zero-based, so values below 9 are January to September, which get a leading
        // zero, e.g. "03".
        if (calendar.get(Calendar.MONTH) < 9) {
            month = "0" + month; //取得当前月  无0 +0
        }

        if (calendar.get(Calendar.DATE) < 10) {
            day = "0" + day;
        }
        Lunar l = new Lunar();
        l.getLunar(calendar);

        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int hour = t.hour; // 0-23
        int minute = t.minute;
        String minuteText;
        // Despite its name, minuteText holds the whole 24-hour time. For example, 7:05 gives "07"
        // and then ":05", so "07:05".
        if (hour < 10) {
            minuteText = "0" + hour;
        } else {
            minuteText = hour + "";
        }

        if (minute < 10) {
            minuteText += ":0" + minute;
        } else {
            minuteText += ":" + minute;
        }
        // Date shows as year.MM.dd with zero-padded month and day.
        mDate.setText(year + "." + month + "." + day);

        if (DateFormat.is24HourFormat(mMainActivity)) {
            Log.e("zzzxaaaas", "是24小时制");
            mWeekday.setText(weekDay);
            mTime.setText(minuteText);
        } else {
            Log.e("zzzxaaaas", "是12小时制**********" + hour);
            // "hh" is the 12-hour hour, so 15:30 shows as "03:30"; the morning or afternoon label
            // goes with the weekday instead.
            SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm");
            String time = sdfTime.format(new Date());
            mTime.setText(time);
            // Hours 0–11 get the morning label and 12–23 the afternoon label.
            if (hour >= 0 && hour < 12) {
                mWeekday.setText(getResources().getString(R.string.shangwu_text) + "  " + weekDay);
            } else if (hour >= 12 && hour < 24) {
                mWeekday.setText(getResources().getString(R.string.xiawu_text) + "  " + weekDay);
            }
        }

    }

    // *************************  06 listener ************************************//
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private final int charMaxNum = 10;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("count======" + count);
            System.out.println("count======" + s.toString());
            // count is how many characters the change inserted, so it is 0 for every deletion, not
            // only when the field becomes empty.
            if (count == 0) {
                lvSearchCityList.setVisibility(View.INVISIBLE);
                hotCityLinearLayout.setVisibility(View.VISIBLE);
            } else {
                lvSearchCityList.setVisibility(View.VISIBLE);
                hotCityLinearLayout.setVisibility(View.INVISIBLE);
            }
            // Search on every change to the text. Clearing the field (count 0) still toggles the
            // list and hot-city panel above.
            if (s != null && !"".equals(s)) {
                // Search language follows mIsZh, which stays false until an online initWeather run
                // has read the locale.
                if (mIsZh) {
                    queryCityList(s.toString().trim(), "zh-Hans");
                } else {
                    queryCityList(s.toString().trim(), "en");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Row holder that HotCityAdapter stores as each grid cell's tag.
     */
    class ViewHolder {
        TextView mText;
        ImageView ImageView;
    }

    class HotCityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty grid.
            return hotCityList == null ? 0 : hotCityList.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns no item; the grid click handler uses the position directly against
            // hotCityList.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            String item = hotCityList[i];
            // A new cell is inflated on every call and the recycled view is ignored.
            View view1 = LayoutInflater.from(mMainActivity).inflate(R.layout.grid_item, null);
            ViewHolder chuChaHolder = new ViewHolder();
            chuChaHolder.mText = (TextView) view1.findViewById(R.id.tv_item);
            chuChaHolder.mText.setText(item);
            view1.setTag(chuChaHolder);
            return view1;
        }

    }

    private class ItemsAdapter extends BaseAdapter {
        /**
         * Keeps its own reference, set at construction, to the array it displays; mHandlerTwo
         * builds a new adapter for each search result.
         */
        TPCityInformation[] mCityInformationArray;

        public ItemsAdapter(TPCityInformation[] cacheData) {
            mCityInformationArray = cacheData;
        }

        @Override
        public int getCount() {
            return mCityInformationArray == null ? 0
                    : mCityInformationArray.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TPCityInformation item = mCityInformationArray[i];
            // Recycled rows are reused; the text view lookup then comes from getAdapterView's
            // cache.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater
                        .from(mMainActivity);
                view = inflater.inflate(R.layout.fragment_city_item, null, false);
            }
            TextView textView = getAdapterView(view,
                    R.id.item_search_textview);
            String affiliations = item.affiliations;
            // Rows show the place's path, not the name that a click saves.
            textView.setText(affiliations);
            return view;
        }

    }

    private class QueryAsyncTaskList extends
            AsyncTask<Object, Object, Object> {
        @Override
        protected void onPostExecute(Object result) {
            if (result != null) {
                mCityInformationArray = (TPCityInformation[]) result;
                itemsAdapter = new ItemsAdapter(mCityInformationArray);
                lvSearchCityList.setAdapter(itemsAdapter);
            }
            super.onPostExecute(result);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // doInBackground runs off the UI thread and looks up cities for params[0] in the
            // language given by mIsZh; onPostExecute installs a non-null result on the UI thread,
            // as mHandlerTwo does.
            Object object = null;
            if (mIsZh) {
                object = IpUtil.getCicyList(params[0].toString(), "zh-Hans");
            } else {
                object = IpUtil.getCicyList(params[0].toString(), "en");
            }

            return object;
        }
    }

    // *************************  99 广播 ************************************//
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Every action updates the clock; time-set and time-zone changes also restart the
            // weather cycle 100 ms later, so the next refresh is timed from now.
            String action = intent.getAction();
            // 校准时间（校准时区更改和时间更改）
            if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                mHandler.removeCallbacks(initWeatherRunnableUpdate);
                mHandler.postDelayed(initWeatherRunnableUpdate, 100);
            }
            // 更新时间和日期
            getStringData();
        }
    };
}
