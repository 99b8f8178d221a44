/*
 * Static and instance helpers for a launcher. They store and test a per-user layout string in
 * SharedPreferences, and they ask the PackageManager about installed apps and start their
 * activities. They also read system properties and system files, and map weather code strings to
 * drawable resource IDs. The layout pair works together: setViewManagerbyUserName writes an
 * underscore-joined tag string under a user name, and getViewManagerbyUserName tests one tag
 * against the stored string by substring. Instance methods use no fields, so getInstance only
 * hands out a shared receiver. The one piece of mutable shared state is the static
 * DEFAULTVIEWMANAGERTEXT, which a getViewManagerbyUserName call can replace for the rest of the
 * process.
 */
package com.zalnevio.jmglauncher.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Toast;

import com.zalnevio.mjlauncher7.R;

import java.io.File;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JMGUtils {

	/**
	 * Created on the first getInstance call and kept for the life of the process; nothing in this
	 * class resets it.
	 */
	private static JMGUtils instance;
	
	public static final int APP_PAGE_SIZE = 10;
	
	public static final String USERSNAME="user_id";
	
	public static final String ADDAPPS="addapps";
	
	public static final String ADDAPPSNAMESHARE="add_apps_name_share";
	
	/*语言*/
	public static final String LANGUAGECONFIG="language_config";
	
	public static final String SELECTCITY="select_city";
	
	/*主题色*/
	public static final String THEMECOLOR="theme_color";

	public static final String DEFAULUSERNAME="default_username";
	
	public static final String PICTURESHARE="picture_share";
	
	public static final String WALLPAPERNAME="wallpaper_name";
	
	public static final String WALLPAPERNAMESHARE="wallpaper_name_share";
	
	/**
	 * Six color resource IDs in a fixed order, so an index into this array must lie in 0 to 5.
	 */
	public static final int[] themeColorId = {R.color.icon_text_color_green, R.color.icon_text_color_blue,
			R.color.icon_text_color_orange, R.color.icon_text_color_pink, R.color.icon_text_color_red,
			R.color.icon_text_color_yellow};
	
	protected JMGUtils(){};
	/**
	 * Synchronized so that two threads making the first call at the same moment cannot each create
	 * an object; after that, every call returns the same instance.
	 */
	public static synchronized JMGUtils getInstance(){
		
		if(null==instance){
			instance=new JMGUtils();
		}
		
		return instance;
	}
	
	
	public static final String SELECTCITYSNAMESHARE="select_city_share";
	
	public static final String USERSNAMESHARE="user_name_share";
	
	public static final String THEMECOLORSHARE="theme_color_share";
	
	public static final String VIEWMANAGERNAMESHARE="view_manager_share";
	/**
	 * Underscore-joined tag list used as the fallback when no layout string is stored for the
	 * requested key. It is not final: a getViewManagerbyUserName call with changept100 true
	 * replaces it, and later calls keep the new value even when they pass false.
	 */
	public static String DEFAULTVIEWMANAGERTEXT="weight_music_news_weather_skin_google_addapps1_addapps2_addapps3_addapps4_pressure_sugar";
	
	/**
	 * Stores text in the VIEWMANAGERNAMESHARE preferences under the user name, or under the
	 * DEFAULUSERNAME key when userName is null; getViewManagerbyUserName reads from the same file
	 * with the same key choice, so the two stay in step.
	 */
	public static boolean setViewManagerbyUserName(Context context,String userName,String text){
		SharedPreferences spreShare=context.getSharedPreferences(VIEWMANAGERNAMESHARE, context.MODE_PRIVATE);
		SharedPreferences.Editor edit=spreShare.edit();
		if (userName==null) {
			edit.putString(DEFAULUSERNAME, text);
		}else{
			edit.putString(userName, text);
		}
		
		// commit writes synchronously and returns false if the write failed, which lets the caller
		// see the outcome; apply would not report it.
		return edit.commit();
	}
	/**
	 * Loads the full installed-package list, copies every package name into a new list and checks
	 * membership with equals. That costs one pass over all packages per call, and a null package
	 * list gives false.
	 */
	public static boolean isAvilible(Context context, String packageName){ 
        //获取packagemanager  
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息  
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);  
        //用于存储所有已安装程序的包名  
        List<String> pName = new ArrayList<String>();  
        //从pinfo中将包名字逐一取出，压入pName list中  
        if(pinfo != null){     
            for(int i = 0; i < pinfo.size(); i++){  
                String pn = pinfo.get(i).packageName;  
                pName.add(pn);  
            }  
        }
        //判断pName中是否有目标程序的包名，有TRUE，没有FALSE  
        return pName.contains(packageName);  
	}
	/**
	 * Answers whether currentTag appears in the stored layout string for this user. The stored
	 * value is used when the key exists; otherwise the current DEFAULTVIEWMANAGERTEXT is used.
	 */
	public static boolean getViewManagerbyUserName(Context context,String userName,String currentTag,boolean changept100){
		SharedPreferences spreShare=context.getSharedPreferences(VIEWMANAGERNAMESHARE, context.MODE_PRIVATE);
		String viewManagerText="";
		// Replacing the static default here is permanent for the process. The replacement has no
		// "weight" or "skin", so with no stored value, tag "weight" gives true before such a call
		// and false after it.
		if (changept100) {
			DEFAULTVIEWMANAGERTEXT="addapps3_music_news_weather_addapps4_google_addapps1_addapps2_pressure_sugar";
		}
		// A null user name reads the DEFAULUSERNAME key, which is the same key
		// setViewManagerbyUserName writes for a null name.
		if (userName!=null) {
			viewManagerText=spreShare.getString(userName, DEFAULTVIEWMANAGERTEXT);
		}else{
			viewManagerText=spreShare.getString(DEFAULUSERNAME, DEFAULTVIEWMANAGERTEXT);
		}
		System.out.println("viewManagerText="+viewManagerText+",view="+currentTag);
		// contains matches substrings, not whole tags, so tag "addapps" is true against any text
		// holding "addapps1". An empty currentTag is always true, and a null currentTag throws
		// NullPointerException.
		return viewManagerText.contains(currentTag);
	}
	
	/**
	 * Builds a ten-entry tag array in fixed slot order: weight, music, news, weather, skin,
	 * addapps1, addapps2, pressure, sugar, google. Two system property flags can shift the last
	 * three slots, and a third swaps two of the others.
	 */
	public static String[] getWidgetListView() {
        String selfid = getBuildString("ro.mjlauncher.kitchen");
        String weight="weight";
        String music="music";
        String news="news";
        String weather="weather";
        String skin="skin";
        String addapps1="addapps1";
        String addapps2="addapps2";
        String pressure="pressure";
        String sugar="sugar";
        String google="google";
        
        // Each flag counts only when the property reads exactly "true"; an empty string from a
        // failed getBuildString or any other value counts as unset.
        String isNoPrpprops=getBuildString("ro.mjlauncher.noPressure");
        String isNoSugarprops=getBuildString("ro.mjlauncher.noSugar");

        // Traced slot values for pressure, sugar and google: both flags set gives google, sugar,
        // google; only noPressure gives sugar, google, google; only noSugar gives pressure,
        // google, google; neither leaves pressure, sugar, google.
        if ("true".equals(isNoPrpprops)&&"true".equals(isNoSugarprops)) {
        	pressure=google;
		}else if ("true".equals(isNoPrpprops)&&!"true".equals(isNoSugarprops)) {
			pressure=sugar;
			sugar=google;
		}else if (!"true".equals(isNoPrpprops)&&"true".equals(isNoSugarprops)) {
			sugar=google;
		}
        
        // When this property is "true", the weight slot holds "addapps3" and the skin slot holds
        // "addapps4"; this check is separate from the pressure and sugar flags.
        if("true".equals(selfid)){
            weight="addapps3";
            skin="addapps4";
        }

        return new String[]{weight, music,news,weather,skin,addapps1, addapps2,pressure,sugar,google};
    }
	
	/**
	 * Returns false for a null or empty name without asking the PackageManager; otherwise it is
	 * true exactly when getApplicationInfo returns instead of throwing NameNotFoundException.
	 */
	public static boolean checkPackage(String pkgName,Context context){
        if(pkgName == null || "".equals(pkgName))
            return false;
        try{
            // GET_UNINSTALLED_PACKAGES widens the lookup to apps that were uninstalled while their
            // data was kept, so such a package also yields true.
            context.getPackageManager().
                    getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }catch(PackageManager.NameNotFoundException e){
            
        }
        
        return false;
    }
	
	/**
	 * Reads a system property through reflection on android.os.SystemProperties.get(String). Any
	 * failure (class or method missing, access refused, invocation error) is printed and leaves
	 * the empty-string result.
	 */
	public static String getBuildString(String key){
        String props = "";
        try{
            Class BuildValue = Class.forName("android.os.SystemProperties");
            Method methodGet = BuildValue.getMethod("get", new Class[]{String.class});
            // get is static, so the receiver passed to invoke is ignored; passing the Class object
            // has no effect on the call.
            props = (String)methodGet.invoke(BuildValue, new Object[]{key});
        }catch(Exception e){
            e.printStackTrace();
        }
        return props;
    }
	
	/**
	 * Looks up this app's own PackageInfo and returns its versionName, which is the human-readable
	 * version string rather than the integer version code.
	 */
	public static String getVersion(Context context) {//获取版本号
		PackageInfo pi=null;
		PackageManager pm = context.getPackageManager();
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi.versionName;
	}
	
	/**
	 * Runs cat on /system/build.prop and scans its output for the first line containing
	 * ro.build.display.id. It returns the text after the first '=', trimmed. The sixteen-zero
	 * default comes back when no line matches, the output ends first, or an exception occurs.
	 */
	public  static String getSystemBuild() {

		String str = "", strNumber = "", build = "0000000000000000";
		try {
			java.lang.Process pp = Runtime.getRuntime().exec(
					"cat /system/build.prop");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

		
			// The loop reads at most 99 lines, so a matching line further down the file is never
			// seen and the default is returned.
			for (int i = 1; i < 100; i++) {

				str = input.readLine();
				if (str == null) {
					break;
				}
				
				// indexOf matches the key anywhere in the line, so the first line that merely
				// contains it is taken, whatever text comes before it.
				int position = str.indexOf("ro.build.display.id"); // 提取版本号所在行
				if (position > -1) {
					// Only the first '=' splits the line: "ro.build.display.id=A=B" yields "A=B".
					// A line with no '=' gives -1 here, so the substring starts at 0 and the whole
					// line is returned.
					int last = str.indexOf("=");
					strNumber = str.substring(last + 1, str.length());
					build = strNumber.trim();
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return build;

	}

	/**
	 * Returns the app's icon from the PackageManager, or null after printing the stack trace when
	 * the package is not installed.
	 */
	public static Drawable getImageDrawableByPackageName(String packageName,
			Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Resolves ApplicationInfo first and then its label; null comes back when the package is not
	 * found.
	 */
	public static CharSequence getAppNameByPackageName(String packageName,
			Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return pm.getApplicationLabel(info);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Starts one specific activity by explicit package and class name. Any exception, such as no
	 * such activity or a permission refusal, is printed and swallowed, so the caller gets no sign
	 * of failure.
	 */
	public static void runAppClassName(String packageName,String classNString,
 			Context context){
		try {
			Intent intent = new Intent();  
			ComponentName cn = new ComponentName(packageName, classNString);  
			// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a Context that
			// is not an Activity, such as the application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cn);  
			context.startActivity(intent);  

		} catch (Exception e) {

			e.printStackTrace();

		}
			
	}
		
		
		/**
		 * Queries every activity that answers MAIN with LAUNCHER and returns the first one whose
		 * package equals packageName. It returns null when no launcher activity belongs to that
		 * package, and the order among several matches is whatever queryIntentActivities gives.
		 */
		public ResolveInfo getResolveInfoByPackageName(String packageName,
				Context context) {
			PackageManager pm = context.getPackageManager();

			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> executeinfo = pm.queryIntentActivities(intent, 0);

			ResolveInfo temp = null;
			int ln = executeinfo.size();
			for (int i = 0; i < ln; i++) {
				temp = executeinfo.get(i);
				if (packageName.equals(temp.activityInfo.packageName)) {
					return temp;
				}
			}

			return null;
		}

	/**
	 * 判断包名是否存在
	 * @param packageName
	 * @return
	 */
	public boolean checkPackage(String packageName) {
	    // Decides installation by whether the app's private data directory exists, without asking
	    // the PackageManager.
	    try {
	        File dir = new File("/data/data/" + packageName);
	        // File.exists returns false both when the directory is absent and when this process
	        // cannot see it, so false does not prove the package is missing.
	        return dir.exists();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return false;
	}
	
	/**
	 * 判断文本是否含有中文
	 * @param name
	 * @return
	 */
	public boolean isChinese(String name) {
		// A null name counts as containing no Chinese; an empty string also gives false because
		// the loop runs zero times.
		if (name == null) {
			return false;
		}

		char[] ch = name.toCharArray();

		// Stops at the first character in range, so "abc中" returns true on its fourth character.
		for (char c : ch) {
			if (isChinese(c)) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 判断文本单个字符是否含有中文
	 * @param a
	 * @return
	 */
	public boolean isChinese(char a) {

		// Tests the inclusive range U+4E00 to U+9FA5 of the CJK Unified Ideographs block. A
		// character outside the Basic Multilingual Plane arrives as two surrogate chars, both
		// outside this range, so it never matches.
		return (a >= 0x4e00) && (a <= 0x9fa5);
	}
	
	/**
	 * 判断当前是否为竖屏
	 */
	public boolean isPortrait(Context context){
		// Reads the orientation from the current resource configuration, so the answer follows
		// what the resources were last configured with.
		Configuration cf = context.getResources().getConfiguration(); //获取设置的配置信息
		int ori = cf.orientation; //获取屏幕方向
		// Only ORIENTATION_PORTRAIT returns true; landscape and undefined both return false.
		if(ori == Configuration.ORIENTATION_PORTRAIT){ //竖屏
			return true;
		}else{
			return false;
		}
	}
	
	
	public int getScreenwidth(Context context) {
		// Width in pixels from the resources' display metrics, which reflects the current
		// orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * 弹出消息提示框
	 * @param context
	 * @param message
	 */
	public void toast(Context context,String message){
		// Shows a short toast centered on screen with no offset; Toast.makeText needs a thread
		// with a Looper, normally the main thread.
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	
	/**
	 * Runs cat on /proc/cpuinfo and returns the text after the first ':' on the first line
	 * containing "Serial", trimmed. It falls back to sixteen zeros when no line matches within the
	 * read limit or an exception occurs.
	 */
	public String getCPUSerial() {
		String str = "", strNumber = "", cpuAddress = "0000000000000000";
		try {
			java.lang.Process pp = Runtime.getRuntime().exec(
					"cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

		
			// At most 99 lines are read before giving up with the default.
			for (int i = 1; i < 100; i++) {

				str = input.readLine();
				if (str == null) {
					break;
				}
				
				// Matching is by substring, so any line containing "Serial" anywhere is taken, and
				// only the first such line counts.
				int position = str.indexOf("Serial"); // 提取Serial号所在行
				if (position > -1) {
					// With no ':' on the line, indexOf gives -1 and the substring starts at 0, so
					// the whole trimmed line is returned; "Serial  : 12ab" yields "12ab".
					int last = str.indexOf(":");
					strNumber = str.substring(last + 1, str.length());
					cpuAddress = strNumber.trim();
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cpuAddress;

	}
	
	
	
	/**
	 * Formats the current hour as 00 to 23 in the default time zone and parses it as an integer.
	 */
	public boolean isNightTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		String format = sdf.format(new Date());
		int parseInt = Integer.parseInt(format);
		// Night covers hours 0 to 5 and 18 to 23: 05:59 gives true, 06:00 false, 17:59 false and
		// 18:00 true. The >=0 and <24 bounds always hold for a parsed "HH".
		if ((parseInt>=0&&parseInt<6)||(parseInt>=18&&parseInt<24)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Maps a weather code string to a large wwk drawable through exact string comparisons. A null
	 * or unlisted code, for example "33", keeps the initial wwk0_big, the same image as code "0"
	 * by day.
	 */
	public int getWeatherDrawableBigById(String code,boolean night){
		int flag=R.drawable.wwk0_big;
		if ("0".equals(code)) {//晴
			// The night flag only matters for codes "0" and "1"; code "2" picks wwk2_big on both
			// branches, and every later code ignores the flag.
			if(night){
				flag=R.drawable.wwk00_big;
			}else{
				flag=R.drawable.wwk0_big;
			}
			
		}else if ("1".equals(code)) {//阴
			if(night){
				flag=R.drawable.wwk11_big;
			}else{
				flag=R.drawable.wwk1_big;
			}
			
		}else if ("2".equals(code)) {//多云
			if(night){
				flag=R.drawable.wwk2_big;
			}else{
				flag=R.drawable.wwk2_big;
			}
			
		}else if ("3".equals(code)) {//阵雨
			flag=R.drawable.wwk3_big;
		}else if ("4".equals(code)) {//雷阵雨	闪电
			flag=R.drawable.wwk4_big;
		}else if ("5".equals(code)) {//雷阵雨冰雹	闪电
			flag=R.drawable.wwk4_big;
		}else if ("6".equals(code)) {//雨夹雪	雨夹雨
			flag=R.drawable.wwk5_big;
		}else if ("7".equals(code)||"8".equals(code)||"9".equals(code)||"10".equals(code)||"11".equals(code)||"12".equals(code)) {	//其他几项都是小雨中-大雨
			flag=R.drawable.wwk3_big;
		}else if ("13".equals(code) || "14".equals(code) ||"15".equals(code)
				||"16".equals(code) || "17".equals(code)) {	//阵雪
			flag=R.drawable.wwk5_big;
		}else if ("18".equals(code)) {	//雾
			flag=R.drawable.wwk6_big;
		}else if ("19".equals(code)) {	//冻雨；飘雪
			flag=R.drawable.wwk5_big;
		}else if ("20".equals(code)) {	//沙尘暴	尘土飞扬
			flag=R.drawable.wws7_big;
		}else if ("21".equals(code)||"22".equals(code)||"23".equals(code)
				||"24".equals(code)||"25".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.wwk3_big;
		}else if ("26".equals(code)||"27".equals(code)||"28".equals(code)) {	//小雪中-大雪	雨夹雪
			flag=R.drawable.wwk5_big;
		}else if ("29".equals(code)||"30".equals(code)||"31".equals(code)||"32".equals(code)
				||"49".equals(code)||"53".equals(code)||"54".equals(code)||"55".equals(code)
				||"56".equals(code)||"57".equals(code)||"58".equals(code)) {
			flag=R.drawable.wwk6_big;
		}else if ("301".equals(code)) {
			flag=R.drawable.wwk3_big;
		}else if ("302".equals(code)) {
			flag=R.drawable.wwk5_big;
		}
		
		return flag;
		
	}
	/**
	 * Static, unlike its neighbours, so it can be called without getInstance. Codes "0" to "31"
	 * are mapped, and "32" or anything unlisted falls back to wwk0_big whatever the night flag
	 * says.
	 */
	public static int getXinzhiWeatherDrawableBigById(String code,boolean night){
		int flag=R.drawable.wwk0_big;
		
		// Codes "0" to "3" give the same result: wwk00_big at night and wwk0_big by day.
		if ("0".equals(code)) {	//晴（国内城市白天晴）
			if(night){
				flag=R.drawable.wwk00_big;
			}else{
				flag=R.drawable.wwk0_big;
			}
		}else if ("1".equals(code)) {	//晴（国内城市晚上晴）
			if(night){
				flag=R.drawable.wwk00_big;
			}else{
				flag=R.drawable.wwk0_big;
			}
		}else if ("2".equals(code)) {	//	晴（海外城市白天晴）
			if(night){
				flag=R.drawable.wwk00_big;
			}else{
				flag=R.drawable.wwk0_big;
			}
		}else if ("3".equals(code)) {	//晴（海外城市晚上晴）
			if(night){
				flag=R.drawable.wwk00_big;
			}else{
				flag=R.drawable.wwk0_big;
			}
		}
		else if ("4".equals(code)||"5".equals(code)
				||"6".equals(code)||"7".equals(code)||"8".equals(code)) {	//多云
			// Codes "4" to "8" are the only ones besides "0" to "3" that change with the night
			// flag, choosing wwk11_big over wwk1_big.
			if(night){
				flag=R.drawable.wwk11_big;
			}else{
				flag=R.drawable.wwk1_big;
			}
		}else if ("9".equals(code)) {
			flag=R.drawable.wwk2_big;
		}else if ("10".equals(code)) {
			if(night){
				flag=R.drawable.wwk3_big;
			}else{
				flag=R.drawable.wwk3_big;
			}
		}
		else if ("11".equals(code)||"12".equals(code)||"12".equals(code)) {
			flag=R.drawable.wwk4_big;
		}else if ("13".equals(code)||"14".equals(code)||"15".equals(code)||"16".equals(code)
				||"17".equals(code)||"18".equals(code)||"19".equals(code)) {
			flag=R.drawable.wwk3_big;
		}else if ("20".equals(code)||"21".equals(code)||"22".equals(code)||"23".equals(code)
				||"24".equals(code)||"25".equals(code)) {
			flag=R.drawable.wwk5_big;
		}else if ("26".equals(code)||"27".equals(code)||"28".equals(code)||"29".equals(code)
				||"30".equals(code)||"31".equals(code)) {
			flag=R.drawable.wws7_big;
		}
		return flag;
		
	}
	/**
	 * Same code numbering as getXinzhiWeatherDrawableBigById but with no night flag, returning
	 * small weather_* drawables. Codes "0" to "36" are mapped, and null or anything else keeps the
	 * sunny default, which is also what "0" to "3" return.
	 */
	public int getXinzhiWeatherDrawableById(String code){
		int flag = R.drawable.weather_sunny_claermdpi;
		
		if ("0".equals(code)) {	//晴（国内城市白天晴）
			//晴--晴天
			flag = R.drawable.weather_sunny_claermdpi;
		}else if ("1".equals(code)) {	//晴（国内城市晚上晴）
			//晴--晴天
			flag = R.drawable.weather_sunny_claermdpi;
		}else if ("2".equals(code)) {	//	晴（海外城市白天晴）
			//晴--晴天
			flag = R.drawable.weather_sunny_claermdpi;
		}else if ("3".equals(code)) {	//晴（海外城市晚上晴）
			//晴--晴天
			flag = R.drawable.weather_sunny_claermdpi;
		}
		else if ("4".equals(code)||"5".equals(code)) {
			//cloudy--多云
			flag = R.drawable.weather_partty_cloudsmdpi;
		}
		else if ("6".equals(code)||"7".equals(code)||
				"8".equals(code)) {
			//cloudy--多云
			flag = R.drawable.weather_partty_cloudsmdpi;
		}else if ("9".equals(code)) {
			flag = R.drawable.weather_cloudsmdpi;
		}else if ("10".equals(code)) {
			//阵雨
			flag = R.drawable.weather_shower_rainmdpi;
		}
		else if ("11".equals(code)||"12".equals(code)) {
			//cloud-雷阵雨
			flag = R.drawable.weather_thunder_showermdpi;
		}else if ("13".equals(code)) {
			//小雨
			flag = R.drawable.weather_light_rainmdpi;
		}else if ("14".equals(code)) {
			//中雨
			flag = R.drawable.weather_moderate_rainmdpi;
		}else if ("15".equals(code)||"16".equals(code)||
				"17".equals(code)||"18".equals(code)) {
			//大雨
			flag = R.drawable.weather_heavy_rainmdpi;
		}else if ("19".equals(code)||"20".equals(code)) {
			//雨夹雪
			flag = R.drawable.weather_rain_and_snowmdpi;
		}else if ("21".equals(code)) {	//阵雪
			flag = R.drawable.weather_shower_snowmdpi;
		}else if ("22".equals(code)) {	//小雪
			flag = R.drawable.weather_light_snowmdpi;
		}else if ("23".equals(code)) {	//中雪
			flag = R.drawable.weather_moderate_snowmdpi;
		}else if ("24".equals(code)) {	//大雪
			flag = R.drawable.weather_heavy_snowmdpi;
		}
		else if ("25".equals(code)) {	//暴雪
			flag = R.drawable.weather_snowstormmdpi;
		}else if ("26".equals(code)||"27".equals(code)||
				"28".equals(code)||"29".equals(code)||"30".equals(code)||"31".equals(code)) {
			flag = R.drawable.weather_calmmdpi;
		}
		else if ("32".equals(code)||"33".equals(code)||
				"34".equals(code)||"35".equals(code)||"36".equals(code)) {	//大风
			flag = R.drawable.weather_strong_breezemdpi;
		}
		
		return flag;
		
	}
	
	
	
	/**
	 * Maps the code set "0" to "32", "49", "53" to "58", "301" and "302" to small weather_*
	 * drawables, with no day or night variation. A null or unlisted code keeps the sunny default
	 * shared with "0".
	 */
	public int getWeatherDrawableById(String code){
		int flag = R.drawable.weather_sunny_claermdpi;
		
		if ("0".equals(code)) {	//晴
			flag = R.drawable.weather_sunny_claermdpi;
		}else if ("1".equals(code)) {	//阴
			flag = R.drawable.weather_partty_cloudsmdpi;
		}else if ("2".equals(code)) {	//多云
			flag = R.drawable.weather_cloudsmdpi;
		}else if ("3".equals(code)) {	//阵雨
			//cloud-雨
			flag = R.drawable.weather_shower_rainmdpi;
		}
		else if ("4".equals(code)||"5".equals(code)) {	//雷阵雨	闪电
			//cloud-雷阵雨
			flag = R.drawable.weather_thunder_showermdpi;
		}
		else if ("6".equals(code)) {	//雨夹雪	雨夹雨
			//cloud-雨夹雪
			flag = R.drawable.weather_rain_and_snowmdpi;
		}else if ("7".equals(code)) {	//小雨-中雨
			//小雨-中雨--小阵雨
			flag = R.drawable.weather_light_rainmdpi;
		}else if ("8".equals(code)) {	//中雨-大雨
			//小雨-中雨--中等暴雨
			flag = R.drawable.weather_moderate_rainmdpi;
		}else if ("9".equals(code)||"10".equals(code)||
				"11".equals(code)||"12".equals(code)) {	//暴雨-大暴雨
			//暴雨-大暴雨——大暴雨
			flag = R.drawable.weather_heavy_rainmdpi;
		}else if ("13".equals(code)) {	//阵雪
			//小阵雪-
			flag = R.drawable.weather_shower_snowmdpi;
		}else if ("14".equals(code)) {	//小雪
			flag = R.drawable.weather_light_snowmdpi;
		}else if ("15".equals(code)) {	//小雪-中雪
			//zhong--
			flag = R.drawable.weather_moderate_snowmdpi;
		}else if ("16".equals(code)) {	//大雪
			flag = R.drawable.weather_heavy_snowmdpi;
		}else if ("17".equals(code)) {	//暴雪
			flag = R.drawable.weather_snowstormmdpi;
		}
		else if ("18".equals(code)) {	//雾
			flag = R.drawable.weather_calmmdpi;
		}else if ("19".equals(code)) {	//冻雨
			flag = R.drawable.weather_rain_and_snowmdpi;
		}else if ("20".equals(code)) {
			flag = R.drawable.weather_calmmdpi;
		}else if ("21".equals(code)) {
			flag = R.drawable.weather_light_rainmdpi;
		}else if ("22".equals(code)) {
			flag = R.drawable.weather_moderate_rainmdpi;
		}else if ("23".equals(code)||"24".equals(code)||"25".equals(code)) {
			flag = R.drawable.weather_heavy_rainmdpi;
		}
		else if ("26".equals(code)) {
			flag = R.drawable.weather_light_snowmdpi;
		}else if ("27".equals(code)) {
			flag = R.drawable.weather_moderate_snowmdpi;
		}else if ("28".equals(code)) {
			flag = R.drawable.weather_heavy_snowmdpi;
		}
		else if ("29".equals(code)||"30".equals(code)||
				"31".equals(code)||"32".equals(code)
				||"49".equals(code)||"53".equals(code)||"54".equals(code)||"55".equals(code)
				||"56".equals(code)||"57".equals(code)||"58".equals(code)) {
			flag = R.drawable.weather_calmmdpi;
		}else if ("301".equals(code)) {
			flag = R.drawable.weather_light_rainmdpi;
		}else if ("302".equals(code)) {
			flag = R.drawable.weather_light_snowmdpi;
		}
		
		return flag;
		
	}
	
	/**
	 * Handles the same code set as getWeatherDrawableById, using w*_100 drawables. Night only
	 * changes codes "0" and "1", and several codes share one image, such as "7", "21" and "301"
	 * all giving w05_100.
	 */
	public int getHightSmallWeatherDrawableById(String code,boolean night){
		// The default is the night image for code "0", so an unknown code shows the same picture
		// as a clear night, even in daytime.
		int flag=R.drawable.w24_100;
		
		if ("0".equals(code)) {//晴
			if(!night){
				flag=R.drawable.w23_100;
			}else{
				flag=R.drawable.w24_100;
			}
			
		}else if ("1".equals(code)) {//阴
			if(!night){
				flag=R.drawable.w01_100;
			}else{
				flag=R.drawable.w02_100;
			}
			
		}else if ("2".equals(code)) {	//多云
			flag=R.drawable.w18_100;
		}else if ("3".equals(code)) {	//阵雨
			flag=R.drawable.w10_100;
		}else if ("4".equals(code)) {	//雷阵雨	闪电
			flag=R.drawable.w11_100;
		}else if ("5".equals(code)||"6".equals(code)) {		//	雷阵雨冰雹	闪电;雨夹雪	雨夹雨
			flag=R.drawable.w12_100;
		}else if ("7".equals(code)) {	//小雨
			flag=R.drawable.w05_100;
		}else if ("8".equals(code)) {	//中雨
			flag=R.drawable.w06_100;
		}else if ("9".equals(code)) {	//大雨
			flag=R.drawable.w07_100;
		}else if ("10".equals(code)||"11".equals(code)||"12".equals(code)) {	//暴雨
			flag=R.drawable.w08_100;
		}else if ("13".equals(code)) {	//阵雪	
			flag=R.drawable.w13_100;
		}else if ("14".equals(code)) {	//小雪
			flag=R.drawable.w14_100;
		}else if ("15".equals(code)||"16".equals(code)||"17".equals(code)) {	//中雪	大雪	暴雪	
			flag=R.drawable.w15_100;
		}else if ("18".equals(code)) {	//雾
			flag=R.drawable.w20_100;
		}else if ("19".equals(code)) {	//冻雨		
			flag=R.drawable.w28_100;
		}else if ("20".equals(code)) {		//	沙尘暴	尘土飞扬
			flag=R.drawable.w19_100;
		}else if ("21".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.w05_100;
		}else if ("22".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.w06_100;
		}else if ("23".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.w07_100;
		}else if ("24".equals(code)||"25".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.w08_100;
		}else if ("26".equals(code)) {	//小雪中-大雪	雨夹雪
			flag=R.drawable.w13_100;
		}else if ("27".equals(code)) {	//小雪中-大雪	雨夹雪
			flag=R.drawable.w14_100;
		}else if ("28".equals(code)) {	//小雪中-大雪	雨夹雪
			flag=R.drawable.w15_100;
		}else if ("29".equals(code)||"30".equals(code)||"31".equals(code)) {
			flag=R.drawable.w17_100;
		}else if ("32".equals(code)||"49".equals(code)||"53".equals(code)||"54".equals(code)||
				"55".equals(code)||"56".equals(code)||"57".equals(code)||"58".equals(code)) {
			flag=R.drawable.w20_100;
		}
		else if ("301".equals(code)) {
			flag=R.drawable.w05_100;
		}else if ("302".equals(code)) {
			flag=R.drawable.w14_100;
		}
		
		return flag;
		
	}
	/**
	 * Uses the same code grouping and numbering as getHightSmallWeatherDrawableById, with _gray
	 * drawables in place of _100; an unknown code again yields the night image for code "0".
	 */
	public int getSmallWeatherDrawableById(String code,boolean night){
		int flag=R.drawable.w24_gray;
		
		if ("0".equals(code)) {//晴
			if(!night){
				flag=R.drawable.w23_gray;
			}else{
				flag=R.drawable.w24_gray;
			}
			
		}else if ("1".equals(code)) {//阴
			if(!night){
				flag=R.drawable.w01_gray;
			}else{
				flag=R.drawable.w02_gray;
			}
			
		}else if ("2".equals(code)) {	//多云
			flag=R.drawable.w18_gray;
		}else if ("3".equals(code)) {	//阵雨
			flag=R.drawable.w10_gray;
		}else if ("4".equals(code)) {	//雷阵雨	闪电
			flag=R.drawable.w11_gray;
		}else if ("5".equals(code)||"6".equals(code)) {		//	雷阵雨冰雹	闪电;雨夹雪	雨夹雨
			flag=R.drawable.w12_gray;
		}else if ("7".equals(code)) {	//小雨
			flag=R.drawable.w05_gray;
		}else if ("8".equals(code)) {	//中雨
			flag=R.drawable.w06_gray;
		}else if ("9".equals(code)) {	//大雨
			flag=R.drawable.w07_gray;
		}else if ("10".equals(code)||"11".equals(code)||"12".equals(code)) {	//暴雨
			flag=R.drawable.w08_gray;
		}else if ("13".equals(code)) {	//阵雪	
			flag=R.drawable.w13_gray;
		}else if ("14".equals(code)) {	//小雪
			flag=R.drawable.w14_gray;
		}else if ("15".equals(code)||"16".equals(code)||"17".equals(code)) {	//中雪	大雪	暴雪	
			flag=R.drawable.w15_gray;
		}else if ("18".equals(code)) {	//雾
			flag=R.drawable.w20_gray;
		}else if ("19".equals(code)) {	//冻雨		
			flag=R.drawable.w28_gray;
		}else if ("20".equals(code)) {		//	沙尘暴	尘土飞扬
			flag=R.drawable.w19_gray;
		}else if ("21".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.w05_gray;
		}else if ("22".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.w06_gray;
		}else if ("23".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.w07_gray;
		}else if ("24".equals(code)||"25".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.w08_gray;
		}else if ("26".equals(code)) {	//小雪中-大雪	雨夹雪
			flag=R.drawable.w13_gray;
		}else if ("27".equals(code)) {	//小雪中-大雪	雨夹雪
			flag=R.drawable.w14_gray;
		}else if ("28".equals(code)) {	//小雪中-大雪	雨夹雪
			flag=R.drawable.w15_gray;
		}else if ("29".equals(code)||"30".equals(code)||"31".equals(code)) {
			flag=R.drawable.w17_gray;
		}else if ("32".equals(code)||"49".equals(code)||"53".equals(code)||"54".equals(code)||
				"55".equals(code)||"56".equals(code)||"57".equals(code)||"58".equals(code)) {
			flag=R.drawable.w20_gray;
		}
		else if ("301".equals(code)) {
			flag=R.drawable.w05_gray;
		}else if ("302".equals(code)) {
			flag=R.drawable.w14_gray;
		}
		
		return flag;
		
	}
	
	/**
	 * Again the same code grouping, with ww*_big drawables. The three w-style mappers differ only
	 * in resource name, so a code sent to each lands on the same numbered image.
	 */
	public int getWhiteWeatherDrawableById(String code,boolean night){
		int flag=R.drawable.ww24_big;
		
		if ("0".equals(code)) {//晴
			if(!night){
				flag=R.drawable.ww23_big;
			}else{
				flag=R.drawable.ww24_big;
			}
			
		}else if ("1".equals(code)) {//阴
			if(!night){
				flag=R.drawable.ww01_big;
			}else{
				flag=R.drawable.ww02_big;
			}
			
		}else if ("2".equals(code)) {	//多云
			flag=R.drawable.ww18_big;
		}else if ("3".equals(code)) {	//阵雨
			flag=R.drawable.ww10_big;
		}else if ("4".equals(code)) {	//雷阵雨	闪电
			flag=R.drawable.ww11_big;
		}else if ("5".equals(code)||"6".equals(code)) {		//	雷阵雨冰雹	闪电;雨夹雪	雨夹雨
			flag=R.drawable.ww12_big;
		}else if ("7".equals(code)) {	//小雨
			flag=R.drawable.ww05_big;
		}else if ("8".equals(code)) {	//中雨
			flag=R.drawable.ww06_big;
		}else if ("9".equals(code)) {	//大雨
			flag=R.drawable.ww07_big;
		}else if ("10".equals(code)||"11".equals(code)||"12".equals(code)) {	//暴雨
			flag=R.drawable.ww08_big;
		}else if ("13".equals(code)) {	//阵雪	
			flag=R.drawable.ww13_big;
		}else if ("14".equals(code)) {	//小雪
			flag=R.drawable.ww14_big;
		}else if ("15".equals(code)||"16".equals(code)||"17".equals(code)) {	//中雪	大雪	暴雪	
			flag=R.drawable.ww15_big;
		}else if ("18".equals(code)) {	//雾
			flag=R.drawable.ww20_big;
		}else if ("19".equals(code)) {	//冻雨		
			flag=R.drawable.ww28_big;
		}else if ("20".equals(code)) {		//	沙尘暴	尘土飞扬
			flag=R.drawable.ww19_big;
		}else if ("21".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.ww05_big;
		}else if ("22".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.ww06_big;
		}else if ("23".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.ww07_big;
		}else if ("24".equals(code)||"25".equals(code)) {	//小雨中-大雨	雨
			flag=R.drawable.ww08_big;
		}else if ("26".equals(code)) {	//小雪中-大雪	雨夹雪
			flag=R.drawable.ww13_big;
		}else if ("27".equals(code)) {	//小雪中-大雪	雨夹雪
			flag=R.drawable.ww14_big;
		}else if ("28".equals(code)) {	//小雪中-大雪	雨夹雪
			flag=R.drawable.ww15_big;
		}else if ("29".equals(code)||"30".equals(code)||"31".equals(code)) {
			flag=R.drawable.ww17_big;
		}else if ("32".equals(code)||"49".equals(code)||"53".equals(code)||"54".equals(code)||
				"55".equals(code)||"56".equals(code)||"57".equals(code)||"58".equals(code)) {
			flag=R.drawable.ww20_big;
		}
		else if ("301".equals(code)) {
			flag=R.drawable.ww05_big;
		}else if ("302".equals(code)) {
			flag=R.drawable.ww14_big;
		}
		
		return flag;
		
	}
	
	/**
	 * Converts a whole-number Celsius string to Fahrenheit as an integer string. Text with a
	 * decimal point or other non-digit input makes parseInt throw NumberFormatException.
	 */
	public String getHuashidu(String shidu){
		
		int shiduInt=Integer.parseInt(shidu);
		
		// The cast truncates toward zero before 32 is added: "25" gives 45 + 32 = 77, "-10" gives
		// -18 + 32 = 14, and "-1" gives -1.8 cut to -1, then 31.
		int result= (int) (shiduInt*1.8)+32;
		return result+"";
	}
	/**
	 * Unlike getHuashidu, this accepts decimal text and returns one decimal place.
	 */
	public String getHuashiduTwo(String shidu){
		
		BigDecimal bd=new BigDecimal(shidu);
		// With the factor given as text the product is exact: "25" gives 77.0 and "-10" gives
		// 14.0 after setScale with ROUND_DOWN. Text that is not a number throws
		// NumberFormatException.
		bd=bd.multiply(new BigDecimal("1.8")).add(new BigDecimal(32));
		
		
		// ROUND_DOWN drops extra digits toward zero: "25.55" gives 45.99 + 32 = 77.99, returned as
		// "77.9".
		return bd.setScale(1, BigDecimal.ROUND_DOWN).toPlainString();
	}
	
	
	/**
	 * The night argument is never read. Each listed code maps to its own weatherN drawable, except
	 * that "21" shares weather18 and "58" shares weather57. Codes "19", "20", "29" to "31" and
	 * "53" to "56", like null or unknown codes, keep the weather0 default.
	 */
	public int getWeatherDrawableBigById2(String code,boolean night){
		int flag=R.drawable.weather0;
		if ("0".equals(code)) {//晴
			flag=R.drawable.weather0;
			
		}else if ("1".equals(code)) {//阴
			flag=R.drawable.weather1;
			
		}else if ("2".equals(code)) {	//多云
			flag=R.drawable.weather2;
		}else if ("3".equals(code)) {	//阵雨
			flag=R.drawable.weather3;
		}else if ("4".equals(code)) {	//雷阵雨	闪电
			flag=R.drawable.weather4;
		}else if ("5".equals(code)) {
			flag=R.drawable.weather5;
		}else if ("6".equals(code)) {
			flag=R.drawable.weather6;
		}else if ("7".equals(code)) {	//小雨
			flag=R.drawable.weather7;
		}else if ("8".equals(code)) {	//中雨
			flag=R.drawable.weather8;
		}else if ("9".equals(code)) {	//大雨
			flag=R.drawable.weather9;
		}else if ("10".equals(code)) {	//暴雨
			flag=R.drawable.weather10;
		}else if ("11".equals(code)) {	//暴雨
			flag=R.drawable.weather11;
		}else if ("12".equals(code)) {	//暴雨
			flag=R.drawable.weather12;
		}else if ("13".equals(code)) {	//阵雪	
			flag=R.drawable.weather13;
		}else if ("14".equals(code)) {	//小雪
			flag=R.drawable.weather14;
		}else if ("15".equals(code)) {	//中雪	
			flag=R.drawable.weather15;
		}else if ("16".equals(code)) {	//大雪	
			flag=R.drawable.weather16;
		}else if ("17".equals(code)) {	//暴雪	
			flag=R.drawable.weather17;
		}else if ("18".equals(code)||"21".equals(code)) {
			flag=R.drawable.weather18;
		}else if ("22".equals(code)) {
			flag=R.drawable.weather22;
		}else if ("23".equals(code)) {
			flag=R.drawable.weather23;
		}else if ("24".equals(code)) {
			flag=R.drawable.weather24;
		}else if ("25".equals(code)) {
			flag=R.drawable.weather25;
		}else if ("26".equals(code)) {
			flag=R.drawable.weather26;
		}else if ("27".equals(code)) {
			flag=R.drawable.weather27;
		}else if ("28".equals(code)) {
			flag=R.drawable.weather28;
		}else if ("32".equals(code)) {
			flag=R.drawable.weather32;
		}else if ("49".equals(code)) {
			flag=R.drawable.weather49;
		}else if ("57".equals(code)||"58".equals(code)) {
			flag=R.drawable.weather57;
		}else if ("301".equals(code)) {
			flag=R.drawable.weather301;
		}else if ("302".equals(code)) {
			flag=R.drawable.weather302;
		}
		
		return flag;
		
	}
	
	
	
	public static void hideNavigationBar(Activity activity) {	
	
	} 
	
	
	
}
