package com.jalrarix.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import java.util.List;

/**
 * Toasts and activity state.
 */
public class ActivityUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** Whether a task of this app runs the given activity (at its base or on top). */
	@SuppressWarnings("deprecation")
	public static boolean isAppOnForeground(Context context, String activityClassName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(100);
		if (tasks == null) {
			return false;
		}
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.baseActivity != null && activityClassName.equals(task.baseActivity.getClassName())
					|| task.topActivity != null && activityClassName.equals(task.topActivity.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
