/*
 * Holds shared constants: string codes for the purpose of a phone verification (register,
 * forgotten password, and the two steps of changing the bound phone), numeric account roles, a
 * thread title length limit, the page size for paged lists, and broadcast action names. Every
 * action name is a base string with PACKAGET_NAME appended.
 */
package com.jalrarix.zxh;

public class Constant {

    /**
     * 使用手机验证身份常量
     */
    public static final String GET_FORGET_PASSWORD_CODE = "1";
    /**
     * These codes are strings, so compare them with equals rather than ==.
     */
    public static final String REGISTER_CODE = "0";
    public static final String CHANGE_PHONE_FIRST_STEP_CODE = "2"; // 更换绑定手机第一步
    public static final String BIND_CHANGE_PHONE_CODE = "3"; // 更换绑定手机第二步
    /**
     * 用户 约工长 约设计师常量
     */
    public static final int THREAD_TITLE_LENGTH_LIMITED = 40;
    /**
     * Role codes run from 0 to 3, and a plain user is 0.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_DESIGNER = 1;// 设计师
    public static final int TYPE_WORKLEADER = 2;// 工长
    public static final int TYPE_SUPERVISIOR = 3;// 监理

    //分页条数
    public static final int PAGESIZE = 20;

    /**
     * This field is not final, so the action names below are built once at class initialization
     * from its value then; changing it later leaves them unchanged.
     */
    public static String PACKAGET_NAME = ".com.jalrarix.zxh";
    /**
     * intent 广播
     */
    public static String LOGINSUCCESS = "login_success" + PACKAGET_NAME;
    public static String MYLOGOUT = "my_logout" + PACKAGET_NAME;
    public static String PERSON_INFO_CHANGE = "person_info_change" + PACKAGET_NAME;
    public static String YBREFRESHSUCCESS = "yb_refresh_success" + PACKAGET_NAME;
    public static String FAVFORMCHANGED = "fav_form_changed" + PACKAGET_NAME;
    public static String FAVTHREADCHANGED = "fav_thread_changed" + PACKAGET_NAME;
    public static String ADDRESSCHANGED = "address_changed" + PACKAGET_NAME;
    public static String MYTHREADREPLYSUCCESS = "my_thread_reply" + PACKAGET_NAME;
    public static String GOODSNUMCHANGE = "goods_num_change" + PACKAGET_NAME;
    public static String BINDCOMMUNITYSUCCESS = "bind_community_success" + PACKAGET_NAME;
    public static String REPLYNUMCHANGE = "reply_changed" + PACKAGET_NAME;
    public static String IS_NOT_FIRST = "is_not_first_login" + PACKAGET_NAME;
    public static String CHANGE_CITY = "CHANGE_CITY" + PACKAGET_NAME;
    /**
     * intent 广播 常量
     **/
    public final static String INTENT_ACTION_AD_UPDATA = "action.AD_UPDATA" + PACKAGET_NAME;
    public final static String INTENT_CHANGE_HOMEPAGE = "action.CHANGE_HOMEPAGE" + PACKAGET_NAME;
    public final static String INTENT_UPDATE_MSG_UNREADNUM = "action.INTENT_UPDATE_MSG_UNREADNUM" + PACKAGET_NAME;
    public final static String INTENT_UPDATE_MSG_UNREADNUM_2 = "action.INTENT_UPDATE_MSG_UNREADNUM_2" + PACKAGET_NAME;
}
