/*
 * Collects flags and string keys that other code refers to by field instead of repeating literals.
 * Most members are public static and not final, so any code can reassign them at runtime and every
 * reader sees the change. The KEY_ and SETTINGS_ members are final compile-time constants that
 * callers inline, so changing one requires recompiling its users. Many values match their field
 * names, but several do not, and lookups compare the value text, not the name.
 */
package com.example.mjlauncher.utils;

public class Constants {

    /**
     * Mutable feature flags defaulting to false and true; they are plain static booleans, so a
     * change lasts only for the running process.
     */
    public static boolean CHEMI_FACE = false;
    public static boolean CHENGDU_REN_JU = true;
    /**
     * Payment-type tags whose text equals the field name; as Strings they must be compared with
     * equals.
     */
    public static String PAY_GJK = "PAY_GJK";
    public static String PAY_YL = "PAY_YL";
    public static String PAY_XJZF = "PAY_XJZF";
    public static String PAY_WX = "PAY_WX";
    public static String PAY_ZFB = "PAY_ZFB";
    /**
     * The stored text spells "prot", not "port"; code matching these keys must use the value, not
     * the field name.
     */
    public static String SERVER_TCP_PORT = "server_tcp_prot";
    public static String SERVER_HTTP_PORT = "server_http_prot";
    public static String SERVER_IP = "server_ip";
    //是否启用广告
    public static String isAdv = "isAdv";
    //    是否上传图片
    public static String upImg = "upImg";
    //程序包名字
    public static String Mbn = "Mbn";
    public static String didi = "didi";
    public static String uber = "uber";
    public static String dadicx = "dadicx";
    //升级对比
    public static String update = "updates";
    //广告图片和视频代码
    public static String advCode = "advCode";
    //广告视频代码
    public static String advSdVideoCode = "advSdVideoCode";
    //广告图片代码
    public static String advSdImgCode = "advSdImgCode";
    //广告类型
    public static String advType = "advType";
    public static String advEsc = "advEsc";
    public static String signLimit = "signLimit";
    public static String goOut = "goOut";
    public static String iamgeCode = "iamgeCode";
    public static String ch = "ch";
    //是否启动TTS播放器
    public static String tts = "TTS";
    public static String msg = "msg";
    public static String logcat = "logcat";
    public static String SM_YL = "SM_YL";
    public static String bz_Meter = "bz_Meter";
    public static String SysManage = "SysManage";
    public static String updateSys = "updateSys";
    public static String iflytek = "iflytek";
    public static String installMbn = "installMbn";
    public static String canAllowNewwork = "canAllowNewwork";
    public static String driver = "driver";
    public static String sbID = "sbID";
    public static String simID = "simID";
    public static String signState = "signState";

    /**
     * These short keys are distinct from SERVER_IP and serverIp elsewhere in this class; each of
     * them has its own field name as its value.
     */
    public static String ip = "ip";
    //端口存储
    public static String port = "port";
    //支付类型
    public static String pay = "pay";
    //温度存储
    public static String wd = "wd";
    public static String isWifi = "isWifi";
    //SP文件中保存自动开关机的时间
    public static String SAVE_TIME = "save_time";
    public static String isChecked = "isChecked";
    public static String carNum = "carNum";
    public static String adv4G = "adv4G";
    public static String advImg = "advImg";
    public static String advVideo = "advVideo";
    public static String advIp = "advIp";
    public static String playCode = "playCode";
    public static String serverIp = "serverIp";
    public static String serverPort = "serverPort";
    public static String advPort = "advPort";
    /**
     * The value ends in "Times" though the field name ends in "Time".
     */
    public static String advPlayTime = "advPlayTimes";
    public static String pwd = "pwd";
    public static String cancelApp = "cancelApp";
    public static String loginTime = "loginTime";
    public static String signInState = "signInState";
    public static String mediaUrl = "mediaUrl";
    public static String saveGpsData = "saveGpsData";
    public static String audio = "audio";
    public static String audioset = "audioset";
    public static String mapType = "mapType";
    public static String payTip = "payTip";
    public static String netSpeed = "netSpeed";
    /**
     * The values are lowercase forms of the field names.
     */
    public static String RESTART_RADIO = "restart_radio";
    public static String REBOOT_RADIO = "reboot_radio";

    public static String TimeZone = "TimeZone";

    /**
     * Each value is "is" followed by the part of the field name after CB_.
     */
    public static String CB_YCX = "isYCX";
    public static String CB_JYDZ = "isJYDZ";
    public static String CB_KMWD = "isKMWD";
    public static String CB_SXYQ = "isSXYQ";
    public static String CB_FACE = "isFACE";
    public static String CB_YLTEST = "isYLTEST";
    public static String CB_HZDZ = "isHZDZ";
    public static String CB_JXYC = "isJXYC";
    public static String CB_YZGH = "isYZGH";
    public static String CB_NO_MAP = "isNO_MAP";
    public static String CB_HIDE = "isHIDE";
    public static String CB_JLMHK = "isJLMHK";
    public static String CB_ADV = "isADV";
    public static String CB_RSSBTDZ = "isRSSBTDZ";

    /**
     * Final and initialised with literals, so these are inlined into callers at compile time.
     */
    public static final String KEY_EXHIBITION_SHOW_SWITCH = "KEY_EXHIBITION_SHOW_SWITCH";
    public static final String KEY_TEST_MODE_SWITCH = "KEY_TEST_MODE_SWITCH";
    public static final String KEY_SUPPORT_SIGN_IN_SWITCH = "KEY_SUPPORT_SIGN_IN_SWITCH";
    public static final String KEY_SUPPORT_SPEECH_SWITCH = "KEY_SUPPORT_SPEECH_SWITCH";
    public static final String KEY_SUPPORT_IMAGE_QUALITY_SWITCH = "KEY_SUPPORT_IMAGE_QUALITY_SWITCH";
    public static final String KEY_SUPPORT_FACE_ID_SWITCH = "KEY_SUPPORT_FACE_ID_SWITCH";
    public static final String KEY_SPEED_RENDER_SWITCH = "KEY_SPEED_RENDER_SWITCH";
    public static final String KEY_SUPPORT_INR = "KEY_SUPPORT_INR";
    public static final String KEY_SUPPORT_LIVING_SWITCH = "KEY_SUPPORT_LIVING_SWITCH";
    public static final String KEY_FEED_GPS_SPEED = "KEY_FEED_GPS_SPEED";
    public static final String KEY_PREVIEW_SHOW_SWITCH = "KEY_PREVIEW_SHOW_SWITCH";
    public static final String KEY_RENDER_SHOW_SWITCH = "KEY_RENDER_SHOW_SWITCH";
    public static final String KEY_DVR_SHOW_SWITCH = "KEY_DVR_SHOW_SWITCH";
    public static final String KEY_PERFORMANCE_LOG_SWITCH = "KEY_PERFORMANCE_LOG_SWITCH";
    public static final String KEY_SUPPORT_DMS_SWITCH = "KEY_SUPPORT_DMS_SWITCH";
    /**
     * Its text begins with "KET", unlike its field name and its neighbours; matches must use this
     * exact text.
     */
    public static final String KEY_SUPPORT_ADAS_SWITCH = "KET_SUPPORT_ADAS_SWITCH";
    public static final String KEY_SUPPORT_NET_TRANSFER_SWITCH = "KEY_SUPPORT_NET_TRANSFER_SWITCH";

    /**
     * A lowercase value, unlike the KEY_ group.
     */
    public static final String SETTINGS_SHOW_CALL_DURATION = "show_call_duration";

}
