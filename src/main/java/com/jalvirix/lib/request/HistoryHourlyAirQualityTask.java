/*
 * Fetches hourly air-quality history for a location on a background thread and reports it to a
 * listener. doInBackground builds the query URL, fetches the response and lets parseResponse fill
 * either histories or error, and onPostExecute then passes both to the listener. Each hour becomes
 * one TPAirQuality array with the city reading first, then the stations in response order.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPAirQuality;
import com.jalvirix.lib.api.TPListeners;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryHourlyAirQualityTask extends AsyncTask<String, Void, Void> {
    private TPListeners.TPHistoryHourlyAirQualityListener listener;

    private ArrayList<TPAirQuality[]> histories;
    /**
     * Status text from the response, or toString of a caught IOException or JSONException; null
     * when parsing succeeds.
     */
    private String error;

    public HistoryHourlyAirQualityTask(TPListeners.TPHistoryHourlyAirQualityListener listener) {
        this.listener = listener;
    }

    // Parse
    private TPAirQuality parseQuality(JSONObject object) {
        TPAirQuality quality = new TPAirQuality();
        // optDouble yields NaN for a missing or non-numeric value, not 0.
        quality.aqi = object.optDouble("aqi");
        quality.pm25 = object.optDouble("pm25");
        quality.pm10 = object.optDouble("pm10");
        quality.so2 = object.optDouble("so2");
        quality.no2 = object.optDouble("no2");
        quality.co = object.optDouble("co");
        quality.o3 = object.optDouble("o3");
        quality.quality = object.optString("quality");

        // Non-empty quality text marks a city reading. optString returns an empty string for a
        // missing key, so entries without it are parsed as stations.
        if (quality.quality != null && quality.quality.length() > 0) {
            quality.type = TPAirQuality.TPAirQualityType.kTPAirQualityTypeCity;
        } else {
            quality.type = TPAirQuality.TPAirQualityType.kTPAirQualityTypeStation;
            quality.station = object.optString("station");
        }

        String lastUpdate = object.optString("last_update");
        SimpleDateFormat lastUpdateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINESE);
        try {
            // On a ParseException lastUpdateDate is left unset, and the other fields are still
            // kept.
            quality.lastUpdateDate = lastUpdateFormat.parse(lastUpdate);
        } catch (ParseException e) {
            // failed to parse
        }

        return quality;
    }

    private void parseResponse(JSONObject responseObject) throws JSONException {
        String status = responseObject.optString("status");

        // A non-empty status is the service's error message. histories stays null, so the listener
        // gets a null result.
        if (status.length() > 0) {
            error = status;
            return;
        }

        histories = new ArrayList<TPAirQuality[]>();

        JSONArray results = responseObject.getJSONArray("results");
        JSONArray historyHourly = results.getJSONObject(0).getJSONArray("hourly_history");

        // Hourly
        for (int i = 0; i < historyHourly.length(); i++) {
            ArrayList<TPAirQuality> hourlyHistory = new ArrayList<TPAirQuality>();

            JSONObject hourly = historyHourly.optJSONObject(i);

            // These throw JSONException if an hour lacks city or stations. Hours already added
            // stay in histories, so the listener can get a partial result along with the error.
            JSONObject city = hourly.getJSONObject("city");
            JSONArray stations = hourly.getJSONArray("stations");

            // City
            hourlyHistory.add(parseQuality(city));

            // Stations
            for (int j = 0; j < stations.length(); j++) {
                final JSONObject station = stations.optJSONObject(j);

                hourlyHistory.add(parseQuality(station));
            }

            histories.add(hourlyHistory.toArray(new TPAirQuality[0]));
        }
    }

    // Task
    @Override
    protected Void doInBackground(String... args) {
        // Build URL
        final Uri baseUri = Uri.parse(args[0]);
        // args needs at least three entries: base URL, location, language.
        final Uri.Builder builder = baseUri.buildUpon();

        // Query string
        builder.appendQueryParameter("location", args[1]);
        builder.appendQueryParameter("language", args[2]);
        builder.appendQueryParameter("scope", "all");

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
            TPAirQuality[][] result = null;

            // A null or empty list reaches the listener as null, never as a zero-length array.
            if (this.histories != null && this.histories.size() > 0) {
                result = this.histories.toArray(new TPAirQuality[0][0]);
            }

            this.listener.onHistoryHourlyTPAirQualityAvailable(result, error);
        }
    }
}
