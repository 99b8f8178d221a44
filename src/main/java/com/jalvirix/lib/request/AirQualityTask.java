/*
 * Fetches current air quality for a location with scope=all and delivers one array. The city-wide
 * reading comes first, and each monitoring station follows in response order. parseQuality turns
 * one JSON object into a TPAirQuality and chooses city or station type; parseResponse feeds it the
 * city object and then each station. Results and errors pass from doInBackground to onPostExecute
 * through the qualities and error fields.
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

public class AirQualityTask extends AsyncTask<String, Void, Void> {
	private ArrayList qualities;
	private String error;
	private TPListeners.TPAirQualityListener listener;
	
	public AirQualityTask(TPListeners.TPAirQualityListener listener){
		this.listener = listener;
	}
	
	/**
	 * Missing numeric fields become NaN through optDouble.
	 */
	private TPAirQuality parseQuality(JSONObject item){
		TPAirQuality quality = new TPAirQuality();
    	quality.aqi = item.optDouble("aqi");
    	quality.pm25 = item.optDouble("pm25");
    	quality.pm10 = item.optDouble("pm10");
    	quality.so2 = item.optDouble("so2");
    	quality.no2 = item.optDouble("no2");
    	quality.co = item.optDouble("co");
    	quality.o3 = item.optDouble("o3");
    	quality.quality = item.optString("quality");
    	// only the city entry carries a quality text; stations carry a station name
    	if(quality.quality != null && quality.quality.length()>0){
    		// For example, an item with quality text is typed City and its station stays unset. An
    		// item with an empty quality is typed Station and gets its station name read.
    		quality.type = TPAirQuality.TPAirQualityType.kTPAirQualityTypeCity;
    	}else{
    		quality.type = TPAirQuality.TPAirQualityType.kTPAirQualityTypeStation;
    		quality.station = item.optString("station");
    	}
    	String dateString = item.optString("last_update");
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINESE);
    	try{
    		quality.lastUpdateDate = dateFormat.parse(dateString);
    	}catch (ParseException p){
    		// lastUpdateDate stays unset when it cannot be parsed
    	}
    	return quality;
	}
	
	private void parseResponse(JSONObject response) throws JSONException{
        String status = response.optString("status");
        if(status.length() > 0){
        	this.error = status;
        	return;
        }
        
        qualities = new ArrayList();
        JSONObject air = response.getJSONArray("results")
        	.getJSONObject(0)
        	.getJSONObject("air");
        
        // Both city and stations must be present. If either is missing, an exception is thrown
        // before anything is added, so qualities stays empty and is delivered as null with the
        // exception text as error.
        JSONObject city = air.getJSONObject("city");
        JSONArray stations = air.getJSONArray("stations");
        
        // Adding the city first keeps it at index 0 of the delivered array, ahead of every
        // station.
        qualities.add(parseQuality(city));
        for(int i=0; i<stations.length(); i++){
        	qualities.add(parseQuality(stations.optJSONObject(i)));
        }
    }

	@Override
	protected Void doInBackground(String... params) {
		Uri.Builder builder = Uri.parse(params[0]).buildUpon();
		builder.appendQueryParameter("location", params[1]);
		builder.appendQueryParameter("language", params[2]);
		builder.appendQueryParameter("scope", "all");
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
			TPAirQuality[] result = null;
			if(qualities != null && qualities.size()>0){
				result = (TPAirQuality[])qualities.toArray(new TPAirQuality[0]);
			}
			listener.onTPAirQualityAvailable(result, error);
		}
	}
	
}
