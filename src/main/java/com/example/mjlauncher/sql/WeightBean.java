/*
 * Holds one weighttable row for WeekDatabaseHelp, which fills every field by column position when
 * reading and passes each getter through String.valueOf when inserting. The measurements are kept
 * as strings, matching their text columns.
 */
package com.example.mjlauncher.sql;

/**
 * 体重数据表
 */

public class WeightBean {
    /**
     * This is filled only when a row is read back. Inserts leave it out and let autoincrement
     * assign it.
     */
    int id;                 //数据表的id
    int userId;             //用户id
    /**
     * The column is an integer, so this value is stored and compared as a number, unlike the
     * string measurements.
     */
    int scaleType;             //秤类型
    String weightValue;     //体重值
    String htWater;         //水份值
    String htBodyfat;       //体脂值
    String htBone;          //骨值
    /**
     * The value is stored as given and not calculated from weightValue or any user height here.
     */
    String htBMI;           //BMI值
    String htVFAL;          //内脂值
    String htBMR;           //基础代谢率值
    String htMuscle;        //肌肉值
    String time;            //时间

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public String getHtWater() {
        return htWater;
    }

    public void setHtWater(String htWater) {
        this.htWater = htWater;
    }

    public String getHtBodyfat() {
        return htBodyfat;
    }

    public void setHtBodyfat(String htBodyfat) {
        this.htBodyfat = htBodyfat;
    }

    public String getHtBone() {
        return htBone;
    }

    public void setHtBone(String htBone) {
        this.htBone = htBone;
    }

    public String getHtBMI() {
        return htBMI;
    }

    public void setHtBMI(String htBMI) {
        this.htBMI = htBMI;
    }

    public String getHtVFAL() {
        return htVFAL;
    }

    public void setHtVFAL(String htVFAL) {
        this.htVFAL = htVFAL;
    }

    public String getHtBMR() {
        return htBMR;
    }

    public void setHtBMR(String htBMR) {
        this.htBMR = htBMR;
    }

    public String getHtMuscle() {
        return htMuscle;
    }

    public void setHtMuscle(String htMuscle) {
        this.htMuscle = htMuscle;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }



}
