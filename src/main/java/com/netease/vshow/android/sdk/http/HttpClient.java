/*
 * Keeps static HTTP clients, each given the same User-Agent header built from KeyboardUtils. init
 * must run before either get, otherwise jsonClient is still null. Each get wraps its listener in a
 * new handler that remembers the URL, and the listener's type picks the overload.
 */
package com.netease.vshow.android.sdk.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.netease.vshow.android.sdk.utils.KeyboardUtils;

public class HttpClient {

  private static AsyncHttpClient jsonClient;
  private static SyncHttpClient syncClient;
  public static boolean initialized = false;

  public static void init(Context context) {
    jsonClient = new AsyncHttpClient();
    jsonClient.addHeader("User-Agent", KeyboardUtils.getUserAgent(context));
    syncClient = new SyncHttpClient();
    syncClient.addHeader("User-Agent", KeyboardUtils.getUserAgent(context));
    initialized = true;
  }

  public static void get(String url, RequestParams params, JsonResponseListener responseHandler) {
    jsonClient.get(url, params, new ArrayResponseHandler(url, responseHandler));
  }

  public static void get(String url, RequestParams params, JsonHttpHandler responseHandler) {
    jsonClient.get(url, params, new ObjectResponseHandler(url, responseHandler));
  }
}
