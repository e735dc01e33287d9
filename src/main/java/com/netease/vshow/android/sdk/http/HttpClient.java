/*
 * Keeps static HTTP clients, each given the same User-Agent header built from KeyboardUtils. init
 * must run before either get, otherwise jsonClient is still null. Each get wraps its listener in a
 * new handler that remembers the URL, and the listener's type picks the overload.
 */
package com.netease.vshow.android.sdk.http;

import android.content.Context;

import com.a.a.a.v;
import com.a.a.a.y;
import com.netease.vshow.android.sdk.utils.KeyboardUtils;

public class HttpClient {

  private static com.a.a.a.a_2 jsonClient;
  private static y syncClient;
  public static boolean initialized = false;

  public static void init(Context context) {
    jsonClient = new com.a.a.a.a_2();
    jsonClient.a("User-Agent", KeyboardUtils.getUserAgent(context));
    syncClient = new y();
    syncClient.a("User-Agent", KeyboardUtils.getUserAgent(context));
    initialized = true;
  }

  public static void get(String url, v params, JsonResponseListener responseHandler) {
    jsonClient.a(url, params, new ArrayResponseHandler(url, responseHandler));
  }

  public static void get(String url, v params, JsonHttpHandler responseHandler) {
    jsonClient.a(url, params, new ObjectResponseHandler(url, responseHandler));
  }
}
