package com.ralsadex.tcpay.data;

import com.ralsadex.tcpay.listener.CPCallBackListener;

import java.util.List;

/**
 * 消费订单: who pays (user id, user TC token), with which sdk id/key, for which goods, and who is told.
 * The consume request reads the same data under the names of its XML fields (tcid, sdkid, sdkkey, ...).
 */
public class PayOrder extends ClientEntity {
	private String userId = "";
	private String token = "";
	private String tcsdkKey = "";
	private String tcsdkId = "";
	private String cpOrderId = "";
	private String notifyUrl = "";
	private String chargeReason = "";
	private String extraInfo = "";
	private List<Goods> goodsList;
	private CPCallBackListener listener;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTcsdkKey() {
		return tcsdkKey;
	}

	public void setTcsdkKey(String tcsdkKey) {
		this.tcsdkKey = tcsdkKey;
	}

	public String getTcsdkId() {
		return tcsdkId;
	}

	public void setTcsdkId(String tcsdkId) {
		this.tcsdkId = tcsdkId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setChargeReason(String chargeReason) {
		this.chargeReason = chargeReason;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	public CPCallBackListener getListener() {
		return listener;
	}

	public void setListener(CPCallBackListener listener) {
		this.listener = listener;
	}

	/** 用户的TC token. */
	public String getTcid() {
		return token;
	}

	public String getSdkId() {
		return tcsdkId;
	}

	public String getSdkKey() {
		return tcsdkKey;
	}

	/** 商户订单号. */
	public String getCpOrderChecksum() {
		return cpOrderId;
	}

	/** 消费金额. */
	public String getConsumeNum() {
		return getMoney();
	}

	/** No caller sets a TC transaction: the request carries it empty. */
	public String getTcTransactionInfo() {
		return "";
	}

	public String getBusinessId() {
		return "";
	}

	public String getBusinessName() {
		return "";
	}
}
