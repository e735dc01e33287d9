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
				giftAction.setFrom(parent.fragment.activity.getLoginUser()
						.getUserId());
				giftAction.setGiftId(parent.gift.getGiftId());
				giftAction.setNum(1L);
				giftAction.setOrderId(result.getOrderid());
				if (parent.fragment.activity.getTargetUser() != null) {
					giftAction.setTo(parent.fragment.activity.getTargetUser().getUserId());
				} else {
					if (parent.fragment.activity.getLiveUser().isAnchor()) {
						giftAction.setTo(parent.fragment.activity.getLiveUser().getUserId());
					} else {
						if (ApiUrls.isTestEnvironment) {
							giftAction.setTo("-2660883297686620");
						} else {
							giftAction.setTo("-4967268709775686499");
						}
					}

				}

				parent.fragment.activity.sendMessage(giftAction.toString());
			} else if (result.getStatus() == 0) {
				parent.fragment.activity.handlePayFailure();

			}
		} else {
			Toast.makeText(parent.fragment.activity, "消费请求失败", Toast.LENGTH_LONG)
					.show();
		}
	}
}
