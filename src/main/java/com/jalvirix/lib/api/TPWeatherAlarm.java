/*
 * Alarm record: title, type, level, status and description texts, plus the publishing date.
 */
package com.jalvirix.lib.api;

import java.util.Date;

public class TPWeatherAlarm {
    public String title, type, level, status, description;
    public Date publishingDate;
}
