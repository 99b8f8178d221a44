/*
 * Serves JSON files for two cities through MirrorRig and checks the weather features against them.
 * The city search on the main screen's weather widget and the forecast it shows are checked, then
 * the days page that opens from it. The widget is also checked with a city found from the client's
 * IP, and the weather SDK's callbacks with a known city, with coordinates and with an unknown
 * city. Each test starts its own rig in setUp and stops it in tearDown.
 */
package com.example.mjlauncher.weather;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.WeatherActivity;
import com.example.mjlauncher.view.DragViewWeather;
import com.example.mjlauncher.weather.support.MirrorRig;
import com.jalvirix.lib.api.TPCity;
import com.jalvirix.lib.api.TPCityInformation;
import com.jalvirix.lib.api.TPWeatherManager;
import com.jalvirix.lib.api.TPWeatherNow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The English weather: the v3 weather API (the widget and the weather SDK) and the IP lookup, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherApiTest {
    private MirrorRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MirrorRig();
        city("Beijing", "WX4FBXXFKE4F", "Beijing,Beijing,China", 39.9, 116.4, 26);
        city("Shanghai", "WTW3SJ5ZBJUY", "Shanghai,Shanghai,China", 31.2, 121.5, 30);
        rig.start();
        MirrorRig.network(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Writes the location, daily and current-weather files for one city. Day d has high = high + d
     * and low = high − 10, and the current temperature is high − 3; for Beijing with 26, day 0
     * reads 16/26, day 4 reads 16/30, and now is 23.
     */
    private void city(String name, String id, String path, double lat, double lon, int high) throws Exception {
        rig.file("v3/location/" + name + ".json", "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"country\":\"CN\",\"path\":\"" + path
                + "\",\"timezone\":\"Asia/Shanghai\",\"timezone_offset\":\"+08:00\",\"lat\":" + lat + ",\"lon\":" + lon + "}");
        StringBuilder daily = new StringBuilder();
        for (int day = 0; day < 6; day++) {
            daily.append(day > 0 ? "," : "").append("{\"date\":\"2024-05-0").append(day + 1).append("\",\"text_day\":\"Sunny ").append(day)
                    .append("\",\"code_day\":\"0\",\"high\":\"").append(high + day).append("\",\"low\":\"").append(high - 10).append("\"}");
        }
        rig.file("v3/weather/daily/" + name + ".json", "{\"daily\":[" + daily + "]}");
        rig.file("v3/weather/now/" + name + ".json", "{\"now\":{\"text\":\"Cloudy\",\"code\":\"4\",\"temperature\":\"" + (high - 3)
                + "\",\"humidity\":\"40\"},\"last_update\":\"2024-05-01T10:00:00+08:00\"}");
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theCitySearchListsTheMatchesAndThePickedCitysForecastShowsWithItsDays() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DragViewWeather w = (DragViewWeather) a.linearLayout_weather.getChildAt(0);
        w.findViewById(R.id.loc_city).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText search = dialog.findViewById(R.id.editText_search_city);
        final ListView found = dialog.findViewById(R.id.lvSearchCityList);
        // "i" occurs in both Beijing and Shanghai, so two matches; "ij" leaves only Beijing.
        search.append("i");
        MirrorRig.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        search.append("j");
        MirrorRig.waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("Beijing,Beijing,China", text(found.getAdapter().getView(0, null, found), R.id.item_search_textview));

        found.performItemClick(null, 0, 0);
        MirrorRig.waitFor(() -> "Beijing".equals(text(w, R.id.loc_city)));
        // Beijing's day 0: low 26 − 10 = 16, high 26.
        assertEquals("16/26℃", text(w, R.id.now_tmp));
        assertEquals("Sunny 0", text(w, R.id.loc_cond));

        // Tapping the temperature starts the days page. Its intent is taken from the queue and
        // used to build WeatherActivity directly.
        w.findViewById(R.id.now_tmp).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        WeatherActivity days = Robolectric.buildActivity(WeatherActivity.class, page).setup().get();
        assertEquals("2024-05-05", text(days.getWindow().getDecorView(), R.id.weather_week5));
        // The fifth entry is day index 4, with high 26 + 4 = 30.
        assertEquals("16/30℃", text(days.getWindow().getDecorView(), R.id.weather_tem5));
    }

    @Test
    public void withTheCityByIpTheWidgetShowsTheNearestCitysForecast() throws Exception {
        // The lookup file is named after the loopback address the request comes from. Its point
        // 31.0/121.0 is far closer to Shanghai (31.2/121.5) than to Beijing (39.9/116.4).
        rig.file("ip/127.0.0.1.json", "{\"country\":\"China\",\"province\":\"Shanghai\",\"city\":\"Shanghai\",\"lat\":31.0,\"lon\":121.0}");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DragViewWeather w = (DragViewWeather) a.linearLayout_weather.getChildAt(0);
        MirrorRig.waitFor(() -> "Shanghai".equals(text(w, R.id.loc_city)));
        // Shanghai: low 30 − 10 = 20, high 30.
        assertEquals("20/30℃", text(w, R.id.now_tmp));
    }

    @Test
    public void sdkRequestsFillTheirModelsAndAnUnknownCityReachesTheError() throws Exception {
        // One-element arrays let the lambdas store their results, since a lambda can only capture
        // effectively final locals.
        final TPWeatherNow[] now = new TPWeatherNow[1];
        final String[] error = new String[1];
        final TPCityInformation[][] cities = new TPCityInformation[1][];
        TPWeatherManager weather = TPWeatherManager.sharedWeatherManager();
        weather.initWithKeyAndUserId("key", "user");
        weather.getWeatherNow(new TPCity("Shanghai"), TPWeatherManager.TPWeatherReportLanguage.kEnglish,
                TPWeatherManager.TPTemperatureUnit.kCelsius, (data, e) -> now[0] = data);
        weather.getCityInformation(new TPCity("china"), TPWeatherManager.TPWeatherReportLanguage.kEnglish, 0, 1,
                (data, e) -> cities[0] = data);
        MirrorRig.waitFor(() -> now[0] != null && cities[0] != null);
        // 30 − 3 = 27.
        assertEquals(27, now[0].temperature);
        assertEquals("Cloudy", now[0].text);
        // The arguments 0 and 1 leave a single entry, and it is Beijing's id.
        assertEquals(1, cities[0].length);
        assertEquals("WX4FBXXFKE4F", cities[0][0].cityid);

        // a city given as a Location is asked for by its coordinates: the nearest is Shanghai
        Location nearShanghai = new Location("");
        nearShanghai.setLatitude(31.0);
        nearShanghai.setLongitude(121.0);
        now[0] = null;
        weather.getWeatherNow(TPCity.cityWithLocation(nearShanghai), TPWeatherManager.TPWeatherReportLanguage.kEnglish,
                TPWeatherManager.TPTemperatureUnit.kCelsius, (data, e) -> now[0] = data);
        MirrorRig.waitFor(() -> now[0] != null);
        assertEquals(27, now[0].temperature);

        now[0] = null;
        // Atlantis has no files. Its callback stores only the error, so now must stay null.
        weather.getWeatherNow(new TPCity("Atlantis"), TPWeatherManager.TPWeatherReportLanguage.kEnglish,
                TPWeatherManager.TPTemperatureUnit.kCelsius, (data, e) -> error[0] = e);
        MirrorRig.waitFor(() -> error[0] != null);
        assertEquals("The location can not be found.", error[0]);
        assertNull(now[0]);
    }
}
