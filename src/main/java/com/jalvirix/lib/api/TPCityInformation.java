/*
 * Public string fields describing one city, with its timezone and offset held as text.
 */
package com.jalvirix.lib.api;

public class TPCityInformation {
    public String cityid, name, countryCode, affiliations, timezone, timezoneOffset;
}
