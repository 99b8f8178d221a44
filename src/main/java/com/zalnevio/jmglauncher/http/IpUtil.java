/*
 * Wraps several HTTP JSON services that locate the device by its public IP, fetch daily and
 * detailed weather, list and search cities, and load news, and it also parses notice items from a
 * JSON string the caller supplies. Most methods follow one pattern. They build a GET URL, fetch
 * the body through HttpSimple.getContent, and return null when that body is null. Otherwise they
 * parse it with org.json and copy fields into beans, and any exception is printed and turned into
 * a null result. locateCityName blocks on a worker thread, setDateFromNetwork runs in the
 * background without waiting, and the static cityName is the only state they share.
 */
package com.zalnevio.jmglauncher.http;

import android.os.SystemClock;

import com.example.mjlauncher.sql.Weather;
import com.example.mjlauncher.utils.StringUtil;
import com.example.mjlauncher.sql.WeatherDay;
import com.example.mjlauncher.sql.WeatherHourly;
import com.example.mjlauncher.sql.WeatherIndex;
import com.example.mjlauncher.sql.WeatherJISUBean;
import com.example.mjlauncher.utils.HttpSimple;
import com.zalnevio.jmglauncher.bean.NewsBean;
import com.jalvirix.lib.api.TPCityInformation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpUtil {
	
	/**
	 * Page scraped by locateCityName for the caller's public IP. It is not final, so reassigning
	 * it changes where the first lookup step reads from.
	 */
	public static String getIpUrl = "http://www.cz88.net/ip/viewip778.aspx";
	/**
	 * The IP extracted in locateCityName is appended directly after the trailing slash, and the
	 * JSON reply is read for its "city" key.
	 */
	public static final String sGetAddrUrl = "http://ip-api.com/json/";
	/**
	 * Holds the last value locateCityName produced, including null after a failed, non-200 or
	 * interrupted-free run that set no city.
	 */
	public static String cityName;
	/**
	 * Base endpoint shared with APPKEY by getWeatherJiSu; getCityList and getNews build their own
	 * paths but append the same key.
	 */
	public static final String URL = "http://api.jisuapi.com/weather/query";
	public static final String APPKEY = "YOUR_JISU_APPKEY";
	/**
	 * Locals named city, cityid and citycode inside getWeatherJiSu and getCityList shadow these
	 * constants, so those methods never read them.
	 */
	public static final String city = "安顺";
	public static final String citycode = "101260301";
	public static final int cityid = 111;
	/**
	 * 获取地区
	 * 
	 */
	public static String locateCityName(){
		// One-slot final array so the anonymous thread can hand its result back, because captured
		// locals must be effectively final.
		final String[] result = new String[1];
		// Count of one: the worker's finally block releases it once, whether the lookups succeed,
		// throw, or return a non-200 status.
		final CountDownLatch done = new CountDownLatch(1);
		new Thread(){

			public void run() {

				try {

					URL u = new URL(getIpUrl);
					BufferedReader d = new BufferedReader(new InputStreamReader(
							u.openStream()));
					String t = "";
					StringBuffer sb = new StringBuffer("");
					while ((t = d.readLine()) != null)
						sb.append(t + "\r\n");
					d.close();
					t = sb.toString();
					// Skips the marker text plus two more characters, then reads up to the next
					// closing span. For example, a marker found at index 100 gives i = 100 + 9 + 2
					// = 111.
					int i = t.indexOf("IPMessage")
							+ "IPMessage".length() + 2;
					String ip = t.substring(i, t.indexOf("</span>", i));
					HttpClient mHttpClient = new DefaultHttpClient();
					HttpGet mHttpGet = new HttpGet(sGetAddrUrl + ip);
					HttpResponse mHttpResponse = mHttpClient
							.execute(mHttpGet);
					// Only a 200 reply sets the result; any other status leaves the slot null, and
					// the finally block still releases the latch.
					if (mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String retSrc = EntityUtils.toString(mHttpResponse
								.getEntity());
						// getString throws when "city" is absent, which lands in the catch and
						// yields null.
						result[0] = new JSONObject(retSrc).getString("city");
					}
				} catch (Exception e) {
					result[0] = null;
					e.printStackTrace();
				} finally {
					done.countDown();
				}

			}
		}.start();
		
		try {
			// The caller's thread waits here with no timeout until both network steps in the
			// worker finish.
			done.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag for code higher up, and returns before cityName is
			// written, so the previous value stays.
			Thread.currentThread().interrupt();
			return null;
		}
		cityName = result[0];
		return cityName;
	}
	/**
	 * Asks the lookup service about the requesting address, with no IP in the URL, localized by
	 * language. All three keys must exist, and the value returned is the "query" field.
	 */
	public static String getIPbyLocation(String language){
		String url = "http://ip-api.com/json?lang="+language;
		String json = HttpSimple.getContent(url,null);
		String[] location = new String[4];
		if(json==null){
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			location[0] = obj.getString("country");
			location[1] = obj.getString("query");
			location[2] = obj.getString("city");
			
			System.out.println("country="+location[0]);
			System.out.println("query="+location[1]);
			System.out.println("city="+location[2]);
			return location[1];
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Requests a five-day forecast starting today in Celsius and builds one Weather per element of
	 * the first result's "daily" array, each tagged with the resolved location name.
	 */
	public static ArrayList<Weather> getWeather(String cityname,String language){
		System.out.println("========================getWeather=============================");
		String url = "http://api.seniverse.com/v3/weather/daily.json?key=YOUR_SENIVERSE_KEY&location="+cityname+"&language="+language+"&unit=c&start=0&days=5";

		// Only spaces are turned into %20; cityname and language are otherwise placed into the
		// query exactly as given.
		url = url.replaceAll(" ", "%20");
		String json = HttpSimple.getContent(url,null);
		if(json==null){
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray jsonArray = obj.getJSONArray("results");
			// Only the first match is used, even when the service returns several locations.
			JSONObject cityobj = jsonArray.getJSONObject(0);
			
			String cicy = cityobj.getJSONObject("location").getString("name");
			System.out.println("cicy================="+cicy);
			JSONArray dailyArray = cityobj.getJSONArray("daily");
			Weather weather;
			ArrayList<Weather> weatherList = new ArrayList<Weather>();
			for(int i=0;i<dailyArray.length();i++){
				JSONObject objt = dailyArray.getJSONObject(i);
				weather = new Weather();
				weather.setCity(cicy);
				weather.setTextDate(objt.getString("date"));
				weather.setTextDay(objt.getString("text_day"));
				weather.setCodeDay(objt.getString("code_day"));
				// High and low arrive as strings. A value that is not an integer throws
				// NumberFormatException, and the generic catch then makes the whole call return
				// null rather than a partial list.
				weather.setHighTemperature(Integer.parseInt(objt.getString("high")));
				weather.setLowTemperature(Integer.parseInt(objt.getString("low")));
				weatherList.add(weather);
			}
			
			return weatherList;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	 
	/**
	 * Queries by city name when StringUtil.isEmpty reports the name as non-empty, otherwise by IP
	 * address. It fills a WeatherJISUBean with current conditions plus any optional index, aqi,
	 * daily and hourly sections.
	 */
	public static WeatherJISUBean getWeatherJiSu(String cityname,String ipaddr){
		System.out.println("========================getWeather=============================");
		String url = null;
		if(!StringUtil.isEmpty(cityname)){
			try {
				// UTF-8 URL encoding lets non-ASCII city names travel in the query string.
				url = URL + "?appkey=" + APPKEY + "&city=" + URLEncoder.encode(cityname, "utf-8");
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}else{
			// The IP branch appends ipaddr without encoding.
			url = URL + "?appkey=" + APPKEY + "&ip=" + ipaddr;
		}

		String json = HttpSimple.getContent(url,null);
		if(json==null){
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			int status = obj.getInt("status");
			// A status of 0 means success; any other status prints the service's "msg" and falls
			// through to return null.
			if(status==0){
				WeatherJISUBean jisuBean = new WeatherJISUBean();
				JSONObject resultobj = obj.optJSONObject("result");
				
				// Each of these getString calls throws if its key is missing, which aborts the
				// whole parse and returns null.
				String city = resultobj.getString("city");
				String cityid = resultobj.getString("cityid");
				String citycode = resultobj.getString("citycode");
				String date = resultobj.getString("date");
				String week = resultobj.getString("week");
				String weather = resultobj.getString("weather");
				String temp = resultobj.getString("temp");
				String temphigh = resultobj.getString("temphigh");
				String templow = resultobj.getString("templow");
				String img = resultobj.getString("img");
				String humidity = resultobj.getString("humidity");
				String pressure = resultobj.getString("pressure");
				String windspeed = resultobj.getString("windspeed");
				String winddirect = resultobj.getString("winddirect");
				String windpower = resultobj.getString("windpower");
				
				jisuBean.setCity(city);
				jisuBean.setDate(date);
				jisuBean.setWeek(week);
				jisuBean.setWeather(weather);
				jisuBean.setTemp(temp);
				jisuBean.setTemphigh(temphigh);
				jisuBean.setTemplow(templow);
				jisuBean.setImg(img);
				jisuBean.setHumidity(humidity);
				jisuBean.setWinddirect(winddirect);
				jisuBean.setWindpower(windpower);
				jisuBean.setPressure(pressure);
				
				System.out.println(city+" "+cityid+" "+citycode+" "+date+" "+week+" "+weather+" "+temp+" "+temphigh+" "+templow+" "+img+" "+humidity+" "+pressure+" "+windspeed+" "+winddirect);
				
				// Each optional section is parsed only when its key is present; otherwise the
				// matching list in the bean is left unset.
				if(resultobj.opt("index")!=null){
					JSONArray indexArray = resultobj.optJSONArray("index");
					ArrayList<WeatherIndex> weatherIndexList = new ArrayList<WeatherIndex>();
					for(int i=0;i<indexArray.length();i++){
						WeatherIndex weatherIndex = new WeatherIndex();
						JSONObject objt = (JSONObject) indexArray.opt(i);
						String iname = objt.getString("iname");
						String ivalue = objt.getString("ivalue");
						String detail = objt.getString("detail");
						weatherIndex.setIname(iname);
						weatherIndex.setIvalue(ivalue);
						weatherIndex.setDetail(detail);
						weatherIndexList.add(weatherIndex);
						System.out.println("指数:"+iname+" "+ivalue+" "+detail);
					}
					jisuBean.setWeatherIndex(weatherIndexList);
				}

				// From the aqi block only quality is stored in the bean. Every listed key must
				// still be present, or the whole call returns null.
				if(resultobj.opt("aqi")!=null){
					JSONObject aqiObj = resultobj.optJSONObject("aqi");
					String so2 = aqiObj.getString("so2");
					String so224 = aqiObj.getString("so224");
					String no2 = aqiObj.getString("no2");
					String no224 = aqiObj.getString("no224");
					String co = aqiObj.getString("co");
					String co24 = aqiObj.getString("co24");
					String o3 = aqiObj.getString("o3");
					String o38 = aqiObj.getString("o38");
					String o324 = aqiObj.getString("o324");
					String pm10 = aqiObj.getString("pm10");
					String pm1024 = aqiObj.getString("pm1024");
					String pm2_5 = aqiObj.getString("pm2_5");
					String pm2_524 = aqiObj.getString("pm2_524");
					String iso2 = aqiObj.getString("iso2");
					String ino2 = aqiObj.getString("ino2");
					String ico = aqiObj.getString("ico");
					String io3 = aqiObj.getString("io3");
					String io38 = aqiObj.getString("io38");
					String ipm10 = aqiObj.getString("ipm10");
					String ipm2_5 = aqiObj.getString("ipm2_5");
					String aqi = aqiObj.getString("aqi");
					String primarypollutant = aqiObj.getString("primarypollutant");
					String quality = aqiObj.getString("quality");
					String timepoint = aqiObj.getString("timepoint");

					jisuBean.setQuality(quality);
					System.out.println("空气质量指数:"+so2+" "+so224+" "+no2+" "+no224+" "+co+" "+co24+" "+o3+" "+o38+" "+o324+" "+pm10+" "+pm1024
					+" "+pm2_5+" "+pm2_524+" "+iso2+" "+ino2+" "+ico+" "+io3+" "+io38+" "+ipm10+" "+ipm2_5+" "+aqi+" "+primarypollutant+" "+quality+" "+timepoint);
					// The nested aqiinfo block is only printed.
					if(aqiObj.opt("aqiinfo")!=null){
						JSONObject aqiinfoObj = aqiObj.optJSONObject("aqiinfo");
						String level = aqiinfoObj.getString("level");
						String color = aqiinfoObj.getString("color");
						String affect = aqiinfoObj.getString("affect");
						String measure = aqiinfoObj.getString("measure");

						System.out.println(level+" "+color+" "+affect+" "+measure);
					}
				}

				if(resultobj.opt("daily")!=null){
					JSONArray dailyArray = resultobj.optJSONArray("daily");
					ArrayList<WeatherDay> weatherDayList = new ArrayList<WeatherDay>();
					for(int i=0;i<dailyArray.length();i++){
						WeatherDay weatherDay = new WeatherDay();
						JSONObject objt = (JSONObject) dailyArray.opt(i);
						String date2 = objt.getString("date");
						String week2 = objt.getString("week");
						String sunrise = objt.getString("sunrise");
						String sunset = objt.getString("sunset");

						weatherDay.setDate(date2);
						weatherDay.setWeek(week2);
						System.out.println("未来几天天气:"+date2+" "+week2+" "+sunrise+" "+sunset);
						
						// The night block sets img and templow first. When a day block also
						// exists, it is processed afterwards, so the day image overwrites the
						// night image.
						if(objt.opt("night")!=null){
							JSONObject nightObj = (JSONObject) objt.opt("night");
							String weather2 = nightObj.getString("weather");
							String templow2 = nightObj.getString("templow");
							String img2 = nightObj.getString("img");
							String winddirect2 = nightObj.getString("winddirect");
							String windpower2 = nightObj.getString("windpower");
							weatherDay.setImg(img2);
							weatherDay.setTemplow(templow2);
							System.out.println(weather2+" "+templow2+" "+img2+" "+winddirect2+" "+windpower2);
						}
						
						if(objt.opt("day")!=null){
							JSONObject dayObj = objt.optJSONObject("day");
							String weather3 = dayObj.getString("weather");
							// temphigh is optional in the day block, so it defaults to an empty
							// string instead of letting getString throw.
							String temphigh3 = "";
							if(dayObj.has("temphigh")){
								temphigh3 = dayObj.getString("temphigh");
							}
							String img3 = dayObj.getString("img");
							String winddirect3 = dayObj.getString("winddirect");
							String windpower3 = dayObj.getString("windpower");
							weatherDay.setImg(img3);
							weatherDay.setTemphigh(temphigh3);
							System.out.println(weather3+" "+temphigh3+" "+img3+" "+winddirect3+" "+windpower3);
						}
						weatherDayList.add(weatherDay);
					}
					jisuBean.setWeatherDay(weatherDayList);
				}

				// Hourly entries are mapped one to one, and the service's order is kept.
				if(resultobj.opt("hourly")!=null){
					JSONArray hourlyArray = resultobj.optJSONArray("hourly");
					ArrayList<WeatherHourly> weatherHourlyList = new ArrayList<WeatherHourly>();
					for(int i=0;i<hourlyArray.length();i++){
						WeatherHourly weatherHourly = new WeatherHourly();
						JSONObject objt = (JSONObject) hourlyArray.opt(i);
						String time = objt.getString("time");
						String weather4 = objt.getString("weather");
						String temp4 = objt.getString("temp");
						String img4 = objt.getString("img");

						weatherHourly.setTime(time);
						weatherHourly.setWeather(weather4);
						weatherHourly.setTemp(temp4);
						weatherHourly.setImg(img4);
						weatherHourlyList.add(weatherHourly);
						System.out.println("未来几小时天气:"+time+" "+weather4+" "+temp4+" "+img4);
					}
					jisuBean.setWeatherHourly(weatherHourlyList);
				}

				return jisuBean;
				
			}else{
				System.out.println(obj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Fetches the full city list. Each entry becomes a bean with only its city name set, in the
	 * order the service returns them.
	 */
	public static ArrayList<WeatherJISUBean> getCityList(){
		System.out.println("========================getCityList=============================");
		String url = "http://api.jisuapi.com/weather/city?appkey="+APPKEY;
		String json = HttpSimple.getContent(url,null);
		if(json==null){
			return null;
		}
		try {

			JSONObject obj = new JSONObject(json);
			int status = obj.getInt("status");
			if(status==0){
				ArrayList<WeatherJISUBean> cityList = new ArrayList<WeatherJISUBean>();
				WeatherJISUBean jisuBean;
				JSONArray resultArray = obj.optJSONArray("result");
				// Every entry must carry cityid, parentid, citycode and city; one entry missing a
				// key makes the method return null.
				for(int i=0;i<resultArray.length();i++){
					jisuBean = new WeatherJISUBean();
					JSONObject objt = (JSONObject) resultArray.opt(i);
					String cityid = objt.getString("cityid");
					String parentid = objt.getString("parentid");
					String citycode = objt.getString("citycode");
					String city = objt.getString("city");
					jisuBean.setCity(city);
					cityList.add(jisuBean);
				}
				return cityList;
			}else{
				System.out.println(obj.getString("msg"));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * start and num are passed through as the paging offset and page size. channel is inserted
	 * without encoding.
	 */
	public static ArrayList<NewsBean> getNews(String channel,int start,int num){
		String url = "http://api.jisuapi.com/news/get?channel="+channel+"&start="+start+"&num="+num+"&appkey="+APPKEY;
		// The key is replaced with asterisks so it does not appear in the log.
		System.out.println("NEWS:"+url.replace(APPKEY, "***"));
		String json = HttpSimple.getContent(url,null);
		if(json==null){
			return null;
		}
		try {

			JSONObject obj = new JSONObject(json);
			int status = obj.getInt("status");
			if(status==0){
				NewsBean newsBean;
				JSONObject resultobj = (JSONObject)obj.opt("result");
				String newChannel = resultobj.getString("channel");
				String newNum = resultobj.getString("num");
				System.out.println(newChannel+" "+newNum);
				JSONArray resultArray = resultobj.optJSONArray("list");
				ArrayList<NewsBean> newsList = new ArrayList<NewsBean>();
				for(int i=0;i<resultArray.length();i++){
					newsBean = new NewsBean();
					JSONObject objt = (JSONObject) resultArray.opt(i);
					// All eight keys are required for each item; a single incomplete item makes
					// the whole call return null.
					String title = objt.getString("title");
					String time = objt.getString("time");
					String src = objt.getString("src");
					String category = objt.getString("category");
					String pic = objt.getString("pic");
					String content = objt.getString("content");
					String url2 = objt.getString("url");
					String weburl = objt.getString("weburl");
					newsBean.setTitle(title);
					newsBean.setTime(time);
					newsBean.setSrc(src);
					newsBean.setPic(pic);
					newsBean.setContent(content);
					newsList.add(newsBean);
				}
				return newsList;
			}else{
				System.out.println(obj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Parses a JSON string without any network call. A code of 200 means success, and each data
	 * item's ItemName becomes the title and its ItemValue the content. For any other code, the
	 * "data" value is printed and null is returned.
	 */
	public static ArrayList<NewsBean> getRenjuNotice(String json){
		try {

			JSONObject obj = new JSONObject(json);
			int code = obj.getInt("code");
			if(code==200){
				JSONArray resultArray = obj.optJSONArray("data");
				ArrayList<NewsBean> newsList = new ArrayList<NewsBean>();

				for(int i=0;i<resultArray.length();i++){
					NewsBean newsBean = new NewsBean();
					JSONObject objt = (JSONObject) resultArray.opt(i);
					String ItemName = objt.getString("ItemName");
					String ItemValue = objt.getString("ItemValue");

					newsBean.setTitle(ItemName);
					// Time and source are filled with one fixed literal for every item rather than
					// taken from the JSON.
					newsBean.setTime("2019-05-12");
					newsBean.setSrc("2019-05-12");
					newsBean.setContent(ItemValue);
					newsList.add(newsBean);

					System.out.println(ItemName+",content:"+ItemValue);
				}
				return newsList;
			}else{
				System.out.println(obj.getString("data"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Searches up to 20 matching locations from offset 0. Each match's name and path are copied
	 * into a TPCityInformation, in the order returned.
	 */
	public static TPCityInformation[] getCicyList(String keyword,String language){
		System.out.println("========================getCicyList=============================");
		String url = "http://api.seniverse.com/v3/location/search.json?key=YOUR_SENIVERSE_KEY&q="+keyword+"&limit=20&offset=0&language="+language;

		url = url.replaceAll(" ", "%20");
		String json = HttpSimple.getContent(url,null);
		if(json==null){
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray jsonArray = obj.getJSONArray("results");
			// The array is sized from the result count, so an empty "results" array gives a
			// zero-length array, not null.
			TPCityInformation[] cityList = new TPCityInformation[jsonArray.length()];
			for(int i=0;i<jsonArray.length();i++){
				JSONObject objt = jsonArray.getJSONObject(i);
				cityList[i] = new TPCityInformation();
				cityList[i].name = objt.getString("name");
				cityList[i].affiliations = objt.getString("path");
			}
			return cityList;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the most specific non-empty part among city, province and country. All four keys
	 * must exist, even though district is never returned.
	 */
	public static String getRoughlyLocation() {
		String url = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json&ip=";
		
		String json = HttpSimple.getContent(url,null);
		if(json==null){
			return null;
		}
		String[] location = new String[4];
		try {
			JSONObject obj = new JSONObject(json);
			location[0] = obj.getString("country");
			location[1] = obj.getString("province");
			location[2] = obj.getString("city");
			location[3] = obj.getString("district");
			
			System.out.println("country="+location[0]);
			System.out.println("province="+location[1]);
			System.out.println("city="+location[2]);
			// Fallback order: city first, then province, then country. For example, city "" and
			// province "P" returns "P".
			if(location[2]!=null && !"".equals(location[2])){
				return location[2];
			}
			else if(location[1]!=null && !"".equals(location[1])){
				return location[1];
			}else{
				return location[0];
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads the Date header from an HTTP response on a background thread and sets the system clock
	 * to it. The method returns at once, and failures are only printed.
	 */
	public static void setDateFromNetwork() {
		new Thread(){

			public void run() {

				try {

					URL url = new URL("http://www.baidu.com");// 取得资源对象
					URLConnection uc = url.openConnection();// 生成连接对象
					uc.connect(); // 发出连接

					// getDate gives milliseconds since the epoch, or 0 when the response carries
					// no Date header.
					long ld = uc.getDate(); // 读取网站日期时间

					System.out.println("ld=========="+ld);
					
					// The boolean that setCurrentTimeMillis returns is ignored, so callers cannot
					// tell whether the clock changed.
					SystemClock.setCurrentTimeMillis(ld);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
		
	}
	
	
	/**
	 * Uses a forecast request for a fixed location and returns that location's name. It falls back
	 * to province or country only when the name is an empty string.
	 */
	public static String getWeatherLocation() {
		String url = "http://api.seniverse.com/v3/weather/daily.json?key=YOUR_SENIVERSE_KEY&location=beijing&language=zh-Hans&unit=c&start=0&days=5";
		
		String json = HttpSimple.getContent(url,null);
		if(json==null){
			return null;
		}
		System.out.println("json========================="+json);
		String[] location = new String[4];
		try {
			JSONObject obj = new JSONObject(json).getJSONArray("results").getJSONObject(0).getJSONObject("location");
			// optString turns a missing country, province or district into an empty string, so
			// only "name" is required for the parse to succeed.
			location[0] = obj.optString("country");
			location[1] = obj.optString("province");
			location[2] = obj.getString("name");
			location[3] = obj.optString("district");
			
			System.out.println("country="+location[0]);
			System.out.println("province="+location[1]);
			System.out.println("city="+location[2]);
			if(location[2]!=null && !"".equals(location[2])){
				return location[2];
			}
			else if(location[1]!=null && !"".equals(location[1])){
				return location[1];
			}else{
				return location[0];
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
