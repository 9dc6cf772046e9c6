/*
 * Holds one conversation entry for the chat list: the contact's name and uid, an optional full
 * User, the latest MessageDto and an unread count, all through plain getters and setters.
 */
package com.jalrarix.zxh.ui.im.model;

import com.jalrarix.core.bean.BaseBean;
import com.jalrarix.im.client.dto.MessageDto;
import com.jalrarix.zxh.model.User;

public class IMModel extends BaseBean{	
	private String contact;
	private String contactUid;
	private User contactUser;
	private MessageDto lastMessage;
	/**
	 * Stored exactly as given with no range check, so the caller owns keeping it non-negative.
	 */
	private int unreadcount;
	public IMModel(){}
	/**
	 * contactUser is not set here and stays null until setContactUser is called.
	 */
	public IMModel(String contact,String contactUid, MessageDto lastMessage, int unreadcount) {
		this.contactUid=contactUid;
		this.contact = contact;
		this.lastMessage = lastMessage;
		this.unreadcount = unreadcount;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public MessageDto getLastMessage() {
		return lastMessage;
	}
	public void setLastMessage(MessageDto lastMessage) {
		this.lastMessage = lastMessage;
	}
	public int getUnreadcount() {
		return unreadcount;
	}
	public void setUnreadcount(int unreadcount) {
		this.unreadcount = unreadcount;
	}
	public String getContactUid() {
		return contactUid;
	}
	public void setContactUid(String contactUid) {
		this.contactUid = contactUid;
	}
	public User getContactUser() {
		return contactUser;
	}
	public void setContactUser(User contactUser) {
		this.contactUser = contactUser;
	}
}
