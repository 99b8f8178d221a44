/*
 * Fetches a set of life suggestions for a location on a background thread and hands them to a
 * listener. doInBackground builds the URL, fetches the response and parses the JSON. parseResponse
 * stores either an error text or one TPLifeSuggestion built from the first result's suggestion
 * object. onPostExecute runs afterwards and passes suggestion and error to the listener as they
 * stand.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPLifeSuggestion;
import com.jalvirix.lib.api.TPListeners;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeSuggestionTask extends AsyncTask<String, Void, Void> {
    private TPListeners.TPLifeSuggestionListener listener;
    private TPLifeSuggestion suggestion;
    /**
     * Status text or exception text; null when the whole response parsed.
     */
    private String error;

    public LifeSuggestionTask(TPListeners.TPLifeSuggestionListener listener) {
        this.listener = listener;
    }

    // Parse
    private TPLifeSuggestion.TPLifeSuggestionItem parseItem(JSONObject object) {
        TPLifeSuggestion.TPLifeSuggestionItem item = new TPLifeSuggestion.TPLifeSuggestionItem();

        // An item is returned even for a null object, so a category missing from the response
        // gives an empty item rather than a null field.
        if (object != null) {
            item.brief = object.optString("brief");
            item.details = object.optString("details");
        }

        return item;
    }

    private void parseResponse(JSONObject responseObject) throws JSONException {
        String status = responseObject.optString("status");

        // A non-empty status is the error message, and suggestion stays null in that case.
        if (status.length() > 0) {
            error = status;
            return;
        }

        // Created before the lookups below, so a JSONException from a missing results array or
        // suggestion object leaves a non-null, unfilled suggestion that the listener gets together
        // with the error.
        suggestion = new TPLifeSuggestion();

        JSONArray results = responseObject.getJSONArray("results");
        JSONObject result = results.getJSONObject(0);
        JSONObject object = result.getJSONObject("suggestion");

        // Each response key maps to one field, for example ac to airCondition and uv to
        // ultraviolet. optJSONObject returns null for a missing or non-object key, which parseItem
        // turns into an empty item.
        suggestion.airCondition = parseItem(object.optJSONObject("ac"));
        suggestion.airPollution = parseItem(object.optJSONObject("air_pollution"));
        suggestion.airing = parseItem(object.optJSONObject("airing"));
        suggestion.allergy = parseItem(object.optJSONObject("allergy"));
        suggestion.beer = parseItem(object.optJSONObject("beer"));
        suggestion.boating = parseItem(object.optJSONObject("boating"));
        suggestion.carWashing = parseItem(object.optJSONObject("car_washing"));
        suggestion.chill = parseItem(object.optJSONObject("chill"));
        suggestion.comfort = parseItem(object.optJSONObject("comfort"));
        suggestion.dating = parseItem(object.optJSONObject("dating"));
        suggestion.dressing = parseItem(object.optJSONObject("dressing"));
        suggestion.fishing = parseItem(object.optJSONObject("fishing"));
        suggestion.flu = parseItem(object.optJSONObject("flu"));
        suggestion.hairDressing = parseItem(object.optJSONObject("hair_dressing"));
        suggestion.kiteflying = parseItem(object.optJSONObject("kiteflying"));
        suggestion.makeup = parseItem(object.optJSONObject("makeup"));
        suggestion.mood = parseItem(object.optJSONObject("mood"));
        suggestion.morningSport = parseItem(object.optJSONObject("morning_sport"));
        suggestion.nightLife = parseItem(object.optJSONObject("night_life"));
        suggestion.roadCondition = parseItem(object.optJSONObject("road_condition"));
        suggestion.shopping = parseItem(object.optJSONObject("shopping"));
        suggestion.sport = parseItem(object.optJSONObject("sport"));
        suggestion.sunscreen = parseItem(object.optJSONObject("sunscreen"));
        suggestion.traffic = parseItem(object.optJSONObject("traffic"));
        suggestion.travel = parseItem(object.optJSONObject("travel"));
        suggestion.umbrella = parseItem(object.optJSONObject("umbrella"));
        suggestion.ultraviolet = parseItem(object.optJSONObject("uv"));

        // last_update is read from the result, not from the suggestion object. If it doesn't
        // parse, lastUpdateDate is left unset and the items are kept.
        String lastUpdate = result.optString("last_update");
        SimpleDateFormat lastUpdateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINESE);
        try {
            suggestion.lastUpdateDate = lastUpdateFormat.parse(lastUpdate);
        } catch (ParseException e) {
            // failed to parse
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

        // Fetch
        final String queryUrl = builder.build().toString();

        try {
            SignedHttpClient signedHttpClient = new SignedHttpClient();
            // The response text must be one JSON object. Fetch and parse failures are caught and
            // stored as their toString text instead of propagating.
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
        // Without a listener the result is dropped.
        if (this.listener != null) {
            this.listener.onLifeSuggestionAvailable(this.suggestion, error);
        }
    }
}
