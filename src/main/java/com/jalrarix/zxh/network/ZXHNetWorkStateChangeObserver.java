/*
 * Callback contract that NetStateChangeReceive calls once per handled connectivity broadcast.
 */
package com.jalrarix.zxh.network;

public interface ZXHNetWorkStateChangeObserver {
    //网络连通，调用
	public void onConnect(netType type);
	//未连通调用
	public void onDisConnect();
	
}
