/*
 * Reads and writes device sysfs nodes for the camera lock, the wake-up switch, the screen light
 * and several lamp pins, and maps weather codes, file names and extensions to drawables, MIME
 * types and file kinds. Path fields such as lightPath and wakeupPath are static and shared, so
 * each read method first picks the node for the current product and the matching write method then
 * writes to whichever path that read left set. Node access uses plain file streams, except
 * QZLight2, which passes a command to a root shell. Most methods catch their exceptions and return
 * a default rather than throwing.
 */
package com.example.mjlauncher.utils;

import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtil {
    /**
     * Read path for the camera lock; readCameraLock replaces it by product name, and on other
     * products it keeps its last value, which starts equal to CAMERA_LOCK.
     */
    static String camerapPath = "/sys/devices/virtual/input/attr/cameralock_status";
    /**
     * Preferred lamp pin nodes; getLightPath1 and getLightPath2 fall back to lightname and
     * light2name when these do not exist, while Light3_ctl always uses filename3.
     */
    public static final String filename1 = "/sys/devices/platform/attr/light_pin";
    public static final String filename2 = "/sys/devices/platform/attr/light2_pin";
    public static final String filename3 = "/sys/devices/platform/attr/light3_pin";
    static final String lightname = "/sys/devices/attr/light_pin";
    static final String light2name = "/sys/devices/attr/light2_pin";
    public static final String BL_POWER = "/sys/devices/platform/backlight_en/bl_power";//背光开关路径
    private final static String CAMERA_LOCK = "/sys/devices/virtual/input/attr/cameralock_status";

    private final static String CAMERA_LOCK1 = "/sys/devices/soc.0/attr/camera_lock";

    private final static String CAMERA_LOCK2 = "/sys/devices/platform/attr/camera_lock";

    private final static String WAKEUP = "/sys/devices/virtual/input/attr/wakeup_switch";//唤醒开关路

    private final static String WAKEUP1 = "/sys/devices/soc.0/attr/wakeup_switch";//唤醒开关路

    private final static String WAKEUP2 = "/sys/devices/platform/attr/wakeup_switch";//唤醒开关路

    private final static String LIGHT = "/sys/devices/virtual/input/attr/light_pd24";

    private final static String LIGHT1 = "/sys/devices/soc.0/attr/light_pin";

    private final static String LIGHT2 = "/sys/devices/platform/attr/light_pin";

    /**
     * Shared by readLight, which sets it per product, and writeLight, which writes to it after
     * that read.
     */
    static String lightPath = "/sys/devices/virtual/input/attr/light_pd24";
    /**
     * Set to WAKEUP2 by every readWakeUp call, so writeWakeUp writes to the same node it just
     * read.
     */
    static String wakeupPath = "/sys/devices/virtual/input/attr/wakeup_switch";

    private final static String WEATHER_ROOM = "/sys/devices/virtual/input/attr/module5to1";

    /**
     * Returns true only when the first byte of the node is ASCII '0' (0x30); a file holding "0\n"
     * gives true, "1\n" gives false. A missing node or any exception leaves the result false, and
     * an empty file leaves the zeroed buffer unchanged, so it also gives false.
     */
    public static boolean readCameraLock() {
        boolean isClose = false;
        InputStream inputStream = null;
        try {
            // The match on product name updates the shared static path, so the change persists for
            // later calls.
            String pro = Utils.getBuildString("ro.product.name");
            if ("tulip_p2".equals(pro)) {
                camerapPath = CAMERA_LOCK1;
            } else if (pro.contains("rk3288") || pro.contains("rk3399") || pro.contains("rk3368") || pro.contains("rk3566")) {
                camerapPath = CAMERA_LOCK2;
            }
            inputStream = new FileInputStream(camerapPath);
            final byte[] filebyte = new byte[32];
            inputStream.read(filebyte);
            if (filebyte[0] == 0x30) {
                isClose = true;
            }
            System.out.println("camera_lock===============" + isClose);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isClose;
    }


    /**
     * Writes only when the node's current value is the opposite of the request: light=true with
     * state "0" writes "1", and light=true with state "1" writes nothing. A null state from a
     * failed read, or any value other than "0" or "1", also skips the write.
     */
    public static void writeWakeUp(boolean light) {
        try {
            String states = readWakeUp();
            if (light) {
                if (states != null && "0".equals(states)) {
                    writeFile(true, wakeupPath);
                }
            } else {
                if (states != null && "1".equals(states)) {
                    writeFile(false, wakeupPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 獲取屏幕唤醒開關
     */
    public static String readWakeUp() {
        // Returns the first line of the node without its line terminator. It returns null when the
        // file is empty or an IOException occurs.
        BufferedReader reader = null;
        String states = null;
        try {
            Utils.getBuildString("ro.product.name");

            // Assigning the path here is what writeWakeUp relies on, because it calls this method
            // before writing.
            wakeupPath = WAKEUP2;
            reader = new BufferedReader(new FileReader(wakeupPath));
            states = reader.readLine();
            System.out.println("LIGHT===================" + states);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return states;
    }


    /**
     * Toggles the screen light and swaps the icon to match. When the state is "1" it writes "0"
     * and shows light2; any other state, including null from a failed read, writes "1" and shows
     * light1. The icon is set even if writeFile fails, because writeFile swallows its IOException,
     * and since it changes an ImageView the call belongs on the view's UI thread.
     */
    public static void writeLight(ImageView ctLight) {
        try {
            String states = readLight();
            if (states != null && "1".equals(states)) {
                writeFile(false, lightPath);
                ctLight.setImageResource(R.drawable.light2);
            } else {
                writeFile(true, lightPath);
                ctLight.setImageResource(R.drawable.light1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 獲取屏幕开关
     */
    public static String readLight() {
        // Chooses the node by product name, updates the shared lightPath, then returns the first
        // line, or null on an empty file or an IOException.
        BufferedReader reader = null;
        String states = null;
        try {
            String pro = Utils.getBuildString("ro.product.name");

            if ("tulip_p2".equals(pro)) {
                lightPath = LIGHT1;
            } else if (pro.contains("rk3288") || pro.contains("rk3399") || pro.contains("rk3368") || pro.contains("rk3566")) {
                lightPath = LIGHT2;
            }
            reader = new BufferedReader(new FileReader(lightPath));
            states = reader.readLine();
            System.out.println("LIGHT===================" + states);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return states;
    }

    /**
     * Reads and prints the first line of the module node, then returns null whatever it read.
     */
    public static String readWeatherRoom() {
        try {
            String str = readLine(WEATHER_ROOM);
            System.out.println("sssss====" + str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a numeric weather code string to a small icon; codes 0–3 share weather0 and 4–8 share
     * weather1. For example, "13" gives weather7. Unknown codes and null fall through every equals
     * test and keep the default weather0.
     */
    public static int getWeatherDrawableById(String codes) {
        int resId = R.drawable.weather0;
        if ("0".equals(codes)) {
            resId = R.drawable.weather0;
        } else if ("1".equals(codes)) {
            resId = R.drawable.weather0;
        } else if ("2".equals(codes)) {
            resId = R.drawable.weather0;
        } else if ("3".equals(codes)) {
            resId = R.drawable.weather0;
        } else if ("4".equals(codes)) {
            resId = R.drawable.weather1;
        } else if ("5".equals(codes)) {
            resId = R.drawable.weather1;
        } else if ("6".equals(codes)) {
            resId = R.drawable.weather1;
        } else if ("7".equals(codes)) {
            resId = R.drawable.weather1;
        } else if ("8".equals(codes)) {
            resId = R.drawable.weather1;
        } else if ("9".equals(codes)) {
            resId = R.drawable.weather2;
        } else if ("10".equals(codes)) {
            resId = R.drawable.weather4;
        } else if ("11".equals(codes)) {
            resId = R.drawable.weather4;
        } else if ("12".equals(codes)) {
            resId = R.drawable.weather4;
        } else if ("12".equals(codes)) {
            resId = R.drawable.weather5;
        } else if ("13".equals(codes)) {
            resId = R.drawable.weather7;
        } else if ("14".equals(codes)) {
            resId = R.drawable.weather8;
        } else if ("15".equals(codes)) {
            resId = R.drawable.weather9;
        } else if ("16".equals(codes)) {
            resId = R.drawable.weather10;
        } else if ("17".equals(codes)) {
            resId = R.drawable.weather11;
        } else if ("18".equals(codes)) {
            resId = R.drawable.weather12;
        } else if ("19".equals(codes)) {
            resId = R.drawable.weather8;
        } else if ("20".equals(codes)) {
            resId = R.drawable.weather8;
        } else if ("21".equals(codes)) {
            resId = R.drawable.weather6;
        } else if ("22".equals(codes)) {
            resId = R.drawable.weather14;
        } else if ("23".equals(codes)) {
            resId = R.drawable.weather15;
        } else if ("24".equals(codes)) {
            resId = R.drawable.weather16;
        } else if ("25".equals(codes)) {
            resId = R.drawable.weather17;
        } else if ("26".equals(codes)) {
            resId = R.drawable.weather18;
        } else if ("27".equals(codes)) {
            resId = R.drawable.weather32;
        } else if ("28".equals(codes)) {
            resId = R.drawable.weather49;
        } else if ("29".equals(codes)) {
            resId = R.drawable.weather32;
        } else if ("30".equals(codes)) {
            resId = R.drawable.weather301;
        } else if ("31".equals(codes)) {
            resId = R.drawable.weather57;
        }
        return resId;
    }

    /**
     * Maps a weather code to a large icon. The alternate flag picks a variant only for codes 0–8,
     * for example "5" with alternate=true gives wwk11_big and with false gives wwk1_big. Every
     * other code ignores the flag, and unknown codes or null keep wwk0_big.
     */
    public static int getWeatherDrawableBigById(String codes, boolean alternate) {
        int resId = R.drawable.wwk0_big;
        if ("0".equals(codes)) {
            if (alternate) {
                resId = R.drawable.wwk00_big;
            } else {
                resId = R.drawable.wwk0_big;
            }
        } else if ("1".equals(codes)) {
            resId = alternate ? R.drawable.wwk00_big : R.drawable.wwk0_big;
        } else if ("2".equals(codes)) {
            resId = alternate ? R.drawable.wwk00_big : R.drawable.wwk0_big;
        } else if ("3".equals(codes)) {
            resId = alternate ? R.drawable.wwk00_big : R.drawable.wwk0_big;
        } else if ("4".equals(codes)) {
            if (alternate) {
                resId = R.drawable.wwk11_big;
            } else {
                resId = R.drawable.wwk1_big;
            }
        } else if ("5".equals(codes)) {
            resId = alternate ? R.drawable.wwk11_big : R.drawable.wwk1_big;
        } else if ("6".equals(codes)) {
            resId = alternate ? R.drawable.wwk11_big : R.drawable.wwk1_big;
        } else if ("7".equals(codes)) {
            resId = alternate ? R.drawable.wwk11_big : R.drawable.wwk1_big;
        } else if ("8".equals(codes)) {
            resId = alternate ? R.drawable.wwk11_big : R.drawable.wwk1_big;
        } else if ("9".equals(codes)) {
            resId = R.drawable.wwk2_big;
        } else if ("10".equals(codes)) {
            resId = R.drawable.wwk3_big;
        } else if ("11".equals(codes)) {
            resId = R.drawable.wwk4_big;
        } else if ("12".equals(codes)) {
            resId = R.drawable.wwk4_big;
        } else if ("12".equals(codes)) {
            resId = R.drawable.wwk4_big;
        } else if ("13".equals(codes)) {
            resId = R.drawable.wwk3_big;
        } else if ("14".equals(codes)) {
            resId = R.drawable.wwk3_big;
        } else if ("15".equals(codes)) {
            resId = R.drawable.wwk3_big;
        } else if ("16".equals(codes)) {
            resId = R.drawable.wwk3_big;
        } else if ("17".equals(codes)) {
            resId = R.drawable.wwk3_big;
        } else if ("18".equals(codes)) {
            resId = R.drawable.wwk3_big;
        } else if ("19".equals(codes)) {
            resId = R.drawable.wwk3_big;
        } else if ("20".equals(codes)) {
            resId = R.drawable.wwk5_big;
        } else if ("21".equals(codes)) {
            resId = R.drawable.wwk5_big;
        } else if ("22".equals(codes)) {
            resId = R.drawable.wwk5_big;
        } else if ("23".equals(codes)) {
            resId = R.drawable.wwk5_big;
        } else if ("24".equals(codes)) {
            resId = R.drawable.wwk5_big;
        } else if ("25".equals(codes)) {
            resId = R.drawable.wwk5_big;
        } else if ("26".equals(codes)) {
            resId = R.drawable.wws7_big;
        } else if ("27".equals(codes)) {
            resId = R.drawable.wws7_big;
        } else if ("28".equals(codes)) {
            resId = R.drawable.wws7_big;
        } else if ("29".equals(codes)) {
            resId = R.drawable.wws7_big;
        } else if ("30".equals(codes)) {
            resId = R.drawable.wws7_big;
        } else if ("31".equals(codes)) {
            resId = R.drawable.wws7_big;
        }
        return resId;
    }
    private static final String FILENAME_PROC_VERSION = "/proc/version";

    /**
     * Returns the unparsed first line of /proc/version, or "Unavailable" on any exception;
     * formatKernelVersion is a separate step a caller can apply to the result.
     */
    public static String getFormattedKernelVersion() {
        try {
            return readLine(FILENAME_PROC_VERSION);
        } catch (Exception e) {
            Log.e("aa","IO Exception when getting kernel version for Device Info screen", e);

            return "Unavailable";
        }
    }

    /**
     * Returns the first line of the file using a 256-char buffer, or null if the file is empty.
     * The reader is closed in finally, and any IOException goes to the caller.
     */
    private static String readLine(String filename) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(filename), 256);
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    /**
     * FileWriter truncates the target, so the node ends up holding exactly "1" or "0" with no
     * newline. An IOException is printed and not passed on.
     */
    public static void writeFile(boolean light, String path) {
        try {
            FileWriter fw = new FileWriter(path);
            if (light) {
                fw.write("1");
            } else {
                fw.write("0");
            }
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Group 1 is the release, group 2 the text inside the first parentheses, group 3 the "#N"
     * build number, and group 4 the date starting at a weekday. For "Linux version 4.4.194
     * (builder@host) (gcc version 6.3.1 (GCC) ) #5 SMP Mon Oct 12 10:00:00 CST" the method returns
     * "builder@host". A null argument makes the matcher throw NullPointerException.
     */
    public static String formatKernelVersion(String rawKernelVersion) {
        final String PROC_VERSION_REGEX =
                "Linux version (\\S+) \\((\\S+?)\\) (?:\\(gcc.+? \\)) (#\\d+) (?:.*?)?" +
                        "((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)";

        // matches() needs the whole string to fit, so any extra or missing text before "Linux
        // version" makes it fail.
        Matcher m = Pattern.compile(PROC_VERSION_REGEX).matcher(rawKernelVersion);
        if (!m.matches()) {
            Log.e("ab","Regex did not match on /proc/version: " + rawKernelVersion);

            return "Unavailable";
        } else if (m.groupCount() < 4) {
            Log.e("ab","Regex match on /proc/version only returned " + m.groupCount()
                    + " groups");
            return "Unavailable";
        }

        return m.group(2);

    }

    /**
     * File kinds that matchFile tests extensions against.
     */
    public enum FileType {
        IMAGE,
        SOUND,
        VEDIO,
        DOCUMENT
    }

    public static boolean matchFile(String filename, FileType fileType) {
        // The extension is the text after the last dot, upper-cased, so "photo.jpeg" gives "JPEG".
        // A name without a dot gives lastIndexOf -1 and uses the whole name, so "png" alone counts
        // as an image. A null filename throws, and a null fileType fails every equals test and
        // returns false.
        String extension = filename.substring(filename.lastIndexOf(".") + 1).toUpperCase();
        if (FileType.IMAGE.equals(fileType)) {
            if ("PNG".equals(extension) || "JPG".equals(extension) || "JPEG".equals(extension) || "BMP".equals(extension) ||
                    "WBMP".equals(extension)) {
                return true;
            }
        } else if (FileType.SOUND.equals(fileType)) {
            if ("AAC".equals(extension) || "MP3".equals(extension) || "AMR".equals(extension) || "OGG".equals(extension) || "PCM".equals(extension) ||
                    "WMA".equals(extension) || "M4A".equals(extension) || "WAV".equals(extension)) {
                return true;
            }
        } else if (FileType.VEDIO.equals(fileType)) {
            if ("MP4".equals(extension) || "3GP".equals(extension) || "WMV".equals(extension) || "AVI".equals(extension) || "MKV".equals(extension) ||
                    "DIVX".equals(extension) || "F4V".equals(extension) || "FLV".equals(extension) || "MOV".equals(extension) || "MPEG".equals(extension) ||
                    "MPG".equals(extension)
                    || "M4V".equals(extension) || "RMVB".equals(extension) || "VOB".equals(extension) || "WEBM".equals(extension) || "XVID".equals(extension)) {
                return true;
            }
        } else if (FileType.DOCUMENT.equals(fileType)) {
            if ("TXT".equals(extension) || "UMD".equals(extension) || "CHM".equals(extension) || "PDF".equals(extension) ||
                    "EPUB".equals(extension)) {
                return true;
            }
        }

        return false;
    }


    /**
     * 根据文件后缀名获得对应的MIME类型。
     */
    public static String getMimetType(String filename) {
        String type = "*/*";
        if (filename.toUpperCase().endsWith(".3GP")) {
            type = "video/3gpp";
        } else if (filename.toUpperCase().endsWith(".APK")) {
            type = "application/vnd.android.package-archive";
        } else if (filename.toUpperCase().endsWith(".ASF")) {
            type = "video/x-ms-asf";
        } else if (filename.toUpperCase().endsWith(".AVI")) {
            type = "video/x-msvideo";
        } else if (filename.toUpperCase().endsWith(".BIN")) {
            type = "application/octet-stream";
        } else if (filename.toUpperCase().endsWith(".BMP")) {
            type = "image/bmp";
        } else if (filename.toUpperCase().endsWith(".C")) {
            type = "text/plain";
        } else if (filename.toUpperCase().endsWith(".CLASS")) {
            type = "application/octet-stream";
        } else if (filename.toUpperCase().endsWith(".CONF")) {
            type = "text/plain";
        } else if (filename.toUpperCase().endsWith(".CPP")) {
            type = "text/plain";
        } else if (filename.toUpperCase().endsWith(".DOC")) {
            type = "application/msword";
        } else if (filename.toUpperCase().endsWith(".DOCX")) {
            type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (filename.toUpperCase().endsWith(".XLS")) {
            type = "application/vnd.ms-excel";
        } else if (filename.toUpperCase().endsWith(".XLSX")) {
            type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else if (filename.toUpperCase().endsWith(".EXE")) {
            type = "application/octet-stream";
        } else if (filename.toUpperCase().endsWith(".GIF")) {
            type = "image/gif";
        } else if (filename.toUpperCase().endsWith(".GSTAR")) {
            type = "application/x-gtar";
        } else if (filename.toUpperCase().endsWith(".GZ")) {
            type = "application/x-gzip";
        } else if (filename.toUpperCase().endsWith(".H")) {
            type = "text/plain";
        } else if (filename.toUpperCase().endsWith(".HTM")
                || filename.toUpperCase().endsWith(".HTML")) {
            type = "text/html";
        } else if (filename.toUpperCase().endsWith(".JAR")) {
            type = "application/java-archive";
        } else if (filename.toUpperCase().endsWith(".JAVA")) {
            type = "text/plain";
        } else if (filename.toUpperCase().endsWith(".JPG")
                || filename.toUpperCase().endsWith(".JPEG")) {
            type = "image/jpeg";
        } else if (filename.toUpperCase().endsWith(".JS")) {
            type = "application/x-javascript";
        } else if (filename.toUpperCase().endsWith(".LOG")) {
            type = "text/plain";
        } else if (filename.toUpperCase().endsWith(".M3U")) {
            type = "audio/x-mpegurl";
        } else if (filename.toUpperCase().endsWith(".M4A")
                || filename.toUpperCase().endsWith(".M4B")
                || filename.toUpperCase().endsWith(".M4P")) {
            type = "audio/mp4a-latm";
        } else if (filename.toUpperCase().endsWith(".M4U")) {
            type = "video/vnd.mpegurl";
        } else if (filename.toUpperCase().endsWith(".M4V")) {
            type = "video/x-m4v";
        } else if (filename.toUpperCase().endsWith(".MOV")) {
            type = "video/quicktime";
        } else if (filename.toUpperCase().endsWith(".MP2")
                || filename.toUpperCase().endsWith(".MP3")) {
            type = "audio/x-mpeg";
        } else if (filename.toUpperCase().endsWith(".MP4")) {
            type = "video/mp4";
        } else if (filename.toUpperCase().endsWith(".MPC")) {
            type = "application/vnd.mpohun.certificate";
        } else if (filename.toUpperCase().endsWith(".MPE")
                || filename.toUpperCase().endsWith(".MPEG")
                || filename.toUpperCase().endsWith(".MPG")) {
            type = "video/mpeg";
        } else if (filename.toUpperCase().endsWith(".MPG4")) {
            type = "video/mp4";
        } else if (filename.toUpperCase().endsWith(".MPGA")) {
            type = "audio/mpeg";
        } else if (filename.toUpperCase().endsWith(".MSG")) {
            type = "application/vnd.ms-outlook";
        } else if (filename.toUpperCase().endsWith(".OGG")) {
            type = "audio/ogg";
        } else if (filename.toUpperCase().endsWith(".PDF")) {
            type = "application/pdf";
        } else if (filename.toUpperCase().endsWith(".PNG")) {
            type = "image/png";
        } else if (filename.toUpperCase().endsWith(".PPS")
                || filename.toUpperCase().endsWith(".PPT")) {
            type = "application/vnd.ms-powerpoint";
        } else if (filename.toUpperCase().endsWith(".PPTX")) {
            type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        } else if (filename.toUpperCase().endsWith(".PROP")) {
            type = "text/plain";
        } else if (filename.toUpperCase().endsWith(".RC")) {
            type = "text/plain";
        } else if (filename.toUpperCase().endsWith(".RMVB")) {
            type = "audio/x-pn-realaudio";
        } else if (filename.toUpperCase().endsWith(".RTF")) {
            type = "application/rtf";
        } else if (filename.toUpperCase().endsWith(".SH")) {
            type = "text/plain";
        } else if (filename.toUpperCase().endsWith(".TAR")) {
            type = "application/x-tar";
        } else if (filename.toUpperCase().endsWith(".TGZ")) {
            type = "application/x-compressed";
        } else if (filename.toUpperCase().endsWith(".TXT")) {
            type = "text/plain";
        } else if (filename.toUpperCase().endsWith(".WAV")) {
            type = "audio/x-wav";
        } else if (filename.toUpperCase().endsWith(".WMA")) {
            type = "audio/x-ms-wma";
        } else if (filename.toUpperCase().endsWith(".WPS")) {
            type = "audio/x-ms-wmv";
        } else if (filename.toUpperCase().endsWith(".XML")) {
            type = "text/plain";
        } else if (filename.toUpperCase().endsWith(".Z")) {
            type = "application/x-compress";
        } else if (filename.toUpperCase().endsWith(".ZIP")) {
            type = "application/x-zip-compressed";
        } else {
            type = "*/*";
        }
        return type;
    }


    /*
     * 根据音视频文件名获得对应的MIME类型。
     *
     */
    private static String type = "*/*";

    public static String getFileType(String filename) {
        if (filename == null) {
            return type;
        } else if (filename.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (filename.endsWith(".mp4")) {
            return "video/mp4";
        }
        return type;
    }


    /**
     * Shared mutable values; the two getters below return whatever these hold at call time,
     * starting from these defaults.
     */
    public static String ip = "127.0.0.1";
    public static int port = 0;
    public static String deviceDMRUDN = "0";
    public static String deviceDMSUDN = "0";

    public static String getDeviceDMRUDN() {
        return deviceDMRUDN;
    }

    public static String getDeviceDMSUDN() {
        return deviceDMSUDN;
    }

    /**
     * SD卡中创建指定名称的文件夹
     */
    public static boolean mkdir(String path) {
        // Creates one directory level below the external storage root. For "mjlauncher/logs" the
        // "mjlauncher" folder must already exist, since mkdir does not create parents. It returns
        // false when storage is not mounted, the folder already exists, or creation fails.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getPath() + "/" + path + "/";//path为路径名
            File destDir = new File(path);
            if (!destDir.exists()) {
                return destDir.mkdir();
            } else {
                Log.i("", path + "->已存在");
                return false;
            }
        } else {
            Log.e("", "->外部存储器不可用");
            return false;
        }
    }


    /**
     * 删除文件或者文件夹
     */
    public static void delTempFiles(String filePath) {
        // For a directory, deletes only its direct children and keeps the directory itself; a
        // child that is a non-empty directory is not removed, because File.delete fails on it. Any
        // other path is deleted directly, and every delete result is ignored.
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0)
                for (File f : files) {
                    f.delete();
                }
        } else {
            file.delete();
        }
    }


    public static String getFileNameNoEx(String filename) {
        System.out.println("filename=================" + filename);
        if ((filename != null) && (!"".equals(filename)) && (filename.length() > 0)) {
            // Cuts at the last dot, so "a.tar.gz" gives "a.tar" and ".hidden" gives the empty
            // string; null and empty input come back unchanged.
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Evaluated once when the class loads, from the external storage directory at that time.
     */
    public static String pathString = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mjlauncher";

    /**
     * Does nothing on SDK 25. Otherwise it writes the value as decimal text, for example 128 as
     * the bytes "128", and then stores it in Settings.System. The settings write runs only if the
     * sysfs write did not throw, because any exception jumps to the catch.
     */
    public static void setLampBrightness(int value) {
        if(Build.VERSION.SDK_INT!=25) {
            try {
                FileOutputStream fos = new FileOutputStream("/sys/devices/platform/led_pwm/led_value");
                fos.write(("" + value).getBytes());
                fos.close();
                Settings.System.putInt(MyApplication.getContext().getContentResolver(), "light_brightness", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same decimal-text write to a second LED node, with no SDK check and no settings update.
     */
    public static void setLampBrightnessTwo(int value) {
        try {
            FileOutputStream fos = new FileOutputStream("/sys/class/leds/led1/brightness");
            fos.write(("" + value).getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the first line of the LED node, for example "200" gives 200. It returns 0 when the
     * file is missing, when it is empty (readLine gives null and parseInt throws), or when the
     * text is not an integer.
     */
    public static int getLampBrightness() {
        int ret = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/platform/led_pwm/led_value"), 256);
            try {
                ret = Integer.parseInt(reader.readLine());
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Checks existence on every call, so the platform node is used whenever it is present and the
     * /sys/devices/attr node otherwise.
     */
    public static String getLightPath1() {

        File file = new File(filename1);
        if (file.exists()) {
            return filename1;
        } else {
            return lightname;
        }
    }

    public static String getLightPath2() {
        File file = new File(filename2);
        if (file.exists()) {
            return filename2;
        } else {
            return light2name;
        }
    }

    /**
     * Reads up to 15 chars and drops the last one as a line terminator, so "1\n" gives value 1 and
     * true, while "10\n" gives false. A read of one char or fewer, such as a bare "1", leaves
     * value at 0 and returns false. Read and parse errors are logged and also give false.
     */
    public static boolean getLightState(String light_name) {

        int value = 0;
        boolean light_state = false;
        FileReader reader = null;
        try {

            reader = new FileReader(light_name);
            char[] buffer = new char[15];
            int n = reader.read(buffer);
            if (n > 1) {
                final String s = new String(buffer, 0, n - 1);//去回车
                value = Integer.parseInt(s);
            }
            if (1 == value) {
                light_state = true;
            }

        } catch (IOException ex) {
            Log.e("=======", "Couldn't read LightState  from " + light_name + ": " + ex);
        } catch (NumberFormatException ex) {
            Log.e("=======", "Couldn't read LightState  from " + light_name + ": " + ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return light_state;
    }

    /**
     * Writes all 32 bytes of the buffer. On means 0x31 followed by 31 zero bytes, and off means 32
     * zero bytes. Any failure, including a missing node, is swallowed silently, so the caller gets
     * no signal.
     */
    public static void Light1_ctl(boolean opt) {
        try {
            OutputStream fos = new FileOutputStream(getLightPath1());
            byte[] buffer = new byte[32];
            if (opt) {
                //"0x31"--等于"设备树 app 中定义的 1"."1"--- ASCII码
                buffer[0] = 0x31;
                fos.write(buffer);
            } else {
                buffer[0] = 0;
                fos.write(buffer);
            }
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Same write as Light1_ctl, aimed at the path chosen by getLightPath2.
     */
    public static void Light2_ctl(boolean opt) {
        try {
            OutputStream fos = new FileOutputStream(getLightPath2());
            byte[] buffer = new byte[32];
            if (opt) {
                //"0x31"--等于"设备树 app 中定义的 1"."1"--- ASCII码
                buffer[0] = 0x31;
                fos.write(buffer);
            } else {
                buffer[0] = 0;
                fos.write(buffer);
            }
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Same write again, but to filename3 with no fallback path.
     */
    public static void Light3_ctl(boolean opt) {
        try {
            OutputStream fos = new FileOutputStream(filename3);
            byte[] buffer = new byte[32];
            if (opt) {
                //"0x31"--等于"设备树 app 中定义的 1"."1"--- ASCII码
                buffer[0] = 0x31;
                fos.write(buffer);
            } else {
                buffer[0] = 0;
                fos.write(buffer);
            }
            fos.close();
        } catch (Exception e) {
        }
    }


    /**
     * Passes the string unchanged as input to a root shell through execShell.
     */
    public static void QZLight2(String ss) {
        try {
            execShell(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts "su", writes the command to its standard input and closes the stream, which ends the
     * shell's input. It neither waits for the process nor reads its output or exit code, so it
     * returns before the command runs, and no result or error reaches the caller.
     */
    private static void execShell(String cmd) {
        try {
            // 权限设置
            Process p = Runtime.getRuntime().exec("su");
            // 获取输出流
            OutputStream outputStream = p.getOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(
                    outputStream);
            // 将命令写入
            dataOutputStream.writeBytes(cmd);
            // 提交命令
            dataOutputStream.flush();
            // 关闭流操作
            dataOutputStream.close();
            outputStream.close();

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
