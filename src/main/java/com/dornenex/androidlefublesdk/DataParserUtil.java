/*
 * Static helpers that pull fields out of a hex packet string at fixed character offsets, with two
 * hex characters per byte. Multi-byte values are little-endian, so byte pairs are swapped before
 * Tools.hexToTen converts them. In a 22-character payload, characters 0-1 hold the type prefix,
 * 6-9 the weight, 10-15 the impedance, 16-17 the unit code and 18-19 the lock status. Most getters
 * check for empty input and a length of at least 22 and return a default otherwise, while
 * getEnergyScaleUnit, getScaleType and the slice helpers assume a long enough non-null string.
 */
package com.dornenex.androidlefublesdk;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class DataParserUtil {

    /**
     * 获取设备信息
     *
     * @param broadcastData 广播包
     */

    public static String getDeviceInfo(String broadcastData) {
        try {
            // Exactly 32 hex characters give 16 bytes, which are decoded as UTF-8 text.
            if (broadcastData.length() != 32) {
                return "";
            }

            byte[] retBytes = Tools.hexStringToByteArray(broadcastData);
            return new String(retBytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取带阻抗的称重数据
     *
     * @param broadcastData 广播包
     */
    public static double getWeightValue(String broadcastData) {

        double weightValue = 0.0;
        if (!TextUtils.isEmpty(broadcastData)) {
            if (broadcastData.length() >= 22) {
                // Example: characters 6-9 "1027" are swapped to "2710", which is 10000, and times
                // 0.01 gives 100.0.
                weightValue = 0.01 * Tools.hexToTen(broadcastData.substring(8, 10) + broadcastData.substring(6, 8));
            }
        }
        return weightValue;
    }

    /**
     * 是否锁定
     *
     * @param broadcastData 广播包
     */
    public static boolean isLockData(String broadcastData) {
        if (!TextUtils.isEmpty(broadcastData)) {
            if (broadcastData.length() >= 22) {
                // Status byte 00 or 36 marks a locked reading; anything else, or a short string,
                // counts as still settling.
                if (("00".equals(broadcastData.substring(18, 20))) || ("36".equals(broadcastData.substring(18, 20)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取阻抗
     *
     * @param broadcastData 广播包
     */
    public static int getImpedance(String broadcastData) {
        int impedance = 0;
        if (!TextUtils.isEmpty(broadcastData)) {
            if (broadcastData.length() >= 22) {
                // Three bytes are reversed: "E80300" becomes "0003E8", giving 1000.
                String originData = broadcastData.substring(14, 16) + broadcastData.substring(12, 14) + broadcastData.substring(10, 12);
                impedance = Tools.hexToTen(originData);
            }
        }
        return impedance;
    }

    /**
     * 获取重量的unit
     *
     * @param broadcastData 广播包数据
     */
    public static String getWeightUnit(String broadcastData) {
        // Codes not in the table, and short or empty input, leave the result as "kg".
        String unit = "kg";
        if (!TextUtils.isEmpty(broadcastData)) {
            if (broadcastData.length() >= 22) {
                String unitData = broadcastData.substring(16, 18);
                if (unitData.equals("00")) {
                    unit = "kg";
                } else if (unitData.equals("01")) {
                    unit = "lb";
                } else if (unitData.equals("02")) {
                    unit = "st";
                } else if (unitData.equals("03")) {
                    unit = "斤";
                } else if (unitData.equals("04")) {
                    unit = "g";
                } else if (unitData.equals("05")) {
                    unit = "lb:oz";
                } else if (unitData.equals("06")) {
                    unit = "oz";
                } else if (unitData.equals("07") || unitData.equals("08")) {
                    unit = "ml";
                }
            }
        }
        return unit;
    }

    /**
     * Differs from getWeightUnit: code 08 is "ml(milk)", there is no st or 斤, and unknown codes
     * fall back to "g".
     */
    public static String getEnergyScaleUnit(String broadcastData) {

        String unit = "g";
        String unitData = broadcastData.substring(16, 18);
        if ("07".equals(unitData)) {
            unit = "ml";
        } else if ("08".equals(unitData)) {
            unit = "ml(milk)";
        } else if ("04".equals(unitData)) {
            unit = "g";
        } else if ("05".equals(unitData)) {
            unit = "lb:oz";
        } else if ("06".equals(unitData)) {
            unit = "oz";
        } else if ("01".equals(unitData)) {
            unit = "lb";
        } else if ("00".equals(unitData)) {
            unit = "kg";
        }
        return unit;
    }


    /**
     * The raw little-endian value, in grams, is converted by the unit code. Any unknown code
     * returns "0", as do exceptions.
     */
    public static String getEnergyScaleWeight(String originData) {


        try {
            String weightHigh = originData.substring(8, 10);
            String weightLow = originData.substring(6, 8);
            String finalStr = weightHigh + weightLow;
            // num is the raw little-endian weight; each unit branch converts it or formats it
            // differently.
            int num = Tools.hexToTen(finalStr);

            String unitData = originData.substring(16, 18);
            if ("07".equals(unitData)) {
                return UnitUtils.keep0Point(num);
            } else if ("08".equals(unitData)) {
                return UnitUtils.keep0Point(UnitUtils.kgToML(num));
            } else if ("04".equals(unitData)) {
                return num + "";
            } else if ("05".equals(unitData)) {
                return UnitUtils.kgToLBoz(num);
            } else if ("06".equals(unitData)) {
                return UnitUtils.kgToFloz(num);
            } else if ("01".equals(unitData)) {
                return UnitUtils.gToLb(num);
            } else if ("00".equals(unitData)) {
                // Example: num 1500 with code 00 gives "1.5".
                return num / 1000.0 + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static String getEnergyScaleBroadcastData(String broadcastData) {
        String weightData = "";
        if (!TextUtils.isEmpty(broadcastData)) {
            // Needs at least 60 characters; empty input gives an empty payload.
            weightData = broadcastData.substring(38, 60);
        }
        return weightData;
    }

    public static String getHealthScaleBroadcastData(String broadcastData) {
        String weightData = "";
        if (!TextUtils.isEmpty(broadcastData)) {
            // Same slice length as the energy-scale helper but starting two characters later.
            weightData = broadcastData.substring(40, 62);
        }
        return weightData;
    }


    /**
     * Uses the weight unit table. Units other than kg, lb, st and 斤 return "0".
     */
    public static String getHealthScaleWeight(String weightData) {
        try {
            // Reads the same weight field as getWeightValue and scales it by 0.01 before
            // converting it to the unit that getWeightUnit reports.
            int originValue = Tools.hexToTen(weightData.substring(8, 10) + weightData.substring(6, 8));
            double value = 0.01 * originValue;
            String unit = getWeightUnit(weightData);
            if (unit.equals("kg")) {
                return UnitUtils.keep1Point(value);
            } else if (unit.equals("lb")) {
                return UnitUtils.kgToLB_ForFatScale(value);
            } else if (unit.equals("st") || unit.equals("st:lb")) {
                return UnitUtils.lbozToString(value);
            } else if (unit.equals("斤")) {
                return UnitUtils.kgTojin(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static double getHealthScaleWeightKg(String weightData) {
        double weight = 0.0;
        if (!TextUtils.isEmpty(weightData)) {
            if (weightData.length() >= 22) {
                // Reads the byte pair at characters 22-25 instead of 6-9, swapped and scaled by
                // 0.01.
                int originValue = Tools.hexToTen(weightData.substring(24, 26) + weightData.substring(22, 24));
                weight = 0.01 * originValue;
            }
        }
        return weight;
    }

    public static String getScaleType(String data) {
        String type = "CF";
        // Prefix matching ignores case, and any prefix not listed falls back to "CF".
        if (data.toUpperCase().startsWith("CF")) {
            type = "CF";
        } else if (data.toUpperCase().startsWith("CE")) {
            type = "CE";
        } else if (data.toUpperCase().startsWith("CB")) {
            type = "CB";
        } else if (data.toUpperCase().startsWith("CA")) {
            type = "CA";
        }
        return type;
    }

    public static int getEnergyWeightG(String broadcastData) {
        int weight = 0;
        if (!TextUtils.isEmpty(broadcastData)) {
            if (broadcastData.length() >= 22) {
                // Same weight field as getWeightValue but returned as the unscaled integer.
                weight = Tools.hexToTen(broadcastData.substring(8, 10)
                        + broadcastData.substring(6, 8));
            }
        }
        return weight;
    }

    public static float getBMIValue(float aWeight, float aHeight) {
        // Height arrives in centimetres and is divided by 100 to give metres before the BMI is
        // computed and rounded.
        return UnitUtils.roundValue(UnitUtils.countBMI2(aWeight, aHeight / 100));
    }

}
