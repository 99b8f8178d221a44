/*
 * Pairs one aqi value with the city information it belongs to.
 */
package com.jalvirix.lib.api;

public class TPAirRankingCity {
    public double aqi;
    public TPCityInformation cityInformation;
}
