/*
 * Searches cities by a query string and delivers the matches as TPCityInformation entries, in the
 * order the service returns them. doInBackground fetches and parses the response; onPostExecute
 * hands the array, or null, with any error to the listener.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPCityInformation;
import com.jalvirix.lib.api.TPListeners;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * params are base URL, query q, language, offset (the begin index) and limit (the count), in that order.
 */
public class CityInformationTask extends AsyncTask<String, Void, Void> {
	private ArrayList informations;
	private String error;
	private TPListeners.TPCityInformationListener listener;
	
	public CityInformationTask(TPListeners.TPCityInformationListener listener){
		this.listener = listener;
	}
	
	private void parseResponse(JSONObject response) throws JSONException{
        String status = response.optString("status");
        if(status.length() > 0){
        	this.error = status;
        	return;
        }
        
        informations = new ArrayList();
        JSONArray jsonInformations = response.getJSONArray("results");
        
        for(int i=0; i<jsonInformations.length(); i++){
        	JSONObject item = jsonInformations.optJSONObject(i);
        	TPCityInformation info = new TPCityInformation();
        	// Each field is read with optString, so a missing key leaves an empty string;
        	// timezoneOffset keeps the raw text rather than a parsed number.
        	info.cityid = item.optString("id");
        	info.name = item.optString("name");
        	info.countryCode = item.optString("country");
        	info.affiliations = item.optString("path");
        	info.timezone = item.optString("timezone");
        	info.timezoneOffset = item.optString("timezone_offset");
        	informations.add(info);
        }
    }

	@Override
	protected Void doInBackground(String... params) {
		Uri.Builder builder = Uri.parse(params[0]).buildUpon();
		builder.appendQueryParameter("q", params[1]);
		builder.appendQueryParameter("language", params[2]);
		// limit is appended before offset, the reverse of their param positions, so the URL
		// carries q, language, limit and offset in that order.
		builder.appendQueryParameter("limit", params[4]);
		builder.appendQueryParameter("offset", params[3]);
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
			TPCityInformation[] result = null;
			// An empty match list is delivered as null, so callers cannot tell no matches from a
			// failure without looking at error.
			if(informations != null && informations.size()>0){
				result = (TPCityInformation[])informations.toArray(new TPCityInformation[0]);
			}
			listener.onCityInformationAvailable(result, error);
		}
	}
	
}
