/*
 * Loads a raw resource as a Java properties file and returns an iterator over its key/value pairs.
 */
package com.jalrarix.zxh.ui.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtil {

    private final static String TAG = "PropertiesUtil";

    public static Iterator<Map.Entry<String, String>> getProperties(Context context, int key) {
        // The LinkedHashMap keeps the order entries were copied in, which follows
        // Properties.keys(), a hash order rather than the order of the file.
        Map<String, String> retMap = new LinkedHashMap<>();// 保持顺序不变
        Properties pro = new Properties();
        try (InputStream in = context.getResources().openRawResource(key)) {
            pro.load(in);
            Enumeration<Object> en = pro.keys();
            while (en.hasMoreElements()) {
                String keyStr = (String) en.nextElement();
                String cValue = pro.getProperty(keyStr);
                retMap.put(keyStr, cValue);
            }
        } catch (Resources.NotFoundException nf) {
        } catch (IOException ie) {
        }
        // A missing resource or a failed load leaves the map empty, so an empty iterator comes
        // back instead of an exception.
        return retMap.entrySet().iterator();
    }

}
