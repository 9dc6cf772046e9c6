/*
 * Keeps sent and received chat messages in one SQLite table, keyed by a unique msg_id.
 * getDBService shares one helper per application context, and every public method is synchronized
 * on it, so the worker and reader threads do not interleave their calls. A conversation is found
 * by matching the two users in either direction of from_user and to_user.
 */
package com.jalrarix.im.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrarix.im.client.dto.MessageDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地聊天记录（SQLite）
 */
public class MessageDBService extends SQLiteOpenHelper {

	private static final String TABLE = "im_message";
	private static final String COLUMNS = "msg_id, from_user, to_user, type, message, file_path, starttime, readed, status";
	private static MessageDBService instance;
	private Context context;

	public static synchronized MessageDBService getDBService(Context context) {
		// a new Application (process) gets a new helper
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new MessageDBService(context.getApplicationContext());
		}
		return instance;
	}

	private MessageDBService(Context context) {
		super(context, "im_message.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id preserves insertion order and breaks ties between equal starttime values. The UNIQUE
		// msg_id is what lets save skip duplicates.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT UNIQUE, from_user TEXT, to_user TEXT,"
				+ " type INTEGER, message TEXT, file_path TEXT, starttime INTEGER, readed INTEGER, status INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存消息，msg_id已存在时不保存并返回false */
	public synchronized boolean save(MessageDto dto) {
		ContentValues v = new ContentValues();
		v.put("msg_id", dto.getMsgId());
		v.put("from_user", dto.getFromUser());
		v.put("to_user", dto.getToUser());
		v.put("type", dto.getType());
		v.put("message", dto.getMessage());
		v.put("file_path", dto.getFilePath());
		v.put("starttime", dto.getStarttime());
		// Booleans are stored as 1 or 0; query reads back only 1 as true.
		v.put("readed", dto.isReaded() ? 1 : 0);
		v.put("status", dto.getStatus());
		// Any other insert error also returns -1 and so gives false. On a duplicate, the existing
		// row keeps all its old values.
		return getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	/** 更新发出消息的地址和状态 */
	public synchronized void updateSend(MessageDto dto) {
		ContentValues v = new ContentValues();
		v.put("message", dto.getMessage());
		v.put("status", dto.getStatus());
		// Matches by msg_id only; file_path, readed and the other columns keep what save wrote.
		getWritableDatabase().update(TABLE, v, "msg_id = ?", new String[] { dto.getMsgId() });
	}

	/** 与me有过消息往来的所有账号 */
	public synchronized List<String> getContactHistory(String me) {
		List<String> list = new ArrayList<String>();
		// The CASE picks the other party in each row involving me. For example, rows a->me, me->b
		// and me->a give a, b, a, and DISTINCT reduces them to a and b.
		Cursor c = getReadableDatabase().rawQuery("SELECT DISTINCT CASE WHEN from_user = ? THEN to_user ELSE from_user END FROM " + TABLE
				+ " WHERE from_user = ? OR to_user = ?", new String[] { me, me, me });
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	/** 双方之间最新的一条消息 */
	public synchronized MessageDto getLastMessageDtoBoth(String contact, String me) {
		List<MessageDto> list = query("(from_user = ? AND to_user = ?) OR (from_user = ? AND to_user = ?)",
				new String[] { contact, me, me, contact }, "starttime DESC, _id DESC LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	/** 双方之间的全部消息，按时间先后 */
	public synchronized List<MessageDto> getMessageDtosBoth(String contact, String me) {
		return query("(from_user = ? AND to_user = ?) OR (from_user = ? AND to_user = ?)", new String[] { contact, me, me, contact },
				"starttime, _id");
	}

	public synchronized int getUnreadMessageCountByFromUser(String fromUser, String me) {
		// Counts only unread messages from fromUser to me; messages that me sent never count.
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE from_user = ? AND to_user = ? AND readed = 0",
				new String[] { fromUser, me });
		int count = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return count;
	}

	/** 把fromUser发给me的消息标为已读 */
	public synchronized void setReadedByFromUser(String fromUser, String me) {
		ContentValues v = new ContentValues();
		v.put("readed", 1);
		getWritableDatabase().update(TABLE, v, "from_user = ? AND to_user = ? AND readed = 0", new String[] { fromUser, me });
	}

	/**
	 * where and order are placed into the SQL text as given, and only args are bound. The column
	 * indexes below follow the order of COLUMNS.
	 */
	private List<MessageDto> query(String where, String[] args, String order) {
		List<MessageDto> list = new ArrayList<MessageDto>();
		Cursor c = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE " + where + " ORDER BY " + order, args);
		while (c.moveToNext()) {
			MessageDto dto = new MessageDto();
			dto.setMsgId(c.getString(0));
			dto.setFromUser(c.getString(1));
			dto.setToUser(c.getString(2));
			dto.setType(c.getInt(3));
			dto.setMessage(c.getString(4));
			dto.setFilePath(c.getString(5));
			dto.setStarttime(c.getLong(6));
			dto.setReaded(c.getInt(7) == 1);
			dto.setStatus(c.getInt(8));
			list.add(dto);
		}
		c.close();
		return list;
	}
}
