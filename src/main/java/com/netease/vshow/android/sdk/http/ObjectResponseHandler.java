/*
 * Mirrors ArrayResponseHandler but forwards to a JsonHttpHandler. Only the JSONObject success
 * overload is overridden, and it becomes onSuccess. Each failure overload becomes onFailure,
 * carrying the request URL and the error body as a string or null. HttpClient.get creates one of
 * these per request whenever the caller passes a JsonHttpHandler.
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
public class ObjectResponseHandler extends JsonHttpResponseHandler {

	private JsonHttpHandler listener;
	private String requestUrl;

	public ObjectResponseHandler(String requestUrl, JsonHttpHandler listener) {
		this.listener = listener;
		this.requestUrl = requestUrl;
	}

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
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// A null listener silently discards the response.
		if (listener != null) {
			listener.onSuccess(requestUrl, statusCode, headers, response);
		}
	}

}
