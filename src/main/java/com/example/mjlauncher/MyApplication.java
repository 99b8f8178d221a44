/*
 * Sets up process-wide state when the app starts and offers static accessors that other code uses
 * without an activity. onCreate stores the application context, then sets the log directory,
 * screen width, database tables, the PreferencesLoader store and the saved language. It then
 * builds a TTSUtils with a receiver that speaks broadcast text, and starts QbSdk preloading, two
 * services and the music components. The static getters and setters persist beans and strings
 * through PreferencesLoader under fixed keys, so they need PreferencesLoader.init from onCreate to
 * have run; several getters return a default object or string.
 */
package com.example.mjlauncher;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import com.example.mjlauncher.bean.KongqiBean;
import com.example.mjlauncher.services.FxService;
import com.example.mjlauncher.services.bean.DjsBean;
import com.example.mjlauncher.services.bean.MessageBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.LogUtils;
import com.example.mjlauncher.utils.TTSUtils;
import com.example.mjlauncher.utils.XuetangDataBean;
import com.example.mjlauncher.widget.BdAppsBean;
import com.zalnevio.jmglauncher.activity.newweight.StringUtil;
import com.zalnevio.jmglauncher.activity.newweight.util.PreferencesLoader;
import com.kitnew.ble.utils.QNLog;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import me.wcy.music.application.AppCache;
import me.wcy.music.application.ForegroundObserver;
import me.wcy.music.service.PlayService;
import me.wcy.music.storage.db.DBManager;

public class MyApplication extends Application{
    public static int screenWidth;
    /**
     * True when the first configured locale's language ends in "zh"; refreshed on every
     * setLanguage call.
     */
    public static boolean isZh;
    public static boolean isAndlink;
    public static String customName = "jmg2";
    public static TTSUtils ttsUtils;
    public static String appId = "YOUR_APP_ID";

    public static boolean isLogin = false;//是否是登录操作，如果是，登录不用跳到登录界面

