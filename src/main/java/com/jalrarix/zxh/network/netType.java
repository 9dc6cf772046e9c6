/*
 * Network kinds that getAPNType reports and onConnect passes on to observers.
 */
package com.jalrarix.zxh.network;

/** 
 * 
 * 		- 枚举功能：记录网络类型
 */
public enum netType {
    wifi,
	CMNET,
	CMWAP,
	noneNet
}
