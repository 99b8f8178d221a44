/*
 * One brief-and-details text pair per suggestion category, each held as a nested item, plus the
 * last update date. Unset fields stay null.
 */
package com.jalvirix.lib.api;

import java.util.Date;

public class TPLifeSuggestion {
    public static class TPLifeSuggestionItem {
        public String brief, details;
    }

    public TPLifeSuggestionItem airCondition, airPollution, airing, allergy, beer, boating, carWashing, chill, comfort, dating, dressing, fishing, flu, hairDressing, kiteflying, makeup, mood, morningSport, nightLife, roadCondition, shopping, sport, sunscreen, traffic, travel, umbrella, ultraviolet;
    public Date lastUpdateDate;
}
