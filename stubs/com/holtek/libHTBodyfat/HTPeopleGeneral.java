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
        double hr = heightCm * heightCm / impedance;
        // Sun et al. 2003 (NHANES III) BIA equations for fat-free mass and total body water
        double ffm = male ? -10.68 + 0.65 * hr + 0.26 * weightKg + 0.02 * impedance
                : -9.53 + 0.69 * hr + 0.17 * weightKg + 0.02 * impedance;
        double tbw = male ? 1.20 + 0.45 * hr + 0.18 * weightKg : 3.75 + 0.45 * hr + 0.11 * weightKg;
        ffm = Math.min(Math.max(ffm, weightKg * 0.5), weightKg * 0.97);
        htBodyfatPercentage = (weightKg - ffm) / weightKg * 100;
        htWaterPercentage = Math.min(tbw, ffm * 0.8) / weightKg * 100;
        // bone mineral as its share of fat-free mass in the reference body (Brozek 1963)
        htBoneKg = ffm * 0.058;
        // Janssen et al. 2000 skeletal muscle mass
        htMuscleKg = Math.min(0.401 * hr + (male ? 3.825 : 0) - 0.071 * age + 5.102, ffm - htBoneKg);
        // no public formula for the visceral level: fat share above the lean baseline plus age, 1..59
        double level = male ? (htBodyfatPercentage - 4) * 0.45 : (htBodyfatPercentage - 14) * 0.35;
        htVFAL = (int) Math.max(1, Math.min(59, Math.round(level + (age - 20) * 0.07)));
        return ERROR_NONE;
    }
}
