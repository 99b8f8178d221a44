/*
 * Sorts a raw hex packet from a scale by its length and reports results through the BodyFatType
 * callbacks, which subclasses implement. Packets of 22 characters are read directly, 84 and 88
 * have a 22-character payload cut out of them, 32 carry device info, and any other length reports
 * error 5. Locked readings run the HTPeopleGeneral body-fat calculation from the user's sex,
 * height, age and the packet's impedance, while readings still settling go to measureUnstable.
 * lastData and lastTime persist between calls so the 88-character path can drop a repeat of the
 * same locked reading.
 */
package com.dornenex.androidlefublesdk;

import com.holtek.libHTBodyfat.HTPeopleGeneral;

public abstract class BodyFatData implements BodyFatType {
    /**
     * Last locked payload accepted on the 88-character path, kept for duplicate suppression.
     */
    private String lastData = "";
    private long lastTime = 0L;

    /**
     * The displayed weight depends on the type prefix: CA packets use the energy-scale conversion
     * and all others the health-scale one.
     */
    private void handleScaleData(String broadcastData, int userSex, int userHeight, double userAge) {
        double weight = DataParserUtil.getWeightValue(broadcastData);
        String unit = DataParserUtil.getWeightUnit(broadcastData);
        String scaleType = DataParserUtil.getScaleType(broadcastData);
        boolean weightLockFlag = DataParserUtil.isLockData(broadcastData);
        if (weightLockFlag) {
            int impedance = DataParserUtil.getImpedance(broadcastData);
            HTPeopleGeneral people = new HTPeopleGeneral(weight, userAge, userSex, userHeight, impedance);
            int errorCode = people.getBodyfatParameters();
            if (errorCode != 0) {
                measureError(errorCode);
            }
            // Runs even when errorCode is nonzero, so a subscriber can get measureError followed
            // by measureStable for the same packet.
            measureStable(people, scaleType.equals("CA") ? DataParserUtil.getEnergyScaleWeight(broadcastData) : DataParserUtil.getHealthScaleWeight(broadcastData), unit, DataParserUtil.getScaleType(broadcastData));
        } else {
            measureUnstable(scaleType.equals("CA") ? DataParserUtil.getEnergyScaleWeight(broadcastData) : DataParserUtil.getHealthScaleWeight(broadcastData), unit, DataParserUtil.getScaleType(broadcastData));
        }
    }

    /**
     * 处理秤广播包数据
     *
     * @param broadcastData 广播包数据
     */
    private void handleLockedScaleData(String broadcastData, int userSex, int userHeight, int userAge) {
        String weightData;
        // Takes characters 38 to 59 of the 88-character packet as a 22-character payload.
        weightData = DataParserUtil.getEnergyScaleBroadcastData(broadcastData);
        double weight = DataParserUtil.getWeightValue(weightData);
        String unit = DataParserUtil.getWeightUnit(weightData);
        String weightKg = "";
        // 收到数据，判断测量状态
        boolean weightLockFlag = DataParserUtil.isLockData(weightData);
        if (weightLockFlag) {
            // 测量完成
            if (weightData.equals("0000000000000000000000")) {
                return;
            }
            // Example: the same payload at 1000 ms and again at 3500 ms differs by 2500, which is
            // not above 3000, so it is dropped; lastTime is not updated on a drop, so a third copy
            // at 4100 ms passes.
            if (!lastData.equals("") && lastData.equals(weightData) && (System.currentTimeMillis() - lastTime <= 3000)) {
                return;
            }
            lastData = weightData;
            lastTime = System.currentTimeMillis();
            int impedance = DataParserUtil.getImpedance(weightData);
            HTPeopleGeneral people = new HTPeopleGeneral(weight, userAge, userSex, userHeight, impedance);
            int errorCode = people.getBodyfatParameters();
            if (errorCode != 0) {
                measureError(errorCode);
            }
            measureStable(people, DataParserUtil.getHealthScaleWeight(lastData), unit, DataParserUtil.getScaleType(weightData));
        } else {
            // Only CF and CE payloads report an unstable reading; other unlocked prefixes produce
            // no callback.
            weightKg = DataParserUtil.getHealthScaleWeight(weightData);
            // 测量中
            if (weightData.toUpperCase().startsWith("CF")) {  // 只有体重
                measureUnstable(weightKg, unit, "CF");
            } else if (weightData.toUpperCase().startsWith("CE")) { // 阻抗跳动
                measureUnstable(weightKg, unit, "CE");
            }
        }
    }

    /**
     * 处理秤广播包数据
     *
     * @param broadcastData 广播包数据
     */
    private void handleEnergyScaleData(String broadcastData) {
        // Uses the same 38 to 59 slice as the locked path, but reports only CA payloads and always
        // as unstable.
        String energyScaleBroadcastData = DataParserUtil.getEnergyScaleBroadcastData(broadcastData);
        if (energyScaleBroadcastData.toUpperCase().startsWith("CA")) {
            measureUnstable(DataParserUtil.getEnergyScaleWeight(energyScaleBroadcastData), DataParserUtil.getEnergyScaleUnit(energyScaleBroadcastData), "CA");
        }
    }


    @Override
    public void dealData(String data, int userSex, int userHeight, int userAge) {
        if (data == null) {
            return;
        }
        // Packet length alone picks the handler; a null packet is ignored without any callback.
        if (data.length() == 22) {
            // 蓝牙秤
            handleScaleData(data, userSex, userHeight, userAge);
        } else if (data.length() == 84) {
            handleEnergyScaleData(data);
        } else if (data.length() == 88) {
            handleLockedScaleData(data, userSex, userHeight, userAge);
        } else if (data.length() == 32) {
            measureDeviceInfo(DataParserUtil.getDeviceInfo(data));

        } else {
            measureError(5);
        }

    }
}
