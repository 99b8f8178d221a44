/*
 * Fetches the weather alarms in effect for a location on a background thread and passes them to a
 * listener. parseResponse turns each entry of the first result's alarms array into a
 * TPWeatherAlarm with its text fields and publishing time. onPostExecute delivers them as an array
 * with any error.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPListeners;
import com.jalvirix.lib.api.TPWeatherAlarm;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherAlarmTask extends AsyncTask<String, Void, Void> {
    private TPListeners.TPWeatherAlarmListener listener;

    /**
     * Null when a status or exception stopped parsing before the list was made.
     */
    private ArrayList<TPWeatherAlarm> alarms;
    private String error;

    public WeatherAlarmTask(TPListeners.TPWeatherAlarmListener listener) {
        this.listener = listener;
    }

    // Parse
    private void parseResponse(JSONObject responseObject) throws JSONException {
        String status = responseObject.optString("status");

        if (status.length() > 0) {
            error = status;
            return;
        }

        alarms = new ArrayList<TPWeatherAlarm>();

        JSONArray results = responseObject.getJSONArray("results");
        JSONObject result = results.getJSONObject(0);
        JSONArray jsonAlarms = result.getJSONArray("alarms");

        for (int i = 0; i < jsonAlarms.length(); i++) {
            JSONObject object = jsonAlarms.optJSONObject(i);

            TPWeatherAlarm alarm = new TPWeatherAlarm();

            // optString gives an empty string, not null, for any missing text field.
            alarm.title = object.optString("title");
            alarm.type = object.optString("type");
            alarm.level = object.optString("level");
            alarm.status = object.optString("status");
            alarm.description = object.optString("description");

            String publishingDate = object.optString("pub_date");
            SimpleDateFormat publishingDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINESE);
            try {
                // An unparseable pub_date leaves publishingDate unset, and the alarm is still
                // added.
                alarm.publishingDate = publishingDateFormat.parse(publishingDate);
            } catch (ParseException e) {
                // failed to parse
            }

            alarms.add(alarm);
        }
    }

    // Task
    @Override
    protected Void doInBackground(String... args) {
        // Build URL
        final Uri baseUri = Uri.parse(args[0]);
        // Only args[0] (base URL) and args[1] (location) are used; no language is sent.
        final Uri.Builder builder = baseUri.buildUpon();

        // Query string
        builder.appendQueryParameter("location", args[1]);

        // Fetch
        final String queryUrl = builder.build().toString();

        try {
            SignedHttpClient signedHttpClient = new SignedHttpClient();
            // IOException and JSONException are caught and stored as their toString text in error.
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
            TPWeatherAlarm[] result = null;

            // A location with no alarms yields an empty list, which the listener receives as a
            // null result with a null error.
            if (alarms != null && alarms.size() > 0) {
                result = alarms.toArray(new TPWeatherAlarm[0]);
            }

            this.listener.onTPWeatherAlarmAvailable(result, error);
        }
    }
}
