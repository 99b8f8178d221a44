/*
 * Prints timestamped lines to standard output and appends log lines to a per-month file under
 * DIR_LOG on a background thread. saveToFile picks the file name, lets checkFileSize rotate the
 * file once it passes 20 MiB, and then appends one line. DIR_LOG must be set before saveToFile
 * runs.
 */
package com.example.mjlauncher.utils;

import android.os.Environment;

import com.example.mjlauncher.MyApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class LogUtils {
	public static String DIR_LOG;

	public static void printLog(Object printLine) {
		System.out.println(DateUtils.getDateTime(DateUtils.YY_MM_DDHH_MM_SS) + ":" + printLine);
	}

	/**
	 * Appends the log content to the monthly log file in DIR_LOG.
	 *
	 * @param logContent the message that was logged
	 */
	synchronized public static void saveToFile(final String logContent) {
		// The lock covers only the print and the thread start; the file write runs later on the
		// new thread, outside the lock.
		System.out.println("saveToFile:" + logContent);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					return;
				}
				try {
					File dir = new File(DIR_LOG);
					if (!dir.exists()) {
						dir.mkdirs();
					}

					String fileName = "log_" + DateUtils.getDateTime(DateUtils.YY_MM);
					// A year of 1970 means the clock has not been set, so the last name saved
					// under a real date is reused. With no name saved, the 1970 month's name
					// stays.
					if("1970".equals(DateUtils.getDateTime(DateUtils.YY))){
						String currentLogFileName = (String) SPUtils.get(MyApplication.getContext(),Constants.SAVE_TIME,"");
						if(!StringUtil.isEmpty(currentLogFileName)){
							fileName = currentLogFileName;
						}
					}else{
						SPUtils.set(MyApplication.getContext(),Constants.SAVE_TIME,fileName);
					}
					File file = new File(dir, fileName);

					checkFileSize(file, DIR_LOG + fileName);
					String time = DateUtils.getDateTime(DateUtils.MM_DDHH_MM_SS);
					String log = "[" + time + "]" + logContent + "\r\n";
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
					writer.write(log);
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	synchronized public static void checkFileSize(File file, String filePath) {
		// 20 * 1024 * 1024 = 20,971,520 bytes. A larger file is renamed to filePath plus "_1",
		// replacing any earlier backup, so at most one backup exists.
		final int fBackUpSize = 20 * 1024 * 1024;
		try {
			if (file.exists() && file.length() > fBackUpSize) {
				String newFileName = filePath + "_" + "1";
				File newFile = new File(newFileName);
				if (newFile.exists()) {
					newFile.delete();
					newFile = new File(newFileName);
				}
				boolean renameState = file.renameTo(newFile);
				printLog("---------checkFileSize  " + newFile.getPath() + " : " + newFile.getName() + " : " + newFile.exists() + "---------");
				printLog("---------checkFileSize  " + file.getPath() + " : " + file.getName() + " : " + file.exists() + "---------");
				printLog("---------checkFileSize  renameState = " + renameState + "---------");
				// If the rename failed, the oversized file is deleted, so its contents are lost.
				if (file.exists()) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
