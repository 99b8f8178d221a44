/*
 * Region restriction notice with penalty and remarks texts, plus dated items that each list plate
 * strings.
 */
package com.jalvirix.lib.api;

import java.util.Date;

public class TPDrivingRestriction {
    public static class TPDrivingRestrictionItem {
        public String memo;
        public Date date;
        public String[] plates;
    }

    public String penalty, region, remarks;
    public TPDrivingRestrictionItem[] restrictionItems;
}
