/*
 * Holds the URS id and key obtained from a device registration call and keeps them in a
 * PreferenceStore. register sends device details to ApiUrls.URS_INIT_URL. RegisterCallback then
 * writes the returned pair into ursId and ursKey and calls saveUrsCredentials. Values are
 * encrypted with CipherUtil on save and decrypted on load, and hasUrsCredentials reloads from the
 * store on each call. The store must be supplied through setStore, or created by clear, before
 * saving or loading.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.listener.ReleaseListener;

public class UrsManager {
    /**
     * Package-visible so RegisterCallback can assign them directly after a successful
     * registration.
     */
    static String ursId, ursKey;
    
    private static PreferenceStore store;

    public static String getUrsId() {
        return ursId;
    }
    
    /**
     * Overwrites both stored entries with null and empties the in-memory pair, so a later
     * hasUrsCredentials returns false.
     */
    public static void clear(Context context) {
        if (store == null) {
            store = new PreferenceStore(context);
        }
        if (store != null) {
            store.putString("urs_id", null);
            store.putString("urs_key", null);
        }
        ursId = null;
        ursKey = null;
    }
    
    public static void showLoadFailed(Context context, boolean showError) {
        if (showError) {
            Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Synchronized on the class, so concurrent calls build and dispatch their requests one at a
     * time. The response goes to a RegisterCallback that carries the same context, showError flag
     * and listener.
     */
    public synchronized static void register(final Context context,
            final boolean showError, final ReleaseListener callback) {
        RequestParams params = new RequestParams();
        params.put("pdtVersion", KeyboardUtils.getVersionName(context));
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("deviceType", DeviceInfo.getDeviceType());
        params.put("systemName", KeyboardUtils.getSystemName());
        params.put("systemVersion", KeyboardUtils.getSystemVersion());
        params.put("resolution", DeviceInfo.getResolution(context));
        
        String imei = DeviceInfo.getImei(context);
        String imeiMd5Code = null;
        // Without an IMEI, uniqueID is sent with a null value; otherwise it is the 32-character
        // MD5 hex of the IMEI.
        if (imei != null && imei.length() > 0) {
            imeiMd5Code = SignUtil.md5(imei);
            Logger.debug("zhangsan", "imei: " + imei);
            Logger.debug("zhangsan", "imeiMd5Code: " + imeiMd5Code);
        }
        params.put("uniqueID", imeiMd5Code);

        Logger.debug("zhangsan", "url: " + ApiUrls.URS_INIT_URL);
        Logger.debug("zhangsan", "params: " + params.toString());
        
        HttpClient.get(ApiUrls.URS_INIT_URL, params, new RegisterCallback(context, showError, callback));          
    }
    
    public static void setStore(PreferenceStore store) {
        UrsManager.store = store;
    }

    public static String getUrsKey() {
        return ursKey;
    }

    static void saveUrsCredentials(String urs_id, String urs_key) {
        // Saves only when both values are non-empty; otherwise the stored pair stays as it was.
        // Both use the same fixed key string as loadUrsCredentials, so changing one means changing
        // the other.
        if (!TextUtils.isEmpty(urs_id) && !TextUtils.isEmpty(urs_key)) {
            urs_id = CipherUtil.encrypt("http://reg.example/services/initMobApp",
                    urs_id);
            urs_key = CipherUtil.encrypt("http://reg.example/services/initMobApp",
                    urs_key);
            store.putString("urs_id", urs_id);
            store.putString("urs_key", urs_key);
        }
    }

    public static void loadUrsCredentials() {
        String urs_id = store.getString("urs_id", null);
        String urs_key = store.getString("urs_key", null);
        // If either stored value is empty, the in-memory fields keep what they already held, for
        // example a pair RegisterCallback assigned directly.
        if (!TextUtils.isEmpty(urs_id) && !TextUtils.isEmpty(urs_key)) {
            ursId = CipherUtil.decrypt("http://reg.example/services/initMobApp",
                    urs_id);
            ursKey = CipherUtil.decrypt("http://reg.example/services/initMobApp",
                    urs_key);
        }
    }
    
    public static boolean hasUrsCredentials() {
        // Reloading first picks up whatever is persisted. The result is true only when both fields
        // are non-null and non-empty.
        UrsManager.loadUrsCredentials();
        return ursId != null && ursId.length() > 0 && ursKey !=null && ursKey.length() > 0;
    }
}
