/*
 * Callback that receives the whole charge record query result as one ChargeListEntity.
 */
package com.ralsadex.tcpay.listener;

import com.ralsadex.tcpay.data.ChargeListEntity;

/**
 * 充值记录查询回调.
 */
public interface ChargeListQueryListener {
	void onChargeListQueryResult(ChargeListEntity chargeListEntity);
}
