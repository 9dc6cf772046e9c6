/*
 * Declares the custom JPush message permission name as a constant.
 */
package com.jalrarix.zxh;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalrarix.zxh.permission.JPUSH_MESSAGE";
    }
}
