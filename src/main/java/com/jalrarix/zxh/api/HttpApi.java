/*
 * Sends requests to one server address, baseUrl, through the getWithObject and postWithObject
 * helpers of HttpAPIAdapter, and also runs a separate multipart image upload. A typical API method
 * fills a list of name/value pairs with a method pair naming the remote operation, its own
 * arguments and usually the shared fields from addCommonParams. Those shared fields read city,
 * version, device, user and channel data from the ZXHApplication passed to the constructor, and
 * many methods first report the call through HouseAnalyse.onCallAPI. postDecorationImg uploads on
 * a worker thread and reports back on the caller's thread through a Handler and the ImgCallback
 * interface, showing a LoadingDialog meanwhile.
 */
package com.jalrarix.zxh.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrarix.app.analyse.HouseAnalyse;
import com.jalrarix.core.bean.VersionInfo;
import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.http.HttpAPIAdapter;
import com.jalrarix.core.http.MD5Util;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.json.JSONArray;
import com.jalrarix.core.json.JSONObject;
import com.jalrarix.core.reflect.ReflectUtil;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.util.DeviceUtil;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.util.store.SharedPreferencesUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.Category;
import com.jalrarix.zxh.model.CityData;
import com.jalrarix.zxh.model.FavInfo;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.HotKeyWordsResult;
import com.jalrarix.zxh.model.ID_Name_Beam;
import com.jalrarix.zxh.model.ImageBean;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.task.dialog.LoadingDialog;
import com.jalrarix.zxh.tool.SelectListUtil;
import com.jalrarix.zxh.ui.picture.Bimp;
import com.jalrarix.zxh.ui.picture.ImageItem;
import com.jalrarix.zxh.ui.picture.cache.BitmapLruCache;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 调用方法，请统一以 Method 字符对应，便于快速的知道我调用的是那个方法，大驼峰式. //实例： private static final
 * String Method_ExpertList = "ExpertList";
 * 
 */
public class HttpApi extends HttpAPIAdapter {

	/************************************************************/
	// 专享惠

	// 上传图片

	/**
	 * 图片上传结果回调
	 * 
	 */
	public static interface ImgCallback {
		/**
		 * Invoked on the Handler's thread with one ImageBean per image, copied in order from the
		 * server's data array, when message 257 arrives with a non-null list.
		 */
		void result(ArrayList<ImageBean> imgList);

		/**
		 * Invoked when message 401, 402, 403, 404 or 1092 reaches the Handler; no partial list is
		 * passed, and one upload can trigger it more than once if several failure codes are
		 * posted.
		 */
		void badResult();
	}

