/*
 * Holds one sunrise date and one sunset date as public fields.
 */
package com.jalvirix.lib.api;

import java.util.Date;

public class TPSunInformation {
    public Date sunriseDate, sunsetDate;
}
