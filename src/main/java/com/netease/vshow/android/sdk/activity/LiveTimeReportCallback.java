/*
 * Receives the live-time report reply and ignores both outcomes. A failed report is neither
 * retried nor shown, and the next heartbeat simply sends a new one.
 */
package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.http.JsonHttpHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LiveTimeReportCallback  implements JsonHttpHandler {
	final LiveTimeReportTask owner;

	LiveTimeReportCallback(LiveTimeReportTask liveTimeReportTask) {
        owner = liveTimeReportTask;
    }
	@Override
	public void onFailure(String url, int statusCode, Header[] headers,
	        Throwable throwable, String response) {

	}
	@Override
	public void onSuccess(String url, int statusCode, Header[] headers,
	        JSONObject response) {
		
	}
}
