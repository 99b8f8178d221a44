/*
 * Callbacks for a scale parser: one entry point for raw packet strings, and separate results for
 * settling weight, locked body-fat readings, errors and device info.
 */
package com.dornenex.androidlefublesdk;

import com.holtek.libHTBodyfat.HTPeopleGeneral;

public interface BodyFatType {

    void dealData(String bleMsg, int userSex, int userHeight, int userAge);


    void measureUnstable(String data, String unit, String bleType);


    void measureStable(HTPeopleGeneral people, String data, String unit, String bleType);

    void measureError(int error);

    void measureDeviceInfo(String deviceInfo);
}
