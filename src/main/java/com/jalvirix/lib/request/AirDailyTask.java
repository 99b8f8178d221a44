/*
 * Fetches multi-day air quality forecasts on a background thread and hands them to a listener on
 * the UI thread. doInBackground builds the query URL from its String params, downloads it through
 * SignedHttpClient and passes the parsed JSON to parseResponse. parseResponse either fills the
 * dailies list or records a status text in error. onPostExecute then reads those two fields, so
 * each instance serves a single execute call.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPAirDaily;
import com.jalvirix.lib.api.TPListeners;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirDailyTask extends AsyncTask<String, Void, Void> {
	private ArrayList dailies;
	private String error;
	private TPListeners.TPAirDailyListener listener;
	
	public AirDailyTask(TPListeners.TPAirDailyListener listener){
		this.listener = listener;
	}
	
	/**
	 * A non-empty top-level status means the service reported a problem: it becomes the error,
	 * dailies stays null, and the listener gets a null array.
	 */
	private void parseResponse(JSONObject response) throws JSONException{
        String status = response.optString("status");
        if(status.length() > 0){
        	this.error = status;
        	return;
        }
        
        dailies = new ArrayList();
        JSONObject result = response.getJSONArray("results").getJSONObject(0);
        
        JSONObject location = result.getJSONObject("location");
        // An offset such as +08:00 becomes the zone GMT+08:00 below, so each yyyy-MM-dd date is
        // read as midnight in the city's own time rather than the device's.
        String timezoneOffset = location.optString("timezone_offset");
        
        JSONArray airDailies = result.getJSONArray("daily");
        for(int i=0; i<airDailies.length(); i++){
        	JSONObject item = airDailies.optJSONObject(i);
        	TPAirDaily air = new TPAirDaily();
        	// optDouble yields NaN for a missing or non-numeric field, so an absent pollutant
        	// shows up as NaN rather than zero.
        	air.aqi = item.optDouble("aqi");
        	air.co = item.optDouble("co");
        	air.no2 = item.optDouble("no2");
        	air.o3 = item.optDouble("o3");
        	air.pm10 = item.optDouble("pm10");
        	air.pm25 = item.optDouble("pm25");
        	air.quality = item.optString("quality");
        	
        	String dateString = item.optString("date");
        	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        	if(timezoneOffset != null){
        		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT" + timezoneOffset));
        	}
        	try{
        		air.date = dateFormat.parse(dateString);
        	}catch (ParseException p){
        		// date stays unset when it cannot be parsed
        	}
        	
        	dailies.add(air);
        }
    }

	@Override
	protected Void doInBackground(String... params) {
		Uri.Builder builder = Uri.parse(params[0]).buildUpon();
		builder.appendQueryParameter("location", params[1]);
		builder.appendQueryParameter("language", params[2]);
		builder.appendQueryParameter("days", params[3]);
		String url = builder.build().toString();
		try{
			SignedHttpClient httpClient = new SignedHttpClient();
			String response = httpClient.fetchString(url);
			parseResponse(new JSONObject(response));
		}catch(IOException e){
			this.error = e.toString();
		}catch(JSONException e){
			this.error = e.toString();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void param) {
		if(listener != null){
			TPAirDaily[] result = null;
			// An empty list is also reported as null, so a null array alone does not mean an
			// error; error holds the reason when there is one.
			if(dailies != null && dailies.size()>0){
				result = (TPAirDaily[])dailies.toArray(new TPAirDaily[0]);
			}
			listener.onAirDailyAvailable(result, error);
		}
	}
	
}
