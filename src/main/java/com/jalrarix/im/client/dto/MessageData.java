/*
 * Event object sent as a Serializable extra under EXTRA in callback broadcasts. It carries the
 * event kind as a namespace, the other party's account and the message concerned, and it has no
 * setters. MessageReceiver compares namespace and chater against its own filter before passing the
 * event on.
 */
package com.jalrarix.im.client.dto;

import java.io.Serializable;

/**
 * 回调广播携带的事件
 */
public class MessageData implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String EXTRA = "com.jalrarix.im.client.MESSAGE_DATA";

	/** 接收方过滤用：所有事件 */
	public static final String NS_ALL = "rick:message:all";
	/** 历史/离线消息取完 */
	public static final String NS_HISTORY = "rick:message:history";
	/** 收到一条消息 */
	public static final String NS_CHAT = "rick:message:chat";
	/** 发出的消息状态变化 */
	public static final String NS_SEND = "rick:message:send";

	private String namespace;
	/** 对方账号，历史事件为"" */
	private String chater;
	private MessageDto message;

	public MessageData(String namespace, String chater, MessageDto message) {
		this.namespace = namespace;
		this.chater = chater;
		this.message = message;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getChater() {
		return chater;
	}

	public MessageDto getMessage() {
		return message;
	}
}
