/*
 * Shared string constants: an app key, action names for the consult, favourite and attention
 * broadcasts, intent action names for list refresh, number display and toasts, and category keys
 * grouped in a nested class.
 */
package com.jalrarix.zxh.constants;

public interface App {
    public static final String APP_KEY = "community";
    public static final String BROCAST_CONSULT = "com.jalrarix.zxh.CONSULT";
    public static final String BROCAST_FAV = "com.jalrarix.zxh.FAV";
    public static final String BROCAST_ATTENTION = "com.jalrarix.zxh.ATTENTION";

    /**
     * Member classes of an interface are implicitly public and static, so these keys are read as
     * App.Category.SIGN without any App instance.
     */
    public class Category {
        public static final String SIGN = "sign";
        public static final String BIND_XQB_PHONE = "bind_xqb_phone";
        public static final String BIND_COMMUNITY = "bind_community";
        public static final String INDEX = "index";
    }

    public static final String INTENT_ACTION_REFRESHLIST = "intent_action_refreshlist";
    public static final String INTENT_ACTION_SHOWNUM = "intent_action_shownum";
    public static final String INTENT_ACTION_SHOW_TOAST = "intent_action_show_toast";

    public static final String PULL_ACCOUNT_PASSWORD = "123456";
}
