/*
 * Reads frames from an air-quality sensor over a serial port and turns each frame into six
 * readings. openSerial opens the device through the native library, wraps the returned descriptor
 * in input and output streams, and starts ReadThread. ReadThread polls the port every three
 * seconds and passes any read of at least 15 bytes to onDataReceived. That method decodes the
 * frame from a hex string and writes the values into the half-hour slot of the day list kept in
 * MyApplication. It then posts them to the handler given to openSerial. Port state lives in the
 * fields of the one instance returned by getInstance.
 */
package com.fenranor.icarscreen.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.bean.KongqiBean;
import com.example.mjlauncher.bean.KongqiPointDataBean;
import com.zalnevio.jmglauncher.activity.newweight.util.GsonUtil;
import com.zalnevio.jmglauncher.utils.TimeUtil;
import com.dornenex.hetai_bleapi.api.utils.StringUtils;
import com.solnero.AirDate;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 空气检测模块串口通信类， 采用串口通信协议，调用方法openSerial打开串口，
 */
public class SerialPortUtils {

    private static SerialPortUtils instance = null;

    /**
     * Descriptor returned by the native open; it is null until openSerial succeeds, and
     * onCardActivate checks it before writing.
     */
    FileDescriptor mFd = null;
    FileInputStream mFileInputStream = null;
    FileOutputStream mFileOutputStream = null;
    /**
     * Receives one message per decoded frame; it is set in openSerial before the read thread
     * starts, and onDataReceived uses it without a null check.
     */
    Handler mHandler = null;

    private SerialPortUtils() {
    }

    /**
     * Creates the instance on the first call and returns the same one after that, so all callers
     * share one port and one handler.
     */
    public static SerialPortUtils getInstance() {

        if (instance == null) {
            instance = new SerialPortUtils();
        }

        return instance;
    }

