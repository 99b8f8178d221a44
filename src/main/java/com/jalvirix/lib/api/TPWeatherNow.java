/*
 * Current-conditions record: condition text and code, integer temperatures and dew point, double
 * pressure, humidity, visibility, wind and clouds, and the update time.
 */
package com.jalvirix.lib.api;

import java.util.Date;

public class TPWeatherNow {
    public String text, code, windDirection;
    public int temperature, feelsLikeTemperature, windDirectionDegree, dewPoint;
    public double pressure, humidity, visibility, windSpeed, windScale, clouds;
    public Date lastUpdateDate;
}
