/*
 * Bean for one chat message, with a getter and setter for each field. type holds one of the TYPE_
 * constants and status one of the STATUS_ constants. MessageData wraps it for broadcasts, and
 * Notifier reads fromUser, type and message from it to build a notification.
 */
package com.jalrarix.im.client.dto;

import java.io.Serializable;

/**
 * 一条聊天消息（本地库中的一行）
 */
public class MessageDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Values of type. Notifier shows image and voice as fixed placeholder text and shows any other
	 * value as the message text itself.
	 */
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_VOICE = 2;

	/**
	 * Values of status. SUCCESS is zero, so a newly constructed bean reads as sent until setStatus
	 * is called.
	 */
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_SENDING = 1;
	public static final int STATUS_FAILURE = 2;

	private String msgId;
	private String fromUser;
	private String toUser;
	private int type;
	/** 文本消息为显示文本，图片/语音为服务器地址 */
	private String message;
	/** 图片/语音的本地文件 */
	private String filePath;
	/** 毫秒 */
	private long starttime;
	private boolean readed;
	private int status;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
