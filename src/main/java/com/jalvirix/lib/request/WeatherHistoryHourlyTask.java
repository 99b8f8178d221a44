/*
 * Fetches hourly weather history for a location on a background thread and passes it to a
 * listener. parseResponse builds one TPWeatherHistoryHourly per entry of the first result's
 * hourly_history array. onPostExecute delivers them as an array with any error. Numeric fields
 * default to 0 or NaN when missing, and clouds is scaled from a percentage.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPListeners;
import com.jalvirix.lib.api.TPWeatherHistoryHourly;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherHistoryHourlyTask extends AsyncTask<String, Void, Void> {
    private TPListeners.TPWeatherHistoryHourlyListener listener;

    /**
     * Null when a status or exception ended parsing before the list was created.
     */
    private ArrayList<TPWeatherHistoryHourly> hourlies;
    private String error;

    public WeatherHistoryHourlyTask(TPListeners.TPWeatherHistoryHourlyListener listener) {
        this.listener = listener;
    }

    // Parse
    private void parseResponse(JSONObject responseObject) throws JSONException {
        String status = responseObject.optString("status");

        // A non-empty status is the error text, and no hours are parsed.
        if (status.length() > 0) {
            error = status;
            return;
        }

        hourlies = new ArrayList<TPWeatherHistoryHourly>();

        JSONArray results = responseObject.getJSONArray("results");
        JSONObject result = results.getJSONObject(0);
        // optJSONArray returns null rather than throwing when hourly_history is missing.
        JSONArray jsonHourlyHistory = result.optJSONArray("hourly_history");

        // Hourly history
        for (int i = 0; i < jsonHourlyHistory.length(); i++) {
            JSONObject object = jsonHourlyHistory.optJSONObject(i);

            TPWeatherHistoryHourly hourly = new TPWeatherHistoryHourly();

            hourly.text = object.optString("text");
            hourly.code = object.optString("code");
            // optInt returns 0 when a value is missing and drops any fraction, so 21.7 reads as
            // 21. optDouble fields default to NaN.
            hourly.temperature = object.optInt("temperature");
            hourly.feelsLikeTemperature = object.optInt("feels_like");
            hourly.pressure = object.optDouble("pressure");
            hourly.humidity = object.optDouble("humidity");
            hourly.visibility = object.optDouble("visibility");
            hourly.windDirection = object.optString("wind_direction");
            hourly.windDirectionDegree = object.optInt("wind_direction_degree");
            hourly.windSpeed = object.optDouble("wind_speed");
            hourly.windScale = object.optDouble("wind_scale");
            // clouds is a percentage: 75 becomes 1.0 * 75 / 100.0 = 0.75, and a missing value
            // gives 0.0.
            hourly.clouds = 1.0 * object.optInt("clouds") / 100.0;
            hourly.dewPoint = object.optInt("dew_point");

            String lastUpdate = object.optString("last_update");
            SimpleDateFormat lastUpdateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINESE);
            try {
                // An unparseable last_update leaves lastUpdateDate unset, and the hour is still
                // added.
                hourly.lastUpdateDate = lastUpdateFormat.parse(lastUpdate);
            } catch (ParseException e) {
                // failed to parse
            }

            hourlies.add(hourly);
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
        // args needs four entries: base URL, location, language, unit.
        builder.appendQueryParameter("unit", args[3]);

        // Fetch
        final String queryUrl = builder.build().toString();

        try {
            SignedHttpClient signedHttpClient = new SignedHttpClient();
            // Fetch and parse failures are stored as exception text instead of being thrown.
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
            TPWeatherHistoryHourly[] result = null;

            // Null or empty lists reach the listener as null.
            if (hourlies != null && hourlies.size() > 0) {
                result = hourlies.toArray(new TPWeatherHistoryHourly[0]);
            }

            this.listener.onTPWeatherHistoryHourlyAvailable(result, error);
        }
    }
}
