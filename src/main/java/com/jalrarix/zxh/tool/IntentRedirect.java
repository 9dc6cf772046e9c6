package com.jalrarix.zxh.tool;

import android.content.Context;

/**
 * Static entry points only; no instance state is kept.
 */
public class IntentRedirect {


    public static void infoLink(String type,Context context) {
    }

}
