package com.ralsadex.tcpay.data;

import java.util.List;

/**
 * 充值记录查询结果: status 0 = 成功, 6 = ERROR-0001 (other values as in TCPayResult); the list holds ChargeOrder.
 */
public class ChargeListEntity {
	private int status;
	private List<ChargeOrder> quickList;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<ChargeOrder> getQuickList() {
		return quickList;
	}

	public void setQuickList(List<ChargeOrder> quickList) {
		this.quickList = quickList;
	}
}
