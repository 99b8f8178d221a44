/*
 * Fetches sunrise and sunset times for a location over a run of days on a background thread and
 * passes them to a listener. parseResponse converts each day's local times into Date values using
 * the location's timezone offset. onPostExecute delivers the list as an array together with any
 * error.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPListeners;
import com.jalvirix.lib.api.TPSunInformation;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SunInformationTask extends AsyncTask<String, Void, Void> {
    private TPListeners.TPSunInformationListener listener;

    /**
     * One entry per day; null if parsing never got past the status check.
     */
    private ArrayList<TPSunInformation> suns;
    private String error;

    public SunInformationTask(TPListeners.TPSunInformationListener listener) {
        this.listener = listener;
    }

    // Parse
    private void parseResponse(JSONObject responseObject) throws JSONException {
        String status = responseObject.optString("status");

        if (status.length() > 0) {
            error = status;
            return;
        }

        suns = new ArrayList<TPSunInformation>();

        // Unlike getJSONArray, optJSONArray and optJSONObject return null for a missing key rather
        // than throwing JSONException.
        JSONArray results = responseObject.optJSONArray("results");
        JSONObject result = results.optJSONObject(0);

        JSONObject location = result.optJSONObject("location");
        // A missing offset gives an empty string, so the zone becomes plain GMT; +08:00 becomes
        // GMT+08:00.
        final String timezoneOffset = location.optString("timezone_offset");

        JSONArray sun = result.optJSONArray("sun");

        // Suns
        for (int i = 0; i < sun.length(); i++) {
            JSONObject object = sun.optJSONObject(i);

            TPSunInformation sunInformation = new TPSunInformation();

            final String date = object.optString("date");
            final String sunrise = object.optString("sunrise");
            final String sunset = object.optString("sunset");

            // Strings of the form date/HH:mm match the pattern's quoted slash, so one parser reads
            // date and time together.
            final String sunriseDate = date + "/" + sunrise;
            final String sunsetDate = date + "/" + sunset;

            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'/'HH:mm", Locale.CHINESE);
            if (timezoneOffset != null) {
                final TimeZone timeZone = TimeZone.getTimeZone("GMT" + timezoneOffset);
                dateFormat.setTimeZone(timeZone);
            }

            // If sunrise fails, sunset is skipped too; the entry is still added with whatever was
            // parsed.
            try {
                sunInformation.sunriseDate = dateFormat.parse(sunriseDate);
                sunInformation.sunsetDate = dateFormat.parse(sunsetDate);
            } catch (ParseException e) {
                // failed to parse
            }

            suns.add(sunInformation);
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
        builder.appendQueryParameter("startDate", args[3]);
        // args needs five entries: base URL, location, language, startDate, days.
        builder.appendQueryParameter("days", args[4]);

        // Fetch
        final String queryUrl = builder.build().toString();

        try {
            SignedHttpClient signedHttpClient = new SignedHttpClient();
            // Fetch or parse failures are stored as exception text in error.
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
            TPSunInformation[] result = null;
            // Null or empty lists reach the listener as null.
            if (suns != null && suns.size() > 0) {
                result = suns.toArray(new TPSunInformation[0]);
            }

            this.listener.onSunInformationAvailable(result, error);
        }
    }
}
