package com.ralsadex.tcpay.listener;

import com.ralsadex.tcpay.data.TCPayResult;

/**
 * 商户回调: the result of a recharge, a consume or the consent screen (status table in TCPayResult).
 */
public interface CPCallBackListener {
	void onPostExecute(TCPayResult result);
}
