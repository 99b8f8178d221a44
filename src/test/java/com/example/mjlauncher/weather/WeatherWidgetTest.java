/*
 * Robolectric tests for the home screen's weather widget, run against a MirrorServer that
 * MirrorRig serves on loopback. Each test writes JSON files for the server, toggles the shadowed
 * wifi state and builds MainActivity. It then waits with MirrorRig.waitFor, because answers come
 * from a real HTTP server in real time while the main looper must also be advanced. setUp stores
 * 北京 as the chosen city and sets the static MyApplication.isZh. tearDown stops the server and
 * clears isZh, since that flag and the server's system properties would otherwise carry into later
 * tests.
 */
package com.example.mjlauncher.weather;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.sql.WeatherJISUBean;
import com.example.mjlauncher.view.DragViewWeather;
import com.example.mjlauncher.weather.support.MirrorRig;
import com.zalnevio.jmglauncher.activity.CalendarActivity;
import com.zalnevio.jmglauncher.activity.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.example.mjlauncher.weather.support.MirrorRig.network;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeatherWidgetTest {
    /**
     * The result object served for 北京: temp 21 and weather 晴 are what the widget must show, and
     * replacing the city name turns it into another city's file.
     */
    private static final String BEIJING = "{\"city\":\"北京\",\"cityid\":\"1\",\"citycode\":\"101010100\",\"date\":\"2024-05-06\","
            + "\"week\":\"星期一\",\"weather\":\"晴\",\"temp\":\"21\",\"temphigh\":\"26\",\"templow\":\"12\",\"img\":\"0\","
            + "\"humidity\":\"30\",\"pressure\":\"1010\",\"windspeed\":\"3\",\"winddirect\":\"北风\",\"windpower\":\"2级\","
            + "\"index\":[{\"iname\":\"穿衣指数\",\"ivalue\":\"舒适\",\"detail\":\"薄外套\"}],"
            + "\"daily\":[{\"date\":\"2024-05-06\",\"week\":\"星期一\",\"sunrise\":\"05:10\",\"sunset\":\"19:20\","
            + "\"night\":{\"weather\":\"晴\",\"templow\":\"12\",\"img\":\"0\",\"winddirect\":\"北风\",\"windpower\":\"1级\"},"
            + "\"day\":{\"weather\":\"晴\",\"temphigh\":\"26\",\"img\":\"0\",\"winddirect\":\"北风\",\"windpower\":\"2级\"}}],"
            + "\"hourly\":[{\"time\":\"14:00\",\"weather\":\"晴\",\"temp\":\"22\",\"img\":\"0\"}]}";
    /**
     * New for each test; start may come before or after file, because MirrorServer reads the
     * folder on each request.
     */
    private MirrorRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MirrorRig();
        MyApplication.isZh = true;
        // commit writes synchronously, so the city is stored before any activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("select_city_share", Context.MODE_PRIVATE)
                .edit().putString("select_city", "北京").commit();
    }

    @After
    public void tearDown() {
        rig.stop();
        MyApplication.isZh = false;
    }

    private static DragViewWeather widget(MainActivity a) {
        return (DragViewWeather) a.linearLayout_weather.getChildAt(0);
    }

    private static String text(View w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    /**
     * Moves the main looper's fake clock forward and runs the tasks that fall due; no real time
     * passes.
     */
    private static void idleFor(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    @Test
    public void showsWeatherOfChosenCityAndOpensDetailAndCalendar() throws Exception {
        rig.file("weather/北京.json", BEIJING).start();
        network(true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DragViewWeather w = widget(a);
        // The city appears only after the HTTP answer is handled, so the test waits instead of
        // asserting at once.
        MirrorRig.waitFor(() -> "北京".equals(text(w, R.id.loc_city)));
        assertEquals("21℃", text(w, R.id.now_tmp));
        assertEquals("晴", text(w, R.id.loc_cond));

        // Tapping the temperature must start WeatherActivity carrying the loaded bean.
        w.findViewById(R.id.now_tmp).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("北京", ((WeatherJISUBean) detail.getSerializableExtra("weatherJISUBean")).getCity());

        w.findViewById(R.id.time).performClick();
        assertEquals(CalendarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorLeavesWidgetAndItRetriesAsScheduled() throws Exception {
        rig.start();
        network(false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DragViewWeather w = widget(a);
        // With wifi down, five simulated seconds pass without a single request.
        idleFor(Duration.ofSeconds(5));
        assertEquals(0, rig.server.requests.size());
        network(true);
        idleFor(Duration.ofSeconds(10));
        // Once wifi is up, one request arrives; with no weather file the server answers status
        // 202.
        MirrorRig.waitFor(() -> rig.server.requests.size() == 1);
        // The real sleep gives the exchange time to finish before idling runs what it posted; the
        // label must still show the select_city text.
        Thread.sleep(300);
        idleFor(Duration.ofSeconds(1));
        assertEquals(a.getString(R.string.select_city), text(w, R.id.loc_city));

        rig.file("weather/北京.json", BEIJING);
        // The retry is due an hour after the first try: 59 more minutes still show one request,
        // and the sixtieth minute brings the second.
        idleFor(Duration.ofMinutes(59));
        assertEquals(1, rig.server.requests.size());
        idleFor(Duration.ofMinutes(1));
        MirrorRig.waitFor(() -> "北京".equals(text(w, R.id.loc_city)));
        assertEquals(2, rig.server.requests.size());
    }

    @Test
    public void withTheCityByIpItsWeatherIsShown() throws Exception {
        rig.file("ip/127.0.0.1.json", "{\"country\":\"中国\",\"province\":\"北京\",\"city\":\"北京\",\"lat\":39.9,\"lon\":116.4}")
                .file("weather/北京.json", BEIJING).start();
        RuntimeEnvironment.getApplication().getSharedPreferences("select_city_share", Context.MODE_PRIVATE)
                .edit().putString("select_city", "ip").commit();
        network(true);
        final DragViewWeather w = widget(Robolectric.buildActivity(MainActivity.class).setup().get());
        MirrorRig.waitFor(() -> "北京".equals(text(w, R.id.loc_city)));
    }

    @Test
    public void cityDialogStoresThePickAndFetchesItsWeather() throws Exception {
        rig.file("weather/上海.json", BEIJING.replace("北京", "上海")).start();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DragViewWeather w = widget(a);
        w.findViewById(R.id.loc_city).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView hot = (GridView) dialog.findViewById(R.id.gridViewHotCity);
        assertEquals("ip", text(hot.getAdapter().getView(0, null, hot), R.id.tv_item));

        // The network is turned on only now, so the request log holds just the fetch that the pick
        // causes.
        network(true);
        // Position 2 of the hot-city grid is expected to be 上海.
        hot.performItemClick(null, 2, 0);
        assertFalse(dialog.isShowing());
        assertEquals("上海", a.getSharedPreferences("select_city_share", Context.MODE_PRIVATE).getString("select_city", null));
        MirrorRig.waitFor(() -> "上海".equals(text(w, R.id.loc_city)));
        // Request URIs are stored raw, so the query is decoded before the Chinese city is matched;
        // index 0 also shows that no request came earlier.
        assertTrue(URLDecoder.decode(rig.server.requests.get(0), "UTF-8").contains("city=上海"));
    }
}
