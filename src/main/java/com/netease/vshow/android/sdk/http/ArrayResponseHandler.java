/*
 * Adapts JsonHttpResponseHandler's callbacks to a JsonResponseListener, tagging each call with the request URL
 * stored at construction. Only the JSONArray success overload is forwarded, as onSuccess. All
 * three failure overloads become onFailure, with the error body flattened to a string: toString()
 * of the JSON, or null when there is none. When the listener is null, every callback is dropped.
 */
package com.netease.vshow.android.sdk.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * http响应监听
 * 
 * 
 */
public class ArrayResponseHandler extends JsonHttpResponseHandler {

	private JsonResponseListener listener;
	private String requestUrl;

	public ArrayResponseHandler(String requestUrl, JsonResponseListener listener) {
		this.listener = listener;
		this.requestUrl = requestUrl;
	}

	/**
	 * Adds nothing; it only defers to JsonHttpResponseHandler.
	 */
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String errorMessage, Throwable error) {

		if (listener != null) {
			listener.onFailure(requestUrl, statusCode, headers, error, errorMessage);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse) {
		if (listener != null) {
			listener.onFailure(requestUrl, statusCode, headers, error, errorResponse != null ? errorResponse.toString()
					: null);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
		if (listener != null) {
			listener.onFailure(requestUrl, statusCode, headers, error, errorResponse != null ? errorResponse.toString()
					: null);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		if (listener != null) {
			listener.onSuccess(requestUrl, statusCode, headers, response);
		}
	}

}
