/*
 * One hour's forecast: condition text and code, an integer temperature and its date.
 */
package com.jalvirix.lib.api;

import java.util.Date;

public class TPWeatherHourly {
    public String text, code;
    public int temperature;
    public Date date;
}
