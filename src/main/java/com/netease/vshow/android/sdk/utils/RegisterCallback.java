/*
 * Handles the response to UrsManager.register. A status of "1" with non-empty id and key stores
 * the pair in memory and, encrypted, in preferences, then continues the login chain with
 * VshowSdkUtil.getBoBoUrsToken. A network failure, any other status, an empty id or key, or a
 * parsing exception shows the load-failed toast when showError is set and calls onRelease on the
 * listener.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.listener.ReleaseListener;

final class RegisterCallback implements JsonHttpHandler {
    final Context context;
    final boolean showError;
    final ReleaseListener callback;

    RegisterCallback(Context context, boolean showError,
            ReleaseListener callback) {
        this.context = context;
        this.showError = showError;
        this.callback = callback;
    }

    @Override
    public void onFailure(String url, int statusCode, Header[] headers,
            Throwable throwable, String response) {
    	
        UrsManager.showLoadFailed(context, showError);
        if (callback != null) {
            callback.onRelease();
            Logger.info("wangwu", "onInitFail--->12");
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, Header[] headers,
            JSONObject response) {
        try {
            Logger.debug("zhangsan", "返回 url: " + url);
            Logger.debug("zhangsan", "返回 response");
            
            // getString coerces a numeric status, so both 1 and "1" match. A missing status, id or
            // key throws, which lands in the catch and is treated as a failure.
            if ("1".equals(response.getString("status"))) {
                String ursId = response.getString("id");
                String ursKey = response.getString("key");
                if (!TextUtils.isEmpty(ursId) && !TextUtils.isEmpty(ursKey)) {
                    // The fields are set before the next step runs, so getBoBoUrsToken and later
                    // steps can read them without reloading from the store.
                    UrsManager.ursId = ursId;
                    UrsManager.ursKey = ursKey;
                    
                    UrsManager.saveUrsCredentials(ursId, ursKey);
                    VshowSdkUtil.getBoBoUrsToken(context, showError, callback);
                    // Returning here skips every failure branch; the listener is passed on to the
                    // next step of the chain.
                    return;
                }
            }
            // Any other status, or status "1" with an empty id or key, ends the chain here.
            UrsManager.showLoadFailed(context, showError);
            if (callback != null) {
                callback.onRelease();
                Logger.info("wangwu", "onInitFail--->10");
            }
        } catch (Exception e) {
            UrsManager.showLoadFailed(context, showError);
            if (callback != null) {
                callback.onRelease();
                Logger.info("wangwu", "onInitFail--->11");
            }
        }
    }
}
