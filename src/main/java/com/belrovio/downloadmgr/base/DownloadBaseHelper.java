/*
 * Base class for download helpers. Subclasses supply the download directory, file name, suffix,
 * proxy, request headers and notifications, while the shared code derives file locations from
 * them. An in-progress download lives in name plus ".temp", and a finished one in name plus the
 * subclass suffix. Both files are in the same directory, which is created on demand. Static
 * helpers check connectivity and format byte counts for display.
 */
package com.belrovio.downloadmgr.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrovio.downloadmgr.log.DownloadLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Proxy;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public abstract class DownloadBaseHelper<T> {
	private static final String TAG = DownloadBaseHelper.class.getSimpleName();

	/**
	 * Appended to the file name for the in-progress file, so the name "abc" gives "abc.temp".
	 */
	private static final String SUFFIX_TEMP = ".temp";

	public abstract Proxy getJavaProxy(String proxyHost, boolean isWiFiConnect);
	public abstract Map<String, String> getHeadParameter();

	protected abstract File getDownloadDir(Context context, DownloadBaseJob<T> job);

	protected abstract String getFileName(DownloadBaseJob<T> job);
	protected abstract String getFileSuffix(DownloadBaseJob<T> job);

	public abstract void showNotifcation(DownloadBaseJob<T> job);
	public abstract void cancelNotifcation(DownloadBaseJob<T> job);
	public abstract void updatePausedNotifcation(Context context, DownloadBaseJob<T> job, boolean isWiFiConnected);
	public abstract void updateProgressNotifcation(DownloadBaseJob<T> job, int totalRead, Context context, boolean isWaitingWifi);
	public abstract void updateFailNotifcation(Context context, DownloadBaseJob<T> job, boolean isSuccess);
	public abstract void updateWaitingWifiNotifcation(List<DownloadBaseJob<T>> jobs);

	/**
	 * 判断网络是否为WIFI
	 */
	public static boolean isWiFiConnected(Context context) {
		// default
		boolean isWifi = false;

		// 获取系统的连接服务
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// 得到网络信息
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Only the active network counts, and its type name must be "WIFI" and connected. With
			// no active network the result is false.
			if (info != null && info.getTypeName().equals("WIFI")
					&& info.isConnected()) {
				isWifi = true;
			}
		}

		return isWifi;
	}

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkOk(Context context) {
		// 获取手机所有连接管理对象
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager == null) {
			return false;
		}

		// 获取网络连接信息
		NetworkInfo[] infos = manager.getAllNetworkInfo();

		if (infos == null) {
			return false;
		}

		// 通过循环将网络信息逐个取出来
		for (int i = 0; i < infos.length; i++) {
			// 判断当前网络状态是否为连接状态
			if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}

		return false;
	}


	/**
	 * 删除原本的文件
	 */
	public void deleteDownloadedFile(Context context, DownloadBaseJob<T> job) {
		// Either file may be null when the directory cannot be made, and then it is skipped.
		File tempFile = getDownloadFileTemp(context, job);
		File file = getDownloadFile(context, job);
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
			String message = "deleteDownloadedFile, tempFile is " + tempFile.getAbsolutePath();
			DownloadLogger.info();
		}
		if (file != null && file.exists()) {
			file.delete();
			String message = "deleteDownloadedFile, file is " + file.getAbsolutePath();
			DownloadLogger.info();
		}
	}

	/**
	 * 获取下载的文件大小
	 */
	public int getDownloadFileSize(Context context, DownloadBaseJob<T> job) {
		int retval = 0;
		File tempFile = getDownloadFileTemp(context, job);
		File file = getDownloadFile(context, job);
		// Prefers the temp file if it exists, otherwise the finished file even if it is missing.
		// Opening a missing file throws an IOException, which is caught, and 0 is returned.
		File tmpFile = (tempFile != null && tempFile.exists()) ? tempFile : file;
		if (tmpFile == null) {
			return retval;
		}

		FileInputStream is = null;
		try
		{
			is = new FileInputStream(tmpFile);
			// The size is taken from available() on a freshly opened stream, as an int.
			retval = is.available();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String message = "getDownloadFileSize, retval is " + retval;
		DownloadLogger.info();
		return retval;
	}

	/**
	 * 下载完成的文件
	 * @param job task job
	 */
	public File getDownloadFile(Context context, DownloadBaseJob<T> job) {
		File dir = getDownloadDir(context, job);
		if (dir == null) {
			return null;
		}

		// If the directory cannot be created, null is returned, so callers must handle a null
		// file.
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}

		StringBuffer sb = new StringBuffer(
				String.valueOf(getFileName(job)));
		sb.append(getFileSuffix(job));
		File file = new File(dir, sb.toString());
		return file;
	}

	/**
	 * 旧版下载的文件
	 */
	public abstract File getHistoryDownloadFile(Context context, DownloadBaseJob<T> job);

	public static String formatSizeUnit(long fileSize) {
		/** 格式化小数 */
		DecimalFormat df = new DecimalFormat("0.00");
		String fileSizeString = "0MB";
		// Bytes are first truncated to whole KB. For example, 512000 bytes give 500, shown as
		// "500.00KB"; 2097152 bytes give 2048, which is at least 1000, so 2048/1024 is shown as
		// "2.00MB". Anything under 1024 bytes gives 0 and stays "0MB".
		long retval =(long) ((long) fileSize / 1024);
		if (retval > 0 && retval < 1000) {
			fileSizeString = df.format((double) retval) + "KB";
		} else if (retval >= 1000) {
			fileSizeString = df.format((double) retval / 1024) + "MB";
		}
		return fileSizeString;
	}

	/**
	 * 下载中的文件
	 * @param job task job
	 */
	public File getDownloadFileTemp(Context context, DownloadBaseJob<T> job) {
		File dir = getDownloadDir(context, job);
		if (dir == null) {
			return null;
		}

		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}

		StringBuffer sb = new StringBuffer(
				String.valueOf(getFileName(job)));
		// Same directory and base name as getDownloadFile, only the suffix differs.
		sb.append(SUFFIX_TEMP);
		File file = new File(dir, sb.toString());
		return file;
	}
}
