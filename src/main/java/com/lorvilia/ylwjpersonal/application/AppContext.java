package com.lorvilia.ylwjpersonal.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: app-wide settings, the logged-in user and toasts.
 */
public class AppContext extends Application {

    private static final String PREFS = "ylwj_config";
    private static final String KEY_USER = "key_login_user";
    private static final String KEY_LOC_CID = "key_loc_cid";
    private static final String KEY_FIRST_START = "key_first_start";

    private static AppContext instance;

    private String cid = "";
    private boolean sso;
    private String ssoAppName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static AppContext getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    public static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    public static boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void showToast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToastShort(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }

    /** The stored user; an empty one when nobody is logged in. */
    public UserInfo getLoginUser() {
        UserInfo user = new Gson().fromJson(get(KEY_USER, ""), UserInfo.class);
        return user == null ? new UserInfo() : user;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getLoginUser().getUserId());
    }

    public String getUserIdOrEmpty() {
        String userId = getLoginUser().getUserId();
        return userId == null ? "" : userId;
    }

    public void saveUserInfo(UserInfo user) {
        set(KEY_USER, new Gson().toJson(user));
    }

    public void updateUserInfo(UserInfo user) {
        saveUserInfo(user);
    }

    public void Logout() {
        prefs().edit().remove(KEY_USER).apply();
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLocCid() {
        return get(KEY_LOC_CID, "");
    }

    public void setLocCid(String cid) {
        set(KEY_LOC_CID, cid);
    }

    /** True until the first-run guide has been shown. */
    public boolean isFirstStart() {
        return get(KEY_FIRST_START, true);
    }

    public boolean isSSO() {
        return sso;
    }

    public void setSSO(boolean sso) {
        this.sso = sso;
    }

    public String getSsoAppName() {
        return ssoAppName;
    }

    public void setSsoAppName(String ssoAppName) {
        this.ssoAppName = ssoAppName;
    }
}
