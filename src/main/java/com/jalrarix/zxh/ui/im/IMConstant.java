/*
 * Builds and parses IM identity strings made of a prefix ending in an underscore, a user id, and
 * APP_NAME, which begins with a vertical bar. getUserIdentity assembles one from a numeric user
 * type, getUserId extracts the id between the first underscore and the first bar, and getUserType
 * maps the prefix to a display label.
 */
package com.jalrarix.zxh.ui.im;

import android.text.TextUtils;

public class IMConstant {

    public static final String APP_NAME              = "|zxh";

    /*** 会员 用户码标识 */
    public static final String HY                    = "hy_";
    /*** 设计师 用户码标识 */
    public static final String SJ                    = "sj_";
    /*** 工长 用户码标识 */
    public static final String GZ                    = "gz_";
    /*** 监理 用户码标识 */
    public static final String JL                    = "jl_";
    /*** 客服 用户码标识 */
    public static final String KF                    = "kf_";
    /*** 访客 用户码标识 */
    public static final String FK                    = "fk_";

    /**
     * Example: type 1 with uid "42" gives "sj_42|zxh". Types 99 and 100 both use the FK prefix,
     * and any unlisted type returns an empty string.
     */
    public static String getUserIdentity(int type, String uid) {
        StringBuilder identity = new StringBuilder();
        switch (type) {
            case 0:
                identity.append(HY).append(uid).append(APP_NAME);
                break;
            case 1:
                identity.append(SJ).append(uid).append(APP_NAME);
                break;
            case 2:
                identity.append(GZ).append(uid).append(APP_NAME);
                break;
            case 3:
                identity.append(JL).append(uid).append(APP_NAME);
                break;
            case 99:
                identity.append(FK).append(uid).append(APP_NAME);
                break;
            case 100:
                identity.append(FK).append(uid).append(APP_NAME);
                break;

            default:
                break;
        }
        return identity.toString();
    }

    /**
     * 
     * <p/>
     * Description：从identity中获取u_id
     * 
     * @param identity
     * @return
     */
    public static String getUserId(String identity) {
        // For "sj_42|zxh", start is 2 and end is 5, which gives "42". An underscore missing or at
        // index 0, or no bar after it, returns null.
        int start = identity.indexOf("_");
        int end = identity.indexOf("|");
        return (start > 0 && end > start) ? identity.substring(start + 1, end)
                : null;
    }

    public static String getUserType(String identity) {
        if (TextUtils.isEmpty(identity)) {
            return "";
        }
        String type = null;
        // With no underscore, end is -1, so substring(0, 0) gives an empty type and the method
        // returns ""; an underscore at index 0 leaves type null, which also returns "".
        int end = identity.indexOf("_");
        if (end != 0) {
            type = identity.substring(0, end + 1);
        }
        if (!TextUtils.isEmpty(type)) {
            if (type.equals(SJ)) {
                return "设计师-";
            } else if (type.equals(GZ)) {
                return "工长-";
            } else if (type.equals(JL)) {
                return "监理师-";
            } else if (type.equals(HY)) {
                return "会员-";
            }
        }
        return "";
    }

}
