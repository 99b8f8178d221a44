/*
 * Moonrise and moonset dates, numeric fraction and phase values, and a phase name.
 */
package com.jalvirix.lib.api;

import java.util.Date;

public class TPMoonInformation {
    public Date moonriseDate, moonsetDate;
    public double fraction, phase;
    public String phaseName;
}
