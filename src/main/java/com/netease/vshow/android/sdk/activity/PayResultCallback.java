/*
 * Receives the payment result. GiftSender processes it first. A status of 0 then starts a new
 * balance query. A null result shows a failure toast.
 */
package com.netease.vshow.android.sdk.activity;

import android.widget.Toast;

import com.netease.vshow.android.sdk.utils.GiftSender;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.listener.CPCallBackListener;

class PayResultCallback implements CPCallBackListener {
    final LiveActivity liveActivity;

    PayResultCallback(LiveActivity liveActivity) {
        super();
        this.liveActivity = liveActivity;
    }

    public void onPostExecute(TCPayResult result) {
        GiftSender.handlePayResult(liveActivity, result);
        if (result != null) {
            // A non-zero status does nothing more here after GiftSender has handled it.
            if (result.getStatus() == 0) {
                // 刷新余额
                liveActivity.startBalanceQuery();
            }
        } else {
            // Duration 1 is the value of Toast.LENGTH_LONG.
            Toast.makeText(liveActivity, "充值失败", 1).show();
        }
    }
}
