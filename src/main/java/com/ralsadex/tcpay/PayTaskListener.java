/*
 * Handles the server's reply to a consume request built from a PayOrder. A network error maps to
 * status 5 and a network failure to 4. For a parsed reply, the inner code picks a status and a
 * host message; these go to the plugin host through the controller's ApkplugCallBack and to the
 * order's own listener. The ERROR-0001 reply instead shows a toast and opens the charge screen
 * through tcPayWithInterface with reason "PASSIVE", reusing the order's credentials and listener.
 * No path here calls controller.close.
 */
package com.ralsadex.tcpay;

import android.content.Context;
import android.widget.Toast;

import com.ralsadex.tcpay.data.ApiResponse;
import com.ralsadex.tcpay.data.PayOrder;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.data.xml.PayXmlParser;
import com.ralsadex.tcpay.https.HttpsUtils.AppTaskListener;

import java.io.InputStream;

class PayTaskListener implements AppTaskListener {
		final TcPayController controller;
		private final PayOrder payEntity;
		private final Context context;

		PayTaskListener(TcPayController controller, PayOrder payEntity, Context context) {
			this.controller = controller;
			this.payEntity = payEntity;
			this.context = context;
		}

		/**
		 * 联网错误
		 */
		@Override
		public void onNetworkingError() {
			// A new result is built on each error, and its order id is never set, so the host gets
			// the order id a new TCPayResult starts with.
			TCPayResult result = new TCPayResult();
			result.setStatus(5);

			// Both the order and its listener are optional on the network paths.
			if (payEntity != null && payEntity.getListener() != null) {
				payEntity.getListener().onPostExecute(result);
			}

			controller.ApkplugCallBack("str_tcpay", "ERROR", "服务器连接失败",
					result.getOrderid(), null);
		}

		/**
		 * 网络失败
		 */
		@Override
		public void onNetworkingFailed() {
			TCPayResult result = new TCPayResult();
			result.setStatus(4);

			if (payEntity != null && payEntity.getListener() != null) {
				payEntity.getListener().onPostExecute(result);
			}

			controller.ApkplugCallBack("str_tcpay", "ERROR", "网络异常",
					result.getOrderid(), null);
		}

		/**
		 * 联网成功
		 */
		@Override
		public void onPostExecute(InputStream in) {
			System.out.println("tcPay===666");

			// Index 0 is the outer response; index 1 is a TCPayResult that carries the inner code,
			// order id and order checksum used below.
			Object[] results = PayXmlParser.parseConsumeResult(in);

			ApiResponse response = (ApiResponse) results[0];
			TCPayResult result = (TCPayResult) results[1];
			// response 为空时直接返回
			if (response == null || response.code == null) {
				// An empty response ends the flow with no listener call and no host notice.
				return;
			}
			/** 外层解析。 */
			if (response.code.equals("1")) {
				/** 内层解析。 */
				if ("OK".equals(result.getCode())) {
					// The host is notified before the status is set, with the same result object;
					// OK maps to status 9.
					controller.ApkplugCallBack("str_tcpay", "OK", null,
							result.getOrderid(), result);
					result.setStatus(9);
					if (payEntity.getListener() != null) {
						payEntity.getListener().onPostExecute(result);
					}
				} else if ("ERROR"
						.equals(result.getCode())) {
					controller.ApkplugCallBack("str_tcpay", "ERROR", "交易失败",
							result.getOrderid(), result);
					result.setStatus(10);
					if (payEntity.getListener() != null) {
						payEntity.getListener().onPostExecute(result);
					}
				} else if ("ERROR-0001"
						.equals(result.getCode())) {
					// Status 10 is set, but on this path the result goes to no listener; the
					// listener is handed to the charge screen instead.
					result.setStatus(10);
					Toast.makeText(context, "账户余额不足，请充值。",
							Toast.LENGTH_SHORT).show();
					// tcPayWithInterface returns at once while the controller's authorizing flag
					// is set, and then no charge screen opens.
					controller.tcPayWithInterface(context, payEntity.getUserId(),
							payEntity.getToken(), payEntity.getTcsdkKey(),
							payEntity.getTcsdkId(), "PASSIVE",
							payEntity.getListener());
				} else if ("ERROR-0002"
						.equals(result.getCode())) {
					controller.ApkplugCallBack("str_tcpay", "ERROR", "用户身份验证失败",
							result.getOrderid(), result);
					result.setStatus(2);
					if (payEntity.getListener() != null) {
						payEntity.getListener().onPostExecute(result);
					}
				} else if ("ERROR-0003"
						.equals(result.getCode())) {
					controller.ApkplugCallBack("str_tcpay", "ERROR", "渠道身份验证失败",
							result.getOrderid(), result);
					result.setStatus(3);
					if (payEntity.getListener() != null) {
						payEntity.getListener().onPostExecute(result);
					}
				} else if ("ERROR-0004"
						.equals(result.getCode())) {
					// ERROR-0004 maps to status 13 and ERROR-0005 to 14; both host messages end
					// with a space.
					controller.ApkplugCallBack("str_tcpay", "ERROR", "甜橙事务ID无效 ",
							result.getOrderid(), result);
					result.setStatus(13);
					if (payEntity.getListener() != null) {
						payEntity.getListener().onPostExecute(result);
					}
				} else if ("ERROR-0005"
						.equals(result.getCode())) {
					controller.ApkplugCallBack("str_tcpay", "ERROR", "甜橙事务ID超时 ",
							result.getOrderid(), result);
					result.setStatus(14);
					if (payEntity.getListener() != null) {
						payEntity.getListener().onPostExecute(result);
					}
				} else {
					// Any other inner code falls back to status 10, the same as plain ERROR.
					controller.ApkplugCallBack("str_tcpay", "ERROR", "交易失败",
							result.getOrderid(), result);
					result.setStatus(10);
					if (payEntity.getListener() != null) {
						payEntity.getListener().onPostExecute(result);
					}
				}
			} else {
				// An outer code other than "1" also gives status 10 and the same host message as a
				// failed trade.
				controller.ApkplugCallBack("str_tcpay", "ERROR", "交易失败",
						result.getOrderid(), result);
				result.setStatus(10);
				if (payEntity.getListener() != null) {
					payEntity.getListener().onPostExecute(result);
				}
			}
		}
}
