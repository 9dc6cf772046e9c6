/*
 * Bridge object whose @JavascriptInterface methods a WebView page can call. It reports device and
 * user details as a URL-encoded string, answers whether a user is logged in, forwards link and
 * login requests, keeps a string key-value store for the page and copies text to the clipboard.
 * Login requests reach native code only through a listener set with setOnLoginListener.
 */
package com.jalrarix.zxh.js;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.tool.IntentRedirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * JavascriptInterface 的Android实现
 */
public class House365JavascriptInterface {

    /**
     * Store for this instance only: setValue writes to it and getValue reads from it, so values
     * last only as long as this object.
     */
    private HashMap<String, String> values = new HashMap<String, String>();
    private Context context;
    private ZXHApplication app;
 
    private OnLoginListener mOnLoginListener = null;

    public House365JavascriptInterface(Context context , ZXHApplication app) {
    	this.app = app;
    	this.context = context;
    }
    
    /**
	 * 透传设备信息
	 */
	@JavascriptInterface
	public String getDeviceInfo() {
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		// Parameters are written in the order they are added; u_id and phone appear only when a
		// user is present.
		olist.add(new BasicNameValuePair("deviceid", app.getDeviceId_2()));
    	if(app.getUser_2() != null){
    		olist.add(new BasicNameValuePair("u_id", app.getUser_2().getU_id()));
    		olist.add(new BasicNameValuePair("phone", app.getUser_2().getPhone()));
    	}
    	olist.add(new BasicNameValuePair("city", app.getCity()));
    	olist.add(new BasicNameValuePair("v", app.getVersion()));
    	olist.add(new BasicNameValuePair("client", "zxh"));
    	olist.add(new BasicNameValuePair("api_key", "android"));
		olist.add(new BasicNameValuePair("app_channel", CorePreferences.getInstance(app).getCoreConfig().getAnalyseChannel()));
		// Joins the pairs as name=value separated by & and percent-encodes them in UTF-8,
		// producing a string such as
		// deviceid=...&city=...&v=...&client=zxh&api_key=android&app_channel=....
		String s = URLEncodedUtils.format(olist, "UTF-8");
		return s;
	}
    
	/**
	 * 判断用户是否登录
	 */
	@JavascriptInterface
	public boolean isLogin() {
		// A user object with an empty phone still counts as logged out.
		if(app.getUser_2() != null && !TextUtils.isEmpty(app.getUser_2().getPhone())) {
			return true;
		}
		return false;
	}
	
    /**
	 * 无线化跳转
	 * @param js_type
	 */
	@JavascriptInterface
	public void linkTo(String js_type) {
		IntentRedirect.infoLink(js_type, context);
    }

    /**
	 * 跳转到登录页
	 */
	@JavascriptInterface
	public void login() {
		// Without a listener the request is only reported through CorePreferences.ERROR, and no
		// login page opens.
		if(mOnLoginListener != null) {
			mOnLoginListener.onLogin();
		} else {
			CorePreferences.ERROR("OnLoginLister is not set.");
		}
    }


    /**
	 * 添加js值
     * @param key
     * @param value 
     */
    @JavascriptInterface
    public void setValue(String key, String value) {
    	values.put(key, value);
    }
    
    /**
	 * 取得js值
     * @param key
     */
    @JavascriptInterface
    public String getValue(String key) {
		// Returns null for any key that was never set.
		return values.get(key);
    }

    /**
     * 剪切板
     * @param copyString
     */
    @JavascriptInterface
    public void copyToClipboard(String copyString) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // trim removes surrounding whitespace before the copy; a null argument throws
        // NullPointerException.
        cmb.setText(copyString.trim());
    }
    
    
    /**
     * This must be set before the page calls login, or that call will only be reported as an
     * error.
     */
    public void setOnLoginListener(OnLoginListener listener) {
    	mOnLoginListener = listener;
    }
    
    public static interface OnLoginListener {
    	public void onLogin();
    }
    
}
