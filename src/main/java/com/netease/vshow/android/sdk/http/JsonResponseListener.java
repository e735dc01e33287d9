/*
 * Callback for requests whose successful response is a JSON array. Both methods receive the
 * originating request URL; failures carry the error body flattened to a string, or null.
 */
package com.netease.vshow.android.sdk.http;

import org.apache.http.Header;
import org.json.JSONArray;

public interface JsonResponseListener {

	/**
	 * 访问成功
	 * 
	 * @param statusCode
	 * @param headers
	 * @param response
	 */
	public void onSuccess(String requestUrl, int statusCode, Header[] headers, JSONArray response);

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
