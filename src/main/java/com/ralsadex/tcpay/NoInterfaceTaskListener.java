/*
 * Handles the server's reply to a charge request sent without a screen. Network errors, failures
 * and parsed result codes become a status on one shared result, a notice to the plugin host
 * through the controller's ApkplugCallBack, and a close of the controller's activity. On a good
 * reply it stores the order id on the controller and starts the payment SDK with the returned
 * certificate and the controller's handler, so the final outcome comes later through that handler
 * rather than here. Network error and network failure are handled the same way.
 */
package com.ralsadex.tcpay;

import android.util.Log;

import com.ralsadex.pay.sdk.app.SDK_PayClass;
import com.ralsadex.tcpay.data.ApiResponse;
import com.ralsadex.tcpay.data.PayCertificate;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.data.xml.PayXmlParser;
import com.ralsadex.tcpay.https.HttpsUtils.AppTaskListener;

import java.io.InputStream;

/**
	 * 没有界面充值回调
	 * 
	 *
	 */
	class NoInterfaceTaskListener implements AppTaskListener {

		final TcPayController controller;

		/**
		 * One result object is reused on every path; each path sets its status just before passing
		 * it to the merchant listener.
		 */
		private TCPayResult result = new TCPayResult();

		NoInterfaceTaskListener(TcPayController controller) {
			this.controller = controller;
		}

		@Override
		public void onNetworkingError() {

			// The merchant listener is optional; the host notice and the close still run when it
			// is null.
			if (controller.callBackListener != null) {
				result.setStatus(1);
				controller.callBackListener.onPostExecute(result);
				
			}
			controller.ApkplugCallBack("str_TCcharge", "2", "网络异常", null, null);
			controller.close();
			

		}

		@Override
		public void onNetworkingFailed() {

			if (controller.callBackListener != null) {
				result.setStatus(1);
				controller.callBackListener.onPostExecute(result);
				
			}
			controller.ApkplugCallBack("str_TCcharge", "2", "网络异常", null, null);
			controller.close();

		}

		@Override
		public void onPostExecute(InputStream in) {

			// The parser returns a positional array: index 0 is the outer response, 1 the inner
			// result code, 3 the order id and 4 the certificate; index 2 is not read here.
			Object[] results = PayXmlParser.parsePayResult(in);
			ApiResponse response = (ApiResponse) results[0];
			String code = (String) results[1];

			// response 为空时直接返回
			if (response == null || response.code == null) {
				// An empty or code-less response ends the flow with no callback, no host notice
				// and no close.
				return;
			}
			// Outer code "2" sends a RELOGIN notice and status 8; as in the error branches below,
			// close runs only when a listener exists.
			if ("2".equals(response.code)) {
				controller.ApkplugCallBack("RELOGIN", "1", null, null, null);

				if (controller.callBackListener != null) {
					result.setStatus(8);
					controller.callBackListener.onPostExecute(result);
					controller.close();
				}

			} else {
				if ("1".equals(response.code)) {
					if ("OK".equals(code)) {

				
						Log.e("PayDebug", "******************request ok********");

						// Stored so that dealResult can put the order id on its result and in its
						// report when the SDK answers through the handler.
						controller.orderId = (String) results[3];
						PayCertificate certificate = (PayCertificate) results[4];
						if (controller.handler == null) {
							Log.e("PayDebug", "****************handler is null**********");
						}
						else {
							Log.e("PayDebug", "****************handler is not null**********");
						}
						// The SDK gets the controller's activity and handler; this path sends no
						// callback and no close, because the handler path finishes the flow.
						SDK_PayClass sp = new SDK_PayClass();
						sp.start(controller.activity, certificate.cp,
								certificate.preTokenKey, controller.handler);

					} else {
						// Inner codes map to statuses: ERROR-0002 to 2, ERROR-0003 to 3, plain
						// ERROR to 1; any other inner code ends the flow silently.
						if ("ERROR-0002".equals(code)) {
							controller.ApkplugCallBack("str_TCcharge", "2", "用户身份验证失败", null, null);
							if (controller.callBackListener != null) {
								result.setStatus(2);
								controller.callBackListener.onPostExecute(result);
								controller.close();
							}
							

						} else if ("ERROR-0003"
								.equals(code)) {
							controller.ApkplugCallBack("str_TCcharge", "2", "渠道身份验证失败", null, null);
							if (controller.callBackListener != null) {
								result.setStatus(3);
								controller.callBackListener.onPostExecute(result);
								controller.close();
							}
							
						} else if ("ERROR"
								.equals(code)) {
							controller.ApkplugCallBack("str_TCcharge", "2", "交易失败", null, null);
							if (controller.callBackListener != null) {
								result.setStatus(1);
								controller.callBackListener.onPostExecute(result);
								controller.close();
							}
							
						}
					}
				} else {
					// Any outer code other than "1" or "2" is reported with result "Error" and
					// status 1.
					controller.ApkplugCallBack("str_TCcharge", "Error", "充值失败，原子封装里面result不对", null,
							null);
					if (controller.callBackListener != null) {
						result.setStatus(1);
						controller.callBackListener.onPostExecute(result);
						controller.close();
					}
					

				}
			}

		}
	}
