/*
 * Chrome client for the ad fragment's WebView; it holds a reference to that fragment and leaves
 * JavaScript alerts to the default handling.
 */
package com.netease.vshow.android.sdk.fragment;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AdChromeClient extends WebChromeClient {
	final AdWebViewFragment fragment;
	
	AdChromeClient(AdWebViewFragment aFragment){
       fragment=aFragment;
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}
}
