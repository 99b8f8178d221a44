/*
 * Fetches an hourly forecast on a background thread and delivers it to a listener on the main
 * thread. doInBackground builds the query from six positional arguments, fetches the body through
 * SignedHttpClient and parses it into TPWeatherHourly objects held in an instance field.
 * onPostExecute then passes those objects, or the error text recorded on failure, to the listener.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPListeners;
import com.jalvirix.lib.api.TPWeatherHourly;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HourlyWeatherTask extends AsyncTask<String, Void, Void> {
    /**
     * Stays null when the server reports a status or the request fails before parsing; otherwise
     * it is filled in response order.
     */
    private ArrayList hourlies;
    private String errorMessage;
    private TPListeners.TPWeatherHourlyListener listener;

    public HourlyWeatherTask(TPListeners.TPWeatherHourlyListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty "status" means the server returned an error instead of data; its text becomes
     * the error message and no list is built.
     */
    private void parseResponse(JSONObject JSON) throws JSONException {
        String status = JSON.optString("status");
        if (status.length() > 0) {
            this.errorMessage = status;

            return;
        }
        this.hourlies = new ArrayList();
        JSONArray results = JSON.getJSONArray("results");
        // Only the first result is read; getJSONArray throws a JSONException when "hourly" is
        // absent, which doInBackground turns into the error message.
        JSONArray jsonHourlies = results.getJSONObject(0).getJSONArray("hourly");
        for (int i = 0; i < jsonHourlies.length(); i++) {
            JSONObject jsonHourly = jsonHourlies.optJSONObject(i);
            TPWeatherHourly hourly = new TPWeatherHourly();
            hourly.text = jsonHourly.optString("text");
            hourly.code = jsonHourly.optString("code");
            hourly.temperature = jsonHourly.optInt("temperature");
            // Missing fields fall back to the optString and optInt defaults, empty text or 0. A
            // time that fails to parse leaves date unset, but the entry is still added.
            String hourlyDateString = jsonHourly.optString("time");
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINESE);
            try {
                hourly.date = dateFormatter.parse(hourlyDateString);
            } catch (ParseException e) {

            }

            this.hourlies.add(hourly);
        }
    }

    @Override
    protected Void doInBackground(String... args) {
        String URIString = Uri.parse(args[0])
                .buildUpon()
                .appendQueryParameter("location", args[1])
                .appendQueryParameter("language", args[2])
                .appendQueryParameter("unit", args[3])
                .appendQueryParameter("start", args[4])
                .appendQueryParameter("hours", args[5])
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

    /**
     * An empty or missing list is delivered as null. On failure the listener therefore sees null
     * data with a non-null message; when the server returned zero hours, it sees null data with a
     * null message.
     */
    protected void notifyListener(Void result) {
        if (this.listener != null) {
            TPWeatherHourly [] hourlies =
                    (this.hourlies != null && this.hourlies.size() > 0)
                    ? (TPWeatherHourly []) this.hourlies.toArray(new TPWeatherHourly[0])
                    : null;
            this.listener.onTPWeatherHourlyAvailable(hourlies, this.errorMessage);
        }
    }
}
