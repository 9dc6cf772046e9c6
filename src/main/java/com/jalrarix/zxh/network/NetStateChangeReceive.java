/*
 * Tracks connectivity and passes each change to registered observers. onReceive handles either the
 * system connectivity broadcast or the app's own recheck action, which checkNetworkState sends. It
 * stores whether any network is connected and what kind of network is active in instance fields,
 * then calls onConnect(kind) or onDisConnect on every observer. The observer list is static and is
 * only created inside getInstance, so getInstance must run before register or remove are called.
 * Because the list is static, any instance of this receiver, including one the system creates,
 * notifies the same observers.
 */
package com.jalrarix.zxh.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.jalrarix.core.constant.CorePreferences;

import java.util.ArrayList;

public class NetStateChangeReceive extends BroadcastReceiver {

	private static final String TAG = "NetStateChangeReceive";
	/**
	 * This is the app's own action, used to force a recheck. Its value is
	 * "com.jalrarix.zxh.android.net.conn.CONNECTIVITY_CHANGE".
	 */
	public static final String ZXH_ANDROID_NET_CHANGE_ACTION ="com.jalrarix.zxh."+ConnectivityManager.CONNECTIVITY_ACTION;
	private static final String ANDROID_NET_CHANGE_ACTION="android.net.conn.CONNECTIVITY_CHANGE";
	
	/**
	 * Boxed flag written by onReceive just before notifyObserver reads it, so it reflects only the
	 * latest broadcast this instance handled.
	 */
	private   Boolean networkAvailable = false;
	private   netType netType;
	
	private static NetStateChangeReceive receiver;
	private static ArrayList<ZXHNetWorkStateChangeObserver> netChangeObservers;//通知观察者用

	/**
	 * Creates the singleton and the shared observer list together on the first call; later calls
	 * return the same receiver.
	 */
	public static NetStateChangeReceive getInstance() {
		if (receiver == null) {
			synchronized (NetStateChangeReceive.class) {
				if (receiver == null) {
					receiver = new NetStateChangeReceive();
					netChangeObservers=new ArrayList<ZXHNetWorkStateChangeObserver>();
				}
			}
		}
		return receiver;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		CorePreferences.DEBUG("NetStateChangeReceiveonreceive");
		Log.i(TAG, "onreceive");
		// The action is compared ignoring case, and any other action is ignored without notifying
		// anyone.
		if (intent.getAction().equalsIgnoreCase(ANDROID_NET_CHANGE_ACTION)||intent.getAction().equalsIgnoreCase(ZXH_ANDROID_NET_CHANGE_ACTION)) {// 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可以使用的网络
			// Both fields must be set before notifyObserver, which reads them to choose the
			// callback and its argument.
			networkAvailable = isNetworkAvailable(context);
			netType = getAPNType(context);
			notifyObserver();
		}
	}
	
	
    private void notifyObserver() {
		// Returns early when getInstance has never run (list still null) or when no observer is
		// registered.
		if(netChangeObservers==null||netChangeObservers.size()<=0){
			return;
		}
		// Walks the list by index and skips null entries, which add accepts without checking.
		for (int i = 0; i < netChangeObservers.size(); i++) {
			ZXHNetWorkStateChangeObserver observer = netChangeObservers.get(i);
			if (observer != null) {
				if (networkAvailable) {
					observer.onConnect(netType);
				} else {
					observer.onDisConnect();
				}
			}
		}
	}
	
    /**
     * Does not check anything itself; the result arrives later through onReceive of a receiver
     * registered for this action.
     */
    public void checkNetworkState(Context mContext){
    	 Intent intent =new Intent();
         intent.setAction(ZXH_ANDROID_NET_CHANGE_ACTION);
         mContext.sendBroadcast(intent);
    }
    

	/**
	 * Adding the same observer twice makes it get every callback twice, and remove then drops only
	 * one of the two entries.
	 */
	public void registerNetWorkChangeObserver(ZXHNetWorkStateChangeObserver observer) {
		netChangeObservers.add(observer);
	}
	
	public void removeRegisterNetWorkChangeObserver(ZXHNetWorkStateChangeObserver observer){
		netChangeObservers.remove(observer);
	}
	

	/**
	 * The active network's kind: wifi, a mobile APN whose name holds "wap" (CMWAP), any other
	 * (CMNET), or noneNet when there is none.
	 */
	private netType getAPNType(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		if (info == null) {
			return netType.noneNet;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return netType.wifi;
		}
		// For mobile networks the extra info is checked for "wap"; a null value falls through to
		// CMNET.
		String apn = info.getExtraInfo();
		return apn != null && apn.toLowerCase().contains("wap") ? netType.CMWAP : netType.CMNET;
	}

	/**
	 * True if any network the system lists is CONNECTED, not only the active one; for example
	 * [wifi DISCONNECTED, mobile CONNECTED] gives true at the second entry and the loop stops
	 * there.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean isAvailable = false;

		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (null != connectivity) {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (null != info) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						isAvailable = true;
						break;
					}
				}
			}
		}
		return isAvailable;
	}

}
