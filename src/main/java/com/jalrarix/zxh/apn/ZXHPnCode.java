/*
 * Holds the host name of the push notification server.
 */
package com.jalrarix.zxh.apn;

public class ZXHPnCode {

	public static final String PN_SERVER = "push.example";

}
