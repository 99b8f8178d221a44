/*
 * String keys gathered in one place so every writer and reader of a value uses the same spelling.
 * Changing a constant changes the key itself, so data written under the old key is no longer
 * found.
 */
package com.zalnevio.jmglauncher.activity.newweight.util;

public class Constants {
    public static final String SCAN_RECORD = "scanRecord";
    public static final String LOGIN_ACCOUNT = "loginAccount";
    public static final String THIRD_USERNO = "thirdUserNo";
    public static final String THIRD_NICKNAME = "thirdNickname";
    public static final String HEIGHT = "height";
    public static final String AGE = "age";
    public static final String SEX = "sex";
    public static final String SCALE_TYPE = "scaleType";
    public static final String IMPEDANCE = "impedance";
    public static final String WEIGHT = "weight";
}