	/**
	 * 上传图片
	 * 
	 * @param images
	 * @param callback
	 *            :用于回调的接口
	 * @param context
	 * @param isDialogShow
	 *            :loading框是否显示
	 * @param upload_text_id
	 *            :loading框文字，为0时使用默认文字
	 */
	@SuppressLint("HandlerLeak")
	public void postDecorationImg(final List<ImageItem> images,
			ImgCallback callback, final Context context,
			boolean isDialogShow, int upload_text_id) {
		// The dialog is built whether or not isDialogShow is true, because the cancel listener
		// further down is attached to it; a non-zero upload_text_id replaces the default
		// R.string.text_upload_loading text.
		LoadingDialog dialog;
		if (upload_text_id != 0) {
			dialog = new LoadingDialog(context, R.style.dialog,
					upload_text_id);
		} else {
			dialog = new LoadingDialog(context, R.style.dialog,
					R.string.text_upload_loading);
		}
		
		if(isDialogShow){
			dialog.show();
		}
		
		// 先检查网络
		if (!DeviceUtil.isNetConnect(mApplication)) {
			// The exception is thrown and caught on the spot, so its only effects are the
			// no-network toast and, when the dialog was shown, dismissing it.
			try {
				throw new NetworkUnavailableException("Network Unavailable.");
			} catch (NetworkUnavailableException e) {
				ActivityUtil.showToast(context,
						context.getResources().getString(R.string.text_no_network));
				if(isDialogShow){
					dialog.dismiss();
				}
			}
		}

		// Created once per call and filled only by the worker thread; the same list object is
		// handed to the Handler in the 257 message, so each upload gets its own list.
		final ArrayList<ImageBean> imgList = new ArrayList<ImageBean>();
		final LoadingDialog loadingDialog = dialog;
		// A Handler built without a Looper argument binds to the calling thread's Looper, so this
		// method must run on a thread that has one, such as the main thread; every branch below
		// therefore runs there, where toasts and dialog dismissal are allowed.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message codes: 257 carries the bean list; 401 is any exception while building or
				// sending the request; 402 a status other than 200; 403 a failure copying the data
				// array; 1092 an image whose bytes could not be produced; 404 a failure of the
				// 120-second wait at the end of the method.
				if (msg.what == 257) {
					ArrayList<ImageBean> uploadedList = (ArrayList<ImageBean>) msg.obj;
					// A null list triggers neither callback, but the dialog is still dismissed at
					// the end of handleMessage.
					if (uploadedList != null) {
						ActivityUtil.showToast(context, "图片上传成功");
						callback.result(uploadedList);
					}

				} else if (msg.what == 401) {
					ActivityUtil.showToast(context, "图片上传失败,传输中止");
					callback.badResult();
				} else if(msg.what == 402){
					ActivityUtil.showToast(context, "图片上传失败,服务器数据异常");
					callback.badResult();
				} else if(msg.what == 403){
					ActivityUtil.showToast(context, "图片地址解析失败,请重试");
					callback.badResult();
				}else if(msg.what == 1092){
					callback.badResult();
					ActivityUtil.showToast(context, "图片压缩失败,请勿上传过高质量的图片");
				}else if (msg.what == 404) {
					callback.badResult();
					ActivityUtil.showToast(context, "网络超时,请重试");
				}
				// Runs for every message code, handled or not, so the first message to arrive
				// closes the dialog; later messages for the same upload call dismiss again on a
				// dialog that is already closed.
				if (isDialogShow) {
					loadingDialog.dismiss();
				}
			}
		};
		
		// The upload names its operation through the method query parameter in the URL, whereas
		// the list-based calls send it as a method pair.
		final HttpPost httpPost = new HttpPost(baseUrl
				+ "?method=common_image.upload");
		// A new DefaultHttpClient is made for each upload and its connection manager is shut down
		// when the worker finishes. The connection timeout is 20000 ms (20 s) and the socket read
		// timeout 60000 ms (60 s); both are set through the raw parameter names of the Apache HTTP
		// client.
		final HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				"http.connection.timeout",
				20000);
		httpClient.getParams().setParameter(
				"http.socket.timeout",
				60000);
		
		// The worker builds the multipart body, sends it and reports only through handler
		// messages, so it never touches views itself.
		final Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					MultipartEntity entity = new MultipartEntity();
					
					// The common fields go in first, so they are present even when no image part
					// is added; an encoding exception here lands in the outer catch as 401.
					addCommonParams(entity);
					
					// A null or empty list, or a null entry, adds no pic part; the request is
					// still sent with just the common fields.
					if (images == null || images.size() == 0) {
					} else {
						for (int i = 0; i < images.size(); i++) {
							if (images.get(i) == null) {
							} else {
								// Each non-null image becomes one pic part; if one image fails,
								// 1092 is posted and the loop goes on with the rest.
								prepare2Upload(handler, bitmapLruCache, entity, images.get(i));
							}
						}
					}
					
					httpPost.setEntity(entity);
					
					// execute blocks this worker until the response arrives or a timeout set above
					// throws; a throw is caught by the outer catch and posts 401.
					HttpResponse response = httpClient.execute(httpPost);
					// Only status 200 counts as success; any other status posts 402 without the
					// body being read.
					if (response.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(response.getEntity(), "UTF-8");
						CorePreferences.DEBUG("result:" + result);
						// The body, read as UTF-8, must be a JSON object with a data array; this
						// parse sits outside the inner try, so if it throws, the outer catch posts
						// 401 rather than 403.
						JSONArray data =  new JSONObject(result).getJSONArray("data");
						CorePreferences.DEBUG("result:成功");
						try {
							// One bean is copied from data[i] for each position in images, so data
							// needs at least images.size() entries. For 3 images, data[0], data[1]
							// and data[2] become the three beans in that order. A shorter array or
							// a failed copy throws, and the inner catch posts 403 instead of 257.
							int i =0;
							while (i < images.size()) {
								ImageBean decorationImage = new ImageBean();
								decorationImage = ((ImageBean) ReflectUtil
										.copy(ImageBean.class,
												data.getJSONObject(i)));
								imgList.add(decorationImage);
								i++;
							}
							// Message.obtain takes a Message from the platform pool; msg.obj
							// carries imgList itself to the Handler's thread.
							Message message = Message.obtain();
							message.what = 257;
							message.obj = imgList;
							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(403);
						}
					} else {
						CorePreferences.DEBUG("result:获取失败");
						handler.sendEmptyMessage(402);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(401);
				}finally{
					// Runs after every attempt, whether it succeeded or failed, and releases the
					// client's connections.
					if(httpClient != null){
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
		});
		
		
		// A cached pool runs one Callable whose only step is t.start(); the returned Future is
		// what gives this method a bounded wait.
		final ExecutorService service = Executors.newCachedThreadPool();
		// 启动线程
		Future<String> future = service.submit(new Callable<String>() {
		    // Returns as soon as the worker has been started; the upload itself goes on in t after
		    // call returns.
		    public String call() throws Exception {
		         t.start();
		         return "";
		    }
		});
		
		
		// Cancelling the dialog first tries t.stop(); if that throws, the catch shuts down the
		// executor and the HTTP client's connection manager, closing the connections the worker is
		// using.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					t.stop();
				} catch (Exception e) {
					service.shutdown();
					httpClient.getConnectionManager().shutdown();
				}
			}
		});
		// 连接超时
		try {
			 // Waits at most 120000 ms (2 minutes) for the Callable; any exception from the wait,
			 // such as a timeout or interruption, posts 404 and shuts down the client's
			 // connections.
			 future.get(120000L,
					TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			handler.sendEmptyMessage(404);
			httpClient.getConnectionManager().shutdown();
		}
		// shutdown accepts no new tasks but lets the submitted one finish, and it returns without
		// waiting.
		service.shutdown();
	}

	/**
	 * Sorts the file into a quality band by byte length: up to 1048576 bytes (1 MiB) gives 90, up
	 * to 3145728 bytes (3 MiB) gives 70, anything larger gives 50. For example, a 2000000-byte
	 * photo falls in the middle band and gets 70. A missing file reports length 0 and so falls in
	 * the first band.
	 */
	private void prepare2Upload(final Handler handler, BitmapLruCache bitmapLruCache2, MultipartEntity entity, ImageItem imageItem) {
		String path = imageItem.getImagePath();
		// 读取文件大小，按相应质量压缩
		File file = new File(path.replace("file://", ""));
		long lenth = file.length();
		CorePreferences.DEBUG("lenth==========" + lenth);
		CorePreferences.DEBUG("path==========" + path);
		if(file.length() <= 1024 * 1024){
			revitionBitmap(handler, bitmapLruCache2, entity, path, 90);
		}else if(lenth > 1024 * 1024 && lenth <= 3 * 1024 * 1024){
			revitionBitmap(handler, bitmapLruCache2, entity, path, 70);
		}else{
			revitionBitmap(handler, bitmapLruCache2, entity, path, 50);
		}
	}

	/**
	 * Adds the bytes returned by Bimp.revitionBitmap(path) as a pic part named after path. An
	 * IOException from that call posts 1092 to the handler and leaves this image out of the
	 * request, while the other parts stay in.
	 */
	private void revitionBitmap(final Handler handler, BitmapLruCache bitmapLruCache2, MultipartEntity entity, String path, int option){
		CorePreferences.DEBUG("OPTION==========" + option);
		try {
			entity.addPart("pic", new ByteArrayBody(
					Bimp.revitionBitmap(path), path));
		} catch (IOException e) {
			handler.sendEmptyMessage(1092);
		}
	}
	
	/************************************************************/

	private BitmapLruCache bitmapLruCache = BitmapLruCache.getBitmapLruCache();
	private SharedPreferencesUtil mPrefs;
	private ZXHApplication mApplication;
	/**
	 * Sent as the client field in each addCommonParams variant, as the app value in the version
	 * check, and as the tag given to HouseAnalyse.onCallAPI by most reporting calls.
	 */
	public static final String CLIENT_SRC         = "zxh";//APP
	private static final String server_protocol_ip = "http://mapi.decor-site.example/jj/zxh/index.php";

	/**
	 * versionUrl is a separate host used only by getAppNewVersion; baseUrl serves every other
	 * request here, including the image upload.
	 */
	private static String versionUrl    = "http://app.decor-site.example/upapp.php";
	public static String baseUrl        = "http://mapi.decor-site.example/jj/zxh/index.php";
	
	/**
	 * mApplication supplies every common field, so it must already hold city info before any
	 * request runs; getCityInfo() returning null would throw while the parameters are being built.
	 */
	public HttpApi(SharedPreferencesUtil mPrefs, ZXHApplication mApplication) {
		super(mApplication);
		this.mPrefs = mPrefs;
		this.mApplication = mApplication;
	}

	/**
	 * Sent as api_key by all three addCommonParams variants.
	 */
	private static final String API_KEY    = "android";

	/**
	 * 检测app是否有新版本
	 * 
	 */
	@Override
	public VersionInfo getAppNewVersion() {
		// Sends only app=zxh to versionUrl, without the common fields. Any exception is logged
		// through CorePreferences.ERROR and null is returned, so callers must handle a null
		// VersionInfo.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("app", CLIENT_SRC));
		VersionInfo versionInfo = null;
		try {
			versionInfo = getWithObject(versionUrl, olist,
					new VersionInfo());
		} catch (Exception e) {
			CorePreferences.ERROR(e);
		}
		return versionInfo;
	}

	/**
	 * Parses result as a JSON array and copies each element into a new instance of t's class
	 * through ReflectUtil.copy; t is only a type sample and is never filled. An empty array gives
	 * an empty list, and any parse or copy error is rethrown as an Exception whose message
	 * includes the raw text.
	 */
	private <T> List<T> getWithList(String result, T t) throws Exception {
		try {
			List<T> ts = new ArrayList<T>();
			JSONArray aJsonArray = new JSONArray(result);
			if (aJsonArray != null) {
				for (int i = 0; i < aJsonArray.length(); i++) {
					T n = (T) ReflectUtil.copy(t.getClass(),
							aJsonArray.getJSONObject(i));
					ts.add(n);
				}

				return ts;
			} else {
				return ts;
			}
		} catch (Exception e) {
			throw new Exception("data parese  occurs exception:" + result, e);
		}
	}

	/**
	 * Ignores actionMethod and returns baseUrl for every argument; the operation travels in the
	 * method pair instead, so getUrl("") and getUrl(name) give the same address.
	 */
	private String getUrl(String actionMethod) {
		return baseUrl;
	}

	// 基础参数
	private static final String KEY_CLIENT      = "client";          // 客户端
	/**
	 * Field names for the shared parameters; the addCommonParams variants fill most of them, while
	 * KEY_METHOD and KEY_PAGESIZE are added by individual calls.
	 */
	private static final String KEY_API          = "api_key";         // 标识
	private static final String KEY_ACCOUNT      = "account_phone";   // 用户名
	private static final String KEY_CITY         = "city";            // 城市
	private static final String KEY_CITY_ID      = "city_id";         // 城市id
	private static final String KEY_DEVICEID     = "deviceid";        // 设备id
	private static final String KEY_USER_IDENTITY= "u_id";            // 用户标识
	private static final String KEY_METHOD       = "method";          // 执行的方法
	private static final String KEY_VERSION      = "version";         // 版本号
	/**
	 * addPageInfo sets this to 20; getHouseCaseList sends 8 itself.
	 */
	private static final String KEY_PAGESIZE     = "pagesize";        // 分页参数

	/**
	 * KEY_APP_CHANNEL carries the analytics channel read from CorePreferences' core config;
	 * V_APP_SRC is sent, as app_src, only by sendDeviceInfo.
	 */
	private static final String KEY_APP_CHANNEL = "app_channel";     // 下载渠道
	private static final String V_APP_SRC        = "zxh";
	// 基本参数
	private void addMapParams(Map<String, String> params, List<NameValuePair> olist) {
		// Appends each entry as a pair, calling toString on the key and the value; a null map adds
		// nothing, but a null value inside a non-null map throws NullPointerException. Entries are
		// appended, not merged, so a key already in the list is sent a second time.
		if (params != null) {
			Iterator iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();
				olist.add(new BasicNameValuePair(key.toString(), val
						.toString()));
			}
		}
	}

	/**
	 * Same as addMapParams for any value type: each value's toString becomes the text sent, and a
	 * null value throws.
	 */
	private <T> void addMapBeanParams(Map<String, T> params,
			List<NameValuePair> olist) {
		if (params != null) {
			Iterator iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();
				T val = (T) entry.getValue();
				olist.add(new BasicNameValuePair(key.toString(), val
						.toString()));
			}
		}
	}

	/**
	 * Map form: put replaces any earlier pagesize with 20.
	 */
	private void addPageInfo(Map<String, String> params) {
		params.put(KEY_PAGESIZE, "20");
	}

	/**
	 * List form: appends pagesize=20 as a new pair, so callers may place it before or after
	 * addCommonParams without changing what is sent.
	 */
	private void addPageInfo(List<NameValuePair> olist) {
		olist.add(new BasicNameValuePair(KEY_PAGESIZE, "20"));
	}

	/**
	 * Map form of the common fields; unlike the list and multipart forms it adds no city_id.
	 * account_phone is the user's phone, or an empty string when there is no user or no phone.
	 * u_id is filled only when isLogin() is true and both the user and its id are non-null;
	 * otherwise it is empty.
	 */
	private void addCommonParams(Map<String, String> params) {
		params.put(KEY_CITY, mApplication.getCityInfo().getC_key());
		params.put(KEY_API, API_KEY);
		params.put(KEY_VERSION, mApplication.getVersion());
		params.put(KEY_DEVICEID, mApplication.getDeviceId_2());
		params.put(KEY_ACCOUNT, mApplication.getUser_2() == null ? "" 
				: mApplication.getUser_2().getPhone() != null ? mApplication.getUser_2().getPhone()
				: "");
		params.put(KEY_USER_IDENTITY, mApplication.isLogin()
				&& mApplication.getUser_2() != null
				&& mApplication.getUser_2().getU_id() != null ? mApplication.getUser_2().getU_id()
				: "");
		params.put(KEY_CLIENT, CLIENT_SRC);
		params.put(KEY_APP_CHANNEL, 
				CorePreferences.getInstance(mApplication).getCoreConfig().getAnalyseChannel());
	}

	/**
	 * 创建默认值常规参数
	 * 
	 * @param olist
	 */
	private void addCommonParams(List<NameValuePair> olist) {
		// Calls the adapter's setEncode with UTF-8 before appending nine pairs: api_key, version,
		// deviceid, city, city_id, account_phone, u_id, client and app_channel. Here account_phone
		// does not depend on isLogin() while u_id does, so a logged-out user who still has a
		// stored phone sends that phone with an empty u_id.
		setEncode("UTF-8");
		olist.add(new BasicNameValuePair(KEY_API, API_KEY));
		olist.add(new BasicNameValuePair(KEY_VERSION, mApplication.getVersion()));
		olist.add(new BasicNameValuePair(KEY_DEVICEID, mApplication.getDeviceId_2()));
		// getCityInfo() is read twice, for the city key and then the city id; a null city info
		// throws NullPointerException at this line.
		olist.add(new BasicNameValuePair(KEY_CITY, mApplication.getCityInfo().getC_key()));
		olist.add(new BasicNameValuePair(KEY_CITY_ID, mApplication.getCityInfo().getC_id()));
		olist.add(new BasicNameValuePair(KEY_ACCOUNT, mApplication.getUser_2() == null ? "" 
				: mApplication.getUser_2().getPhone() != null ? mApplication.getUser_2().getPhone()
				: ""));
		olist.add(new BasicNameValuePair(KEY_USER_IDENTITY, 
				mApplication.isLogin()
				&& mApplication.getUser_2() != null
				&& mApplication.getUser_2().getU_id() != null ? mApplication.getUser_2().getU_id()
								: ""));
		olist.add(new BasicNameValuePair(KEY_CLIENT, CLIENT_SRC));
		olist.add(new BasicNameValuePair(KEY_APP_CHANNEL, 
				CorePreferences.getInstance(mApplication).getCoreConfig().getAnalyseChannel()));
	}


	/**
	 * Adds the same nine fields as the list form, each as a StringBody in the adapter's CHARENCODE
	 * charset. StringBody can throw UnsupportedEncodingException, which postDecorationImg's worker
	 * catches and reports as 401.
	 */
	private void addCommonParams(MultipartEntity entity) throws UnsupportedEncodingException {
		setEncode("UTF-8");
		entity.addPart(KEY_API,
				new StringBody(API_KEY, Charset.forName(CHARENCODE)));
		entity.addPart(KEY_VERSION,
				new StringBody(mApplication.getVersion(), Charset.forName(CHARENCODE)));
		entity.addPart(KEY_DEVICEID,
				new StringBody(mApplication.getDeviceId_2(), Charset.forName(CHARENCODE)));
		entity.addPart(KEY_CITY,
				new StringBody(mApplication.getCityInfo().getC_key(), Charset.forName(CHARENCODE)));
		entity.addPart(KEY_CITY_ID,
				new StringBody(mApplication.getCityInfo().getC_id(), Charset.forName(CHARENCODE)));
		// Unlike the list form, account_phone is filled here only when isLogin() is true and the
		// user has a phone, so a logged-out user sends empty strings for both account_phone and
		// u_id.
		entity.addPart(KEY_ACCOUNT,
				new StringBody((mApplication.getUser_2() == null ? "" 
						: mApplication.isLogin()
							&& mApplication.getUser_2() != null
							&& mApplication.getUser_2().getPhone() != null ? mApplication.getUser_2().getPhone()
									: ""), Charset.forName(CHARENCODE))
				);
		entity.addPart(KEY_USER_IDENTITY,
				new StringBody((mApplication.isLogin()
						&& mApplication.getUser_2() != null
						&& mApplication.getUser_2().getU_id() != null ? mApplication.getUser_2().getU_id()
										: ""), Charset.forName(CHARENCODE)));
		entity.addPart(KEY_CLIENT,
				new StringBody(CLIENT_SRC, Charset.forName(CHARENCODE)));
		entity.addPart(KEY_APP_CHANNEL,
				new StringBody(
						CorePreferences.getInstance(mApplication).getCoreConfig().getAnalyseChannel(), Charset.forName(CHARENCODE)));
	}

	/**
	 * 特殊参数
	 * 
	 * @param util
	 * @param olist
	 */
	private void addSelectUtils(SelectListUtil<String, Category> util, List<NameValuePair> olist){
		// A null util adds nothing. Each selected entry becomes key=category id, except the entry
		// keyed "all", which is skipped; for example, selections {all, style→id 5} add only
		// style=5.
		if(util != null){
			Iterator<Map.Entry<String, Category>> ite = util.getSelectMap().entrySet().iterator();
			while(ite.hasNext()){
				Map.Entry<String, Category> entry = ite.next();
				if(!entry.getKey().equals("all")){
					olist.add(new BasicNameValuePair(entry.getKey(), entry.getValue().getId()));					
				}
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////

	// 设备上传
	private static final String Method_sendAndroidDeviceInfo = "push.sendAndroidDeviceInfo";

	/**
	 * Sends app_src and devid, which holds the same value as the deviceid common field, plus the
	 * common fields; there is no method pair, so the operation name reaches only HouseAnalyse and
	 * getUrl.
	 */
	public CommonResultInfo sendDeviceInfo() throws HtppApiException,
			NetworkUnavailableException, HttpParseException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_sendAndroidDeviceInfo, CLIENT_SRC);

		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("app_src", V_APP_SRC));
		olist.add(new BasicNameValuePair("devid", mApplication
				.getDeviceId_2())); // 设备ID

		addCommonParams(olist);
		CommonResultInfo resultInfo = getWithObject(
				getUrl(Method_sendAndroidDeviceInfo), olist,
				new CommonResultInfo()); 
		return resultInfo;
	}

	// 登录
	private static final String Method_Login = "user.login";

	/**
	 * @param username
	 *            用户名或电话
	 * @param password
	 *            密码
	 * */
	public HasHeadResult login(String username, String password)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_Login, CLIENT_SRC);

		// Sent through postWithObject; u_name takes whatever the caller passes.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_Login));
		olist.add(new BasicNameValuePair("u_name", username));
		// The password goes through MD5Util.GetMD5Code before it is added, so the list never holds
		// the plain text.
		olist.add(new BasicNameValuePair("password", MD5Util
				.GetMD5Code(password)));

		addCommonParams(olist);

		return postWithObject(getUrl(Method_Login), olist,
				new HasHeadResult());
	}

	// 注册
	private static final String Method_Register = "user.register";

	/**
	 * @param phone
	 *            手机号
	 * @param password
	 *            密码
	 * */
	public HasHeadResult register(String phone, String password, String code)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_Register, CLIENT_SRC);
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_Register));
		olist.add(new BasicNameValuePair("phone", phone));
		// Hashed the same way as in login; phone and code are sent unchanged, and the request goes
		// out through postWithObject.
		olist.add(new BasicNameValuePair("password", MD5Util
				.GetMD5Code(password)));
		olist.add(new BasicNameValuePair("code", code));

		addCommonParams(olist);

		HasHeadResult resultInfo = postWithObject(
				getUrl(Method_Register), olist, new HasHeadResult());
		return resultInfo;
	}

	// 找回密码
	private static final String Method_BackPWD = "user.findBackPassword";

	/**
	 * @param phone
	 *            手机号
	 * @param pwd
	 *            密码
	 * @param code
	 *            验证码
	 * */
	public HasHeadResult getBackPwd(String phone, String pwd, String code)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_BackPWD, CLIENT_SRC);

		// Sends the new password hashed, along with phone and code; unlike login and register,
		// this request goes through getWithObject.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_BackPWD));
		olist.add(new BasicNameValuePair("phone", phone));
		olist.add(new BasicNameValuePair("password", MD5Util.GetMD5Code(pwd)));
		olist.add(new BasicNameValuePair("code", code));

		addCommonParams(olist);

		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_BackPWD), olist,
				new HasHeadResult());
		return resultInfo;
	}

	// 修改密码
	private static final String Method_ModifyPwd = "user.updatePassword";

	/**
	 * @param password
	 *            新密码
	 * @param pre_pwd
	 *            原密码
	 * */
	public CommonResultInfo modifyPwd(String password, String pre_pwd)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_ModifyPwd, CLIENT_SRC);
		// Both the new and the old password are hashed the same way; no account argument is
		// passed, so the only user fields sent are the common account_phone and u_id.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_ModifyPwd));

		olist.add(new BasicNameValuePair("password", MD5Util
				.GetMD5Code(password)));
		olist.add(new BasicNameValuePair("pre_pwd", MD5Util
				.GetMD5Code(pre_pwd)));

		addCommonParams(olist);

		CommonResultInfo resultInfo = postWithObject(
				getUrl(Method_ModifyPwd), olist,
				new CommonResultInfo());
		return resultInfo;
	}

	// 修改资料
	private static final String Method_UpdateUserInfo = "user.updateUserInfo";

	/**
	 * @param u_level 用户级别
	 * @param u_nickname 用户昵称
	 * @param u_avatar 用户头像
	 * @param u_realname 用户真实姓名
	 * */
	public CommonResultInfo updateUserInfo(ID_Name_Beam u_level,
			String u_nickname, String u_avatar, String u_realname)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_UpdateUserInfo, CLIENT_SRC);
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_UpdateUserInfo));
		// A null u_level sends an empty string; otherwise its id is turned into text with + "".
		olist.add(new BasicNameValuePair("u_level",
				u_level != null ? u_level.getId() + "" : ""));
		// Concatenating with "" turns a null nickname, avatar or real name into the text "null"
		// rather than an empty value.
		olist.add(new BasicNameValuePair("u_nickname", u_nickname + ""));
		olist.add(new BasicNameValuePair("u_avatar", u_avatar + ""));
		olist.add(new BasicNameValuePair("u_realname", u_realname + ""));
		addCommonParams(olist);

		CommonResultInfo resultInfo = getWithObject(
				getUrl(Method_UpdateUserInfo), olist,
				new CommonResultInfo());
		return resultInfo;
	}

	// 获取城市列表
	private static final String Method_getCityList = "home.getCityList";

	/**
	 * 获取城市列表
	 * 
	 * @return CityData
	 * */
	public CityData getCityList() throws HtppApiException,
			NetworkUnavailableException, HttpParseException,
			UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getCityList, CLIENT_SRC);
		// Sends only the method and the common fields; since the common fields read getCityInfo(),
		// the application must already hold a city before the city list is fetched.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getCityList));

		addCommonParams(olist);
		CityData resultInfo = getWithObject(
				getUrl(Method_getCityList), olist, new CityData());
		return resultInfo;
	}

	// 获取验证码
	private static final String Method_GetCaptcha = "user.getCaptcha";

	public CommonResultInfo getVerifyCode(String phone, String type)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_GetCaptcha, CLIENT_SRC);
		// phone and type are passed through unchanged; the allowed type values are set by the
		// callers.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_GetCaptcha));
		olist.add(new BasicNameValuePair("phone", phone));
		olist.add(new BasicNameValuePair("type", type));
		addCommonParams(olist);

		CommonResultInfo resultInfo = getWithObject(
				getUrl(Method_GetCaptcha), olist,
				new CommonResultInfo());
		return resultInfo;
	}

	// 绑定手机号
	private static final String Method_Bind_Number = "user.bindPhone";

	public HasHeadResult bindPhoneNum(String phone, String code)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_Bind_Number, CLIENT_SRC);

		// phone and code are sent as given, followed by the common fields.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_Bind_Number));
		olist.add(new BasicNameValuePair("phone", phone));
		olist.add(new BasicNameValuePair("code", code));

		addCommonParams(olist);

		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_Bind_Number), olist,
				new HasHeadResult());
		return resultInfo;
	}

	// 验证当前手机
	private static final String Method_Verify_Currentphone = "user.verifyCurrentPhone";

	public HasHeadResult verifyCurrentPhone(String code) throws HtppApiException,
			NetworkUnavailableException, HttpParseException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_Verify_Currentphone, CLIENT_SRC);

		// Sends only the code, with the current account coming from the common account_phone and
		// u_id fields.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_Verify_Currentphone));
		olist.add(new BasicNameValuePair("code", code));

		addCommonParams(olist);

		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_Verify_Currentphone), olist,
				new HasHeadResult());
		return resultInfo;
	}

	// 专享惠条件

	// 经纪人列表
	private static final String Method_expertList = "userExtend.getDpListByFilter";

	/**
	 * @param refreshInfo
	 * @param type
	 * @param sort
	 * @param util
	 * @return
	 * @throws HtppApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public HasHeadResult getExpertList(RefreshInfo refreshInfo, String type,
			String sort, SelectListUtil<String, Category> util)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		// Skips the HouseAnalyse report. Pairs go out as method, page, type, sort, then the filter
		// pairs from addSelectUtils, the common fields and finally pagesize=20; refreshInfo must
		// be non-null because its page field is read directly.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_expertList));
		olist.add(new BasicNameValuePair("page", refreshInfo.page+""));
		olist.add(new BasicNameValuePair("type", type));
		olist.add(new BasicNameValuePair("sort", sort));
		addSelectUtils(util, olist);
		addCommonParams(olist);
		addPageInfo(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_expertList), olist, new HasHeadResult());

		return resultInfo;
	}

	private static final String Method_ExpertDetail = "userExtend.getDetailById";

	/**
	 * @param dp_id
	 * @param type
	 * @return
	 * @throws HtppApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public HasHeadResult getExpertDetail(String dp_id, String type)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		// dp_id and type are sent unchanged, with no HouseAnalyse report.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_ExpertDetail));
		olist.add(new BasicNameValuePair("dp_id", dp_id));
		olist.add(new BasicNameValuePair("type", type));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_ExpertDetail), olist, new HasHeadResult());
		return resultInfo;
	}

	// 专享惠二级页面
	private static final String Method_getExpertIntroduce = "userExtend.getBusinessIntroduceById";

	/**
	 * @param dp_id
	 * @return
	 * @throws HtppApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public HasHeadResult getExpertIntroduce(String dp_id)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		// Sends dp_id alone plus the common fields, with no HouseAnalyse report.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getExpertIntroduce));
		olist.add(new BasicNameValuePair("dp_id", dp_id));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getExpertIntroduce), olist, new HasHeadResult());
		return resultInfo;
	}

	// 关注接口
	private static final String Method_Attention = "userExtend.attent";
	/**
	 * @param dp_id
	 * @param op_type
	 * @return
	 * @throws HtppApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public CommonResultInfo attentionBusiness(String dp_id, String op_type)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		// op_type is passed through as given, and the reply is handed back as a CommonResultInfo.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_Attention));
		olist.add(new BasicNameValuePair("dp_id", dp_id));
		olist.add(new BasicNameValuePair("op_type", op_type));
		addCommonParams(olist);
		CommonResultInfo resultInfo = getWithObject(
				getUrl(Method_Attention), olist, new CommonResultInfo());
		return resultInfo;
	}

	// 询价次数
	private static final String Method_askNumAdd = "im.askNum";
	/**
	 * @param dp_id
	 * @return
	 * @throws HtppApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public CommonResultInfo askNumAdd(String dp_id)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		// Uses the same im.askNum operation as askNum further down; the only difference is the
		// result type, CommonResultInfo here versus HasHeadResult there.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_askNumAdd));
		olist.add(new BasicNameValuePair("dp_id", dp_id));
		addCommonParams(olist);
		CommonResultInfo resultInfo = getWithObject(
				getUrl(Method_askNumAdd), olist, new CommonResultInfo());
		return resultInfo;
	}

	// mine.constructionSiteList
	private static final String Method_constructionSiteList = "mine.constructionSiteList";

	/**
	 * @param listRefresh
	 * @return
	 * @throws HtppApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public HasHeadResult getConstructionList(RefreshInfo listRefresh)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		// Same operation as getMineConstructionSiteList. This one takes the page from a
		// RefreshInfo, skips the HouseAnalyse report and appends pagesize before the common
		// fields.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_constructionSiteList));
		olist.add(new BasicNameValuePair("page", listRefresh.page+""));
		addPageInfo(olist);
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_constructionSiteList), olist, new HasHeadResult());
		return resultInfo;
	}

	private static final String Method_attendedBusinessList = "mine.attendedBusinessList";

	/**
	 * @param refreshInfo
	 *            分页参数
	 * @param type
	 *            参数
	 * @return
	 * @throws HtppApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public HasHeadResult getMyAttentionList(RefreshInfo refreshInfo,
			String type)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		// refreshInfo must be non-null; type is sent as given, and pagesize=20 follows the common
		// fields.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_attendedBusinessList));
		olist.add(new BasicNameValuePair("page", refreshInfo.page+""));
		olist.add(new BasicNameValuePair("type", type));

		addCommonParams(olist);
		addPageInfo(olist);

		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_attendedBusinessList), olist, new HasHeadResult());
		return resultInfo;
	}

	// 案例条件筛选接口：
	private static final String Method_getCaseConditionList = "caseAlbum.conditionFilter";

	public HasHeadResult getConditionList() throws HtppApiException,
			NetworkUnavailableException, HttpParseException,
			UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getCaseConditionList, CLIENT_SRC);
		// Sends only the method and the common fields; the returned conditions are what callers
		// use to build filters for getHouseCaseList.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getCaseConditionList));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getCaseConditionList), olist, new HasHeadResult());
		return resultInfo;
	}

	// 获取房屋装修案例列表：
	private static final String Method_getHouseCaseList = "caseAlbum.getListByFilter";

	public HasHeadResult getHouseCaseList(Map<String, String> params,
			int currentPage) throws HtppApiException,
			NetworkUnavailableException, HttpParseException,
			UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getHouseCaseList, CLIENT_SRC);
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getHouseCaseList));
		olist.add(new BasicNameValuePair("page", currentPage + ""));
		// Sets pagesize to 8 here instead of calling addPageInfo, so this list pages by 8 rather
		// than 20.
		olist.add(new BasicNameValuePair(KEY_PAGESIZE, "8"));
		addCommonParams(olist);
		// Filter entries are appended after the common fields; a filter key equal to a common
		// field, city for example, is sent twice, once with each value.
		addMapParams(params, olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getHouseCaseList), olist, new HasHeadResult());
		return resultInfo;
	}

	// 接口说明：获取装修报价列表
	private static final String Method_getPublishAreaMoney = "decorationAdvire.getDictList";

	public HasHeadResult getPublishAreaMoney() throws HtppApiException,
			NetworkUnavailableException, HttpParseException,
			UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getPublishAreaMoney, CLIENT_SRC);
		// Only the method and the common fields are sent.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getPublishAreaMoney));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getPublishAreaMoney), olist, new HasHeadResult());
		return resultInfo;
	}

	// 装修信息发布

	private static final String Method_publishSubmit = "decorationAdvire.publish";

	public CommonResultInfo publishSubmit(String find, String da_u_name,
			String da_u_phone, String da_county_id, String da_area,
			String da_budget) throws HtppApiException,
			NetworkUnavailableException, HttpParseException,
			UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_publishSubmit, CLIENT_SRC);
		// The six form fields go in exactly as passed, then the common fields, and the request is
		// sent through postWithObject.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_publishSubmit));
		olist.add(new BasicNameValuePair("find", find));
		olist.add(new BasicNameValuePair("da_u_name", da_u_name));
		olist.add(new BasicNameValuePair("da_u_phone", da_u_phone));
		olist.add(new BasicNameValuePair("da_county_id", da_county_id));
		olist.add(new BasicNameValuePair("da_area", da_area));
		olist.add(new BasicNameValuePair("da_budget", da_budget));
		addCommonParams(olist);
		CommonResultInfo resultInfo = postWithObject(
				getUrl(Method_publishSubmit), olist, new CommonResultInfo());
		return resultInfo;
	}

	// 获取广告接口：
	private static final String Method_getAD = "home.getAdList";

	public HasHeadResult getAD() throws HtppApiException,
			NetworkUnavailableException, HttpParseException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getAD, CLIENT_SRC);
		// Only the method and the common fields are sent; the city common field comes from the
		// application's current city.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getAD));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getAD), olist, new HasHeadResult());
		return resultInfo;
	}

	// ：mine.getConstructionSiteSchedule
	private static final String Method_getSiteWorkSchedule = "mine.getConstructionSiteSchedule";

	public HasHeadResult getSiteSchedule(String con_id) throws HtppApiException,
			NetworkUnavailableException, HttpParseException {
		// Passes baseUrl directly instead of calling getUrl; both produce the same address. No
		// HouseAnalyse report is made.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getSiteWorkSchedule));
		olist.add(new BasicNameValuePair("con_id", con_id));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}

	private static final String Method_getShopGoodCategories = "mall.getGoodsCategories";

	public HasHeadResult getShopConditionFileter() throws HtppApiException,
			NetworkUnavailableException, HttpParseException {

		// Sends only the method pair, with no common fields and no HouseAnalyse report.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getShopGoodCategories));
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}

	private static final String Method_getGoodsListByCategoryId = "mall.getGoodsListByCategoryId";

	public HasHeadResult getShopGoodsList(RefreshInfo refreshInfo, SelectListUtil<String, Category> util)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		// The filter pairs from addSelectUtils come after pagesize here, the reverse of
		// getExpertList; the set of pairs sent is the same either way.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getGoodsListByCategoryId));
		olist.add(new BasicNameValuePair("page", refreshInfo.page+""));
		addCommonParams(olist);
		addPageInfo(olist);
		addSelectUtils(util, olist);
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}

	// 获取业主订单列表
	// mine.getOrderList
	private static final String Method_getMineOrderList = "mine.getOrderList";

	public HasHeadResult getMineOrderList(String u_id,
			RefreshInfo refreshInfo)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("u_id", u_id));
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getMineOrderList));
		olist.add(new BasicNameValuePair("page", refreshInfo.page+""));
		// u_id was already added from the argument; addCommonParams appends its own u_id pair, so
		// the field is sent twice, the second time holding the logged-in user's id or an empty
		// string.
		addCommonParams(olist);
		addPageInfo(olist);
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}

	// mall.getGoodsDetailById
	private static final String Method_getGoodDetailById = "mall.getGoodsDetailById";

	public HasHeadResult getShopGoodDetailById(String id)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		// The id argument goes out as g_id.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getGoodDetailById));
		olist.add(new BasicNameValuePair("g_id", id));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}

	// mine.getOrderDetail
	private static final String Method_getOrderDetail = "mine.getOrderDetail";

	public HasHeadResult getOrderDetail(String id, String number)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		// id goes out as o_id and number as o_number.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getOrderDetail));
		olist.add(new BasicNameValuePair("o_id", id));
		olist.add(new BasicNameValuePair("o_number", number));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}

	// user.getCertificateList
	private static final String Method_getCertificateList = "user.getCertificateList";

	public HasHeadResult getHonorList() throws HtppApiException,
			NetworkUnavailableException, HttpParseException,
			UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getCertificateList, CLIENT_SRC);
		// Only the method and the common fields are sent.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getCertificateList));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getCertificateList), olist, new HasHeadResult());
		return resultInfo;
	}

	private static final String Method_getSearchResult = "search.getResultsSort";

	public HasHeadResult getSearchResult(String keywords)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getSearchResult, CLIENT_SRC);
		// keywords is sent unchanged.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getSearchResult));
		olist.add(new BasicNameValuePair("keywords", keywords));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getSearchResult), olist, new HasHeadResult());
		return resultInfo;
	}

	private static final String Method_getNeiResultList = "search.getNeiResultsList";

	public HasHeadResult getNeiResultList(String keywords, int page)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getNeiResultList, CLIENT_SRC);
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getNeiResultList));
		olist.add(new BasicNameValuePair("keywords", keywords));
		olist.add(new BasicNameValuePair("page", page + ""));
		addPageInfo(olist);
		addCommonParams(olist);
		// Passes Method_getSearchResult to getUrl, but getUrl ignores its argument; the operation
		// sent is search.getNeiResultsList, taken from the method pair.
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getSearchResult), olist, new HasHeadResult());
		return resultInfo;
	}

	// search.getDesignerPmList
	private static final String Method_serach_getDesignerPmList = "search.getDesignerPmList";

	/**
	 * @param type
	 * @param keywords
	 * @param page
	 * @return
	 * @throws HtppApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 * @throws UnsupportedEncodingException
	 */
	public HasHeadResult getDesignerPmList(int type, String keywords, int page)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_serach_getDesignerPmList, CLIENT_SRC);
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD,
				Method_serach_getDesignerPmList));
		// The int type is turned into decimal text, so 2 becomes "2".
		olist.add(new BasicNameValuePair("type", type + ""));
		olist.add(new BasicNameValuePair("keywords", keywords));
		olist.add(new BasicNameValuePair("page", page + ""));
		addCommonParams(olist);
		addPageInfo(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_serach_getDesignerPmList), olist,
				new HasHeadResult());
		return resultInfo;
	}

	// mine.submitConstructionSiteSchedule 装修排期申请
	private static final String Method_setPlanAdjust = "mine.submitConstructionSiteSchedule";

	/**
	 * @param content 建议
	 * @return
	 * @throws HtppApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public HasHeadResult scheduleAdjust(String content) throws HtppApiException,
			NetworkUnavailableException, HttpParseException {
		// content goes out as schedule_adjust; beyond the common fields, no site id is sent.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_setPlanAdjust));
		olist.add(new BasicNameValuePair("schedule_adjust", content));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}

	// search.getLessonList
	private static final String Method_getLessionListByKeyWord = "search.getLessonList";

	public HasHeadResult getLessionListByKeyWords(String keywords, int page)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getLessionListByKeyWord, CLIENT_SRC);
		// page is sent as decimal text, followed by pagesize=20 and the common fields.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD,
				Method_getLessionListByKeyWord));
		olist.add(new BasicNameValuePair("keywords", keywords));
		olist.add(new BasicNameValuePair("page", page + ""));
		addPageInfo(olist);
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getLessionListByKeyWord), olist,
				new HasHeadResult());
		return resultInfo;
	}

	// 接口地址：mine.getCollectedGoodsList
	private static final String Method_mine_collect_goods = "mine.getCollectedGoodsList";

	public HasHeadResult getCollectedGoodsList(int page)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_mine_collect_goods, CLIENT_SRC);
		// Only the page and pagesize are call-specific; the user comes from the common fields.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_mine_collect_goods));
		olist.add(new BasicNameValuePair("page", page + ""));
		addPageInfo(olist);
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_mine_collect_goods), olist, new HasHeadResult());
		return resultInfo;
	}

	private static final String Method_getAlbumsByDpId = "caseAlbum.getByDpId";

	public HasHeadResult getCaseAlbumById(int page, String dp_id)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getAlbumsByDpId, CLIENT_SRC);
		// dp_id and page are sent, and the page size is fixed at 20.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getAlbumsByDpId));
		olist.add(new BasicNameValuePair("dp_id", dp_id));
		olist.add(new BasicNameValuePair("page", page + ""));
		addPageInfo(olist);
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getAlbumsByDpId), olist, new HasHeadResult());
		return resultInfo;
	}

	// mall.collectGoods
	private static final String Method_collectGood = "mall.collectGoods";

	public HasHeadResult collectGoods(String g_id, String op_type)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {
		// g_id and op_type are sent as given, with no HouseAnalyse report.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_collectGood));
		olist.add(new BasicNameValuePair("g_id", g_id));
		olist.add(new BasicNameValuePair("op_type", op_type));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}

	private static final String Method_getGoodsSearchHotKeyword = "mall.getGoodsSearchHotKeyword";

	public HotKeyWordsResult getGoodsSearchHotKeyword()
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getGoodsSearchHotKeyword, CLIENT_SRC);
		// The only call here that uses HotKeyWordsResult as its result template.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD,
				Method_getGoodsSearchHotKeyword));
		addCommonParams(olist);
		HotKeyWordsResult resultInfo = getWithObject(
				getUrl(Method_getGoodsSearchHotKeyword), olist,
				new HotKeyWordsResult());
		return resultInfo;
	}

	private static final String Method_getGoodsSearchResultList = "mall.getGoodsSearchResultList";

	public HasHeadResult getGoodsSearchResultList(String keywords, int page)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {
		// keywords and page are sent, with no HouseAnalyse report.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD,
				Method_getGoodsSearchResultList));
		olist.add(new BasicNameValuePair("keywords", keywords));
		olist.add(new BasicNameValuePair("page", page + ""));
		addPageInfo(olist);
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}

	private static final String Method_ask_Num = "im.askNum";

	public HasHeadResult askNum(String dp_id) throws HtppApiException,
			NetworkUnavailableException, HttpParseException {
		// Same operation as askNumAdd, returned as a HasHeadResult.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_ask_Num));
		olist.add(new BasicNameValuePair("dp_id", dp_id));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}
	
	/************************************************************/
	private static final String Method_getDiaryList          = "diary.getList";
	public HasHeadResult getDiaryList(String page, String isself) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getDiaryList, CLIENT_SRC);
		// page and isself arrive as strings and are sent unchanged, placed before the method pair;
		// the order of pairs does not change which operation is named.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("page", page));
		olist.add(new BasicNameValuePair("isself", isself));
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getDiaryList));
		addPageInfo(olist);
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getDiaryList), olist, new HasHeadResult());
		return resultInfo;
	}
	
	private static final String Method_getDiaryDetail = "diary.getDetail";
	public HasHeadResult getDiaryDetail(String d_id) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getDiaryDetail, CLIENT_SRC);
		// d_id is sent unchanged.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("d_id", d_id ));
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getDiaryDetail));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getDiaryDetail), olist, new HasHeadResult());
		return resultInfo;
	}
	
	private static final String Method_getNewsList = "news.getList";
	public HasHeadResult getNewsList(int page) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getNewsList, CLIENT_SRC);
		// page is sent as decimal text with pagesize=20.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getNewsList));
		olist.add(new BasicNameValuePair("page", page + ""));
		addPageInfo(olist);
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getNewsList), olist, new HasHeadResult());
		return resultInfo;
	}
	
	private static final String Method_getFeaturedDataList = "home.getFeaturedDataList";
	public HasHeadResult getFeaturedData() throws HtppApiException,
	NetworkUnavailableException, HttpParseException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getFeaturedDataList, CLIENT_SRC);
		// Only the method and the common fields are sent.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getFeaturedDataList));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getFeaturedDataList), olist, new HasHeadResult());
		return resultInfo;
	}
	
	private static final String Method_getLessonDetail = "lesson.getDetailById";
	public HasHeadResult getLessonDetial(String l_id) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getLessonDetail, CLIENT_SRC);
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getLessonDetail));
		// l_id + "" turns a null id into the text "null".
		olist.add(new BasicNameValuePair("l_id", l_id + ""));
		addPageInfo(olist);
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getLessonDetail), olist, new HasHeadResult());
		return resultInfo;
	}
	
	private static final String Method_getNewsDetial = "news.getDetailById";
	public HasHeadResult getNewsDetila(String n_id) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getNewsDetial, CLIENT_SRC);
		// n_id + "" likewise sends a null id as "null".
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getNewsDetial));
		olist.add(new BasicNameValuePair("n_id", n_id + ""));
		addPageInfo(olist);
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getNewsDetial), olist, new HasHeadResult());
		return resultInfo;
	}
	
	private static final String Method_getLessonListDetial = "lesson.getListByCategoryId";
	public HasHeadResult getLessonListDetial(String c_id, int page) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getLessonListDetial, CLIENT_SRC);
		// c_id + "" sends a null id as "null"; page goes out as decimal text.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getLessonListDetial));
		olist.add(new BasicNameValuePair("page", page + ""));
		olist.add(new BasicNameValuePair("c_id", c_id + ""));
		addPageInfo(olist);
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getLessonListDetial), olist, new HasHeadResult());
		return resultInfo;
	}
	
	private static final String Method_freeServiceApply = "freeService.apply";
	public CommonResultInfo freeServiceApply(String a_u_name, String a_u_phone, int a_type) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_freeServiceApply, CLIENT_SRC);
		// a_type is sent as decimal text, and a null name or phone becomes "null" through the + ""
		// concatenation; the request goes out through postWithObject.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_freeServiceApply));
		olist.add(new BasicNameValuePair("a_u_name", a_u_name + ""));
		olist.add(new BasicNameValuePair("a_u_phone", a_u_phone + ""));
		olist.add(new BasicNameValuePair("a_type", a_type + ""));
		addCommonParams(olist);
		CommonResultInfo resultInfo = postWithObject(
				getUrl(Method_freeServiceApply), olist, new CommonResultInfo());
		return resultInfo;
	}
	
	// mine.requirementList
	private static final String Method_getMypubulishListApi = "mine.requirementList";

	public HasHeadResult getMyPublishList(int page)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getMypubulishListApi, CLIENT_SRC);
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getMypubulishListApi));
		olist.add(new BasicNameValuePair("page", page + ""));

		addCommonParams(olist);
		addPageInfo(olist);
		// getUrl("") returns baseUrl just like the named getUrl calls.
		HasHeadResult resultInfo = getWithObject(
				getUrl(""), olist, new HasHeadResult());
		return resultInfo;
	}
	
	// mine.deleteRequirement
	private static final String Method_deleteRequirementApi = "mine.deleteRequirement";

	public HasHeadResult deleteMyPublish(String r_id)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_deleteRequirementApi, CLIENT_SRC);
		// r_id is sent unchanged through getWithObject.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_deleteRequirementApi));
		olist.add(new BasicNameValuePair("r_id", r_id));

		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(""), olist, new HasHeadResult());
		return resultInfo;
	}
	
	// mine.collectedCaseList
	private static final String Method_mineCase_List = "mine.collectedCaseList";

	public HasHeadResult getFavCaseList(int page)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_mineCase_List, CLIENT_SRC);
		// Page and pagesize=20 come after the common fields.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_mineCase_List));
		olist.add(new BasicNameValuePair("page", page + ""));

		addCommonParams(olist);
		addPageInfo(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(""), olist, new HasHeadResult());
		return resultInfo;
	}
	
	// 接口说明：装修案例收藏取消收藏接口
	private static final String Method_getCaseCollect = "caseAlbum.collect";
	public FavInfo getCaseCollect(String case_id, String op_type) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getCaseCollect, CLIENT_SRC);
		// Uses FavInfo as the result template rather than HasHeadResult; op_type is sent as given.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getCaseCollect));
		olist.add(new BasicNameValuePair("case_id", case_id ));
		olist.add(new BasicNameValuePair("op_type", op_type ));
		addCommonParams(olist);
		FavInfo resultInfo = getWithObject(
				getUrl(Method_getCaseCollect), olist, new FavInfo());
		return resultInfo;
	}
	
	// 案例详情展示
	private static final String Method_AlbumsDetail = "caseAlbum.getDetailById";

	public HasHeadResult getAlbumsDetail(String case_id)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_AlbumsDetail, CLIENT_SRC);
		// case_id is sent unchanged.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_AlbumsDetail));
		olist.add(new BasicNameValuePair("case_id", case_id ));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_AlbumsDetail), olist, new HasHeadResult());
		return resultInfo;
	}
	
	// 获取用户聊天信息
	private static final String Method_get_im_info = "chat.getUserInfoById";
	public HasHeadResult getIMContactUserInfo(String c_id) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		// Reported to HouseAnalyse with the tag chat instead of CLIENT_SRC, as
		// getIMContactUserInfoList is too.
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_get_im_info, "chat");
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_get_im_info));
		olist.add(new BasicNameValuePair("c_id", c_id ));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_get_im_info), olist, new HasHeadResult());
		return resultInfo;
	}
	
	// 批量获取用户聊天信息
	private static final String Method_get_im_info_list = "chat.getUserInfoListById";
	/**
	 * Fetches several users in one call, with c_ids sent unchanged. Unlike the other calls it
	 * declares no exceptions: it returns a list only when the reply is non-null, getResult() is 1
	 * and getData() is non-empty, parsing data through getWithList as a JSON array of User.
	 */
	public List<User> getIMContactUserInfoList(String c_ids){
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_get_im_info_list, "chat");
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_get_im_info_list));
		olist.add(new BasicNameValuePair("c_ids", c_ids ));
		addCommonParams(olist);
		try {
			HasHeadResult resultInfo = getWithObject(
					getUrl(Method_get_im_info_list), olist, new HasHeadResult());
			// For example, result 1 with data holding a two-element array gives a two-element
			// list, while result 0 or empty data falls through to return null.
			if(resultInfo != null 
					&& 1 == resultInfo.getResult() 
					&& !TextUtils.isEmpty(resultInfo.getData())){
				return getWithList(resultInfo.getData(), new User());
			}
		} catch (HtppApiException e) {
			e.printStackTrace();
		} catch (NetworkUnavailableException e) {
			e.printStackTrace();
		} catch (HttpParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached on any failed check and after any caught exception, whose stack trace is only
		// printed, so callers cannot tell a network failure from an empty reply.
		return null;
	}
	
	// 系统消息
	private static final String Method_get_sys_msg = "systemMsg.getList";
	public HasHeadResult getSystemMsgList(int currentPage) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_get_sys_msg, CLIENT_SRC);
		// currentPage is sent as decimal text with pagesize=20.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_get_sys_msg));
		olist.add(new BasicNameValuePair("page", currentPage + ""));
		addPageInfo(olist);
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_get_sys_msg), olist, new HasHeadResult());
		return resultInfo;
	}
	
	// 系统消息详细
	private static final String Method_get_sys_msg_detail = "systemMsg.getDetail";
	public HasHeadResult getSystemMessageDetail(String m_id) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_get_sys_msg_detail, CLIENT_SRC);
		// m_id is sent unchanged.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_get_sys_msg_detail));
		olist.add(new BasicNameValuePair("m_id", m_id));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_get_sys_msg_detail), olist, new HasHeadResult());
		return resultInfo;
	}
	
	private static final String Post_feedback = "more.feedback";
	public CommonResultInfo postFeedbackMsg(String tel, String content) throws HtppApiException,
	NetworkUnavailableException, HttpParseException,
	UnsupportedEncodingException{
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Post_feedback, CLIENT_SRC);
		// tel and content are posted through postWithObject, with the result handed back as a
		// CommonResultInfo.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Post_feedback));
		olist.add(new BasicNameValuePair("tel", tel));
		olist.add(new BasicNameValuePair("content", content));
		addCommonParams(olist);
		CommonResultInfo resultInfo = postWithObject(
				getUrl(Post_feedback), olist, new CommonResultInfo());
		return resultInfo;
	}

	// mine 关注我
	private static final String Method_getCustomerAttendedMeList = "mine.getCustomerAttendedMeList";

	public HasHeadResult getFocusMeList(RefreshInfo refreshInfo)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {
		// refreshInfo must be non-null; no HouseAnalyse report is made.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getCustomerAttendedMeList));
		olist.add(new BasicNameValuePair("page", refreshInfo.page+""));
		addCommonParams(olist);
		addPageInfo(olist);
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}
	
	// 获取用户个人信息
	private static final String Method_getPersonDetailsInfo = "user.getDetailInfo";

	public HasHeadResult getPersonDetailsInfo() throws HtppApiException,
			NetworkUnavailableException, HttpParseException,
			UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getPersonDetailsInfo, CLIENT_SRC);
		// Only the method and the common fields are sent; the user is taken from the common
		// fields.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getPersonDetailsInfo));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getPersonDetailsInfo), olist, new HasHeadResult());
		return resultInfo;
	}
	
	// mine.constructionSiteList
	private static final String Method_queryMineConstructSiteListApi = "mine.constructionSiteList";

	public HasHeadResult getMineConstructionSiteList(int page)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_queryMineConstructSiteListApi, CLIENT_SRC);
		// Same mine.constructionSiteList operation as getConstructionList, but it takes a plain
		// page number and reports the call to HouseAnalyse.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD,
				Method_queryMineConstructSiteListApi));
		olist.add(new BasicNameValuePair("page", page + ""));

		addCommonParams(olist);
		addPageInfo(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(""), olist, new HasHeadResult());
		return resultInfo;
	}
	
	// user.updateDetailInfo
	private static final String Method_user_updateDetailInfo = "user.updateDetailInfo";

	public CommonResultInfo commitPersonDetailsInfo(String u_SchoolTag,
			String u_major, String u_experience_id,
			String u_charging_standard_id, String u_skilled_style_id,
			String u_skilled_space_id, String u_introduce)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_user_updateDetailInfo, CLIENT_SRC);
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_user_updateDetailInfo));
		olist.add(new BasicNameValuePair("u_SchoolTag", u_SchoolTag));
		olist.add(new BasicNameValuePair("u_major", u_major));
		olist.add(new BasicNameValuePair("u_experience_id", u_experience_id));
		olist.add(new BasicNameValuePair("u_charging_standard_id",
				u_charging_standard_id));
		// These two go out under the plural names u_skilled_style_ids and u_skilled_space_ids,
		// while the other five fields keep their parameter names exactly.
		olist.add(new BasicNameValuePair("u_skilled_style_ids", u_skilled_style_id));
		olist.add(new BasicNameValuePair("u_skilled_space_ids", u_skilled_space_id));
		olist.add(new BasicNameValuePair("u_introduce", u_introduce));
		addCommonParams(olist);
		CommonResultInfo resultInfo = postWithObject(
				getUrl(Method_user_updateDetailInfo), olist, new CommonResultInfo());
		return resultInfo;
	}
	
	// user.businessInfoSetting
	private static final String Method_getPersonalDetailsInfo = "user.businessInfoSetting";

	public HasHeadResult getPersonalDetailsInfo() throws HtppApiException,
			NetworkUnavailableException, HttpParseException,
			UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_getPersonalDetailsInfo, CLIENT_SRC);
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getPersonalDetailsInfo));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_getPersonalDetailsInfo), olist, new HasHeadResult());
		return resultInfo;
	}
	
	// user.saveCertificate
	private static final String Method_user_saveCertificateApi = "user.saveCertificate";

	/**
	 * @param honor_name
	 * @return 返回荣誉id
	 * @throws HtppApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 * @throws UnsupportedEncodingException
	 */
	public HasHeadResult commitHonor(String honor_name)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_user_saveCertificateApi, CLIENT_SRC);
		// honor_name is the only call-specific field, and the request is posted through
		// postWithObject.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_user_saveCertificateApi));
		olist.add(new BasicNameValuePair("honor_name", honor_name));
		addCommonParams(olist);
		HasHeadResult resultInfo = postWithObject(
				getUrl(Method_user_saveCertificateApi), olist, new HasHeadResult());
		return resultInfo;
	}
	
	// user.deletCertificate
	private static final String Method_user_deletCertificateApi = "user.deletCertificate";
	
	public HasHeadResult deleteHonor(int h_id)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException, UnsupportedEncodingException {
		HouseAnalyse.onCallAPI(mApplication.getApplicationContext(),
				Method_user_deletCertificateApi, CLIENT_SRC);
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_user_deletCertificateApi));
		// h_id is sent as decimal text, so 17 becomes "17".
		olist.add(new BasicNameValuePair("h_id", h_id + ""));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				getUrl(Method_user_deletCertificateApi), olist, new HasHeadResult());
		return resultInfo;
	}
	
	
	// userExtend.conditionFilter
	private static final String Method_ConditionFileter = "userExtend.conditionFilter";


	public HasHeadResult getConditionFilter(String type)
			throws HtppApiException, NetworkUnavailableException,
			HttpParseException {

		// Like getShopConditionFileter, sends only the method and type, with no common fields and
		// no HouseAnalyse report.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_ConditionFileter));
		olist.add(new BasicNameValuePair("type", type));
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}

	// home.getIp
	private static final String Method_getNetworkIp = "home.getIp";

	public HasHeadResult getNetworkIp() throws HtppApiException,
			NetworkUnavailableException, HttpParseException {
		// Sends only the method and the common fields, with no HouseAnalyse report.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair(KEY_METHOD, Method_getNetworkIp));
		addCommonParams(olist);
		HasHeadResult resultInfo = getWithObject(
				baseUrl, olist, new HasHeadResult());
		return resultInfo;
	}
	
}
