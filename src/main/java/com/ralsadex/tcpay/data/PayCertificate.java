package com.ralsadex.tcpay.data;

/**
 * 支付凭证: the three parts of the charge answer's paycertificate, handed to the pay app as they are.
 */
public class PayCertificate {
	public String preTokenKey;
	public String preTokenIv;
	public String cp;
}
