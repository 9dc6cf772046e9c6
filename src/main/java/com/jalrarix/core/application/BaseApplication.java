/*
 * Sets up shared state once in onCreate, in an order each step relies on, then hands over to the
 * subclass's onAppCreate. Flags such as first launch and push notification live in shared
 * preferences, and the image disk cache is built on first use.
 */
package com.jalrarix.core.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.http.HttpAPIAdapter;
import com.jalrarix.core.util.FileUtil;
import com.jalrarix.core.util.store.SharedPreferencesUtil;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.UUID;

/**
 * Application base: sets up preferences, screen metrics, version, device id and the api, then
 * calls onAppCreate synchronously.
 */
public abstract class BaseApplication<T extends HttpAPIAdapter> extends Application {
	private static final String KEY_FIRST = "first";
	private static final String KEY_PUSH = "enable_push_notification";
	private static final String KEY_DEVICE_ID = "core_device_id";

	protected SharedPreferencesUtil sharedPrefsUtil;
	protected T api;
	private DisplayMetrics metrics;
	private String version;
	private String deviceId;
	private Location location;
	private DiscCacheAware diskCache;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before readDeviceId, which reads and writes through it.
		sharedPrefsUtil = new SharedPreferencesUtil(this);
		// Creates the singleton now, which also names the storage directory after the package.
		CorePreferences.getInstance(this);
		metrics = getResources().getDisplayMetrics();
		version = readVersion();
		deviceId = readDeviceId();
		// The api is built after metrics, version and device id are set, so it can read them
		// through the getters; onAppCreate runs last, when everything is ready.
		api = instanceApi();
		onAppCreate();
	}

	@Override
	public void onTerminate() {
		// onAppDestory runs before the platform's own onTerminate.
		onAppDestory();
		super.onTerminate();
	}

	private String readVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// An absent versionName and a failed lookup both yield "".
			if (info.versionName != null) {
				return info.versionName;
			}
		} catch (Exception e) {
			CorePreferences.ERROR(e);
		}
		return "";
	}

	// ANDROID_ID when the device has one, otherwise a generated id kept in preferences
	private String readDeviceId() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = sharedPrefsUtil.getString(KEY_DEVICE_ID, null);
			if (TextUtils.isEmpty(id)) {
				// A random UUID without its four hyphens is 32 hex chars; storing it makes later
				// launches return the same id.
				id = UUID.randomUUID().toString().replace("-", "");
				sharedPrefsUtil.putString(KEY_DEVICE_ID, id);
			}
		}
		return id;
	}

	protected abstract void onAppCreate();

	protected abstract void onAppDestory();

	public abstract void onAppCancel();

	protected abstract T instanceApi();

	public T getApi() {
		return api;
	}

	public SharedPreferencesUtil getSharedPrefsUtil() {
		return sharedPrefsUtil;
	}

	public String getVersion() {
		return version;
	}

	public String getDeviceId_2() {
		return deviceId;
	}

	public DisplayMetrics getMetrics() {
		return metrics;
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	public float getDensity() {
		return metrics.density;
	}

	public boolean isEnableImg() {
		return true;
	}

	public boolean isEnablePushNotification() {
		// Push stays off until enabled.
		return sharedPrefsUtil.getBoolean(KEY_PUSH, false);
	}

	public void enablePushNotification(boolean enable) {
		sharedPrefsUtil.putBoolean(KEY_PUSH, enable);
	}

	public boolean isFirst() {
		// Reads true until setIsFirst(false) is stored.
		return sharedPrefsUtil.getBoolean(KEY_FIRST, true);
	}

	public void setIsFirst(boolean first) {
		sharedPrefsUtil.putBoolean(KEY_FIRST, first);
	}

	public String getCityName() {
		return "";
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/** Deletes the files in the app's cache directory. */
	public void cleanAllFile() {
		FileUtil.delAllFile(getCacheDir().getAbsolutePath());
	}

	/** The image disk cache. */
	public synchronized DiscCacheAware getDiskCache() {
		// Built on the first call; synchronized so concurrent callers share one instance.
		if (diskCache == null) {
			diskCache = new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(this));
		}
		return diskCache;
	}
}
