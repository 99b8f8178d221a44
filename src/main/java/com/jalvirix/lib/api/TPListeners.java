/*
 * Groups one callback interface per result kind: weather, air, calendar, sun, moon, city and
 * driving restriction. Each interface has a single method that takes the result, as one object or
 * an array, together with an error string.
 */
package com.jalvirix.lib.api;

public class TPListeners {
    /**
     * Delivers one TPWeatherNow object. The life-suggestion and driving-restriction callbacks are
     * the only other ones that take a single object rather than an array.
     */
    public interface TPWeatherNowListener {
        void onTPWeatherNowAvailable(TPWeatherNow data, String error);
    }

    public interface TPWeatherDailyListener {
        void onTPWeatherDailyAvailable(TPWeatherDaily[] data, String error);
    }

    public interface TPWeatherHourlyListener {
        void onTPWeatherHourlyAvailable(TPWeatherHourly[] data, String error);
    }

    public interface TPWeatherHistoryHourlyListener {
        void onTPWeatherHistoryHourlyAvailable(TPWeatherHistoryHourly[] data, String error);
    }

    public interface TPWeatherAlarmListener {
        void onTPWeatherAlarmAvailable(TPWeatherAlarm[] data, String error);
    }

    public interface TPAirQualityListener {
        void onTPAirQualityAvailable(TPAirQuality[] data, String error);
    }

    public interface TPHistoryHourlyAirQualityListener {
        /**
         * Takes a two-dimensional array of TPAirQuality, not one flat list, unlike every other
         * array callback here.
         */
        void onHistoryHourlyTPAirQualityAvailable(TPAirQuality[][] data, String error);
    }

    public interface TPLifeSuggestionListener {
        void onLifeSuggestionAvailable(TPLifeSuggestion data, String error);
    }

    public interface TPChineseCalendarDateListener {
        void onChineseCalendarDateAvailable(TPChineseCalendarDate[] data, String error);
    }

    public interface TPSunInformationListener {
        void onSunInformationAvailable(TPSunInformation[] data, String error);
    }

    public interface TPMoonInformationListener {
        void onMoonInformationAvailable(TPMoonInformation[] data, String error);
    }

    public interface TPCityInformationListener {
        void onCityInformationAvailable(TPCityInformation[] data, String error);
    }

    public interface TPDrivingRestrictionListener {
        void onDrivingRestrictionAvailable(TPDrivingRestriction data, String error);
    }

    public interface TPAirRankingListener {
        void onAirRankingAvailable(TPAirRankingCity[] data, String error);
    }

    public interface TPAirDailyListener {
        void onAirDailyAvailable(TPAirDaily[] data, String error);
    }

    public interface TPAirHourlyListener {
        void onAirHourlyAvailable(TPAirHourly[] data, String error);
    }
}
