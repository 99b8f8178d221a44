/*
 * Fetches Chinese calendar details for a run of days starting at a given date and delivers them as
 * TPChineseCalendarDate entries. doInBackground sends language, start and days. parseResponse
 * copies each entry's text fields as strings and parses its Gregorian date. onPostExecute passes
 * the list, or null, with any error text to the listener.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvirix.lib.api.TPChineseCalendarDate;
import com.jalvirix.lib.api.TPListeners;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChineseCalendarDateTask extends AsyncTask<String, Void, Void> {
	private ArrayList dates;
	private String error;
	private TPListeners.TPChineseCalendarDateListener listener;
	
	public ChineseCalendarDateTask(TPListeners.TPChineseCalendarDateListener listener){
		this.listener = listener;
	}
	
	private void parseResponse(JSONObject response) throws JSONException{
        String status = response.optString("status");
        if(status.length() > 0){
        	this.error = status;
        	return;
        }
        
        dates = new ArrayList();
        // Unlike the other tasks, results is an object here, not an array; its chinese_calendar
        // array holds one entry per day.
        JSONArray jsonDates = response.getJSONObject("results").getJSONArray("chinese_calendar");
        
        for(int i=0; i<jsonDates.length(); i++){
        	JSONObject item = jsonDates.optJSONObject(i);
        	TPChineseCalendarDate date = new TPChineseCalendarDate();
        	// Every field, including lunar year, month and day, is kept as text via optString, so
        	// a missing key gives an empty string, not null.
        	date.zodiac = item.optString("zodiac");
        	date.ganzhiYear = item.optString("ganzhi_year");
        	date.ganzhiMonth = item.optString("ganzhi_month");
        	date.ganzhiDay = item.optString("ganzhi_day");
        	date.lunarYear = item.optString("lunar_year");
        	date.lunarMonth = item.optString("lunar_month");
        	date.lunarDay = item.optString("lunar_day");
        	date.lunarMonthName = item.optString("lunar_month_name");
        	date.lunarDayName = item.optString("lunar_day_name");
        	date.lunarLeapMonth = item.optString("lunar_leap_month");
        	date.lunarFestival = item.optString("lunar_festival");
        	date.solarTerm = item.optString("solar_term");
        	
        	String dateString = item.optString("date");
        	// No time zone is set, so the yyyy-MM-dd date is read as midnight in the device's
        	// default zone.
        	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        	try{
        		date.date = dateFormat.parse(dateString);
        	}catch (ParseException p){
        		// date stays unset when it cannot be parsed
        	}
        	
        	dates.add(date);
        }
    }

	@Override
	protected Void doInBackground(String... params) {
		// params are base URL, language, start date and day count; start and days are sent as
		// given, with no checks here.
		Uri.Builder builder = Uri.parse(params[0]).buildUpon();
		builder.appendQueryParameter("language", params[1]);
		builder.appendQueryParameter("start", params[2]);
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
			TPChineseCalendarDate[] result = null;
			// An empty chinese_calendar array is delivered as null, the same as a failure, so
			// error is what tells the two apart.
			if(dates != null && dates.size()>0){
				result = (TPChineseCalendarDate[])dates.toArray(new TPChineseCalendarDate[0]);
			}
			listener.onChineseCalendarDateAvailable(result, error);
		}
	}
	
}