    /**
     * Assigned first in onCreate, so getContext returns null only before the application object is
     * created.
     */
    public static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override public void onCreate() {
        super.onCreate();
        mContext = this;
        // Log files go under the app's cache directory, in an androidLog subfolder.
        LogUtils.DIR_LOG = getCacheDir() + "/androidLog/";
        screenWidth = Utils.getInstance().getWidthPixels(this);
        WeekDatabaseHelp.initDatabaseAndTalbe(this);
        QNLog.DEBUG = false;
        QNLog.log("application启动");
        PreferencesLoader.init(this);
        // The code is read from the "theme_color_share" preferences. When none is stored, null
        // keeps the system locale and only isZh is computed.
        setLanguage(this, getSharedPreferences("theme_color_share", MODE_PRIVATE).getString("language_config", null));
        ttsUtils = new TTSUtils(this);
        registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // Speaks the "ttsData" extra of any broadcast with the START_TTS action. The
                // receiver is registered on the application and no reference to it is kept, so it
                // stays for the life of the process.
                ttsUtils.speak(intent.getStringExtra("ttsData"));
            }
        }, new IntentFilter("android.intent.action.START_TTS"));
        preinitX5WebCore();
        // The X5 environment is initialised inside AdvanceLoadX5Service; preinitX5WebCore above
        // only preloads the core when it is not yet ready.
        this.startService(new Intent(this,AdvanceLoadX5Service.class));
        this.startService(new Intent(mContext, FxService.class));
        initMusic();
    }

    /** Applies a language code of the settings ("zh_CN", "sr_rRs"); null keeps the system's. */
    public static void setLanguage(Context context, String code) {
        if (code != null) {
            String[] parts = code.split("_");
            // The code must contain an underscore, or parts[1] throws. A leading "r" in the region
            // is dropped and the rest upper-cased: "sr_rRs" gives language "sr" with region "RS",
            // and "zh_CN" gives "zh" with "CN".
            Locale locale = new Locale(parts[0], parts[1].replaceFirst("^r", "").toUpperCase(Locale.ROOT));
            // Both the default locale and the resource configuration are set, so locale-aware
            // formatting and resource lookup use the same language.
            Locale.setDefault(locale);
            Configuration config = context.getResources().getConfiguration();
            config.setLocale(locale);
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
        // getLocales needs API 24 or later.
        isZh = context.getResources().getConfiguration().getLocales().get(0).getLanguage().endsWith("zh");
    }

    public static KongqiBean getKongqiData() {
        return (KongqiBean) PreferencesLoader.getObject("kongqiData", KongqiBean.class);
    }

    public static void setKongqiData(KongqiBean temperatureBean) {
        PreferencesLoader.setObject("kongqiData", temperatureBean);
    }

    public static void setAppData(BdAppsBean homeData){
        PreferencesLoader.setObject("homeAppData", homeData);
    }

    public static BdAppsBean getAppData(){
        BdAppsBean homeData = (BdAppsBean) PreferencesLoader.getObject("homeAppData", BdAppsBean.class);
        // Callers get an empty BdAppsBean instead of null when nothing is stored.
        if (homeData == null) {
            return new BdAppsBean();
        }
        return homeData;
    }

    public static String getDengProgress() {
        String dengProgress = (String) PreferencesLoader.getObject("dengLampValue", String.class);
        // A missing or empty value falls back to "0"; getDengState does the same, and
        // getButtonColorData falls back to "1".
        if (StringUtil.isEmpty(dengProgress)) {
            return 0 + "";
        } else {
            return dengProgress;
        }
    }

    public static void setDengProgress(String data) {
        PreferencesLoader.setObject("dengLampValue", data);
    }

    public static String getDengState() {
        String dengState = (String) PreferencesLoader.getObject("dengState", String.class);
        if (StringUtil.isEmpty(dengState)) {
            return 0 + "";
        } else {
            return dengState;
        }
    }

    public static void setDengState(String data) {
        PreferencesLoader.setObject("dengState", data);
    }

    public static String getButtonColorData() {
        String buttonColor = (String) PreferencesLoader.getObject("bdButtonColor", String.class);
        if (StringUtil.isEmpty(buttonColor)) {
            return 1 + "";
        } else {
            return buttonColor;
        }
    }

    public static void setButtonColorData(String data) {
        PreferencesLoader.setObject("bdButtonColor", data);
    }

    public static XuetangDataBean getXuetangData() {
        return (XuetangDataBean) PreferencesLoader.getObject("xuetangData", XuetangDataBean.class);
    }

    public static void setXuetangData(XuetangDataBean xuetangDataBean) {
        PreferencesLoader.setObject("xuetangData", xuetangDataBean);
    }

    public static XuetangDataBean getTiWenData() {
        return (XuetangDataBean) PreferencesLoader.getObject("tiwenData", XuetangDataBean.class);
    }

    public static void setTiWenData(XuetangDataBean xuetangDataBean) {
        PreferencesLoader.setObject("tiwenData", xuetangDataBean);
    }

    public static MessageBean getMessageBean() {
        return PreferencesLoader.getObject("messageBean", MessageBean.class);
    }

    public static void setMessageBean(MessageBean messageBean) {
        PreferencesLoader.setObject("messageBean", messageBean);
    }

    /**
     * Has no fallback and returns whatever PreferencesLoader gives for a missing key, as do
     * getKongqiData, getXuetangData, getTiWenData and getMessageBean.
     */
    public static String getWeightState() {
        return (String) PreferencesLoader.getObject("weightState", String.class);
    }

    public static void setWeightState(String data) {
        PreferencesLoader.setObject("weightState", data);
    }

    public static DjsBean getDjsBean() {
        DjsBean djsBean = (DjsBean) PreferencesLoader.getObject("djsBean", DjsBean.class);
        if (djsBean == null) {
            return new DjsBean();
        }
        return djsBean;
    }

    public static void setDjsBean(DjsBean djsBean) {
        PreferencesLoader.setObject("djsBean", djsBean);
    }

    /**
     * Creates the system WebView provider through reflection on WebViewFactory, returning early
     * when sProviderInstance is already set. API 23 and later use getProviderClass, API 22 uses
     * getFactoryClass, and earlier releases return unchanged. Below API 26 the provider is built
     * through its constructor taking a WebViewDelegate. From API 26 the static method named by
     * CHROMIUM_WEBVIEW_FACTORY_METHOD is called, using "create" when that field is null. Every
     * Throwable is caught and ignored.
     */
    private void hookWebView(){
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            if (sProviderInstance != null) {
                return;
            }

            Method getProviderClassMethod;
            if (sdkInt > 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                return;
            }
            getProviderClassMethod.setAccessible(true);
            Class<?> factoryProviderClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
            delegateConstructor.setAccessible(true);
            if(sdkInt < 26){//低于Android O版本
                Constructor<?> providerConstructor = factoryProviderClass.getConstructor(delegateClass);
                if (providerConstructor != null) {
                    providerConstructor.setAccessible(true);
                    sProviderInstance = providerConstructor.newInstance(delegateConstructor.newInstance());
                }
            } else {
                Field chromiumMethodName = factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
                chromiumMethodName.setAccessible(true);
                String chromiumMethodNameStr = (String)chromiumMethodName.get(null);
                if (chromiumMethodNameStr == null) {
                    chromiumMethodNameStr = "create";//默认是create
                }
                Method staticFactory = factoryProviderClass.getMethod(chromiumMethodNameStr, delegateClass);
                if (staticFactory != null) {
                    sProviderInstance = staticFactory.invoke(null, delegateConstructor.newInstance());
                }
            }
            if (sProviderInstance != null) {
                field.set("sProviderInstance", sProviderInstance);
            }
        } catch (Throwable e) {
        }
    }

    private void preinitX5WebCore(){
        if(!QbSdk.isTbsCoreInited()){
            QbSdk.preInit(getApplicationContext(),null);
        }
    }

    /**
     * Runs QbSdk.initX5Environment in onCreate, so the work happens when the service is first
     * created. Both callbacks take no action and onBind returns null, so the service is used only
     * through startService.
     */
    public static class AdvanceLoadX5Service extends Service {

        @Override public void onCreate() {
            super.onCreate();
            initX5();
        }

        private void initX5() {
            QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
        }

        @Override public IBinder onBind(Intent intent) {
            return null;
        }

        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override public void onViewInitFinished(boolean b) {

            }

            @Override public void onCoreInitFinished() {

            }
        };
    }

    /**
     * Initialises the music module's cache, foreground tracking and database before PlayService is
     * started.
     */
    private void initMusic(){
        AppCache.get().init(this);
        ForegroundObserver.init(this);
        DBManager.get().init(this);
        this.startService(new Intent(this, PlayService.class));
    }
}
