/*
 * Holds the app-wide session and settings state: the current user and login flag, saved
 * credentials, chosen city, per-city search histories and assorted flags, and exposes it through a
 * static instance. Most values are persisted with the inherited sharedPrefsUtil; some go straight
 * to the underlying SharedPreferences with a synchronous commit. setUser drives the session: it
 * broadcasts login or logout, stores or clears the user, and then rebinds the IM account and the
 * JPush alias, both of which read the login flag it has just set. onAppCreate starts the IM
 * manager, publishes the instance and configures the image loader, so getInstance returns null
 * before it has run.
 */
package com.jalrarix.zxh.application;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.TagAliasCallback;

import com.jalrarix.androidpn.client.PullServiceManager;
import com.jalrarix.core.application.BaseApplicationWithMapService;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.json.JSONException;
import com.jalrarix.core.reflect.ReflectException;
import com.jalrarix.core.util.FileUtil;
import com.jalrarix.core.util.store.SharedPreferenceException;
import com.jalrarix.im.client.IMAccount;
import com.jalrarix.im.client.IMConfiguration;
import com.jalrarix.im.client.IMManager;
import com.jalrarix.im.client.listener.Notifier;
import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.api.HttpApi;
import com.jalrarix.zxh.apn.jpush.JpushUtils;
import com.jalrarix.zxh.interfaces.OnPageReturnListener;
import com.jalrarix.zxh.model.CityData;
import com.jalrarix.zxh.model.CityInfo;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.KeyItemArray;
import com.jalrarix.zxh.model.PersonalDetailsInfoBean;
import com.jalrarix.zxh.model.SearchHistoryModel;
import com.jalrarix.zxh.model.SelectedBean;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.im.IMConstant;
import com.jalrarix.zxh.ui.im.IMContactActivity;
import com.jalrarix.zxh.ui.im.model.ZxhImMessage;
import com.jalrarix.zxh.ui.util.FileUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ZXHApplication extends BaseApplicationWithMapService<HttpApi> {
    
    /** jpush 设置别名    */
    public final String JPUSH_ALIAS = "jpush_alias";
    private static boolean isAutoLogin = false;
    public final String KEY_CITY = "city";
    public final String KEY_CITY_INFO = "city_info";
    public final String KEY_MOBILE = "moblie";
    public final String KEY_APICACHE = "apicache_";
    public final String KEY_LAST_DATE = "last_request_date_";
    public final String KEY_NETWORK_IP = "key_network_ip";
    /** 关键词搜索  */
    private final String PREFERENCE_KEYSEARCH_HISTORY = "keysearch";
    private final String SPLIT_CHAR = "_";
    /** 缓存存放的最大数组容量  */
    public final int CACHE_MAX_SIZE = 50;
    /**
     * In-memory only and false after every process start; it becomes true only through setLogin,
     * which setUser calls.
     */
    private boolean isLogin;
    private static final String PREFERENCE_USER = "user";
    private static final String PREFERENCE_USERNAME = "username";
    private static final String PREFERENCE_PASSWORD = "password";
    private static final String PREFERENCE_REM_PASSWORD = "rem_password";
    private static final String PREFERENCE_AUTO_LOGIN = "auto_login";
    private static final String PREFERENCE_USER_TYPE = "user_type";
    private static final String PREFERENCE_SELECTBEAN = "selected_bean";
    private static final String PREFERENCE_PERSONALDETAILSINFO = "personaldetailsinfo";
    private static final String PREFERENCE_AVATAR_LARGE = "avatar_large";
    private static final String PREFERENCE_AVATAR_DATE = "avatar_date";
    private static final String PREFERENCE_DEVICEINFO_SUCCESS = "deviceinfo_success";

    private User user;

    /**
     * Can only downgrade the flag: when it is true but the user is missing or has an empty id, it
     * flips to false and stays false until setLogin(true). It reads the user field, not getUser_2,
     * so a user kept only in preferences is not consulted.
     */
    public boolean isLogin() {
        if (isLogin)
            isLogin = user != null && !TextUtils.isEmpty(user.getU_id());
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * A non-null user with a non-empty id counts as a login; a null user or an empty id is handled
     * as a logout. The logout branch clears the stored user, the password and auto-login but keeps
     * the username. setLogin must run before resetIMAccount and resetJPushTag because both read
     * the isLogin field directly.
     */
    public void setUser(User user) {
        this.user = user;
        
        if (user != null && !TextUtils.isEmpty(user.getU_id())) {
            Intent intent = new Intent(Constant.LOGINSUCCESS);
            sendBroadcast(intent);
            setLogin(true);
            sharedPrefsUtil.putObject(PREFERENCE_USER, user);
        } else {
            Intent intent = new Intent(Constant.MYLOGOUT);
            sendBroadcast(intent);
            setLogin(false);
            sharedPrefsUtil.putObject(PREFERENCE_USER, null);
            clearUserPass();
            setAutoLogin(false);
        }
        resetIMAccount();
        resetJPushTag();
    }
    
    /**
     * Runs only when push notifications are enabled. The stored JPUSH_ALIAS is updated only from
     * the callback and only when responseCode is 0, so it holds the last alias the push service
     * accepted, not the last one requested.
     */
    private void resetJPushTag(){
        if (isEnablePushNotification()) {
            // Reads the field rather than isLogin(), so no revalidation happens here; setUser has
            // set it just before.
            if(isLogin){
                String alias = null;
                // Maps the user type to a two-letter alias, e.g. type 1 gives "SJ"; a type outside
                // 0 to 3 leaves alias null, and null is passed to setJPushAlias as is.
                switch (getUser_2().getU_type()) {
                    case 0:
                        alias = "HY";
                        break;
                    case 1:
                        alias = "SJ";
                        break;
                    case 2:
                        alias = "GZ";
                        break;
                    case 3:
                        alias = "JL";
                        break;
                }
                
                JpushUtils.setJPushAlias(this, alias, new TagAliasCallback() {

                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                        if(responseCode == 0){
                            sharedPrefsUtil.putString(JPUSH_ALIAS, alias);
                        }
                    }
                });
            }else{
                // On logout the alias is set to the empty string.
                JpushUtils.setJPushAlias(this, "", new  TagAliasCallback() {

                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                        if(responseCode == 0){
                            sharedPrefsUtil.putString(JPUSH_ALIAS, "");
                        }
                    }
                });
            }
        }
    }

    /**
     * Lazily loads the user stored under "user" when the field is null and caches it, so later
     * calls skip the preferences. A read failure is only logged and yields null. Loading a user
     * here does not change the login flag.
     */
    public User getUser_2() {
        if (user == null)
            try {
                user = (User) sharedPrefsUtil.getObject(PREFERENCE_USER, User.class);
            } catch (SharedPreferenceException e) {
                e.printStackTrace();
            }
        return user;
    }

    private PendingIntent replyPendingIntent;

    /**
     * Defaults to true when the setting was never written.
     */
    public boolean getRemPassword() {
        return getRemPassword(sharedPrefsUtil.getSharedPreferences());
    }

    private boolean getRemPassword(SharedPreferences prefs) {
        return prefs.getBoolean(PREFERENCE_REM_PASSWORD, true);
    }

    public void setRemPassword(boolean isrem) {
        setRemPassword(sharedPrefsUtil.getSharedPreferences(), isrem);
    }

    /**
     * commit() writes synchronously and returns whether the write succeeded; the public wrapper
     * discards that result.
     */
    private boolean setRemPassword(SharedPreferences prefs, boolean isrem) {
        return prefs.edit().putBoolean(PREFERENCE_REM_PASSWORD, isrem).commit();
    }

    public boolean getAutoLogin() {
        return getAutoLogin(sharedPrefsUtil.getSharedPreferences());
    }

    public void setAutoLogin(boolean isauto) {
        setAutoLogin(sharedPrefsUtil.getSharedPreferences(), isauto);
    }

    public void setUserPass(String username, String password) {
        setUserPass(sharedPrefsUtil.getSharedPreferences(), username, password);
    }

    /**
     * Both values are written in one edit, so they are committed together.
     */
    private void setUserPass(SharedPreferences prefs, String username, String password) {
        prefs.edit().putString(PREFERENCE_USERNAME, username).putString(PREFERENCE_PASSWORD, password).commit();
    }

    /**
     * Only the password is blanked; the username stays. Writing "" rather than removing the key
     * gives the same result from getPassword, whose default is also "".
     */
    private void clearUserPass() {
        sharedPrefsUtil.getSharedPreferences().edit().putString(PREFERENCE_PASSWORD, "").commit();
    }

    public String getUsername() {
        return getUsername(sharedPrefsUtil.getSharedPreferences());
    }

    public String getPassword() {
        return getPassword(sharedPrefsUtil.getSharedPreferences());
    }

    /**
     * Returns null when never set, unlike getPassword, which returns "", so callers must
     * null-check the username.
     */
    private String getUsername(SharedPreferences prefs) {
        return prefs.getString(PREFERENCE_USERNAME, null);
    }

    private String getPassword(SharedPreferences prefs) {
        return prefs.getString(PREFERENCE_PASSWORD, "");
    }

    private boolean setAutoLogin(SharedPreferences prefs, boolean isauto) {
        return prefs.edit().putBoolean(PREFERENCE_AUTO_LOGIN, isauto).commit();
    }

    /**
     * Defaults to false, so auto-login is off until explicitly enabled.
     */
    private boolean getAutoLogin(SharedPreferences prefs) {
        return prefs.getBoolean(PREFERENCE_AUTO_LOGIN, false);
    }

    public void setSelectedBean(SelectedBean bean) {
        sharedPrefsUtil.putObject(PREFERENCE_SELECTBEAN, bean);
    }

    /**
     * Returns null both when nothing is stored and when reading fails; callers cannot tell the two
     * apart.
     */
    public SelectedBean getSelectedBean() {
        SelectedBean object = null;
        try {
            object = (SelectedBean) sharedPrefsUtil.getObject(PREFERENCE_SELECTBEAN, SelectedBean.class);
        } catch (SharedPreferenceException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void setBasePersonalDetailsInfo(PersonalDetailsInfoBean detailsInfoBean) {
        sharedPrefsUtil.putObject(PREFERENCE_PERSONALDETAILSINFO, detailsInfoBean);
    }

    public PersonalDetailsInfoBean getBasePersonalDetailsInfo() {
        PersonalDetailsInfoBean object = null;
        try {
            object = (PersonalDetailsInfoBean) sharedPrefsUtil.getObject(PREFERENCE_PERSONALDETAILSINFO, PersonalDetailsInfoBean.class);
        } catch (SharedPreferenceException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected void onAppCreate() {
        IMManager.init(this, new IMConfiguration(IMContactActivity.class.getName(), "com.jalrarix.im.client.zxh.broadcast",
                "com.jalrarix.im.client.zxh.heartbeat" , getResources().getString(R.string.app_name), R.drawable.ic_launcher,
                "1234567890", IM_HOST, IM_PORT, IM_UPLOAD_URL, HomeActivity.class.getName()), formatMessageListener);
        IMManager.getIMManager().start();
        instance = this;
        initImageLoader(this);
    }

    private static void initImageLoader(Context context) {
        // Thread priority 3, a single cached size per image in memory, MD5 of the URI as disk file
        // names, and LIFO order so the most recently requested images load first. Must run before
        // any ImageLoader use, which is why it is called from onAppCreate.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    private static ZXHApplication instance;

    public static ZXHApplication getInstance() {
        return instance;
    }

    @Override
    protected void onAppDestory() {
    }

    @Override
    public void onAppCancel() {
    }

    @Override
    protected HttpApi instanceApi() {
        // The API object gets the same preferences helper, so it reads and writes the same stored
        // state as this class.
        return new HttpApi(sharedPrefsUtil, this);
    }

    /** 收到消息时提示设置是否已经设置 */
    public final static String PREFERENCE_MESSAGE_NOTIFY_SETTED = "PREFERENCE_MESSAGE_NOTIFY_HAS_SETTED";
    /** 收到消息时是否已经提示设置 */
    public boolean notifySetted() {
        return sharedPrefsUtil.getBoolean(PREFERENCE_MESSAGE_NOTIFY_SETTED, false);
    }
    /** 设置是否已经提示收到新消息 */
    public void setNotifySetted(boolean flag) {
        sharedPrefsUtil.putBoolean(PREFERENCE_MESSAGE_NOTIFY_SETTED, flag);
    }

    /**
     * Expects a value of the form "x,y" and parses the first two comma-separated parts as doubles,
     * e.g. "31.3,118.4" gives {31.3, 118.4}. Returns null for an unknown city. A value without a
     * comma or with non-numeric parts throws instead.
     */
    public double[] getCiytLoaction(String city) {
        String s = cityLocation.get(city);
        if (s == null)
            return null;
        double[] location = new double[] { Double.parseDouble(s.split(",")[0]), Double.parseDouble(s.split(",")[1]) };
        return location;
    }

    private HashMap<String, String> cityLocation = new HashMap<String, String>();

    public void setCityInfo(CityInfo cityInfo) {
        sharedPrefsUtil.putObject(KEY_CITY_INFO, cityInfo);
    }

    public CityInfo getCityInfo() {
        CityInfo object = null;
        try {
            object = (CityInfo) sharedPrefsUtil.getObject(KEY_CITY_INFO, CityInfo.class);
        } catch (SharedPreferenceException e) {
            e.printStackTrace();
        }
        return object;
    }

    private final String KEY_CITY_DATA = "city_data";

    public void setCityData(CityData data) {
        sharedPrefsUtil.putObject(KEY_CITY_DATA, data);
    }

    public CityData getCityData() {
        CityData object = null;
        try {
            object = (CityData) sharedPrefsUtil.getObject(KEY_CITY_DATA, CityData.class);
        } catch (SharedPreferenceException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void setCity(String city) {
        sharedPrefsUtil.putString(KEY_CITY, city);
    }

    /**
     * Falls back to "芜湖" when no city was saved. The city is part of the search history key, so
     * changing it switches to a different set of histories.
     */
    public String getCity() {
        return sharedPrefsUtil.getString(KEY_CITY, "芜湖");
    }

    /**
     * Returns the live list, not a copy; changes made by callers affect the list held here.
     */
    public List<Bitmap> getAwardPics() {
        return awardPics;
    }

    public void addAwardPic(Bitmap awardPics) {
        this.awardPics.add(awardPics);
    }

    private List<Bitmap> awardPics = new ArrayList<Bitmap>();

    public String getMobile() {
        return sharedPrefsUtil.getString(KEY_MOBILE, "");
    }

    public void setMobile(String mobile) {
        sharedPrefsUtil.putString(KEY_MOBILE, mobile);
    }

    private PullServiceManager pullServiceManager = null;

    public PullServiceManager getPullServiceManager() {
        return pullServiceManager;
    }

    public void setPullServiceManager(PullServiceManager pullServiceManager) {
        this.pullServiceManager = pullServiceManager;
    }

    /**
     * Stops the service before dropping the reference; does nothing when no manager is set.
     */
    public void removePullServiceManager() {
        if (pullServiceManager != null) {
            pullServiceManager.stopService();
            pullServiceManager = null;
        }

    }

    /**
     * Builds the per-city, per-type key, e.g. city "芜湖" and type "shop" give
     * "apicache_芜湖_shop_keysearch". The key starts with KEY_APICACHE, which clearPrefsCache passes
     * to cleanContain.
     */
    private String getKeyWordsSearch(String search_type) {
        String key = KEY_APICACHE + getCity() + SPLIT_CHAR + search_type + SPLIT_CHAR;
        return key + PREFERENCE_KEYSEARCH_HISTORY;
    }

    public void cleanKeySearchHistroy(String search_type) {
        sharedPrefsUtil.clean(getKeyWordsSearch(search_type));
    }

    public boolean hasKeyHistory(KeyItemArray histroy, String search_type) {
        return sharedPrefsUtil.hasListItem(getKeyWordsSearch(search_type), histroy);
    }

    public void delKeyHistory(KeyItemArray histroy, String search_type) {
        sharedPrefsUtil.removeListItem(getKeyWordsSearch(search_type), histroy);
    }

    public List<KeyItemArray> getKeySearchHistory(String search_type) throws ReflectException, JSONException {
        return sharedPrefsUtil.getListWithCast(new KeyItemArray(), getKeyWordsSearch(search_type));
    }

    /**
     * Moves a repeated entry to the end rather than storing it twice: an equal item is removed
     * first, then the list is read, trimmed and appended to. If the read fails, hcount stays 0, no
     * trimming happens and the item is still appended.
     */
    public void addKeySearchHistroy(KeyItemArray histroy, String search_type) {
        if (hasKeyHistory(histroy, search_type))
            delKeyHistory(histroy, search_type);
        int hcount = 0;
        List<KeyItemArray> histroys = null;
        try {
            histroys = sharedPrefsUtil.getListWithCast(new KeyItemArray(), getKeyWordsSearch(search_type));
            hcount = histroys.size();
        } catch (ReflectException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // keep at most 10 entries: drop the oldest one
        if (hcount >= 10) {
            // histroys is non-null here, because hcount can only reach 10 after the read
            // succeeded.
            sharedPrefsUtil.removeListItem(getKeyWordsSearch(search_type), histroys.get(0));
        }

        sharedPrefsUtil.addListItem(getKeyWordsSearch(search_type), histroy);
    }

    /**
     * Unlike the other object getters, a read failure is swallowed without logging and yields
     * null.
     */
    public SearchHistoryModel getHistoryModel() {
        SearchHistoryModel model = null;
        try {
            model = (SearchHistoryModel) sharedPrefsUtil.getObject(KEY_SEARCH_HISTORY_MODEL, SearchHistoryModel.class);
        } catch (SharedPreferenceException e) {
        }
        return model;
    }

    public void setSearchHistoryModel(SearchHistoryModel model) {
        sharedPrefsUtil.putObject(KEY_SEARCH_HISTORY_MODEL, model);
    }

    public void clearPrefsCache() {
        sharedPrefsUtil.cleanContain(KEY_APICACHE);
    }

    /**
     * True when the list stored under key has at least max entries. Any read failure leaves hcount
     * at 0, which gives false.
     */
    private boolean hasFull(String key, int max) {
        int hcount = 0;
        try {
            hcount = sharedPrefsUtil.getList(key).length();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (hcount >= max)
            return true;
        else
            return false;
    }
    private OnPageReturnListener pageReturnListener;

    public OnPageReturnListener getPageReturnListener() {
        return pageReturnListener;
    }

    /**
     * Stores the same single listener that getPageReturnListener returns; each call replaces the
     * previous one.
     */
    public void setLoginReturnListener(OnPageReturnListener pageReturnListener) {
        this.pageReturnListener = pageReturnListener;
    }

    private boolean noImgUnact;

    @Override
    public boolean isEnableImg() {
        // When noImgUnact is true this returns true whatever the base setting says; when it is
        // false the inherited result is used. The flag can therefore only force true.
        return noImgUnact ? noImgUnact : super.isEnableImg();
    }

    public void setEnableNoImgModeUnact(boolean noImgUnact) {
        this.noImgUnact = noImgUnact;
    }

    private static final String KEY_SEARCH_HISTORY_MODEL = "search_history_model";
    

    private final String KEY_FIRST = "first";

    /**
     * Stores false under KEY_FIRST; nothing here ever writes true.
     */
    public void setFirst() {
        sharedPrefsUtil.putBoolean(KEY_FIRST, false);
    }

    public void setCommunityName(String name) {
        sharedPrefsUtil.putString("c_name", name);
    }

    public String getCommunityName() {
        
        // Returns null when no community name was saved.
        return sharedPrefsUtil.getString("c_name", null);
    }

    public void setAvatarDate(String date) {
        setAvatarDate(sharedPrefsUtil.getSharedPreferences(), date);
    }

    private void setAvatarDate(SharedPreferences sp, String date) {
        sp.edit().putString(PREFERENCE_AVATAR_DATE, date).commit();
    }

    public String getAvatarDate() {
        return getAvatarDate(sharedPrefsUtil.getSharedPreferences());
    }

    private String getAvatarDate(SharedPreferences sp) {
        // Defaults to "" when no avatar date was saved.
        return sp.getString(PREFERENCE_AVATAR_DATE, "");
    }

    public void setDeviceInfo(boolean isSuccess) {
        setDeviceInfo(sharedPrefsUtil.getSharedPreferences(), isSuccess);
    }

    public boolean getDeviceInfo() {
        return getDeviceInfo(sharedPrefsUtil.getSharedPreferences());
    }

    private boolean setDeviceInfo(SharedPreferences prefs, boolean isSuccess) {
        return prefs.edit().putBoolean(PREFERENCE_DEVICEINFO_SUCCESS, isSuccess).commit();
    }

    /**
     * Defaults to false until setDeviceInfo(true) has been committed.
     */
    private boolean getDeviceInfo(SharedPreferences prefs) {
        return prefs.getBoolean(PREFERENCE_DEVICEINFO_SUCCESS, false);
    }

    @Override
    public String getCityName() {
        // Returns the fixed code "wh" whatever getCity() holds.
        return "wh";
    }

    
    /**
     * Notifications are cancelled only when an XMPP manager exists, and disconnect is called only
     * while connected. The unread-count broadcast is sent in every case so listeners refresh their
     * badges.
     */
    public void disconnectIM(){
        if(IMManager.getXmppManager() != null){
            Notifier notifier = new Notifier(IMManager.getXmppManager());
            notifier.cancelAll();
        }
        if(IMManager.getIMManager().isConnected()){
            IMManager.getIMManager().disconnect();
        }
        sendBroadcast(new Intent(Constant.INTENT_UPDATE_MSG_UNREADNUM_2));
    }
    
    /**
     * 重新设置在线登录账号
     */
    public void resetIMAccount() {
        // Disconnects first on every call, so the account is never switched while a session is
        // open. The && short-circuit keeps user.getU_id() from being evaluated when isLogin is
        // false.
        IMManager.getIMManager().disconnect();
        if (isLogin && !TextUtils.isEmpty(user.getU_id())) {
            IMManager.getIMManager().setAccount(
                    new IMAccount(IMConstant.getUserIdentity(getUser_2().getU_type(), getUser_2().getU_id()), "123456"));
            
            // Login runs on a worker thread to keep network work off the caller's thread. The
            // unread-count broadcast follows login() on that thread, so it is sent only after the
            // login call returns.
            new Thread() {
                @Override
                public void run() {
                    IMManager.getIMManager().login(true);
                    sendBroadcast(new Intent(Constant.INTENT_UPDATE_MSG_UNREADNUM_2));
                }
            }.start();
            // Starts its own thread, so it runs alongside the IM login and not after it.
            getNetworkIp();
        } else {
            disconnectIM();
        }
    }
    
    /**
     * Created by a field initializer, so it already exists when onAppCreate passes it to
     * IMManager.init. The two callbacks delegate to different ZxhImMessage formatters.
     */
    private IMManager.FormatMessageListener formatMessageListener = new IMManager.FormatMessageListener() {

        @Override
        public String formatMessage(String message) {
            
            return ZxhImMessage.getZXHFormatMsgByJsom(message);
        }

        @Override
        public String formatMessageTakeOut(String message) {
            return ZxhImMessage.getZXHFormatMsg(message);
        }
        
    };
    
    /**
     * The IP is stored only when the response carries a non-empty value, so a failed or empty
     * fetch keeps the previously saved IP. Exceptions are only logged, so callers get no failure
     * signal.
     */
    private void getNetworkIp() {
        new Thread() {
            @Override
            public void run() {
                try {
                    HasHeadResult hasHeadResult = api.getNetworkIp();
                    String ip = hasHeadResult.getData();
                    if(!TextUtils.isEmpty(ip)){
                        sharedPrefsUtil.putString(KEY_NETWORK_IP, ip);
                    }
                } catch (HtppApiException e) {
                    e.printStackTrace();
                } catch (NetworkUnavailableException e) {
                    e.printStackTrace();
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
    
    public String getNetworkIpBySp(){
        return sharedPrefsUtil.getString(KEY_NETWORK_IP, "127.0.0.1");
    }
    
    public void clearImDiskCache(){
        // Deletes only under the "im" subdirectory of the app's SD path.
        FileUtil.delAllFile(new File(CorePreferences.getAppSDPathWithSubDir("im")).getAbsolutePath());
    }
    
    public void clearRootCache(){
        // Works on the app's SD root path through a different helper from the one clearImDiskCache
        // uses.
        FileUtils.delAllFileWithoutDir(new File(CorePreferences.getAppSDPath()).getAbsolutePath());
    }

    /**
     * Read by onAppCreate; as instance field initializers they are set when the object is
     * constructed, before onAppCreate runs.
     */
    private String IM_HOST = "im.chatservice.example";
    private int IM_PORT = 6222;
    private String IM_UPLOAD_URL = "http://im.chatservice.example:8282/im-server/file_api.do";

}
