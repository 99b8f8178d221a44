package com.dornenex.androidlefublesdk;

import java.util.Locale;

/** Unit conversions for the scale readings: kitchen-scale values come in grams, body-scale values in kg. */
public class UnitUtils {
    private static final double G_PER_LB = 453.59237;
    private static final double G_PER_OZ = 28.349523125;
    private static final double G_PER_FLOZ = 29.5735296;
    private static final double MILK_G_PER_ML = 1.03;
    private static final double LB_PER_KG = 2.20462262185;

    private static String fmt(String pattern, double v) {
        return String.format(Locale.ENGLISH, pattern, v);
    }

    public static String keep0Point(double value) {
        return fmt("%.0f", value);
    }

    public static String keep1Point(double value) {
        return fmt("%.1f", value);
    }

    /** Milk grams to millilitres. */
    public static double kgToML(int grams) {
        return grams / MILK_G_PER_ML;
    }

    /** Grams as "lb:oz". */
    public static String kgToLBoz(int grams) {
        double oz = grams / G_PER_OZ;
        int lb = (int) (oz / 16);
        return lb + ":" + fmt("%.1f", oz - lb * 16);
    }

    /** Grams of water as fluid ounces. */
    public static String kgToFloz(int grams) {
        return fmt("%.1f", grams / G_PER_FLOZ);
    }

    public static String gToLb(int grams) {
        return fmt("%.2f", grams / G_PER_LB);
    }

    public static String kgToLB_ForFatScale(double kg) {
        return fmt("%.1f", kg * LB_PER_KG);
    }

    /** Kilograms as "st:lb". */
    public static String lbozToString(double kg) {
        double lb = kg * LB_PER_KG;
        int st = (int) (lb / 14);
        return st + ":" + fmt("%.1f", lb - st * 14);
    }

    public static String kgTojin(double kg) {
        return fmt("%.1f", kg * 2);
    }

    /** Weight in kg, height in metres. */
    public static float countBMI2(float weight, float height) {
        return weight / (height * height);
    }

    public static float roundValue(float value) {
        return Math.round(value * 10) / 10f;
    }
}
