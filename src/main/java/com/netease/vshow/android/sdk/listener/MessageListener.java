/*
 * Callback for a server reply; ContributeFragment treats result code 200 as success and reads its
 * data from the result body.
 */
package com.netease.vshow.android.sdk.listener;

import org.json.JSONException;
import org.json.JSONObject;

public interface MessageListener {

	public void onResponse(String handlerCode, int resultCode, int errorCode, JSONObject resultBody, JSONObject eventBody) throws JSONException;

}
