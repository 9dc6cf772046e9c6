/*
 * Shared constants: intent action names, extra keys and tags as strings, and integer codes grouped
 * by feature, plus two search-preference labels. Each integer group has its own range (0 and 12 to
 * 14, 100 to 104, 1104 to 1107), so codes from different groups never collide.
 */
package com.jalrarix.zxh.tool;

public class ActionCode {
	public static final String INTENT_ACTION_CHANGE_TAB = "com.jalrarix.community.intent.action.CHANGE_TAB";
	public static final String INTENT_ACTION_LOCATION_FINISH = "com.jalrarix.community.intent.action.INTENT_ACTION_LOCATION_FINISH";

	public static final String INTENT_SEARCH_CONDITION_FINISH = "com.jalrarix.community.intent.action.INTENT_SEARCH_CONDITION_FINISH";

	public static final String INTENT_ACTION_CHANGE_CITY = "com.jalrarix.community.intent.action.CHANGE_CITY";
	/**
	 * This value is a short key rather than a full action name like the entries above it.
	 */
	public static final String INTENT_FROM_MY_PUBLISH = "intent_from_my_publish";

	/**
	 * 启动或重启定位
	 */
	public static final String LOCATION_TAG = "location_tag";
	public static final String LOCATION_FINISH = "location_finish";
	/**
	 * The value mixes lower and upper case, so a match must use exactly this spelling.
	 */
	public static final String LOCATION_CHANGE = "location_CHANGE";

	// 拍照上传的编号
	public static final int PHOTO_NONE = 0; // 无照片
	public static final int PHOTO_CAMERA = 12; // 打开相机
	public static final int PHOTO_ALBUM = 13; // 打开相册
	public static final int PHOTO_RESULT = 14; // 结果

	// 周边模块
	public static final int AROUND_GO_LOGIN = 100; // 登录
	public static final int AROUND_PC_GO_LOGIN = 101; // 登录转发
	public static final int AROUND_FAVORITE = 102; // 收藏
	public static final int AROUND_REPLY = 103; // 回复
	public static final int AROUND_TALK = 104; // 私信

	// 个人中心
	public static final int MY_REPLY = 1104; // 留言
	public static final int MY_PUBLISH = 1105; // 我的发布
	public static final int MY_TALK = 1106; // 联系TA
	public static final int MY_IM = 1107; // IM

	/**
	 * Both values are display text, so comparing against them means comparing against the label
	 * the user sees.
	 */
	public static final String PREFERENCE_SEARCH_DEFAULT = "默认"; // 默认
	public static final String PREFERENCE_SEARCH_NOCHOSE = "任意"; // 任意
}
