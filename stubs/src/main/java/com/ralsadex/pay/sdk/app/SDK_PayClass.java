/*
 * Stand-in for the payment app that the TC pay SDK hands a charge to (com.ralsadex.pay.sdk.app.SDK_PayClass;
 * the app and its service are not rebuilt). It pays nothing and always answers UNPAID: it posts the
 * handler the answer the controller reads, a map with PAYSTATE "1".
 */
package com.ralsadex.pay.sdk.app;

import android.app.Activity;
import android.os.Handler;

import com.ralsadex.tcpay.TcPayController;

import java.util.HashMap;

public class SDK_PayClass {

	public void start(Activity activity, String payInfo, String partnerId, Handler handler) {
		HashMap<String, String> answer = new HashMap<String, String>();
		answer.put("PAYSTATE", "1");
		handler.sendMessage(handler.obtainMessage(TcPayController.ALIPAY_CALLBACK, answer));
	}
}
