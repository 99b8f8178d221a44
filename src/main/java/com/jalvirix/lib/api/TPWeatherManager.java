/*
 * Turns typed requests into background HTTP calls. Callers first store credentials through
 * initWithKeyAndUserId or the two setters, then call a request method. Each request method joins
 * the shared base URL with an endpoint path and converts the city, the language and unit enums,
 * dates and counts into strings. It then passes these as a positional String array to a new task,
 * which fetches the data and reports back through the supplied listener. The methods return at
 * once and results arrive only in the listener; the manager holds no per-request state, so one
 * shared instance serves every call.
 */
package com.jalvirix.lib.api;

import com.jalvirix.lib.request.AirDailyTask;
import com.jalvirix.lib.request.AirHourlyTask;
import com.jalvirix.lib.request.AirQualityTask;
import com.jalvirix.lib.request.AirRankingTask;
import com.jalvirix.lib.request.ChineseCalendarDateTask;
import com.jalvirix.lib.request.CityInformationTask;
import com.jalvirix.lib.request.DrivingRestrictionTask;
import com.jalvirix.lib.request.HistoryHourlyAirQualityTask;
import com.jalvirix.lib.request.HourlyWeatherTask;
import com.jalvirix.lib.request.LifeSuggestionTask;
import com.jalvirix.lib.request.MoonInformationTask;
import com.jalvirix.lib.request.NowWeatherTask;
import com.jalvirix.lib.request.SignedHttpClient;
import com.jalvirix.lib.request.SunInformationTask;
import com.jalvirix.lib.request.WeatherAlarmTask;
import com.jalvirix.lib.request.WeatherDailyTask;
import com.jalvirix.lib.request.WeatherHistoryHourlyTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TPWeatherManager {
    /**
     * Created lazily on the first call to sharedWeatherManager and kept for the life of the
     * process.
     */
    private static TPWeatherManager singleton;
    /**
     * Every endpoint path below is appended directly to this prefix, so it must keep its trailing
     * slash.
     */
    private static String kBaseJalviRixAPIURL = "https://api.jalvirix.cn/v3/";
    // Enums
    public static enum TPTemperatureUnit {
        /**
         * Sent as the unit query value: kCelsius becomes "c" and kFahrenheit becomes "f".
         */
        kCelsius,
        kFahrenheit
    };

    public static enum TPWeatherReportLanguage {
        /**
         * Sent as the language query value: kEnglish becomes "en", kTraditionalChinese becomes
         * "zh-Hant" and kSimplifiedChinese becomes "zh-Hans".
         */
        kEnglish,
        kSimplifiedChinese,
        kTraditionalChinese
    };

    // Core Methods
    private TPWeatherManager() { }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance; every later
     * call returns the same object.
     */
    public static synchronized TPWeatherManager sharedWeatherManager() {
        if (singleton == null) {
            singleton = new TPWeatherManager();
        }

        return singleton;
    }

    /**
     * Stores both values through the setters, which write static fields of SignedHttpClient, so
     * they are shared by every client the tasks create.
     */
    public void initWithKeyAndUserId(String key, String uid) {
        this.setApiKey(key);
        this.setUserId(uid);
    }

    public void setApiKey(String key) {
        // Assigns a static field, so the most recent call from anywhere wins for every later
        // request.
        SignedHttpClient.secretKey = key;
    }

    public void setUserId(String uid) {
        SignedHttpClient.uid = uid;
    }

    // Weather Request & Forecast
    public void getWeatherNow(TPCity city, TPWeatherReportLanguage language, TPTemperatureUnit temperature, TPListeners.TPWeatherNowListener listener) {
        // city must not be null; its description supplies the location parameter.
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "weather/now.json";
        String locationString = city.description();
        String languageCode = this._languageStringFromID(language);
        String units = this._temperatureUnitStringFromID(temperature);
        NowWeatherTask task = new NowWeatherTask(listener);
        // The array is positional: NowWeatherTask reads index 1 as location, 2 as language and 3
        // as unit, so reordering entries here sends the wrong values under each parameter name.
        task.execute(new String []{forecastURIString, locationString, languageCode, units});
    }

    public void getWeatherDailyArray(TPCity city,
                                     TPWeatherReportLanguage language,
                                     TPTemperatureUnit tempUnit,
                                     Date date, int daysCount,
                                     TPListeners.TPWeatherDailyListener listener) {
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "weather/daily.json";
        // Every city-based method derives its location parameter the same way, so the precedence
        // in TPCity.description decides what the server receives; an auto-recognized city sends
        // "ip" here.
        String locationString = city.description();
        String languageCode = this._languageStringFromID(language);
        String units = this._temperatureUnitStringFromID(tempUnit);
        // Date Format
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE);
        String dateString = dateFormatter.format(date);
        // String concatenation gives the decimal form, so 7 becomes "7". No range check is made
        // here, so zero or negative counts reach the task unchanged.
        String daysCountString = "" + daysCount;

        WeatherDailyTask task = new WeatherDailyTask(listener);
        task.execute(new String []{forecastURIString, locationString, languageCode, units, dateString, daysCountString});
    }

    public void getWeatherHourlyArray(TPCity city,
                                      TPWeatherReportLanguage language,
                                      TPTemperatureUnit tempUnit,
                                      int timeOffset, int hoursCount,
                                      TPListeners.TPWeatherHourlyListener listener) {
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "weather/hourly.json";
        String locationString = city.description();
        String languageCode = this._languageStringFromID(language);
        String units = this._temperatureUnitStringFromID(tempUnit);
        // Time Offset and Hours Count
        String timeOffsetString = "" + timeOffset;
        String hoursCountString = "" + hoursCount;

        HourlyWeatherTask task = new HourlyWeatherTask(listener);
        task.execute(new String []{forecastURIString, locationString, languageCode, units, timeOffsetString, hoursCountString});
    }

    public void getWeatherHistoryHourlyArray(TPCity city,
                                             TPWeatherReportLanguage language,
                                             TPTemperatureUnit tempUnit,
                                             TPListeners.TPWeatherHistoryHourlyListener listener) {
        // Takes no time range, unlike getWeatherHourlyArray, so only location, language and unit
        // are sent.
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "weather/hourly_history.json";
        String locationString = city.description();
        String languageCode = this._languageStringFromID(language);
        String units = this._temperatureUnitStringFromID(tempUnit);

        WeatherHistoryHourlyTask task = new WeatherHistoryHourlyTask(listener);
        task.execute(new String []{forecastURIString, locationString, languageCode, units});
    }

    public void getWeatherAlarms(TPCity city,
                                 TPListeners.TPWeatherAlarmListener listener) {
        // Sends only the location; alarms take neither a language nor a unit.
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "weather/alarm.json";
        String locationString = city.description();

        WeatherAlarmTask task = new WeatherAlarmTask(listener);
        task.execute(new String []{forecastURIString, locationString});
    }

    // Air Quality Request & Forecast
    public void getAirQualities(TPCity city, TPWeatherReportLanguage language, TPListeners.TPAirQualityListener listener) {
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "air/now.json";
        String locationString = city.description();
        String languageCode = this._languageStringFromID(language);

        AirQualityTask task = new AirQualityTask(listener);
        // Unlike the weather requests, air quality sends no temperature unit.
        task.execute(new String []{forecastURIString, locationString, languageCode});
    }

    // History Hourly Air Quality Request & Forecast
    public void getHistoryHourlyAirQualities(TPCity city,
                                             TPWeatherReportLanguage language,
                                             TPListeners.TPHistoryHourlyAirQualityListener listener) {
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "air/hourly_history.json";
        String locationString = city.description();
        String languageCode = this._languageStringFromID(language);

        HistoryHourlyAirQualityTask task =
                new HistoryHourlyAirQualityTask(listener);
        task.execute(new String []{forecastURIString, locationString, languageCode});
    }

    // Life Suggestion Request & Forecast
    public void getLifeSuggestion(TPCity city,
                                  TPWeatherReportLanguage language,
                                  TPListeners.TPLifeSuggestionListener listener) {
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "life/suggestion.json";
        String locationString = city.description();
        String languageCode = this._languageStringFromID(language);

        LifeSuggestionTask task = new LifeSuggestionTask(listener);
        task.execute(new String []{forecastURIString, locationString, languageCode});
    }

    // Chinese Calendar Request & Forecast
    public void getChineseCalendarDates(TPWeatherReportLanguage language, Date date, int daysOffset, TPListeners.TPChineseCalendarDateListener listener) {
        // No city is involved: this request depends only on the language, the start date and the
        // offset in days.
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "life/chinese_calendar.json";
        String languageCode = this._languageStringFromID(language);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE);
        String dateString = dateFormatter.format(date);
        String daysOffsetString = "" + daysOffset;

        ChineseCalendarDateTask task = new ChineseCalendarDateTask(listener);
        // The array order is URL, language, date, offset, with no location entry, unlike the
        // city-based requests.
        task.execute(new String []{forecastURIString, languageCode, dateString, daysOffsetString});
    }

    // Sun Information Request & Forecast
    public void getSunInformation(TPCity city, TPWeatherReportLanguage language, Date date, int daysOffset, TPListeners.TPSunInformationListener listener) {
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "geo/sun.json";
        String locationString = city.description();
        String languageString = this._languageStringFromID(language);
        // Uses the same date pattern as getWeatherDailyArray, built inline; a fresh formatter per
        // call means no SimpleDateFormat instance is shared between threads.
        String dateString = (new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)).format(date);
        String daysOffsetString = "" + daysOffset;

        SunInformationTask task = new SunInformationTask(listener);
        task.execute(new String []{forecastURIString, locationString, languageString, dateString, daysOffsetString});
    }

    // Moon Information Request & Forecast
    public void getMoonInformation(TPCity city, TPWeatherReportLanguage language, Date date, int daysOffset, TPListeners.TPMoonInformationListener listener) {
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "geo/moon.json";
        String locationString = city.description();
        String languageString = this._languageStringFromID(language);
        String dateString = (new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)).format(date);
        String daysOffsetString = "" + daysOffset;

        MoonInformationTask task = new MoonInformationTask(listener);
        task.execute(new String []{forecastURIString, locationString, languageString, dateString, daysOffsetString});
    }

    // City Information Request
    public void getCityInformation(TPCity city,
                                   TPWeatherReportLanguage language,
                                   int begin, int count,
                                   TPListeners.TPCityInformationListener listener) {
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "location/search.json";
        String locationString = city.description();
        String languageString = this._languageStringFromID(language);
        String beginString = "" + begin;
        String countString = "" + count;

        CityInformationTask task = new CityInformationTask(listener);
        // begin and count are converted like the other integers, so begin 0 and count 20 become
        // "0" and "20"; the task receives them after URL, location and language.
        task.execute(new String []{forecastURIString, locationString, languageString, beginString, countString});
    }

    // Driving Restriction Request
    public void getDrivingRestriction(TPCity city, TPListeners.TPDrivingRestrictionListener listener) {
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "life/driving_restriction.json";
        String locationString = city.description();

        DrivingRestrictionTask task = new DrivingRestrictionTask(listener);
        task.execute(new String []{forecastURIString, locationString});
    }

    // Air Ranking Request
    public void getAirRanking(TPWeatherReportLanguage language, TPListeners.TPAirRankingListener listener) {
        // Apart from getChineseCalendarDates, this is the only request that needs no city; it
        // sends just the URL and the language.
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "air/ranking.json";
        String languageString = this._languageStringFromID(language);

        AirRankingTask task = new AirRankingTask(listener);
        task.execute(new String []{forecastURIString, languageString});
    }

    // Air Daily Request
    public void getAirDaily(TPCity city, TPWeatherReportLanguage language, int daysCount, TPListeners.TPAirDailyListener listener) {
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "air/daily.json";
        String locationString = city.description();
        String languageString = this._languageStringFromID(language);
        String daysCountString = "" + daysCount;

        AirDailyTask task = new AirDailyTask(listener);
        // daysCount becomes the fourth array entry, after URL, location and language; unlike
        // getWeatherDailyArray, no start date is sent.
        task.execute(new String []{forecastURIString, locationString, languageString, daysCountString});
    }

    // Air Hourly Request
    public void getAirHourly(TPCity city, TPWeatherReportLanguage language, int hoursCount, TPListeners.TPAirHourlyListener listener) {
        String forecastURIString = TPWeatherManager.kBaseJalviRixAPIURL + "air/hourly.json";
        String locationString = city.description();
        String languageString = this._languageStringFromID(language);
        String hoursCountString = "" + hoursCount;

        AirHourlyTask task = new AirHourlyTask(listener);
        task.execute(new String []{forecastURIString, locationString, languageString, hoursCountString});
    }

    /**
     * Maps kEnglish and kTraditionalChinese explicitly and lets kSimplifiedChinese, or any other
     * constant, fall through to "zh-Hans". A null argument throws NullPointerException from the
     * switch, so callers must always pass a language.
     */
    private String _languageStringFromID(TPWeatherReportLanguage language) {
        switch (language) {
            case kEnglish:
                return "en";
            case kTraditionalChinese:
                return "zh-Hant";
            default:
                break;
        }

        return "zh-Hans";
    }

    /**
     * Only kFahrenheit yields "f"; every other value falls through to "c", and a null argument
     * throws NullPointerException from the switch.
     */
    private String _temperatureUnitStringFromID(TPTemperatureUnit unit) {
        switch (unit) {
            case kFahrenheit:
                return "f";
            default:
                break;
        }

        return "c";
    }
}
