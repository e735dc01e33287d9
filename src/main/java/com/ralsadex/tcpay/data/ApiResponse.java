package com.ralsadex.tcpay.data;

/**
 * 原子封装的结果: code 1 = 不需要重新登录, 2 = 需要重新登录.
 */
public class ApiResponse {
	public String code;
	public String resultMsg;
}
