/*
 * Handles a JSON response that should carry an urs_token. With status 1, it passes that token and
 * the current UrsManager id to VshowSdkUtil.go2LoginBoBo to continue the login. Any other status, a
 * missing status, a network failure or a parse exception show VshowSdkUtil.showErrorTips and call
 * the listener's onRelease. The context, showError flag and listener are only carried through to
 * those calls.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.listener.ReleaseListener;

final class BoboLoginCallback implements JsonHttpHandler {
    final Context context;
    final boolean showError;
    final ReleaseListener callback;

    BoboLoginCallback(Context context, boolean showError,
            ReleaseListener callback) {
        this.context = context;
        this.showError = showError;
        this.callback = callback;
    }

    @Override
    public void onFailure(String url, int statusCode, Header[] headers,
            Throwable throwable, String response) {
        Logger.info("lisi", "bobo onFailure---->" + response);
        VshowSdkUtil.showErrorTips(context, showError);
        if (callback != null) {
            callback.onRelease();
            Logger.info("wangwu", "onInitFail--->6");
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, Header[] headers,
            JSONObject response) {
        Logger.info("lisi", "bobo onSuccess---->");

        try {
            // isNull is true both for an absent key and for a JSON null, so both cases take the
            // error branch below.
            if (!response.isNull("status")) {
               // getInt accepts numeric strings; text that is not a number throws and falls into
               // the catch.
               int status = response.getInt("status");
               if (status==1) {
                    // A missing urs_token throws here, so go2LoginBoBo is never called without
                    // one; the catch releases the listener instead.
                    String ursToken = response.getString("urs_token");
                    VshowSdkUtil.go2LoginBoBo(context, showError,
                            UrsManager.getUrsId(), ursToken, callback);
                    return;
                } else if (status==0) {
                    // If errorMsg is absent, this getString throws before the tips are shown. The
                    // catch then shows them and releases the listener, so the listener is still
                    // released exactly once.
                    Logger.info("lisi", "bobo errorMsg---->"
                            + response.getString("errorMsg"));
                    VshowSdkUtil.showErrorTips(context, showError);
                    if (callback != null) {
                        callback.onRelease();
                        Logger.info("wangwu", "onInitFail--->3");
                    }
                    return;
                }
            }
            // A missing status or a status other than 0 and 1 ends the chain here.
            VshowSdkUtil.showErrorTips(context, showError);
            if (callback != null) {
                callback.onRelease();
                Logger.info("wangwu", "onInitFail--->4");
            }
        } catch (Exception e) {
            e.printStackTrace();
            VshowSdkUtil.showErrorTips(context, showError);
            if (callback != null) {
                callback.onRelease();
                Logger.info("wangwu", "onInitFail--->5");
            }
        }
    }
}
