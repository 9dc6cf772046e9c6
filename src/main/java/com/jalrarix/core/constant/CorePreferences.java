/*
 * Holds process-wide settings in one lazily created instance, whose constructor names the storage
 * directory after the package and reads the distribution channel from manifest meta-data. The
 * static path helpers create missing directories on each call and return absolute paths; the log
 * helpers write under one tag.
 */
package com.jalrarix.core.constant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Core settings: logging, the app's directories on external storage and the distribution channel.
 */
public class CorePreferences {
	private static final String TAG = "core";
	private static final String KEY_CHANNEL = "ANALYSE_CHANNEL";
	private static CorePreferences instance;
	/**
	 * Until getInstance first runs, paths use this name; the constructor replaces it with the
	 * package name.
	 */
	private static String appDir = "core";

	private final CoreConfig coreConfig;

	private CorePreferences(Context context) {
		appDir = context.getPackageName();
		String channel = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get(KEY_CHANNEL) != null) {
				// Any meta-data type becomes text, so an integer 100 gives "100".
				channel = String.valueOf(meta.get(KEY_CHANNEL));
			}
		} catch (Exception e) {
			ERROR(e);
		}
		// A missing key or failed lookup leaves the channel "", never null.
		coreConfig = new CoreConfig(channel == null ? "" : channel);
	}

	public static synchronized CorePreferences getInstance(Context context) {
		if (instance == null) {
			instance = new CorePreferences(context.getApplicationContext());
		}
		return instance;
	}

	public CoreConfig getCoreConfig() {
		return coreConfig;
	}

	public static void DEBUG(String msg) {
		// String.valueOf turns a null message into "null" instead of failing.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void ERROR(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void ERROR(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	/** The app's directory on external storage; created when missing. */
	public static String getAppSDPath() {
		return dir(new File(Environment.getExternalStorageDirectory(), appDir));
	}

	/**
	 * Builds on getAppSDPath, so both levels exist; getAppTmpSDPath gives the package directory's
	 * tmp subdirectory.
	 */
	public static String getAppSDPathWithSubDir(String subDir) {
		return dir(new File(getAppSDPath(), subDir));
	}

	public static String getAppTmpSDPath() {
		return getAppSDPathWithSubDir("tmp");
	}

	private static String dir(File f) {
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/** Settings read from the manifest meta-data. */
	public static class CoreConfig {
		private final String analyseChannel;

		CoreConfig(String analyseChannel) {
			this.analyseChannel = analyseChannel;
		}

		/** Distribution channel (meta-data ANALYSE_CHANNEL); never null. */
		public String getAnalyseChannel() {
			return analyseChannel;
		}
	}
}
