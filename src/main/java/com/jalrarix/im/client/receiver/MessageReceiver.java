/*
 * Base receiver that takes the MessageData extra from the broadcast and passes it to dealMessage
 * only when it matches the subclass's namespace and chater filters. Broadcasts without the extra
 * are dropped.
 */
package com.jalrarix.im.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalrarix.im.client.dto.MessageData;

/**
 * 注册在IMManager.getCallbackBrocastAction()上，按命名空间和聊天对象过滤事件
 */
public abstract class MessageReceiver extends BroadcastReceiver {

	/** 聊天对象，""表示全部 */
	public abstract String getChater();

	/** 事件命名空间，"rick:message:all"表示全部 */
	public abstract String getNamespace();

	public abstract void dealMessage(MessageData messageData);

	@Override
	public void onReceive(Context context, Intent intent) {
		MessageData data = (MessageData) intent.getSerializableExtra(MessageData.EXTRA);
		if (data == null) {
			return;
		}
		// getNamespace() must not return null, because the second check calls equals on it.
		if (!MessageData.NS_ALL.equals(getNamespace()) && !getNamespace().equals(data.getNamespace())) {
			return;
		}
		// An empty or null chater accepts every event, including history events, whose chater is
		// empty.
		if (!TextUtils.isEmpty(getChater()) && !getChater().equals(data.getChater())) {
			return;
		}
		dealMessage(data);
	}
}
