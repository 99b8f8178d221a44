/*
 * Fetches a ranking of cities by air quality index and delivers it as TPAirRankingCity entries.
 * Each entry pairs an aqi with a TPCityInformation built from its location. The request carries
 * only a language, and the entries keep the order of the service's results array.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPAirRankingCity;
import com.jalvirix.lib.api.TPCityInformation;
import com.jalvirix.lib.api.TPListeners;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirRankingTask extends AsyncTask<String, Void, Void> {
	private ArrayList rankings;
	private String error;
	private TPListeners.TPAirRankingListener listener;
	
	public AirRankingTask(TPListeners.TPAirRankingListener listener){
		this.listener = listener;
	}
	
	private void parseResponse(JSONObject response) throws JSONException{
        String status = response.optString("status");
        if(status.length() > 0){
        	this.error = status;
        	return;
        }
        
        rankings = new ArrayList();
        JSONArray jsonRankings = response.getJSONArray("results");
        
        for(int i=0; i<jsonRankings.length(); i++){
        	TPAirRankingCity city = new TPAirRankingCity();
        	JSONObject item = jsonRankings.optJSONObject(i);
        	city.aqi = item.optDouble("aqi");
        	// A missing location object throws after earlier entries were already added. The
        	// listener then receives those entries together with the exception text as error.
        	JSONObject location = item.getJSONObject("location");
        	city.cityInformation = new TPCityInformation();
        	// The field mapping matches CityInformationTask: id to cityid, country to countryCode
        	// and path to affiliations.
        	city.cityInformation.cityid = location.optString("id");
        	city.cityInformation.name = location.optString("name");
        	city.cityInformation.countryCode = location.optString("country");
        	city.cityInformation.affiliations = location.optString("path");
        	city.cityInformation.timezone = location.optString("timezone");
        	city.cityInformation.timezoneOffset = location.optString("timezone_offset");
        	rankings.add(city);
        }
    }

	@Override
	protected Void doInBackground(String... params) {
		Uri.Builder builder = Uri.parse(params[0]).buildUpon();
		builder.appendQueryParameter("language", params[1]);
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
			TPAirRankingCity[] result = null;
			// An empty results array yields a null array with a null error.
			if(rankings != null && rankings.size()>0){
				result = (TPAirRankingCity[])rankings.toArray(new TPAirRankingCity[0]);
			}
			listener.onAirRankingAvailable(result, error);
		}
	}
	
}
