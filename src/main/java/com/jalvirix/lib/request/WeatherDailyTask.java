/*
 * Fetches a daily forecast for a location on a background thread and passes it to a listener.
 * parseResponse reads the location's timezone offset once and builds one TPWeatherDaily per day,
 * converting the date and scaling the precipitation percentage. onPostExecute delivers the list as
 * an array with any error.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPListeners;
import com.jalvirix.lib.api.TPWeatherDaily;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDailyTask extends AsyncTask<String, Void, Void> {
    private TPListeners.TPWeatherDailyListener listener;

    /**
     * One entry per day, in response order; null if parsing stopped early.
     */
    private ArrayList<TPWeatherDaily> dailies;
    private String error;

    public WeatherDailyTask(TPListeners.TPWeatherDailyListener listener) {
        this.listener = listener;
    }

    // Parse
    private void parseResponse(JSONObject responseObject) throws JSONException {
        String status = responseObject.optString("status");

        if (status.length() > 0) {
            error = status;
            return;
        }

        dailies = new ArrayList<TPWeatherDaily>();

        JSONArray results = responseObject.getJSONArray("results");
        JSONObject result = results.getJSONObject(0);

        // optJSONObject and optJSONArray return null instead of throwing when location or daily is
        // missing.
        JSONObject location = result.optJSONObject("location");
        final String timezoneOffset = location.optString("timezone_offset");

        JSONArray jsonDaily = result.optJSONArray("daily");

        // Daily
        for (int i = 0; i < jsonDaily.length(); i++) {
            JSONObject object = jsonDaily.optJSONObject(i);

            TPWeatherDaily daily = new TPWeatherDaily();

            daily.textDay = object.optString("text_day");
            daily.codeDay = object.optString("code_day");
            daily.textNight = object.optString("text_night");
            daily.codeNight = object.optString("code_night");

            // optInt returns 0 for a missing value, so absent temperatures read as 0 rather than
            // unknown.
            daily.highTemperature = object.optInt("high");
            daily.lowTemperature = object.optInt("low");
            // precip is a percentage: 40 gives 1.0 * 40 / 100.0 = 0.4, and a missing value gives
            // 0.0.
            daily.chanceOfRain = 1.0 * object.optInt("precip") / 100.0;

            daily.windDirection = object.optString("wind_direction");
            daily.windDirectionDegree = object.optInt("wind_direction_degree");
            // optDouble gives NaN for a missing wind speed or scale.
            daily.windSpeed = object.optDouble("wind_speed");
            daily.windScale = object.optDouble("wind_scale");

            final String date = object.optString("date");
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            if (timezoneOffset != null) {
                // The date is read as midnight at the location's offset, for example GMT+08:00 for
                // an offset of +08:00; an empty offset gives GMT.
                final TimeZone timeZone = TimeZone.getTimeZone("GMT" + timezoneOffset);
                dateFormat.setTimeZone(timeZone);
            }

            try {
                // On a ParseException date stays unset, but the day is still added.
                daily.date = dateFormat.parse(date);
            } catch (ParseException e) {
                // failed to parse
            }

            dailies.add(daily);
        }
    }

    // Task
    @Override
    protected Void doInBackground(String... args) {
        // Build URL
        final Uri baseUri = Uri.parse(args[0]);
        final Uri.Builder builder = baseUri.buildUpon();

        // Query string
        builder.appendQueryParameter("location", args[1]);
        builder.appendQueryParameter("language", args[2]);
        builder.appendQueryParameter("unit", args[3]);
        builder.appendQueryParameter("start", args[4]);
        // args needs six entries: base URL, location, language, unit, start, days.
        builder.appendQueryParameter("days", args[5]);

        // Fetch
        final String queryUrl = builder.build().toString();

        try {
            SignedHttpClient signedHttpClient = new SignedHttpClient();
            String response = signedHttpClient.fetchString(queryUrl);

            // Parse
            final JSONObject jsonObject = new JSONObject(response);
            parseResponse(jsonObject);
        } catch (IOException e) {
            error = e.toString();
        } catch (JSONException e) {
            error = e.toString();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (this.listener != null) {
            TPWeatherDaily[] result = null;

            // Null or empty lists reach the listener as null.
            if (dailies != null && dailies.size() > 0) {
                result = dailies.toArray(new TPWeatherDaily[0]);
            }

            this.listener.onTPWeatherDailyAvailable(result, error);
        }
    }
}
