/*
 * Same fields as the daily air record, keyed by a time instead.
 */
package com.jalvirix.lib.api;

import java.util.Date;

public class TPAirHourly {
    public double aqi, co, no2, o3, pm10, pm25;
    public String quality;
    public Date time;
}
