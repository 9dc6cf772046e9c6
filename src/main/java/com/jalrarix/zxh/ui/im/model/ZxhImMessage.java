/*
 * Packs a chat text into a JSON string with the sender's city, IP and a send time, and turns such
 * JSON back into display text. getZXHFormatMsgByJsom fills the fields from application state and
 * serialises them; getZXHFormatMsg copies the JSON onto a new instance and keeps only msg with
 * HTML stripped.
 */
package com.jalrarix.zxh.ui.im.model;

import android.text.TextUtils;

import com.jalrarix.core.bean.BaseBean;
import com.jalrarix.core.json.JSONObject;
import com.jalrarix.core.reflect.ReflectUtil;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.util.DateUtil;
import com.jalrarix.zxh.ui.util.HtmlUtil;

/**
 * 聊天消息Model
 */
public class ZxhImMessage extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String msg;// 消息内容
	private String ip;// ip地址
	private String city;// 城市
	private String time;// 消息发送时间

	/**
	 * 获取zxh定制消息的文本内容
	 */
	public static String getZXHFormatMsg(String text) {
		ZxhImMessage zxhImMessage = null;
		// Any parse or copy failure is swallowed and zxhImMessage stays null, so bad input yields
		// an empty string instead of an exception.
		try {
			zxhImMessage = (ZxhImMessage) ReflectUtil.copy(ZxhImMessage.class, new JSONObject(text));
		} catch (Exception e) {
		}
		// The result is also empty when msg is missing or empty.
		String text_msg = "";
		if (zxhImMessage != null) {
			if (!TextUtils.isEmpty(zxhImMessage.getMsg()))
				text_msg = HtmlUtil.filterHtml(zxhImMessage.getMsg()).replace("&nbsp;", " ");
		}
		return text_msg;
	}

	/**
	 * 聊天记录中文本消息json封装
	 */
	public static String getZXHFormatMsgByJsom(String message) {
		ZxhImMessage msg = new ZxhImMessage();
		msg.setMsg(message);
		msg.setCity(ZXHApplication.getInstance().getCity());
		// Time has second precision in the pattern yyyy-MM-dd HH:mm:ss.
		msg.setTime(DateUtil.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
		msg.setIp(ZXHApplication.getInstance().getNetworkIpBySp());
		JSONObject jsonObj = new JSONObject(msg);
		return jsonObj.toString();
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
