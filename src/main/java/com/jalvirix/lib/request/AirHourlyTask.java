/*
 * Fetches hourly air quality for one location in the background and delivers it to a
 * TPAirHourlyListener, using the same fetch, parse and deliver path as the daily task.
 * parseResponse reads only the hourly array of the first results entry; location data is not
 * consulted.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPAirHourly;
import com.jalvirix.lib.api.TPListeners;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirHourlyTask extends AsyncTask<String, Void, Void> {
	private ArrayList hourlies;
	private String error;
	private TPListeners.TPAirHourlyListener listener;
	
	public AirHourlyTask(TPListeners.TPAirHourlyListener listener){
		this.listener = listener;
	}
	
	private void parseResponse(JSONObject response) throws JSONException{
        String status = response.optString("status");
        if(status.length() > 0){
        	this.error = status;
        	return;
        }
        
        hourlies = new ArrayList();
        // An empty results array or a missing hourly key throws JSONException. doInBackground
        // turns that into the error text, while hourlies stays an empty list and is delivered as
        // null.
        JSONArray airHourlies = response.getJSONArray("results")
        	.getJSONObject(0)
        	.getJSONArray("hourly");
        
        for(int i=0; i<airHourlies.length(); i++){
        	JSONObject item = airHourlies.optJSONObject(i);
        	TPAirHourly air = new TPAirHourly();
        	air.aqi = item.optDouble("aqi");
        	air.co = item.optDouble("co");
        	air.no2 = item.optDouble("no2");
        	air.o3 = item.optDouble("o3");
        	air.pm10 = item.optDouble("pm10");
        	air.pm25 = item.optDouble("pm25");
        	air.quality = item.optString("quality");
        	
        	String dateString = item.optString("time");
        	// The zone comes from the Z field of each time string, so unlike the daily task no
        	// setTimeZone call is made.
        	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINESE);
        	try{
        		air.time = dateFormat.parse(dateString);
        	}catch (ParseException p){
        		// time stays unset when it cannot be parsed
        	}
        	
        	hourlies.add(air);
        }
    }

	@Override
	protected Void doInBackground(String... params) {
		Uri.Builder builder = Uri.parse(params[0]).buildUpon();
		// params must hold at least four values, in order: base URL, location, language and days.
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
		// The null check lets the task run with no listener, in which case the results are
		// dropped.
		if(listener != null){
			TPAirHourly[] result = null;
			if(hourlies != null && hourlies.size()>0){
				result = (TPAirHourly[])hourlies.toArray(new TPAirHourly[0]);
			}
			listener.onAirHourlyAvailable(result, error);
		}
	}
	
}
