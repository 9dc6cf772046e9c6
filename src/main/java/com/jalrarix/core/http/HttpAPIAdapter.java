/*
 * Sends HTTP requests and turns each JSON object reply into a fresh bean. getWithObject and
 * postWithObject build the request; execute checks connectivity, runs it with a new client and
 * returns the body text; parse fills a new object of the instance's class through
 * ReflectUtil.copy. Failures come out as three checked exceptions: no network, HTTP or I/O
 * failure, and a reply that is not a fitting JSON object.
 */
package com.jalrarix.core.http;

import android.content.Context;

import com.jalrarix.core.bean.VersionInfo;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.json.JSONException;
import com.jalrarix.core.json.JSONObject;
import com.jalrarix.core.reflect.ReflectException;
import com.jalrarix.core.reflect.ReflectUtil;
import com.jalrarix.core.util.DeviceUtil;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.List;

/**
 * Base of the app's API: sends GET/POST requests and maps the JSON object reply onto a new
 * instance of the given result's class (ReflectUtil.copy).
 */
public abstract class HttpAPIAdapter {
	private static final int CONNECT_TIMEOUT = 20000;
	private static final int SOCKET_TIMEOUT = 60000;

	/**
	 * Used for query and form encoding and for decoding the reply; setEncode changes it for later
	 * calls.
	 */
	protected String CHARENCODE = "UTF-8";
	protected Context context;

	public HttpAPIAdapter(Context context) {
		this.context = context;
	}

	public void setEncode(String encode) {
		this.CHARENCODE = encode;
	}

	public abstract VersionInfo getAppNewVersion();

	/** GET url?params; the reply is mapped onto a new object of instance's class. */
	public <T> T getWithObject(String url, List<NameValuePair> params, T instance)
			throws HtppApiException, NetworkUnavailableException, HttpParseException {
		String query = params == null || params.isEmpty() ? "" : URLEncodedUtils.format(params, CHARENCODE);
		if (query.length() > 0) {
			// Joins with & when the url already has a query: "/list?a=1" with b=2 becomes
			// "/list?a=1&b=2".
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return parse(execute(new HttpGet(url)), instance);
	}

	/** POST with params as a url-encoded form body. */
	public <T> T postWithObject(String url, List<NameValuePair> params, T instance)
			throws HtppApiException, NetworkUnavailableException, HttpParseException {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			try {
				post.setEntity(new UrlEncodedFormEntity(params, CHARENCODE));
			} catch (IOException e) {
				// An unknown charset name raises UnsupportedEncodingException, an IOException,
				// which lands here.
				throw new HtppApiException("bad encoding " + CHARENCODE, e);
			}
		}
		return parse(execute(post), instance);
	}

	private String execute(HttpUriRequest request) throws NetworkUnavailableException, HtppApiException {
		// Checked before any client is made, so no request is tried offline.
		if (!DeviceUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("Network Unavailable.");
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), SOCKET_TIMEOUT);
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// Any status but 200 fails, including other 2xx codes such as 204.
			if (status != 200) {
				throw new HtppApiException("HTTP " + status + " for " + request.getURI());
			}
			return EntityUtils.toString(response.getEntity(), CHARENCODE);
		} catch (IOException e) {
			throw new HtppApiException("request failed: " + request.getURI(), e);
		} finally {
			// Runs on success and failure alike, releasing the per-request client's connections.
			client.getConnectionManager().shutdown();
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T parse(String body, T instance) throws HttpParseException {
		try {
			// Only instance's class is used; its own field values are ignored and a new object is
			// returned.
			return (T) ReflectUtil.copy(instance.getClass(), new JSONObject(body));
		} catch (JSONException e) {
			throw new HttpParseException("reply is not a JSON object: " + body, e);
		} catch (ReflectException e) {
			throw new HttpParseException("reply does not fit " + instance.getClass().getName(), e);
		}
	}
}
