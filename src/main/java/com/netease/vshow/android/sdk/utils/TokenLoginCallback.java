/*
 * Handles the login response that yields the session token. On status "1", it stores token and
 * userId in LoginInfo and sets the URS token. It then computes a fresh signature through
 * SignUtil.createSignature as the new token, sets thirdlogin, and calls onPrepare on the listener.
 * Any other status, a network failure or a JSON exception shows the error tips and calls
 * onRelease.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;

import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.listener.ReleaseListener;

import org.apache.http.Header;
import org.json.JSONObject;

final class TokenLoginCallback implements JsonHttpHandler {
    final String ursToken;
    final ReleaseListener callback;
    final Context context;
    final boolean showError;

    TokenLoginCallback(String ursToken, ReleaseListener callback,
            Context context, boolean showError) {
        this.ursToken = ursToken;
        this.callback = callback;
        this.context = context;
        this.showError = showError;
    }

    @Override
    public void onFailure(String url, int statusCode, Header[] headers, Throwable throwable, String response) {     
        Logger.debug("zhangsan", "onFailure: " + response);
        
        VshowSdkUtil.showErrorTips(context, showError);
        if (callback != null) {
            callback.onRelease();
            Logger.info("wangwu", "onInitFail--->9");
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, Header[] headers,
            JSONObject jsonObject) {
        Logger.debug("zhangsan", "onSuccess");
        
        try {
            String status = jsonObject.getString("status");
            // errorMsg is read before status is checked, so a response without errorMsg throws and
            // takes the failure path even when status is "1".
            String errorMsg = jsonObject.getString("errorMsg");
            if ("1".equals(status)) {

                String token = jsonObject.getString("token");
                // The token must be in LoginInfo before createSignature runs, because the
                // signature is computed from LoginInfo.getToken().
                LoginInfo.setToken(token);
                String userId = jsonObject.getString("userId");
                LoginInfo.setUserId(userId);

                // urs_token is optional here: a missing key throws and is swallowed, so the outer
                // handler is not reached.
                try {
                    String returnedUrsToken = jsonObject.getString("urs_token");
                    LoginInfo.setUrsToken(returnedUrsToken);
                    Logger.debug("zhangsan", "UrsToken received");
                } catch (Exception ignored) {
                }
                // This runs after the optional read, so the URS token left in LoginInfo is always
                // the one given to the constructor.
                LoginInfo.setUrsToken(ursToken);
                String newToken = SignUtil.createSignature();
                Logger.debug("zhangsan", "newToken created");
                LoginInfo.setNewToken(newToken);
                LoginInfo.setThirdlogin("0");
                
                if (callback != null) {
                    // onPrepare is the only listener call on success; onRelease is used in this
                    // class only for failures.
                    callback.onPrepare();
                }
            } else {
                VshowSdkUtil.showErrorTips(context, showError);
                if (callback != null) {
                    callback.onRelease();
                    Logger.info("wangwu", "onInitFail--->7");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VshowSdkUtil.showErrorTips(context, showError);
            if (callback != null) {
                callback.onRelease();
                Logger.info("wangwu", "onInitFail--->8");
            }
        }
    }
}
