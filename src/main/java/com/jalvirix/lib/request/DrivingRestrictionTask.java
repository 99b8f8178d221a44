/*
 * Fetches the driving restriction rules for one location and delivers a single
 * TPDrivingRestriction object rather than an array. parseResponse reads the penalty, region and
 * remarks of the first results entry. It hands each limits entry to parseItem together with the
 * location's time zone offset, so every item date is read in the city's zone. onPostExecute passes
 * the object, or null, with any error text.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPDrivingRestriction;
import com.jalvirix.lib.api.TPDrivingRestriction.TPDrivingRestrictionItem;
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

public class DrivingRestrictionTask extends AsyncTask<String, Void, Void> {
	private TPDrivingRestriction restriction;
	private String error;
	private TPListeners.TPDrivingRestrictionListener listener;
	
	public DrivingRestrictionTask(TPListeners.TPDrivingRestrictionListener listener){
		this.listener = listener;
	}
	
	/**
	 * Builds one restriction item: the memo, a yyyy-MM-dd date read as midnight in GMT plus the
	 * offset, and the list of plates.
	 */
	private TPDrivingRestrictionItem parseItem(JSONObject item, String timezoneOffset) throws JSONException {
		TPDrivingRestrictionItem result = new TPDrivingRestrictionItem();
		result.memo = item.optString("memo");
		
		String dateString = item.optString("date");
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
    	if(timezoneOffset != null){
    		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT" + timezoneOffset));
    	}
    	try{
    		result.date = dateFormat.parse(dateString);
    	}catch (ParseException p){
    		// date stays unset when it cannot be parsed
    	}
    	
    	ArrayList ps = new ArrayList();
    	JSONArray plates = item.getJSONArray("plates");
    	for(int i=0; i<plates.length(); i++){
    		// optString turns each plate value into text, so a numeric plate such as 4 becomes
    		// "4"; an empty plates array yields a zero-length array, not null.
    		ps.add(plates.optString(i));
    	}
    	result.plates = (String[])ps.toArray(new String[0]);
		
		return result;
	}
	
	private void parseResponse(JSONObject response) throws JSONException{
        String status = response.optString("status");
        if(status.length() > 0){
        	this.error = status;
        	return;
        }
        
        // restriction is created before the nested lookups, so a JSONException further down still
        // delivers this partly filled object alongside the error text.
        restriction = new TPDrivingRestriction();
        JSONObject result = response.getJSONArray("results").getJSONObject(0);
        
        JSONObject location = result.getJSONObject("location");
        String timezoneOffset = location.optString("timezone_offset");
        
        JSONObject restrictionObject = result.getJSONObject("restriction");
    	restriction.penalty = restrictionObject.optString("penalty");
    	restriction.region = restrictionObject.optString("region");
    	restriction.remarks = restrictionObject.optString("remarks");
    	JSONArray nRestrictionItems = restrictionObject.getJSONArray("limits");
    	ArrayList restrictionItems = new ArrayList();
    	for(int i=0; i<nRestrictionItems.length(); i++){
    		JSONObject item = nRestrictionItems.optJSONObject(i);
    		restrictionItems.add(parseItem(item, timezoneOffset));
    	}
    	restriction.restrictionItems = (TPDrivingRestrictionItem[])restrictionItems.toArray(new TPDrivingRestrictionItem[0]);
    }

	@Override
	protected Void doInBackground(String... params) {
		Uri.Builder builder = Uri.parse(params[0]).buildUpon();
		// Only the location is sent; there is no language or days parameter.
		builder.appendQueryParameter("location", params[1]);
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
			// restriction stays null when the status check fails or the fetch throws before
			// parsing.
			listener.onDrivingRestrictionAvailable(restriction, error);
		}
	}
	
}
