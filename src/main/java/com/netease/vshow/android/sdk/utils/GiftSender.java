/*
 * The room's bridge to the TC pay SDK (TCPayUtils) for the signed-in third-party user: balance query,
 * gift consume, the recharge screen, and a toast for a pay result. Answers come back through the
 * given listeners; a gift counts as paid only when the SDK says so (status 9 with an order id).
 */
package com.netease.vshow.android.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.ralsadex.tcpay.TCPayUtils;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.listener.BalanceQueryListener;
import com.ralsadex.tcpay.listener.CPCallBackListener;

public class GiftSender {
    // TC sdk id and key of this app (placeholders)
    private static final String SDK_ID = "vshow-sdk";
    private static final String SDK_KEY = "vshow-sdk-key";

    // toast text by TCPayResult status (6 is not used; 11 is toasted by the consent screen itself)
    private static final String[] RESULT_TEXTS = { "充值成功", "支付失败", "用户身份验证失败", "渠道身份验证失败", "网络异常",
            "服务器连接失败", null, "充值已取消", "需要重新登录", "消费成功", "消费失败", null, "授权已取消", "交易号无效", "交易号超时" };

    public static void queryBalance(Context context, BalanceQueryListener listener) {
        TCPayUtils.getInstance().tcQueryInterface(context, LoginInfo.getThirdUserId(), LoginInfo.getThirdUserToken(),
                SDK_KEY, SDK_ID, listener);
    }

    /**
     * 打开充值界面
     */
    public static void prepare(Context context, CPCallBackListener listener) {
        TCPayUtils.getInstance().tcPayWithInterface(context, LoginInfo.getThirdUserId(), LoginInfo.getThirdUserToken(),
                SDK_KEY, SDK_ID, "ACTIVE", listener);
    }

    /**
     * 购买礼物：roomId、nick 为收礼的房间和用户，money 为总价，price 为单价
     */
    public static void pay(Activity activity, String roomId, String nick, String money, String giftId, String giftName,
            int count, String price, CPCallBackListener listener) {
        TCPayUtils.getInstance().tcPay(activity, LoginInfo.getThirdUserId(), LoginInfo.getThirdUserToken(), SDK_KEY,
                SDK_ID, giftName, roomId + "/" + nick, money, giftId, "gift", giftName, count, price,
                LoginInfo.getThirdUserId() + "_" + System.currentTimeMillis(), "", listener);
    }

    public static void handlePayResult(Context context, TCPayResult result) {
        if (result != null && RESULT_TEXTS[result.getStatus()] != null)
            Toast.makeText(context, RESULT_TEXTS[result.getStatus()], Toast.LENGTH_SHORT).show();
    }
}
