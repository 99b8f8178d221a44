/*
 * Fetches location and weather data over HTTP and turns the JSON replies into the app's weather
 * and city objects. Most methods follow one path: build a request URL, fetch it with
 * HttpSimple.getContent, and parse the reply with org.json. They return null when the fetch yields
 * null, when the service reports a non-zero status, or when any parse step throws. locateCityName
 * works differently: it scrapes an IP address out of an HTML page, looks that IP up, and stores
 * the city in the shared static cityName before returning it. The server helpers build base
 * addresses from system properties, and setDateFromNetwork sets the device clock from a web
 * server's Date header.
 */
package com.example.mjlauncher.utils;

import android.os.SystemClock;
import android.util.Log;

import com.example.mjlauncher.sql.Weather;
import com.example.mjlauncher.sql.WeatherDay;
import com.example.mjlauncher.sql.WeatherHourly;
import com.example.mjlauncher.sql.WeatherIndex;
import com.example.mjlauncher.sql.WeatherJISUBean;
import com.jalvirix.lib.api.TPCityInformation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpUtil {
	public static String getIpUrl = "http://www.cz88.net/ip/viewip778.aspx";
	/**
	 * Shared result of locateCityName. Its worker thread writes it and the caller reads it after
	 * join, so a lookup that gets a non-200 reply returns whatever an earlier call stored.
	 */
	public static String cityName;
	public static final String sGetAddrUrl = "http://ip-api.com/json/";
	
	/**
	 * Blocks the caller until the worker thread ends, because join waits for it. The thread keeps
	 * the network calls off the calling thread's own code, not off its time. Returns null when any
	 * step inside throws.
	 */
	public static String locateCityName(){
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					URL aURL = new URL(getIpUrl);
					// openStream issues a plain GET and reads the HTML page as text in the
					// platform default charset.
					BufferedReader in = new BufferedReader(new InputStreamReader(aURL.openStream()));
					StringBuffer buffer = new StringBuffer("");
					String line = "";
					// Each line is rejoined with CRLF so that the whole page becomes one string
					// for the marker search below.
					while ((line = in.readLine()) != null) {
						buffer.append(line);
						buffer.append("\r\n");
					}
					in.close();

					String sIpName = buffer.toString();
					// The IP starts 11 characters past the start of the marker: 9 for "IPMessage",
					// plus 1 here, plus 1 on the next line. If the marker sits at index 100, the
					// substring begins at 111 and runs up to the next closing span tag after that
					// point.
					int iStartIndex = "IPMessage".length() + 1;
					int iStart = sIpName.indexOf("IPMessage") + iStartIndex + 1;
					int iEndIndex = sIpName.indexOf("</span>", iStart);
					String ip = sIpName.substring(iStart, iEndIndex);

					HttpClient client = new DefaultHttpClient();
					// The scraped text is appended to the lookup URL as is, so any spaces or
					// markup left in it go into the request path.
					HttpGet get = new HttpGet(sGetAddrUrl + ip);
					HttpResponse response = client.execute(get);
					// Only a 200 reply updates cityName. Any other code leaves the field as it
					// was, and no exception is raised.
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						String addresult = EntityUtils.toString(entity);
						// getString throws when the reply has no city key; the catch then sets
						// cityName to null.
						cityName = new JSONObject(addresult).getString("city");
					}
				} catch (Exception e) {
					cityName = null;
					e.printStackTrace();
				}
			}
		};
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can see it. The method then returns whatever
			// cityName holds at that moment, which may be before the worker has written it.
			Thread.currentThread().interrupt();
		}
		return cityName;
		
	}
	
	/**
	 * Sent as the appkey query parameter to the weather and IP services below.
	 */
	public static final String APPKEY = "YOUR_JISU_APPKEY";
	public static final String SERVER = "203.0.113.10:8080";
	public static final String URL = "http://" + SERVER + "/XSServer/servlet/LoginServlet";

	/** The weather/news server, host:port from the system property "mirror.server" (default SERVER). */
	public static String server() {
		// Returns only scheme and host:port; callers append the servlet path, as getWeatherJiSu
		// does.
		return "http://" + System.getProperty("mirror.server", SERVER);
	}

	/** url, its scheme and host swapped for "http://" + the system property key (host:port) when that is set. */
	public static String server(String key, String url) {
		String host = System.getProperty(key);
		return host == null ? url : "http://" + host + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}
	/**
	 * Asks the IP-location service for the caller's city. Returns null on a null reply, a non-zero
	 * status, a missing city key or any parse error.
	 */
	public static String getIPbyLocation(String address) {
		String json = HttpSimple.getContent("http://api.jisuapi.com/ip/location?appkey="+APPKEY,null);
		if (json==null) return null;
		try {
			System.out.println("json==============" + json);
			JSONObject jsobj = new JSONObject(json);
			int status = jsobj.getInt("status");
			if (status != 0) {
				String msg = jsobj.getString("msg");
				System.out.println("msg====" + msg);
	            return null;
			}else {
				// optJSONObject yields null when result is absent or not an object. The toString
				// call below then throws into the catch, so the method returns null.
				JSONObject resObj =  jsobj.optJSONObject("result");
				Log.e("ascqweqweqwdqwedqweqw",resObj.toString());
				String city = null;
				if (resObj.has("city")) {
					city = resObj.getString("city");
				}else {
					return null;
				}
				return city;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns one Weather for each element of the first result's daily array, each tagged with
	 * that result's location name. A missing key or a bad temperature throws into a catch, and the
	 * whole list is dropped in favour of null rather than returned in part.
	 */
	public static ArrayList<Weather> getWeather(String location,String language) {
		System.out.println("========================getWeather=============================");
		// Only spaces are escaped, as %20; any other reserved characters in location or language
		// go into the URL unchanged.
		String url = ("http://api.seniverse.com/v3/weather/daily.json?key=YOUR_SENIVERSE_KEY&location="+location+"&language="+language+"&unit=c&start=0&days=5").replaceAll(" ", "%20");
		Log.e("asdqwfqweqweqweq","444444444444444444");
		String json = HttpSimple.getContent(url,null);
		if (json==null) {
			Log.e("asdqwfqweqweqweq","555555555555555555555");
			return null;
		}
		try {
			Log.e("asdqwfqweqweqweq","6666666666666666666666");
			JSONObject resobj = new JSONObject(json);
			JSONArray reArr = resobj.getJSONArray("results");
			// An empty results array makes getJSONObject(0) throw, which yields null.
			JSONObject jsobj = reArr.getJSONObject(0);
			String cicy = jsobj.getJSONObject("location").getString("name");
			System.out.println("cicy=================" + cicy);

			JSONArray resultArr = jsobj.getJSONArray("daily");
			ArrayList<Weather> weathers = new ArrayList<Weather>();
			for (int i = 0; i < resultArr.length(); i++) {
				JSONObject jsonObj = resultArr.getJSONObject(i);
				
				Weather weather = new Weather();
				weather.setCity(cicy);
				weather.setTextDate(jsonObj.getString("date"));
				weather.setTextDay(jsonObj.getString("text_day"));
				weather.setCodeDay(jsonObj.getString("code_day"));
				// high and low arrive as strings and are parsed to int. "21" becomes 21, while a
				// blank or decimal value raises NumberFormatException.
				weather.setHighTemperature(Integer.parseInt(jsonObj.getString("high")));
				weather.setLowTemperature(Integer.parseInt(jsonObj.getString("low")));
				weathers.add(weather);

			}
			return weathers;
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Builds one TPCityInformation per search result, copying name into name and path into
	 * affiliations. The array length equals the results count, so an empty results array gives an
	 * empty array, not null.
	 */
	public static TPCityInformation[] getCicyList(String location,String language) {
		System.out.println("========================getCicyList=============================");
		String cicyUrl="https://api.seniverse.com/v3/location/search.json?key=YOUR_SENIVERSE_KEY&q="+location+"&limit=20&offset=0&language="+language;
		// Spaces are escaped after the URL is built, so a multi-word query such as "new york" is
		// sent as new%20york.
		cicyUrl = cicyUrl.replaceAll(" ", "%20");
		String json = HttpSimple.getContent(cicyUrl,null);
		if (json==null) return null;
		try {
			JSONObject resobj = new JSONObject(json);
			JSONArray results = resobj.getJSONArray("results");
			TPCityInformation[] city = new TPCityInformation[results.length()];
			for (int i = 0; i < results.length(); i++) {
				JSONObject jsobj = results.getJSONObject(i);
				city[i] = new TPCityInformation();
				city[i].name = jsobj.getString("name");
				city[i].affiliations = jsobj.getString("path");
			}

			return city;
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Picks the most specific non-empty place name: city, else province, else country. getString
	 * throws for any of the four keys that is missing, district included, so all four must be
	 * present even though only three are used.
	 */
	public static String getRoughlyLocation() {
        String url = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json&ip=";
		String json= HttpSimple.getContent(url,null);
		if (json==null) return null;
		try {
			
			JSONObject resobj = new JSONObject(json);
			String country = resobj.getString("country");
			String province = resobj.getString("province");
			String city = resobj.getString("city");
			String district = resobj.getString("district");
			System.out.println("country=" + country);
			System.out.println("province=" + province);
			System.out.println("city=" + city);
			// Example: a city of "" with a province of "P" skips the first branch and returns "P".
			// country is returned even when it is empty.
			if (city!=null&&!"".equals(city)) {
				return city;
			}else if (province!=null&&!"".equals(province)) {
				return province;
			}else {
				return country;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
			return null;
		
	}
	/**
	 * Runs on its own thread and returns at once, so the clock change happens some time after the
	 * call and any failure is only printed.
	 */
	public static void setDateFromNetwork() {
		new Thread() {
			@Override
			public void run() {
				try {
					URL url=new URL("http://www.baidu.com");//取得资源对象
					URLConnection uc=url.openConnection();//生成连接对象
					uc.connect(); //发出连接
					// getDate gives milliseconds since the epoch, or 0 when the reply has no Date
					// header; that value is passed to the clock unchanged.
					long ld=uc.getDate(); //取得网站日期时间
					System.out.println("ld==========" + ld);
					SystemClock.setCurrentTimeMillis(ld);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}
	
	/**
	 * Reads the location block of the first result and applies the same city, then province, then
	 * country fallback as getRoughlyLocation.
	 */
	public static String getWeatherLocation() {
		/* 获取天气的网址 */
		String url= "https://api.seniverse.com/v3/weather/daily.json?key=YOUR_SENIVERSE_KEY&location=beijing&language=zh-Hans&unit=c&start=0&days=5";
		String json=HttpSimple.getContent(url,null);
		if (json==null) return null;
		System.out.println("json=========================" + json);
		try {
			// The chain throws if results is empty or has no location object, so the method
			// returns null.
			JSONObject resobj = new JSONObject(json).getJSONArray("results").getJSONObject(0).getJSONObject("location");
			// optString returns an empty string for a missing key, so only name is required here;
			// a missing name throws and yields null.
			String country = resobj.optString("country");
			String province = resobj.optString("province");
			String city = resobj.getString("name");
			String district = resobj.optString("district");
			System.out.println("country=" + country);
			System.out.println("province=" + province);
			System.out.println("city=" + city);
			if (city!=null&&!"".equals(city)) {
				return city;
			}else if (province!=null&&!"".equals(province)) {
				return province;
			}else {
				return country;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
			return null;
		
	}

	/**
	 * 调用极速天气的接口
	 * @param city 城市
	 * @param ip ip
	 * @return 返回极速天气解析好的数据
	 */
	public static WeatherJISUBean getWeatherJiSu(String city,String ip) {
		System.out.println("========================getWeather=============================");
		// A non-empty city takes precedence over ip: it is URL-encoded as UTF-8 and sent as the
		// city parameter. Otherwise the ip is sent without encoding. If encoding throws, url stays
		// null.
		String url = null;
		if (!com.com.example.zhu29.bledemo.util.StringUtil.isEmpty(city)) {
			try {
				city = URLEncoder.encode(city, "utf-8");
				url = server()+"/XSServer/servlet/LoginServlet?appkey="+APPKEY+"&city="+city;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else {
			url = server()+"/XSServer/servlet/LoginServlet?appkey="+APPKEY+"&ip="+ip;
		}
		System.out.println("url:"+url);
		String result = HttpSimple.getContent(url,null);
		if (result==null) return null;
		try {
			JSONObject jsobj = new JSONObject(result);
			int status = jsobj.getInt("status");
			// A non-zero status means the service refused the query; its msg is printed and null
			// is returned.
			if (status != 0) {
				String msg = jsobj.getString("msg");
				System.out.println(msg);
				return null;
			}else {
				Log.e("asdqweqwewq",jsobj.toString());
				WeatherJISUBean weatherJISUBean = new WeatherJISUBean();
				JSONObject resObj =  jsobj.optJSONObject("result");
				// Each getString here throws when its key is missing. So cityid, citycode and
				// windspeed must be present even though they are only printed, and one absent key
				// makes the whole call return null.
				String c = resObj.getString("city");
				String cid = resObj.getString("cityid");
				String cidd = resObj.getString("citycode");
				String cDate = resObj.getString("date");
				String cWeek = resObj.getString("week");
				String cWeather = resObj.getString("weather");
				String cTemp = resObj.getString("temp");
				String cTempHigh = resObj.getString("temphigh");
				String cTempLow = resObj.getString("templow");
				String cImg = resObj.getString("img");
				String cHumidity = resObj.getString("humidity");
				String cPressure = resObj.getString("pressure");
				String cWindspeed = resObj.getString("windspeed");
				String cWinddirect = resObj.getString("winddirect");
				String cWindpower = resObj.getString("windpower");

				weatherJISUBean.setCity(c);
				weatherJISUBean.setDate(cDate);
				weatherJISUBean.setWeek(cWeek);
				weatherJISUBean.setWeather(cWeather);
				weatherJISUBean.setTemp(cTemp);
				weatherJISUBean.setTemphigh(cTempHigh);
				weatherJISUBean.setTemplow(cTempLow);
				weatherJISUBean.setImg(cImg);
				weatherJISUBean.setHumidity(cHumidity);
				weatherJISUBean.setWinddirect(cWinddirect);
				weatherJISUBean.setWindpower(cWindpower);
				weatherJISUBean.setPressure(cPressure);
				System.out.println(c+" "+cid+" "+cidd+" "+cDate+" "+cWeek+" "+cWeather+" "+cTemp+" "+cTempHigh+" "+cTempLow+" "+cImg+" "+cHumidity+" "+cPressure+
						" "+cWindspeed+" "+cWinddirect);

				// index, aqi, daily and hourly are each optional: a missing block leaves the
				// matching bean field unset instead of failing the call.
				if (resObj.opt("index")!=null) {

					JSONArray jsArray = resObj.optJSONArray("index");
					ArrayList<WeatherIndex> weatherIndices = new ArrayList<>();
					for (int i = 0; i < jsArray.length(); i++) {
						WeatherIndex weatherIndex = new WeatherIndex();
						// Elements are cast to JSONObject. A non-object element throws
						// ClassCastException, which the outer catch turns into null.
						JSONObject indexObj = (JSONObject) jsArray.opt(i);
						String iname = indexObj.getString("iname");
						String ivalue = indexObj.getString("ivalue");
						String detail = indexObj.getString("detail");
						weatherIndex.setIname(iname);
						weatherIndex.setIvalue(ivalue);
						weatherIndex.setDetail(detail);
						weatherIndices.add(weatherIndex);
						System.out.println("指数:"+iname+" "+ivalue+" "+detail);
					}
					weatherJISUBean.setWeatherIndex(weatherIndices);
				}

				// Of the aqi block only quality is stored. The other keys are still required,
				// because getString throws when any one of them is absent.
				if (resObj.opt("aqi")!=null) {
					JSONObject aqiObj = resObj.optJSONObject("aqi");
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
					String io38=aqiObj.getString("io38");
					String ipm10=aqiObj.getString("ipm10");
					String ipm25=aqiObj.getString("ipm2_5");
					String aqi = aqiObj.getString("aqi");
					String primarypollutant = aqiObj.getString("primarypollutant");
					String quality = aqiObj.getString("quality");
					String timepoint = aqiObj.getString("timepoint");
					weatherJISUBean.setQuality(quality);
					System.out.println("空气质量指数:"+so2+" "+so224+" "+no2+" "+no224+" "+co+" "+co24+" "+o3+" "+o38+" "+o324+" "+pm10+" "+pm1024+" "+pm2_5+
				     " "+pm2_524+" "+iso2+" "+ino2+" "+ico+" "+io3+" "+io38+" "+ipm10+" "+ipm25+" "+aqi+" "+primarypollutant+" "+quality+" "+timepoint);

				   // aqiinfo is only printed, but a present block that lacks level, color, affect
				   // or measure still fails the whole call.
				   if (aqiObj.opt("aqiinfo")!=null) {
					   JSONObject aqiinfoObj = aqiObj.optJSONObject("aqiinfo");
					   String level = aqiinfoObj.getString("level");
					   String color = aqiinfoObj.getString("color");
					   String affect = aqiinfoObj.getString("affect");
					   String measure = aqiinfoObj.getString("measure");
					   System.out.println(level+" "+color+" "+affect+" "+measure);
				   }
				}

				if (resObj.opt("daily")!=null) {

					JSONArray jsArray = resObj.optJSONArray("daily");
					ArrayList<WeatherDay> weatherIndices = new ArrayList<>();
					for (int i = 0; i < jsArray.length(); i++) {
						WeatherDay weatherDay = new WeatherDay();
						JSONObject dailyObj = (JSONObject) jsArray.opt(i);
						String date = dailyObj.getString("date");
						String week = dailyObj.getString("week");
						String sunrise = dailyObj.getString("sunrise");
						String sunset = dailyObj.getString("sunset");
						weatherDay.setDate(date);
						weatherDay.setWeek(week);
						System.out.println("未来几天天气:"+date+" "+week+" "+sunrise+" "+sunset);

						JSONObject nightObj = null;
						String nightWeather = null;
						String nightTemplow = null;
						String nightImg = null;
						String nightWinddirect = null;
						String nightWindpower = null;
						// The night block sets img and templow first. A day block that follows
						// overwrites img, so the day icon is kept when both blocks exist.
						if (dailyObj.opt("night")!=null) {
							nightObj = (JSONObject) dailyObj.opt("night");
							nightWeather = nightObj.getString("weather");
							nightTemplow = nightObj.getString("templow");
							nightImg = nightObj.getString("img");
							nightWinddirect = nightObj.getString("winddirect");
							nightWindpower = nightObj.getString("windpower");
							weatherDay.setImg(nightImg);
							weatherDay.setTemplow(nightTemplow);
							System.out.println(nightWeather+" "+nightTemplow+" "+nightImg+" "+nightWinddirect+" "+nightWindpower);

						}

						JSONObject dayObj = null;
						String dayWeather = null;
						// Starts as an empty string rather than null, so a day block without
						// temphigh stores "" as the day's high.
						String dayTemphigh = "";
						String dayImg = null;
						String dayWinddirect = null;
						String dayWindpower = null;
						if (dailyObj.opt("day")!=null) {
							dayObj = dailyObj.optJSONObject("day");
							dayWeather = dayObj.getString("weather");
							if (dayObj.has("temphigh")) {
								dayTemphigh = dayObj.getString("temphigh");
							}
							dayImg = dayObj.getString("img");
							dayWinddirect = dayObj.getString("winddirect");
							dayWindpower = dayObj.getString("windpower");
							weatherDay.setImg(dayImg);
							weatherDay.setTemphigh(dayTemphigh);
							System.out.println(dayWeather+" "+dayTemphigh+" "+dayImg+" "+dayWinddirect+" "+dayWindpower);


						}
						weatherIndices.add(weatherDay);

					}
					weatherJISUBean.setWeatherDay(weatherIndices);
				}

				if (resObj.opt("hourly")!=null) {

					// Every hourly entry needs time, weather, temp and img, or the whole call
					// returns null.
					JSONArray jsArray = resObj.optJSONArray("hourly");
					ArrayList<WeatherHourly> weatherHourlies = new ArrayList<>();
					for (int i = 0; i < jsArray.length(); i++) {

						WeatherHourly weatherHourly = new WeatherHourly();
						JSONObject hourlyObj = (JSONObject) jsArray.opt(i);
						String time = hourlyObj.getString("time");
						String weather = hourlyObj.getString("weather");
						String temp = hourlyObj.getString("temp");
						String img = hourlyObj.getString("img");
						weatherHourly.setTime(time);
						weatherHourly.setWeather(weather);
						weatherHourly.setTemp(temp);
						weatherHourly.setImg(img);
						weatherHourlies.add(weatherHourly);
						System.out.println("未来几小时天气:"+time+" "+weather+" "+temp+" "+img);

					}
					weatherJISUBean.setWeatherHourly(weatherHourlies);
				}

				return weatherJISUBean;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 获取城市列表
	 * @return 返回城市列表数据
	 */
	public static ArrayList<WeatherJISUBean> getCityList() {
		// Lists the cities known to the service and keeps only each entry's city name, though
		// cityid, parentid and citycode must also be present. A non-zero status prints msg and
		// falls through to return null, as does any parse error.
		System.out.println("========================getCityList=============================");
		String url = "http://api.jisuapi.com/weather/city?appkey="+APPKEY;

		String result = HttpSimple.getContent(url,null);
		if (result==null) return null;
		try {
			JSONObject jsobj = new JSONObject(result);
			int status = jsobj.getInt("status");
			if (status != 0) {
				String msg = jsobj.getString("msg");
				System.out.println(msg);
			}else {
				ArrayList<WeatherJISUBean> weatherArrayList = new ArrayList<>();
				// A result that is not an array makes optJSONArray return null; the length call
				// then throws and the catch returns null.
				JSONArray jsArray = jsobj.optJSONArray("result");
				for (int i = 0; i < jsArray.length(); i++) {
					WeatherJISUBean weatherJISUBean = new WeatherJISUBean();
					JSONObject resobj = (JSONObject) jsArray.opt(i);
					String cid = resobj.getString("cityid");
					String pid = resobj.getString("parentid");
					String cidd=resobj.getString("citycode");
					String city = resobj.getString("city");

					weatherJISUBean.setCity(city);
					weatherArrayList.add(weatherJISUBean);
				}
				return weatherArrayList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
}
