/*
 * Holds a user's account fields, the im_ and u_ values, a phone and a level entry, and decides
 * whether two users are the same by u_id alone through isSame. Two setters do more than store:
 * setIm_nickname substitutes a fixed placeholder for empty input, and the String overload of
 * setU_type parses text into the int field.
 */
package com.jalrarix.zxh.model;

import android.text.TextUtils;

import com.jalrarix.core.util.store.SharedPreferencesDTO;

public class User extends SharedPreferencesDTO<User> {

    private static final long serialVersionUID = 1L;
    private String im_id;
    private String im_avatar;
    private String im_nickname;
    private String u_realname;
    
    private String u_id;
    private int u_type;
    private String u_nickname;
    private String phone;
    private String u_avatar;
    /* 用户等级 id-name */
    private ID_Name_Beam u_level;

    @Override
    public boolean isSame(User other) {
        // Requires a non-null u_id on this object and a non-null other, else a
        // NullPointerException; if only the other's id is null the result is false.
        return u_id.equals(other.getU_id());
    }

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public String getIm_avatar() {
        return im_avatar;
    }

    public void setIm_avatar(String im_avatar) {
        this.im_avatar = im_avatar;
    }

    public String getIm_nickname() {
        return im_nickname;
    }

    public void setIm_nickname(String im_nickname) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both get the
        // placeholder; whitespace-only text is kept as given.
        if (!TextUtils.isEmpty(im_nickname)) {
            this.im_nickname = im_nickname;
        } else {
            this.im_nickname = "未知用户";
        }

    }

    public String getU_realname() {
        return u_realname;
    }

    public void setU_realname(String u_realname) {
        this.u_realname = u_realname;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public int getU_type() {
        return u_type;
    }

    public void setU_type(int u_type) {
        this.u_type = u_type;
    }

    /**
     * Parses base-ten text, so "3" gives 3; null, "", " 3" or "3.0" throw and are swallowed,
     * leaving u_type at its previous value, 0 if never set.
     */
    public void setU_type(String string) {
        try{
            this.u_type = Integer.parseInt(string);
        } catch (Exception e){
        }
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getU_avatar() {
        return u_avatar;
    }

    public void setU_avatar(String u_avatar) {
        this.u_avatar = u_avatar;
    }

    public ID_Name_Beam getU_level() {
        return u_level;
    }

    public void setU_level(ID_Name_Beam u_level) {
        this.u_level = u_level;
    }

}
