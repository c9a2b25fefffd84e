/*
 * Keeps one process-wide helper over the default SharedPreferences. It stores the logged-in user
 * as a Gson JSON string and the app version as a plain string. Each setter writes through apply(),
 * so the value is readable at once and reaches disk later.
 */
package im.lepu.weizhifu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import im.lepu.weizhifu.bean.UserInfo;

public class PreferenceUtil {
    public static final String USERINFO = "UserInfo";
    public static final String APPVER = "AppVersion";

    Context context;
    SharedPreferences preferences;
    Gson gson;
    static PreferenceUtil preferenceUtil;

    private PreferenceUtil(Context context) {
        this.context = context;
        gson = new Gson();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Built lazily on the first call. The context given at that first call is kept, and contexts
     * passed later are ignored.
     */
    public static PreferenceUtil getInstance(Context context) {
        if (preferenceUtil == null)
            preferenceUtil = new PreferenceUtil(context);
        return preferenceUtil;
    }


    /**
     * After removal, getUserInfo returns null.
     */
    public void removeUserInfo() {
        preferences.edit().remove(USERINFO).apply();
    }

    public void setUserInfo(UserInfo userInfo) {
        preferences.edit().putString(USERINFO, gson.toJson(userInfo)).apply();
    }
    public UserInfo getUserInfo() {
        // With no stored entry, jsonStr is null, and Gson's fromJson then returns null instead of
        // throwing.
        String jsonStr = preferences.getString(USERINFO, null);
        return gson.fromJson(jsonStr, UserInfo.class);
    }

    public void setAppVersion(String apiVersion) {
        preferences.edit().putString(APPVER, apiVersion).apply();
    }

    public String getAppVersion() {
        return preferences.getString(APPVER, null);
    }
}
