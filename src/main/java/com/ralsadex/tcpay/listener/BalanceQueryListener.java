package com.ralsadex.tcpay.listener;

import com.ralsadex.tcpay.data.BalanceEntity;

/**
 * 账户查询回调: balance, preset amounts and exchange rate of the TC account.
 */
public interface BalanceQueryListener {
	/** 查询开始 */
	void onPreExecute();

	void onQueryResult(BalanceEntity balanceEntity);
}
