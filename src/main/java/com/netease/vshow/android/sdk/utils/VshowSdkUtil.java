/*
 * Login glue between the host app's user and the SDK session (endpoints and replies: see ApiUrls).
 * initOuter starts the chain for a user who is not logged in yet: it records the third-party id
 * and token in LoginInfo, gives UrsManager its store, and then either asks for a URS token with
 * the saved URS credentials (getBoBoUrsToken) or registers the device first (UrsManager.register,
 * whose RegisterCallback goes on with getBoBoUrsToken). BoboLoginCallback hands the URS token to
 * go2LoginBoBo, and TokenLoginCallback stores the session and calls the listener's onPrepare. Every
 * failure on the way shows the error tips (when showError is set) and calls onRelease. initInner
 * serves a user who is already logged in: it records the third-party id and token and syncs the
 * nick, whose reply NicknameSyncCallback only logs.
 */
package com.netease.vshow.android.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.listener.ReleaseListener;

public class VshowSdkUtil {
    /**
     * The host's nick from initOuter, sent with the login request so the session user gets it.
     */
    private static String nick;

    public static void initOuter(Activity activity, String thirdUserId, String userToken,
            String nick, String extra, ReleaseListener listener) {
        LoginInfo.setThirdUserId(thirdUserId);
        LoginInfo.setThirdUserToken(userToken);
        VshowSdkUtil.nick = nick;
        // hasUrsCredentials reads the store, so it must be set first.
        UrsManager.setStore(new PreferenceStore(activity));
        if (UrsManager.hasUrsCredentials()) {
            getBoBoUrsToken(activity, true, listener);
        } else {
            UrsManager.register(activity, true, listener);
        }
    }

    public static void initInner(Activity activity, String thirdUserId, String userToken,
            String nick, String extra) {
        LoginInfo.setThirdUserId(thirdUserId);
        LoginInfo.setThirdUserToken(userToken);
        RequestParams params = new RequestParams();
        params.put("userId", LoginInfo.getUserId());
        params.put("token", LoginInfo.getNewToken());
        params.put("timeStamp", LoginInfo.getTimestamp());
        params.put("random", LoginInfo.getRandom());
        params.put("nick", nick);
        HttpClient.get(ApiUrls.NICK_SYNC_URL, params, new NicknameSyncCallback());
    }

    /**
     * The URS key itself is not sent; sign is the MD5 of URS id, third-party user id and key.
     */
    public static void getBoBoUrsToken(Context context, boolean showError, ReleaseListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", UrsManager.getUrsId());
        params.put("thirdUserId", LoginInfo.getThirdUserId());
        params.put("thirdUserToken", LoginInfo.getThirdUserToken());
        params.put("sign", SignUtil.md5(UrsManager.getUrsId() + LoginInfo.getThirdUserId() + UrsManager.getUrsKey()));
        HttpClient.get(ApiUrls.URS_TOKEN_URL, params, new BoboLoginCallback(context, showError, listener));
    }

    public static void go2LoginBoBo(Context context, boolean showError, String ursId, String ursToken,
            ReleaseListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", ursId);
        params.put("urs_token", ursToken);
        params.put("thirdUserId", LoginInfo.getThirdUserId());
        params.put("nick", nick);
        HttpClient.get(ApiUrls.LOGIN_URL, params, new TokenLoginCallback(ursToken, listener, context, showError));
    }

    public static void showErrorTips(Context context, boolean showError) {
        UrsManager.showLoadFailed(context, showError);
    }
}
