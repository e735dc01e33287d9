/*
 * Click handler for a gift confirmation dialog. For a logged-in user it starts a payment for
 * exactly one of the chosen gift and passes GiftSendPayCallback to finish the send.
 */
package com.netease.vshow.android.sdk.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.utils.GiftSender;

class GiftSendClickListener implements View.OnClickListener {
	final LiveGiftFragment fragment;
	final Dialog dialog;
	final Gift gift;

	GiftSendClickListener(LiveGiftFragment fragment, Gift gift, Dialog dialog) {
		this.fragment = fragment;
		this.gift = gift;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (LoginInfo.isLogin()) {
			try {
				// The recipient nickname is the private-chat user if one is set, otherwise the
				// anchor; the total is the unit price times one.
				GiftSender.pay(fragment.activity, fragment.activity.getRoomId()
						+ "", fragment.activity.getPrivateUser() != null ? fragment.activity.getPrivateUser().getNick() : fragment.activity.getAnchor().getNick(), gift.getPrice()
						* 1 + "", gift.getGiftId() + "", gift.getName(),
						Integer.parseInt("1"), gift.getPrice() + "",
						new GiftSendPayCallback(this));
			} catch (Exception e) {
				// Any exception while building the payment request only shows a short error toast.
				Toast.makeText(fragment.activity, "对不起,数据出错,请重试",
						Toast.LENGTH_SHORT).show();
			}
		}
		// The dialog closes in every case, including when the user is not logged in or the request
		// failed to start.
		dialog.dismiss();
	}
}