    /**
     * 打开串口
     *
     * @param devpath
     * @param baudrate
     * @param mHandler
     */
    public void openSerial(String devpath, int baudrate, Handler mHandler) {

        try {
            // No extra open flags are passed to the native side.
            int flags = 0;

            this.mFd = open(devpath, baudrate, flags);
            // Stored even when the open fails, so a later openSerial call replaces both the
            // descriptor and the handler.
            this.mHandler = mHandler;
            if (mFd != null) {
                System.out.println("--------------打开串口成功--------------------------");
                // Both streams wrap the same descriptor, so reads and writes go through one open
                // port.
                this.mFileInputStream = new FileInputStream(mFd);
                this.mFileOutputStream = new FileOutputStream(mFd);
                //开启读取数据线程；
                new ReadThread().start();
            } else {
                System.out.println("--------------打开串口失败--------------------------");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Implemented in the serial_portlib native library; a null result means the device did not
     * open, which openSerial checks.
     */
    private native FileDescriptor open(String path, int baudrate, int flags);

    public native void close();

    private static final String libSoName = "serial_portlib";

    static {
        // Loaded when the class is first used, before the native open or close can be called.
        System.loadLibrary(libSoName);

    }

    /**
     * 读取数据线程
     */

    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Loops until interrupted; an interrupt during the sleep throws, is caught below, and
            // also ends the loop.
            while (!isInterrupted()) {
                int size = 0;
                try {
                    // A fresh 50-byte buffer is used on each pass; one read returns at most 50
                    // bytes, so a longer burst is split across reads.
                    byte[] buffer = new byte[50];
                    // Both streams are set together in openSerial, so a null stream means the port
                    // never opened and the thread ends.
                    if (mFileOutputStream == null) return;
                    size = mFileInputStream.read(buffer);
                    // A read shorter than a frame (15 bytes) is skipped; the next read goes on.
                    if (size >= 15) {
                        onDataReceived(buffer, size);
                    }
                    //延时3秒再次读取
                    Thread.sleep(3000);
                } catch (Exception e) {
                    // Any exception ends the thread, including one thrown while decoding in
                    // onDataReceived, and no further frames are read until openSerial starts a new
                    // ReadThread.
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Writes an empty byte array to the port when it is open; a write failure is only logged.
     */
    public void onCardActivate() {

        if (mFd != null) {

            byte[] databyte = new byte[]{};
            try {
                mFileOutputStream.write(databyte);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the no-argument version, with a View parameter so it can be bound as a click
     * handler.
     */
    public void onCardActivate(View v) {

        if (mFd != null) {
            byte[] databyte = new byte[]{};
            try {
                mFileOutputStream.write(databyte);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The buffer holds size valid bytes, at least 15 as checked by ReadThread; each byte becomes
     * two hex characters, so byte n sits at characters 2n to 2n+2.
     */
    protected void onDataReceived(final byte[] buffer, final int size) {
        Log.e("", bytesToHexString(buffer, size));

        String str = bytesToHexString(buffer, size);
        //解析返回的16进制字符串

        //截取字符串；
        //co2高位值和低位 4-8
        String strco2Low1 = str.substring(4, 6);
        // Bytes 2 and 3 form the CO2 value as high*256+low; for example, bytes 0x01 and 0xF4 give
        // 1*256+244 = 500. When the high byte is zero, the low byte alone gives the same result.
        String strco2Low2 = str.substring(6, 8);
        int co2Low1 = StringUtils.hexToTen(strco2Low1);
        int co2Low2 = StringUtils.hexToTen(strco2Low2);

        String strco2 = "";

        if (co2Low1 > 0) {
            strco2 = strco2 + (co2Low1 * 256 + co2Low2);
        } else {
            strco2 = co2Low2 + "";
        }

        //甲烷值高位和低位 8-12
        String strAlkaneHigh = str.substring(8, 10);
        // Bytes 4 and 5, combined the same way as CO2.
        String strAlkaneLow = str.substring(10, 12);
        int alkaneHigh = StringUtils.hexToTen(strAlkaneHigh);
        int alkaneLow = StringUtils.hexToTen(strAlkaneLow);

        String stralkaneVal = "";
        if (alkaneHigh > 0) {
            stralkaneVal = stralkaneVal + (alkaneHigh * 256 + alkaneLow);
        } else {
            stralkaneVal = alkaneLow + "";
        }

        //TVOC 总挥发组织值高位和低位12-16
        String stTvocHigh = str.substring(12, 14);
        // Bytes 6 and 7, combined with the same high*256+low rule.
        String stTvocLow = str.substring(14, 16);
        int tvocHigh = StringUtils.hexToTen(stTvocHigh);
        int tvocLow = StringUtils.hexToTen(stTvocLow);

        String stTcovVal = "";
        if (tvocHigh > 0) {
            stTcovVal = stTcovVal + (tvocHigh * 256 + tvocLow);
        } else {
            stTcovVal = tvocLow + "";
        }

        //PM2.5 颗粒浓度16-20
        String strPmHigh = str.substring(16, 18);
        // Bytes 8 and 9, combined with the same high*256+low rule.
        String strPmLow = str.substring(18, 20);
        int pmHigh = StringUtils.hexToTen(strPmHigh);
        int pmLow = StringUtils.hexToTen(strPmLow);

        String strPmVal = "";
        if (pmHigh > 0) {
            strPmVal = strPmVal + (pmHigh * 256 + pmLow);
        } else {
            strPmVal = pmLow + "";
        }

        //温度值（24-26）
        String strTemperatureHigh = str.substring(24, 26);

        // Only byte 12 is read as temperature, a value from 0 to 255; bytes 10, 11 and 13 are not
        // used.
        int temperatureHigh = StringUtils.hexToTen(strTemperatureHigh);

        int temperature = temperatureHigh;

        //湿度值（28-30）
        String strHumidityHigh = str.substring(28, 30);
        // Byte 14 is the last byte a 15-byte frame guarantees, so this substring stays in range.
        int humidityHigh = StringUtils.hexToTen(strHumidityHigh);

        int humidity = humidityHigh;

        // The day list is shared through MyApplication; a new empty bean is used when none is
        // stored yet.
        KongqiBean kongqiBean = MyApplication.getKongqiData();
        if (kongqiBean == null) {
            kongqiBean = new KongqiBean();
        }
        Log.e("", GsonUtil.GsonString(kongqiBean));
        // Current time in milliseconds, compared against slot start times to find the slot this
        // reading belongs to.
        long today = new Date().getTime();
        Log.e("", today + "");
        List<KongqiPointDataBean> pointList = new ArrayList<>();
        boolean isSave = false;
        if (kongqiBean != null && kongqiBean.getList() != null && kongqiBean.getList().size() != 0) {
            pointList = kongqiBean.getList();

            // Slots are in ascending time order, so the first slot that starts after now is the
            // one after the current slot, and the reading goes into slot i-1. Example: at 10:15
            // the first later slot is 10:30 at index 21, so slot 20 (10:00) is updated. A time
            // before slot 0 matches at i = 0 and changes nothing.
            for (int i = 0; i < pointList.size(); i++) {
                if (today < pointList.get(i).getToDayTime()) {
                    isSave = true;
                    Log.e("", today + "");
                    Log.e("", pointList.get(i).getToDayTime() + "");
                    if (i > 0) {
                        pointList.get(i - 1).setTemperature(temperature);
                        pointList.get(i - 1).setHumidity(humidity);
                        // Each reading is stored twice, once as an int and once in string form.
                        pointList.get(i - 1).setCo2(Integer.parseInt(strco2));
                        pointList.get(i - 1).setTvoc(Integer.parseInt(stTcovVal));
                        pointList.get(i - 1).setArofene(Integer.parseInt(stralkaneVal));
                        pointList.get(i - 1).setPmTwoFive(Integer.parseInt(strPmVal));


                        pointList.get(i - 1).setTemperatureStr(temperature + "");
                        pointList.get(i - 1).setHumidityStr(humidity + "");
                        pointList.get(i - 1).setCo2Str(strco2 + "");
                        pointList.get(i - 1).setTvocStr(stTcovVal + "");
                        pointList.get(i - 1).setArofeneStr(stralkaneVal + "");
                        pointList.get(i - 1).setPmTwoFiveStr(strPmVal + "");
                    }
                    break;
                }
            }
            // No slot starts after now, so the stored list belongs to an earlier day; it is
            // replaced with today's zeroed slots, and this reading is not written into it.
            if (!isSave) {
                Log.e("", "");
                initKongqiData();
            } else {
                // Stored back so that readers of MyApplication see the updated slot.
                kongqiBean.setList(pointList);
                MyApplication.setKongqiData(kongqiBean);
            }
        } else {
            // With no list yet, today's slots are built first, then read back from MyApplication
            // where initKongqiData stored them, and the same slot search is applied.
            initKongqiData();
            kongqiBean = MyApplication.getKongqiData();
            if (kongqiBean != null) {
                pointList = kongqiBean.getList();
                if (pointList != null && pointList.size() > 0) {
                    for (int i = 0; i < pointList.size(); i++) {
                        if (today < pointList.get(i).getToDayTime()) {
                            if (i > 0) {
                                pointList.get(i - 1).setTemperature(temperature);
                                pointList.get(i - 1).setHumidity(humidity);
                                pointList.get(i - 1).setCo2(Integer.parseInt(strco2));
                                pointList.get(i - 1).setTvoc(Integer.parseInt(stTcovVal));
                                pointList.get(i - 1).setArofene(Integer.parseInt(stralkaneVal));
                                pointList.get(i - 1).setPmTwoFive(Integer.parseInt(strPmVal));


                                pointList.get(i - 1).setTemperatureStr(temperature + "");
                                pointList.get(i - 1).setHumidityStr(humidity + "");
                                pointList.get(i - 1).setCo2Str(strco2 + "");
                                pointList.get(i - 1).setTvocStr(stTcovVal + "");
                                pointList.get(i - 1).setArofeneStr(stralkaneVal + "");
                                pointList.get(i - 1).setPmTwoFiveStr(strPmVal + "");
                            }
                            break;
                        }
                    }
                }
                kongqiBean.setList(pointList);
                MyApplication.setKongqiData(kongqiBean);
            }
        }

        // what = 1 marks an air reading, and obj carries the decoded values as an AirDate; this
        // runs whichever branch was taken above, so the handler gets every frame.
        Message msg = new Message();
        msg.what = 1;
        AirDate airDate = new AirDate();
        airDate.temperature = temperature;
        airDate.humidity = humidity;
        airDate.tvoc = Integer.parseInt(stTcovVal);
        airDate.co2 = Integer.parseInt(strco2);
        airDate.arofene = Integer.parseInt(stralkaneVal);
        airDate.pmTwoFive = Integer.parseInt(strPmVal);
        msg.obj = airDate;
        mHandler.sendMessage(msg);
    }

    /**
     * Replaces the shared list with 49 zeroed entries: 48 half-hour slots from today's midnight
     * (00:00 to 23:30), plus an end entry at the next midnight so that a reading in the 23:30 slot
     * still finds a later entry.
     */
    private void initKongqiData() {
        KongqiBean kongqiBean = MyApplication.getKongqiData();
        if (kongqiBean == null) {
            kongqiBean = new KongqiBean();
        }
        List<KongqiPointDataBean> list = new ArrayList<>();
        //获取当前日期时间戳
        long today = TimeUtil.getDate(TimeUtil.getDateEN(new Date().getTime()) + " 00:00:00");
        for (int i = 0; i < 48; i++) {
            // Thirty minutes is 1,800,000 ms; index 47 gives 84,600,000 ms after midnight, which
            // is 23:30 and well inside int range.
            long toDayTime = i * (30 * 60 * 1000) + today;
            String toDay = TimeUtil.getTimeHm(toDayTime);
            if (i < 48) {
                KongqiPointDataBean kongqiPointDataBean = new KongqiPointDataBean();
                kongqiPointDataBean.setTemperature(0);
                kongqiPointDataBean.setHumidity(0);
                kongqiPointDataBean.setCo2(0);
                kongqiPointDataBean.setTvoc(0);
                kongqiPointDataBean.setArofene(0);
                kongqiPointDataBean.setPmTwoFive(0);

                kongqiPointDataBean.setTemperatureStr("0");
                kongqiPointDataBean.setHumidityStr("0");
                kongqiPointDataBean.setCo2Str("0");
                kongqiPointDataBean.setTvocStr("0");
                kongqiPointDataBean.setArofeneStr("0");
                kongqiPointDataBean.setPmTwoFiveStr("0");

                kongqiPointDataBean.setToDay(toDay);
                kongqiPointDataBean.setToDayTime(toDayTime);
                list.add(kongqiPointDataBean);

            }
        }
        KongqiPointDataBean kongqiPointDataBeanEnd = new KongqiPointDataBean();
        kongqiPointDataBeanEnd.setTemperature(0);
        kongqiPointDataBeanEnd.setHumidity(0);
        kongqiPointDataBeanEnd.setCo2(0);
        kongqiPointDataBeanEnd.setTvoc(0);
        kongqiPointDataBeanEnd.setArofene(0);
        kongqiPointDataBeanEnd.setPmTwoFive(0);

        kongqiPointDataBeanEnd.setTemperatureStr("0");
        kongqiPointDataBeanEnd.setHumidityStr("0");
        kongqiPointDataBeanEnd.setCo2Str("0");
        kongqiPointDataBeanEnd.setTvocStr("0");
        kongqiPointDataBeanEnd.setArofeneStr("0");
        kongqiPointDataBeanEnd.setPmTwoFiveStr("0");

        // 86,400,000 ms after midnight, which fits in an int, so the end entry falls exactly one
        // day later.
        long toDayTime = today + 1000 * 60 * 60 * 24;
        String toDay = TimeUtil.getMinute(toDayTime);
        kongqiPointDataBeanEnd.setToDay(toDay);
        kongqiPointDataBeanEnd.setToDayTime(toDayTime);
        list.add(kongqiPointDataBeanEnd);
        kongqiBean.setList(list);
        MyApplication.setKongqiData(kongqiBean);


    }


    /**
     * Convert byte[] to hex
     *
     * @param src byte[] data
     * @return hex
     */
    public static String bytesToHexString(byte[] src, int size) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null for a null or empty array; size must not exceed src.length, or the loop
        // throws.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            // Masking removes sign extension, so the byte -12 becomes 244 and prints as "f4".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single-digit values, so 5 becomes "05" and every byte takes exactly two
            // characters, which the fixed offsets in onDataReceived depend on.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Joins two bytes into an unsigned 16-bit value, with masking so negative bytes do not extend
     * the sign; for example, 0x01 and 0xF4 give 500.
     */
    public static int getIntFromBytes(byte high, byte low) {
        return (high & 0xFF) << 8 | (low & 0xFF);
    }

}
