/*
 * Serializable value carried in Intent extras from the push session to the notification and on to
 * the activity it opens; its id also decides the notification id.
 */
package com.jalrarix.androidpn.client.dto;

import java.io.Serializable;

/**
 * 推送通知
 */
public class NotificationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String message;
	/** 应用自定义内容（JSON） */
	private String uri;

	public NotificationData(String id, String title, String message, String uri) {
		this.id = id;
		this.title = title;
		this.message = message;
		this.uri = uri;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getUri() {
		return uri;
	}
}
