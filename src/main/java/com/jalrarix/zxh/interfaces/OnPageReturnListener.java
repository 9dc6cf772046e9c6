/*
 * Callback for a page to react to a return from login, with a LOGIN_RETURN string constant.
 */
package com.jalrarix.zxh.interfaces;

/**
 * page的监听
 */
public interface OnPageReturnListener {
    String LOGIN_RETURN = "login_return";

    void loginReturn();
}
