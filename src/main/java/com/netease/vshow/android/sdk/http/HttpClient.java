/*
 * Keeps static HTTP clients, each given the same User-Agent header built from KeyboardUtils. init
 * must run before either get, otherwise jsonClient is still null. Each get wraps its listener in a
 * new handler that remembers the URL, and the listener's type picks the overload.
 */
package com.netease.vshow.android.sdk.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.netease.vshow.android.sdk.utils.KeyboardUtils;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpClient {

  private static AsyncHttpClient jsonClient;
  private static SyncHttpClient syncClient;
  public static boolean initialized = false;

  public static void init(Context context) {
    jsonClient = new AsyncHttpClient() {
      // Each request gets its own context over the shared one, which parallel requests would
      // otherwise fill with each other's (maybe already released) connections.
      @Override
      protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
          HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
            responseHandler, context);
      }
    };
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
