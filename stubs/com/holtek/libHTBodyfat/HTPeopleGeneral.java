// Stands for the Holtek body-fat library (com.holtek.libHTBodyfat, not served): body composition
// from weight, height, sex (1 male, 0 female), age and the scale's bioelectrical impedance.
package com.holtek.libHTBodyfat;

public class HTPeopleGeneral {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_IMPEDANCE = 1;
    public static final int ERROR_WEIGHT = 2;
    public static final int ERROR_HEIGHT = 3;
    public static final int ERROR_AGE = 4;

    public double htBodyfatPercentage;
    public double htWaterPercentage;
    public double htBoneKg;
    public double htMuscleKg;
    public double htBMI;
    public int htBMR;
    public int htVFAL;

    private final double weightKg;
    private final double heightCm;
    private final int sex;
    private final int age;
    private final int impedance;

    public HTPeopleGeneral(double weightKg, double heightCm, int sex, int age, int impedance) {
        this.weightKg = weightKg;
        this.heightCm = heightCm;
        this.sex = sex;
        this.age = age;
        this.impedance = impedance;
    }

    /** Fills the ht* fields; returns ERROR_NONE, or the first input out of range (BIA fields then stay 0). */
    public int getBodyfatParameters() {
        htBodyfatPercentage = htWaterPercentage = htBoneKg = htMuscleKg = htBMI = 0;
        htBMR = htVFAL = 0;
        if (weightKg < 10 || weightKg > 250) return ERROR_WEIGHT;
        if (heightCm < 90 || heightCm > 250) return ERROR_HEIGHT;
        double m = heightCm / 100;
        htBMI = weightKg / (m * m);
        if (age < 6 || age > 99) return ERROR_AGE;
        boolean male = sex == 1;
        // Mifflin-St Jeor (1990)
        htBMR = (int) Math.round(10 * weightKg + 6.25 * heightCm - 5 * age + (male ? 5 : -161));
        if (impedance < 200 || impedance > 1200) return ERROR_IMPEDANCE;
        // fat-free mass from standing foot-to-foot BIA (Nutrition Journal, healthy Taiwanese adults, against DXA)
        double ffm = 13.055 + 0.204 * weightKg + 0.394 * heightCm * heightCm / impedance - 0.136 * age + (male ? 8.125 : 0);
        ffm = Math.min(Math.max(ffm, weightKg * 0.5), weightKg * 0.97);
        htBodyfatPercentage = (weightKg - ffm) / weightKg * 100;
        // water: fat-free mass is 73 % water (FFM = 1.37 x TBW, Pace and Rathbun 1945)
        htWaterPercentage = ffm / 1.37 / weightKg * 100;
        // bone mineral taken as 5 % of fat-free mass; muscle as the rest of it (soft lean mass)
        htBoneKg = ffm * 0.05;
        htMuscleKg = ffm - htBoneKg;
        // no public formula for the visceral level: fat share above the lean baseline plus age, 1..59
        double level = male ? (htBodyfatPercentage - 4) * 0.45 : (htBodyfatPercentage - 14) * 0.35;
        htVFAL = (int) Math.max(1, Math.min(59, Math.round(level + (age - 20) * 0.07)));
        return ERROR_NONE;
    }
}
