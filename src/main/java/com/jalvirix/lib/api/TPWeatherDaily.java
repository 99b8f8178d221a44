/*
 * One day's forecast: day and night texts and codes, integer high and low temperatures, wind and
 * rain values, and the date.
 */
package com.jalvirix.lib.api;

import java.util.Date;

public class TPWeatherDaily {
    public String textDay, codeDay, textNight, codeNight, windDirection;
    public int highTemperature, lowTemperature, windDirectionDegree;
    public double chanceOfRain, windSpeed, windScale;
    public Date date;
}
