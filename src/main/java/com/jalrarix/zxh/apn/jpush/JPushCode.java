/*
 * Defines four two-letter string codes as constants.
 */
package com.jalrarix.zxh.apn.jpush;

 public class JPushCode {
	public static final String GZ = "GZ";
	public static final String SJ = "SJ";
	public static final String HY = "HY";
	public static final String JL = "JL";
}
