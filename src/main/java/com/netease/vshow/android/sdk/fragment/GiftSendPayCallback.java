/*
 * Finishes a single-gift purchase started by GiftSendClickListener. After
 * GiftSender.handlePayResult sees the result, status 9 builds a TclGiftAction and sends its string
 * form as a chat message. Status 0 starts a balance query, and a null result shows a long failure
 * toast.
 */
package com.netease.vshow.android.sdk.fragment;

import android.widget.Toast;

import com.netease.vshow.android.sdk.action.TclGiftAction;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.GiftSender;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.listener.CPCallBackListener;

class GiftSendPayCallback implements CPCallBackListener {
	final GiftSendClickListener parent;

	GiftSendPayCallback(GiftSendClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onPostExecute(TCPayResult result) {
		GiftSender.handlePayResult(parent.fragment.activity, result);
		if (result != null) {
			if (result.getStatus() == 9) {
				TclGiftAction giftAction = new TclGiftAction();
				giftAction.setFrom(parent.fragment.activity.getCurrentUser()
						.getUserId());
				giftAction.setGiftId(parent.gift.getGiftId());
				// The quantity is fixed at one, matching the single unit paid for in
				// GiftSendClickListener.
				giftAction.setNum(1L);
				giftAction.setOrderId(result.getOrderid());
				// Recipients are tried in order: the private-chat user if present, then the anchor
				// when it reports isAnchor, then a fixed id chosen by ApiUrls.isTestEnvironment.
				if (parent.fragment.activity.getPrivateUser() != null) {
					giftAction.setTo(parent.fragment.activity.getPrivateUser().getUserId());
				} else {
					if (parent.fragment.activity.getAnchor().isAnchor()) {
						giftAction.setTo(parent.fragment.activity.getAnchor().getUserId());
					} else {
						if (ApiUrls.isTestEnvironment) {
							giftAction.setTo("-2660883297686620");
						} else {
							giftAction.setTo("-4967268709775686499");
						}
					}

				}

				parent.fragment.activity.sendChatMessage(giftAction.toString());
			} else if (result.getStatus() == 0) {
				parent.fragment.activity.startBalanceQuery();

			}
		} else {
			Toast.makeText(parent.fragment.activity, "消费请求失败", Toast.LENGTH_LONG)
					.show();
		}
	}
}
