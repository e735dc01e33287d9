/*
 * Handles the payment result for a gift bought through the number-send fragment. The result first
 * goes to GiftSender.handlePayResult. Status 9 then sends the gift with the returned order id,
 * status 0 starts a balance query, and any other status does nothing more. A null result shows a
 * long toast saying the consume request failed.
 */
package com.netease.vshow.android.sdk.fragment;

import android.widget.Toast;

import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.utils.GiftSender;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.listener.CPCallBackListener;

class GiftOrderPayCallback implements CPCallBackListener {
	final LiveGiftNumberSendFragment fragment;
	final Gift gift;
	final long num;

	GiftOrderPayCallback(LiveGiftNumberSendFragment fragment, Gift gift,
	                     long num) {
		this.fragment = fragment;
		this.gift = gift;
		this.num = num;
	}

	@Override
	public void onPostExecute(TCPayResult result) {
		GiftSender.handlePayResult(fragment.activity, result);
		if (result != null) {
			if (result.getStatus() == 9) {
				fragment.sendTclGift(gift, num, result.getOrderid());
			} else if (result.getStatus() == 0) {
				fragment.activity.startBalanceQuery();

			}
		} else {
			Toast.makeText(fragment.activity, "消费请求失败", Toast.LENGTH_LONG)
					.show();
		}
	}
}
