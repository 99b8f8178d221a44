package com.com.example.zhu29.bledemo.util;

/**
 * Command frames to the monitors, in the layout DragViewSugar.getSendHex builds for its time sync:
 * 0x5A, frame length 10, command type, the current yy MM dd HH mm ss, then the low byte of the sum
 * of all those bytes plus 2. The devices answer with 0x55 frames whose byte 2 echoes the type.
 * Types used: 0 time sync on connect, 1 start a blood-pressure measurement, 3 after the glucose
 * meter's info frame.
 */
public class ZDataUtil {
    public static String getSendHex(int type) {
        String[] t = ZTimeTool.getCurrentDateTime("yy-MM-dd-HH-mm-ss").split("-");
        byte[] bytes = new byte[10];
        bytes[0] = 0x5A;
        bytes[1] = 10;
        bytes[2] = (byte) type;
        int sum = 0x5A + 10 + type + 2;
        for (int i = 0; i < 6; i++) {
            int v = Integer.parseInt(t[i]);
            bytes[3 + i] = (byte) v;
            sum += v;
        }
        bytes[9] = (byte) sum;
        return ZHexUtil.encodeHexStr(bytes).toUpperCase();
    }
}
