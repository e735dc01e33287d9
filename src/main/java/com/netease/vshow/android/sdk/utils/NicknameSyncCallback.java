/*
 * Logs the outcome of a nickname sync request and does nothing else. Status 1 logs success and
 * status -1 logs that the nickname is taken. Other statuses, parse errors and network failures
 * produce at most a log line, with no callback.
 */
package com.netease.vshow.android.sdk.utils;

import com.netease.vshow.android.sdk.http.JsonHttpHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class NicknameSyncCallback implements JsonHttpHandler {
    @Override
    public void onFailure(String url, int statusCode, Header[] headers,
            Throwable throwable, String response) {
        Logger.info("lisi", "第三方用户bobo昵称同步onFailure");
    }

    @Override
    public void onSuccess(String url, int statusCode, Header[] headers,
            JSONObject response) {
        try {
            int status  = response.getInt("status");
            if (status==1) {
                Logger.info("lisi", "第三方用户bobo昵称同步成功");
            } else if (status==-1){
                Logger.info("lisi", "昵称被占有--->");
            }
        } catch (Exception ignored) {
        }
    }
}
