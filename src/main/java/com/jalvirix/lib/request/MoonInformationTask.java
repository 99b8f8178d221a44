/*
 * Fetches moonrise, moonset and phase data for a location over a run of days on a background
 * thread and reports it to a listener. parseResponse reads the location's timezone offset once and
 * uses it to turn each day's date and local rise and set times into Date values. onPostExecute
 * hands the collected list, as an array, and any error to the listener.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPListeners;
import com.jalvirix.lib.api.TPMoonInformation;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoonInformationTask extends AsyncTask<String, Void, Void> {
    private TPListeners.TPMoonInformationListener listener;

    /**
     * One entry per day in response order; null if a status or exception stopped parsing first.
     */
    private ArrayList<TPMoonInformation> moons;
    private String error;

    public MoonInformationTask(TPListeners.TPMoonInformationListener listener) {
        this.listener = listener;
    }

    // Parse
    private void parseResponse(JSONObject responseObject) throws JSONException {
        String status = responseObject.optString("status");

        if (status.length() > 0) {
            error = status;
            return;
        }

        moons = new ArrayList<TPMoonInformation>();

        JSONArray results = responseObject.getJSONArray("results");
        JSONObject result = results.getJSONObject(0);

        JSONObject location = result.getJSONObject("location");
        // optString never returns null, so a missing offset gives an empty string and the check
        // below passes.
        final String timezoneOffset = location.optString("timezone_offset");

        JSONArray moon= result.getJSONArray("moon");

        // Moon
        for (int i = 0; i < moon.length(); i++) {
            JSONObject object = moon.optJSONObject(i);

            TPMoonInformation moonInformation = new TPMoonInformation();

            final String date = object.optString("date");
            final String rise = object.optString("rise");
            final String set = object.optString("set");

            // Joining the date and the HH:mm time with a slash matches the pattern below, which
            // quotes the slash as a literal.
            final String moonriseDate = date + "/" + rise;
            final String moonsetDate = date + "/" + set;

            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'/'HH:mm", Locale.CHINESE);
            if (timezoneOffset != null) {
                // An offset such as +08:00 gives the custom ID GMT+08:00. An empty or unrecognised
                // offset makes getTimeZone return GMT, so the times are then read as GMT.
                final TimeZone timeZone = TimeZone.getTimeZone("GMT" + timezoneOffset);
                dateFormat.setTimeZone(timeZone);
            }

            try {
                // Both parses share one try, so if rise fails to parse, set is not attempted and
                // both fields stay unset.
                moonInformation.moonriseDate = dateFormat.parse(moonriseDate);
                moonInformation.moonsetDate = dateFormat.parse(moonsetDate);
            } catch (ParseException e) {
                // failed to parse
            }

            // optDouble yields NaN when fraction or phase is missing.
            moonInformation.fraction = object.optDouble("fraction");
            moonInformation.phase = object.optDouble("phase");
            moonInformation.phaseName = object.optString("phase_name");

            moons.add(moonInformation);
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
            TPMoonInformation[] result = null;
            // An empty or null list is passed on as null.
            if (moons != null && moons.size() > 0) {
                result = moons.toArray(new TPMoonInformation[0]);
            }

            this.listener.onMoonInformationAvailable(result, error);
        }
    }
}
