/*
 * Handles the token validation reply for the live activity. A success field equal to "1" is
 * treated as a completed login. Any other value logs the user out, shows a short toast and
 * finishes the activity. Replies from URLs other than the token-check address are ignored, and
 * request failures do nothing.
 */
package com.netease.vshow.android.sdk.activity;

import android.widget.Toast;

import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.LoginHelper;
import com.netease.vshow.android.sdk.utils.PrefsManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TokenValidateCallback implements JsonHttpHandler {

	final LiveActivity activity;

	TokenValidateCallback(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String url, int statusCode, Header[] headers,
			JSONObject response) {
		Logger.debug("harlow", "validateToken-----onSuccess>");
		// 校验成功则按登录成功处理，否则清除登录状态并关闭页面
		if (url.indexOf(ApiUrls.TOKEN_CHECK_URL) != -1) {
			try {
				// getString throws JSONException when success is absent, so neither branch runs
				// and the user stays logged in with the activity open.
				String success = response.getString("success");
				if ("1".equals(success)) {
					Logger.debug("harlow", "validateToken-----0>");
					Logger.info("login", "token校验成功");
					LoginHelper.onLoginSuccess(activity);
				} else {
					Logger.debug("harlow", "validateToken-----1>");
					PrefsManager.getInstance(activity).logout(false);
					Toast.makeText(activity, "用户登录token已过期,请重试",
							Toast.LENGTH_SHORT).show();
					Logger.info("login", "token校验失败,退出登录，取消消息绑定");
					activity.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.debug("harlow", "validateToken-----JSONException>");
			}
		}
	}

	@Override
	public void onFailure(String url, int statusCode, Header[] headers,
			Throwable exception, String error) {
	}

}
