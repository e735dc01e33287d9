/*
 * Broadcast receiver that relays share outcomes into the page in the activity's WebView. The
 * succeeded, cancel and failure actions each call a JavaScript function with the activity's
 * channel as its argument. The reload action reloads the page. Other actions are ignored.
 */
package com.netease.vshow.android.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShareResultReceiver extends BroadcastReceiver {
    final SpecialActivity activity;
    ShareResultReceiver(SpecialActivity activity) {
        super();
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // equals is called on the literals, so a null action matches no branch instead of
        // throwing.
        String action = intent.getAction();
        if("com.netease.vshow.android.SHARE_SUCCEEDED"
                .equals(action)) {
            // channel is written between the parentheses as-is. For example, a channel of 2 runs
            // javascript:onSuccess(2); in the page.
            this.activity.mWebView.loadUrl(new StringBuilder().append(
                    "javascript:onSuccess(").append(
                    this.activity.channel).append(
                    ");").toString());
        } else if("com.netease.vshow.android.SHARE_CANCEL"
                .equals(action)) {
            this.activity.mWebView.loadUrl(new StringBuilder().append(
                    "javascript:onCancel(").append(
                    this.activity.channel).append(
                    ");").toString());
        } else if("com.netease.vshow.android.SHARE_FAILURE"
                .equals(action)) {
            this.activity.mWebView.loadUrl(new StringBuilder().append(
                    "javascript:onFail(").append(
                    this.activity.channel).append(
                    ");").toString());
        } else if("com.netease.vshow.android.sdk.RELOAD_WEBVIEW"
                .equals(action)) {
            this.activity.mWebView.reload();
        }

        return;
    }
}
