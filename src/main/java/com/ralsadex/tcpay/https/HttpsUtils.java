/*
 * Sends one XML request per call as an HTTP POST on a new background thread and reports the
 * outcome through AppTaskListener on the main looper. With no connected network the listener gets
 * onNetworkingFailed and no thread is started. An exception or a non-200 status gives
 * onNetworkingError. A 200 answer is read fully into memory and handed over as a stream.
 */
package com.ralsadex.tcpay.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 联网: POSTs a request XML to the TC server in the background and answers the listener on the main thread.
 */
public class HttpsUtils {
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private HttpsUtils(Context context) {
		this.context = context;
	}

	/**
	 * Each call returns a new instance holding the given context; no instance is shared between
	 * callers.
	 */
	public static HttpsUtils getInstance(Context context) {
		return new HttpsUtils(context);
	}

	public void runHttpsRequestWithHttpsURLConnection(final String url, final String xml, final AppTaskListener listener) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			// Posted rather than called directly, so the listener runs after this method has
			// returned even when the caller is on the main thread.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onNetworkingFailed();
				}
			});
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(xml.getBytes("UTF-8"));
					out.close();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						byte[] b = new byte[4096];
						// The whole body is buffered before the thread ends, so the listener
						// parses from memory on the main thread without touching the connection.
						for (int n; (n = in.read(b)) != -1;) {
							buf.write(b, 0, n);
						}
						in.close();
						body = buf.toByteArray();
					}
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// body stays null unless the status was 200 and the whole response was read; that
				// null is what selects onNetworkingError below.
				final byte[] answer = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (answer == null) {
							listener.onNetworkingError();
						} else {
							listener.onPostExecute(new ByteArrayInputStream(answer));
						}
					}
				});
			}
		}).start();
	}

	public interface AppTaskListener {
		/** 服务器连接失败 (IO error or a status other than 200). */
		void onNetworkingError();

		/** 网络异常 (the device is offline). */
		void onNetworkingFailed();

		void onPostExecute(InputStream in);
	}
}
