package com.jalrarix.zxh.apn.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 极光推送工具：启动推送，设置标签和别名
 */
public class JpushUtils {
	
	/**
	 * 启动极光推送，设置别名
	 * @param isDebugMode
	 * @param context
	 * @param alias
	 */
	public static void initJpush(boolean isDebugMode, Context context, String alias) {
	
		// Debug mode and init come before the alias call, which needs an initialised client.
		JPushInterface.setDebugMode(isDebugMode); 	// 设置是否开启日志
		JPushInterface.init(context);     			// 初始化 JPush
		
		// No callback is passed, so the alias result is not reported here.
		JPushInterface.setAlias(context, alias, null);		

	}
	
	/**
	 * 启用/禁用推送
	 * @param enable
	 * @param context
	 */
	public static void switchJPushPn(boolean enable, Context context) {
		// Disabling stops the push service, and enabling resumes it without re-running init.
		if (enable) {
			JPushInterface.resumePush(context);
		}else {
			JPushInterface.stopPush(context);
		}
	}
	
	/**
	 * 设置标签
	 * @param context
	 * @param tags
	 * @param callback
	 */
	public static void setJPushTags(Context context,Set<String> tags , TagAliasCallback callback){
		 // Tag results arrive only through the callback.
		 JPushInterface.setTags(context, tags, callback);
	}
	
	/**
	 * 设置别名 
	 * @param context
	 * @param alias
	 * @param callback
	 */
	public static void setJPushAlias(Context context,String alias , TagAliasCallback callback){
		 JPushInterface.setAlias(context, alias, callback);
	}
}
