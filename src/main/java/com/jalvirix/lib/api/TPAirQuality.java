/*
 * Public-field air-quality record: pollutant values, a station name, a city-or-station type and
 * the update time.
 */
package com.jalvirix.lib.api;

import java.util.Date;

public class TPAirQuality {
    public enum TPAirQualityType { kTPAirQualityTypeCity, kTPAirQualityTypeStation }

    public double aqi, pm25, pm10, so2, no2, co, o3;
    public String quality, station;
    public TPAirQualityType type;
    public Date lastUpdateDate;
}
