/*
 * Fetches current conditions for one location in the background and reports them to a listener.
 * doInBackground appends location, language and unit to the endpoint URL, fetches through
 * SignedHttpClient and fills a single TPWeatherNow from the first result. onPostExecute then hands
 * that object and any error text to the listener on the main thread.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPListeners;
import com.jalvirix.lib.api.TPWeatherNow;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NowWeatherTask extends AsyncTask<String, Void, Void>  {
    private TPWeatherNow weather;
    private String errorMessage;
    private TPListeners.TPWeatherNowListener listener;

    public NowWeatherTask(TPListeners.TPWeatherNowListener listener) {
        this.listener = listener;
    } /* End of Constructor */

    /**
     * Returns early on a non-empty "status" with weather still null. The TPWeatherNow is created
     * before the required "results" and "now" lookups, so if either is missing the listener
     * receives an unfilled object together with the JSONException text.
     */
    private void parseResponse(JSONObject JSON) throws JSONException {
        String status = JSON.optString("status");
        if (status.length() > 0) {
            this.errorMessage = status;
            return;
        }

        this.weather = new TPWeatherNow();
        JSONArray results = JSON.getJSONArray("results");
        JSONObject data = results.getJSONObject(0);

        JSONObject now = data.getJSONObject("now");
        this.weather.text = now.optString("text");
        this.weather.code = now.optString("code");
        this.weather.temperature = now.optInt("temperature");
        this.weather.feelsLikeTemperature = now.optInt("feels_like");
        // optDouble yields NaN for an absent field while optInt yields 0, so a missing pressure
        // reads as NaN but a missing temperature reads as 0.
        this.weather.pressure = now.optDouble("pressure");
        this.weather.humidity = now.optDouble("humidity");
        this.weather.visibility = now.optDouble("visibility");
        this.weather.windDirection = now.optString("wind_direction");
        this.weather.windDirectionDegree = now.optInt("wind_direction_degree");
        this.weather.windSpeed = now.optDouble("wind_speed");
        this.weather.windScale = now.optDouble("wind_scale");
        // Converts a percentage to a fraction: 75 becomes 0.75.
        this.weather.clouds = now.optInt("clouds") * 1.0 / 100.0;
        this.weather.dewPoint = now.optInt("dew_point");

        // The update time is read from the result object itself, not from "now"; if it does not
        // parse, lastUpdateDate is left unset.
        String lastUpdateDateString = data.optString("last_update");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINESE);
        try {
            this.weather.lastUpdateDate = dateFormatter.parse(lastUpdateDateString);
        } catch (ParseException e) {

        }
    } /* End of parseResponse */

    @Override
    protected Void doInBackground(String... args) {
        String URIString = Uri.parse(args[0])
                .buildUpon()
                .appendQueryParameter("location", args[1])
                .appendQueryParameter("language", args[2])
                .appendQueryParameter("unit", args[3])
                .build()
                .toString();
        SignedHttpClient client = new SignedHttpClient();
        try {
            String response = client.fetchString(URIString);
            JSONObject JSON = new JSONObject(response);
            this.parseResponse(JSON);
        } catch (IOException e) {
            this.errorMessage = e.toString();
        } catch (JSONException e) {
            this.errorMessage = e.toString();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.notifyListener(result);
    }

    protected void notifyListener(Void result) {
        if (this.listener != null) {
            this.listener.onTPWeatherNowAvailable(this.weather, this.errorMessage);
        }
    }
}
