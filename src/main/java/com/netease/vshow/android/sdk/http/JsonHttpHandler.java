/*
 * Callback for requests whose successful response is a JSON object. Both methods receive the
 * request URL; failures carry the error body as a string or null.
 */
package com.netease.vshow.android.sdk.http;

import org.apache.http.Header;
import org.json.JSONObject;

public interface JsonHttpHandler {

	/**
	 * 访问成功
	 * 
	 * @param statusCode
	 * @param headers
	 * @param response
	 */
	public void onSuccess(String requestUrl, int statusCode, Header[] headers, JSONObject response);

	/**
	 * 访问失败
	 * 
	 * @param statusCode
	 * @param headers
	 * @param throwable
	 * @param errorResponse
	 */
	public void onFailure(String requestUrl, int statusCode, Header[] headers, Throwable throwable, String errorResponse);
}
