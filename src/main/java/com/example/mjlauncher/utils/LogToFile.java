/*
 * Appends tagged, timestamped lines to one file per day under a Logs folder on external storage.
 * init must run first to set logPath; until then each write only logs an error to logcat. The five
 * level methods differ only in the letter they pass to writeToFile, which opens the day's file in
 * append mode, writes one line and closes it.
 */
package com.example.mjlauncher.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToFile {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
	private static SimpleDateFormat dateFormatFile = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private static Date date = new Date();
	private static String logPath;
	private static String TAG = "LogToFile";
	private static final char VERBOSE = 'v';

	private static final char DEBUG = 'd';

	private static final char INFO = 'i';

	private static final char WARN = 'w';

	private static final char ERROR = 'e';

	public static void init(Context context) {
		logPath = getFilePath(context) + "/Logs";
	}

	private static String getFilePath(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static void v(String tag, String msg) {
		writeToFile(VERBOSE, tag, msg);
	}

	public static void d(String tag, String msg) {
		writeToFile(DEBUG, tag, msg);
	}

	public static void i(String tag, String msg) {
		writeToFile(INFO, tag, msg);
	}

	public static void w(String tag, String msg) {
		writeToFile(WARN, tag, msg);
	}

	public static void e(String tag, String msg) {
		writeToFile(ERROR, tag, msg);
	}

	private static void writeToFile(char type, String tag, String msg) {
		if (logPath == null) {
			Log.e(TAG, "logPath == null ，未初始化LogToFile");
			return;
		}
		// The file name changes with the calendar day, so a new file starts each day. Example:
		// type 'd', tag "Net" and msg "ok" append a line of the form "yyyy-MM-dd_HH-mm-ss d Net
		// ok" to log_yyyy-MM-dd.log.
		String fileName = logPath + "/log_" + dateFormatFile.format(new Date()) + ".log";
		String log = dateFormat.format(new Date()) + " " + type + " " + tag + " " + msg + "\n";
		File dirPath = new File(logPath);
		if (!dirPath.exists()) {
			dirPath.mkdirs();
		}
		BufferedWriter bufferedWriter = null;
		try {
			// Append mode keeps earlier lines and creates the file if it is absent. The close in
			// finally flushes the buffer to disk.
			FileOutputStream fos = new FileOutputStream(fileName, true);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(fos));
			bufferedWriter.write(log);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
