/*
 * Opens a serial device through native code, reads fixed-layout sensor frames on a background
 * thread and posts each decoded reading to a Handler as an AirDate. getInstance returns one shared
 * instance. openSerial must run first, since it sets the descriptor, both streams and the handler
 * that onDataReceived and onCardActivate use. ReadThread reads about every two seconds and passes
 * frames of at least 13 bytes to onDataReceived. That method decodes big-endian byte pairs with
 * getIntFromBytes and sends a message with what set to 1.
 */
package com.solnero;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SerialUtils {
    private static SerialUtils instance = null;
    FileDescriptor mFd = null;
    FileInputStream mFileInputStream = null;
    FileOutputStream mFileOutputStream = null;
    Handler mHandler = null;
    private static final String libSoName = "";  //要加载的so库名

    static {
        System.loadLibrary(libSoName);
    }

    private SerialUtils() {
    }

    public static SerialUtils getInstance() {
        if (instance == null) {
            instance = new SerialUtils();
        }
        return instance;
    }

    public void openSerial(String device, int baudrate, Handler mHandler) {
        try {
            // Flags are passed as 0, and the handler is stored even when opening fails.
            mFd = open(device, baudrate, 0);
            this.mHandler = mHandler;
            if (mFd != null) {
                System.out.println("--------------打开串口成功--------------------------");
                // Both streams wrap the same descriptor, so reads and writes share one device
                // handle.
                mFileInputStream = new FileInputStream(mFd);
                mFileOutputStream = new FileOutputStream(mFd);
                new ReadThread().start();
            } else {
                System.out.println("--------------打开串口失败--------------------------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCardActivate() {
        // Does nothing unless openSerial obtained a descriptor.
        if (mFd != null) {
            try {
                mFileOutputStream.write(new byte[]{

                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void onCardActivate(View view) {
        if (mFd != null) {
            try {
                mFileOutputStream.write(new byte[]{

                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads big-endian pairs at fixed offsets: 3-4 co2, 5-6 tvoc, 7-8 humidity divided by 10, 9-10
     * temperature as (raw - 500) / 10, and 11-12 PM2.5; arofene stays 0. Example: bytes 9 and 10
     * of 0x03 and 0x20 give 800, so temperature is 30.0. Humidity bytes 0x02 and 0x58 give 600,
     * and integer division makes 60. Indices up to 12 are read, hence the 13-byte minimum in
     * ReadThread.
     */
    protected void onDataReceived(final byte[] buffer, final int size) {
        Message msg = new Message();
        msg.what = 1;
        AirDate airDate = new AirDate();
        airDate.temperature = ((float)getIntFromBytes(buffer[9], buffer[10])-500)/10;
        airDate.humidity = getIntFromBytes(buffer[7], buffer[8])/10;
        airDate.tvoc = getIntFromBytes(buffer[5], buffer[6]);
        airDate.co2 = getIntFromBytes(buffer[3], buffer[4]);
        airDate.pmTwoFive = getIntFromBytes(buffer[11], buffer[12]);
        msg.obj = airDate;
        mHandler.sendMessage(msg);
        System.out.println("receiverdate="+bytesToHexString(buffer, size));
    }

    /**
     * Reads into a fresh 50-byte buffer, then waits two seconds. It stops when the output stream
     * is null, and any exception, including an interrupt during sleep, ends the thread.
     */
    private class ReadThread extends Thread {

        public void run() {
            super.run();
            while (!isInterrupted()) {
                int size;
                try {
                    byte[] buffer = new byte[50];
                    if (mFileOutputStream == null)
                        return;
                    size = mFileInputStream.read(buffer);
                    // A read shorter than a frame (13 bytes) is skipped; the next read goes on.
                    if (size >= 13) {
                        onDataReceived(buffer, size);
                    }
                    sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Convert byte[] to hex string.
     *
     * @param src byte[] data
     * @return hex string
     */
    public static String bytesToHexString(byte[] src,int size){
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array gives null rather than an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            // Each of the first size bytes becomes two lowercase hex digits, e.g. 0x0A and 0xFF
            // give "0aff". Masking with 0xFF first maps negative bytes to 0-255.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Combines two bytes as an unsigned big-endian 16-bit value, e.g. high 0x01 and low 0xF4 give
     * 500. Masking stops a negative byte such as 0xF4 (-12) from sign-extending.
     */
    public static int getIntFromBytes(byte high, byte low) {
        return (low & 0xff) | ((high & 0xff) << 8);
    }

    /**
     * Implemented in the loaded native library; a null result is treated by openSerial as failure.
     */
    private native FileDescriptor open(String path, int baudrate, int flags);

    public native void close();
}
