/*
 * chosenUser finds the picked user in the stored user list. reportIntent converts the weight to
 * kilograms, derives every report field from the body-fat result, appends the reading to that
 * user's stored history, and returns the intent. Saving happens before the intent is returned, so
 * each successful call stores a record even if the intent is never started.
 */
package com.zalnevio.jmglauncher.activity.newweight;

import android.content.Context;
import android.content.Intent;

import com.holtek.libHTBodyfat.HTPeopleGeneral;
import com.zalnevio.jmglauncher.activity.NewWeightActivity;
import com.zalnevio.jmglauncher.activity.newweight.util.GsonUtil;
import com.zalnevio.jmglauncher.activity.newweight.util.PreferencesLoader;
import com.zalnevio.jmglauncher.bean.NewWeightUserInfoBean;
import com.zalnevio.jmglauncher.bean.WeightListData;
import com.zalnevio.jmglauncher.bean.WeightStatisticsBean;
import com.zalnevio.jmglauncher.bean.WeightUserInfoBean;
import com.zalnevio.jmglauncher.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Joins a stable scale reading to the weigh-in user chosen in WUserInfoDialog: the reading is added
 * to that user's history and becomes the bean of the NewWeightActivity report.
 */
public class WeighInReport {

    /** The weigh-in user marked as chosen in "userInfoList", or null. */
    public static NewWeightUserInfoBean chosenUser() {
        // The list is stored as one JSON string and is parsed again on every call.
        String userInfoList = PreferencesLoader.getObject("userInfoList", String.class);
        if (!StringUtil.isEmpty(userInfoList)) {
            for (NewWeightUserInfoBean user : GsonUtil.GsonToList(userInfoList, NewWeightUserInfoBean.class)) {
                // The first user with isChoose 1 wins; any later ones are ignored.
                if (user.getIsChoose() == 1) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * The report intent for a reading computed with the chosen user's sex, age and height, or null
     * when no user is chosen. weight is in unit ("kg", "lb", "st" or "斤").
     */
    public static Intent reportIntent(Context context, HTPeopleGeneral info, String weight, String unit) {
        NewWeightUserInfoBean user = chosenUser();
        if (user == null) {
            return null;
        }
        // Example: "120" in "lb" gives 54.43 kg, and "100" in 斤 gives 50 kg. Any other unit is
        // taken as kg. A non-numeric weight makes parseDouble throw NumberFormatException.
        double kg = Double.parseDouble(weight) * ("lb".equals(unit) ? 0.45359237 : "st".equals(unit) ? 6.35029318 : "斤".equals(unit) ? 0.5 : 1);
        // Turns the percentages into masses: 60 kg at 20% body fat gives 12 kg of fat.
        double fatKg = kg * info.htBodyfatPercentage / 100, waterKg = kg * info.htWaterPercentage / 100;
        WeightUserInfoBean bean = new WeightUserInfoBean();
        bean.setName(user.getName());
        bean.setSex(user.getSex());
        bean.setAge(user.getAge());
        bean.setHeight(user.getHeight());
        bean.setMubiaoWeight(user.getMubiaoWeight());
        bean.setWeight(f("%.1f", kg));
        // Example: BMI 22.5 falls in the 18.5–24 band and gives "3"; a BMI of 32 or more gives
        // "9".
        bean.setBodyType(info.htBMI < 18.5 ? "1" : info.htBMI < 24 ? "3" : info.htBMI < 28 ? "5" : info.htBMI < 32 ? "7" : "9");
        bean.setFatRate(f("%.1f", info.htBodyfatPercentage));
        bean.setFatMass(f("%.2f", fatKg));
        bean.setWater(f("%.1f", info.htWaterPercentage) + "%");
        bean.setMoisture(f("%.1f", waterKg) + "kg");
        // Bone and muscle rates are their mass as a percentage of total weight: 3 kg of bone in 60
        // kg gives "5.0".
        bean.setBoneRate(f("%.1f", info.htBoneKg / kg * 100));
        bean.setBmi(f("%.1f", info.htBMI));
        bean.setBmr(String.valueOf(info.htBMR));
        bean.setVisceralFatGrade(String.valueOf(info.htVFAL));
        bean.setMuscleMass(f("%.1f", info.htMuscleKg));
        bean.setMuscleRrate(f("%.1f", info.htMuscleKg / kg * 100));
        // Protein is whatever is left after fat, water and bone. Example: 60 − 12 − 33 − 3 = 12
        // kg, which gives "20.0".
        bean.setProteinRate(f("%.1f", (kg - fatKg - waterKg - info.htBoneKg) / kg * 100));
        bean.setFatFreeBodyWeight(f("%.1f", kg - fatKg) + "kg");
        bean.setPhysicalAge("--");

        // History is keyed by the user's name, so two users with the same name share one history.
        WeightStatisticsBean history = PreferencesLoader.getObject(user.getName(), WeightStatisticsBean.class);
        // A missing history, or one without a list, starts fresh instead of failing on add.
        if (history == null || history.getList() == null) {
            history = new WeightStatisticsBean();
            history.setList(new ArrayList<WeightListData>());
        }
        WeightListData record = new WeightListData();
        record.setTime(TimeUtil.getTime(System.currentTimeMillis()));
        // The record stores the already formatted kg text and fat rate.
        record.setWeight(bean.getWeight());
        record.setBodyFat(bean.getFatRate());
        history.getList().add(record);
        PreferencesLoader.setObject(user.getName(), history);
        return new Intent(context, NewWeightActivity.class).putExtra("bean", bean);
    }

    private static String f(String format, double value) {
        // Locale.ENGLISH keeps dot decimals in every formatted field whatever the device locale
        // is.
        return String.format(Locale.ENGLISH, format, value);
    }
}
