/*
 * The login session, held in static fields and saved in a PreferenceStore so that it survives a
 * restart. init keeps the store and loads the saved values; every setter saves its value when a
 * store is set. The user counts as logged in while userId and newToken are both non-empty. token
 * is the server token, newToken the signature built from it with timestamp and random, and the
 * third-party user id and token are the ones the host app passed in.
 */
package com.netease.vshow.android.sdk.entity;

import android.content.Context;
import android.text.TextUtils;

import com.netease.vshow.android.sdk.utils.PreferenceStore;

public class LoginInfo {
    private static PreferenceStore store;

    private static String userId;
    private static String token;
    private static String newToken;
    private static String timestamp;
    private static String random;
    private static String thirdUserId;
    private static String thirdUserToken;

    public static void init(PreferenceStore prefs) {
        store = prefs;
        userId = prefs.getString("login_userId", null);
        token = prefs.getString("login_token", null);
        newToken = prefs.getString("login_newToken", null);
        timestamp = prefs.getString("login_timestamp", null);
        random = prefs.getString("login_random", null);
        thirdUserId = prefs.getString("login_thirdUserId", null);
        thirdUserToken = prefs.getString("login_thirdUserToken", null);
    }

    private static void save(String key, String value) {
        if (store != null) {
            store.putString(key, value);
        }
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(newToken);
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String value) {
        userId = value;
        save("login_userId", value);
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
        save("login_token", value);
    }

    public static String getNewToken() {
        return newToken;
    }

    public static void setNewToken(String value) {
        newToken = value;
        save("login_newToken", value);
    }

    public static String getTimestamp() {
        return timestamp;
    }

    public static void setTimestamp(String value) {
        timestamp = value;
        save("login_timestamp", value);
    }

    public static String getRandom() {
        return random;
    }

    public static void setRandom(String value) {
        random = value;
        save("login_random", value);
    }

    public static void setUrsToken(String value) {
        save("login_ursToken", value);
    }

    public static void setThirdlogin(String value) {
        save("login_thirdlogin", value);
    }

    public static String getThirdUserId() {
        return thirdUserId;
    }

    public static void setThirdUserId(String value) {
        thirdUserId = value;
        save("login_thirdUserId", value);
    }

    public static String getThirdUserToken() {
        return thirdUserToken;
    }

    public static void setThirdUserToken(String value) {
        thirdUserToken = value;
        save("login_thirdUserToken", value);
    }

    /**
     * Drops the server token and the signature, which ends the login.
     */
    public static void destroyToken() {
        setToken(null);
        setNewToken(null);
    }

    /**
     * Wipes every login field in memory and in the store; a store is made from the context when
     * none is set yet.
     */
    public static void clear(Context context) {
        if (store == null) {
            store = new PreferenceStore(context);
        }
        setUserId(null);
        destroyToken();
        setTimestamp(null);
        setRandom(null);
        setUrsToken(null);
        setThirdlogin(null);
        setThirdUserId(null);
        setThirdUserToken(null);
    }
}
