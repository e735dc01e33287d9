/*
 * Sends payment, charge, query and report requests as XML to one server endpoint. Each reply goes
 * to a task listener that calls back into ApkplugCallBack and close. ApkplugCallBack forwards
 * outcomes to the plugin host through an OSGi service named tianchengCallback, while caller
 * listeners get a status result. Fields set by tcPayNoInterface (activity, callBackListener,
 * channelId, userToken, appId) and the orderId stored by its reply listener are read later by
 * dealResult, which handles the payment SDK's reply and reports it to the server. The static
 * authorizing flag stops a new authorization or charge screen from starting while one is pending.
 */
package com.ralsadex.tcpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tcpay.data.BalanceEntity;
import com.ralsadex.tcpay.data.ChargeListEntity;
import com.ralsadex.tcpay.data.Goods;
import com.ralsadex.tcpay.data.PayConfig;
import com.ralsadex.tcpay.data.PayOrder;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.data.xml.PayRequestBuilder;
import com.ralsadex.tcpay.https.HttpsUtils;
import com.ralsadex.tcpay.listener.BalanceQueryListener;
import com.ralsadex.tcpay.listener.CPCallBackListener;
import com.ralsadex.tcpay.listener.ChargeListQueryListener;
import com.netease.vshow.android.sdk.plugin.BundleContextFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apkplug.Bundle.ApkplugOSGIService;
import org.apkplug.Bundle.OSGIServiceAgent;
import org.osgi.framework.BundleContext;

/**
 * 
 * @ClassName TcPayController
 * @Description TcPay支付控制类
 * 
 */
public class TcPayController {
	/**
	 * Every request built here is posted to this endpoint; switchUrl replaces it.
	 */
	public String serverUrl = "https://pay.payment-service.example:443/"
			+ "AccountInvoker/ac.tdo";
	/**
	 * Static, so it reflects the last switchUrl call on any instance, while serverUrl belongs to
	 * each instance.
	 */
	public static boolean useProdUrl = true;

	/**
	 * When false, ApkplugCallBack does nothing at all, including its activity finish on consume
	 * errors.
	 */
	public static boolean callbackEnabled = true;

	// 支付应用/网络的 Handler 消息
	public static final int ALIPAY_CALLBACK = 1;
	public static final int NOTCONNECATTION = 2;
	public static final int ALIPAY__TOP_CALLBACK = 3;
	public static final int CHARGE_CHOOSE_INIT_NOTCONNECATTION = 4;

	// 授权状态标志， 防止同时多次授权
	public static boolean authorizing = false;

	/**
	 * Set only by the many-argument tcPay; the PayOrder overload takes its order as a parameter
	 * and does not store it.
	 */
	PayOrder payEntity;

	/**
	 * Holds the last activity passed to tcPay or tcPayNoInterface; close and ApkplugCallBack
	 * finish it only when its class is one of two named activities.
	 */
	public Activity activity = null;

	// 商户回调函数
	public CPCallBackListener callBackListener = null;

	/**
	 * callBackListener is set by tcPayNoInterface and tcPayWithInterface, and it is read by
	 * NoInterfaceTaskListener and dealResult.
	 */
	public TCPayResult payResult = null;
	/**
	 * dealResult sets this to "SUCCESS" or "FAIL" and sends it in the charge report; if PAYSTATE
	 * matches no branch, the previous value is sent.
	 */
	public String resultStatus = "FAIL";
	/**
	 * Filled from the server reply by NoInterfaceTaskListener; dealResult copies it into its
	 * result, its host notice and its report.
	 */
	public String orderId = "";
	public String channelId = "";
	public String userToken;
	public String appId;
	/**
	 * NoInterfaceTaskListener passes this to the payment SDK; this class never assigns it.
	 */
	public Handler handler;

	OSGIServiceAgent sa = null;

	/**
	 * 通过 tianchengCallback 服务回调插件宿主
	 * 
	 * @param strAction
	 * @param strResult
	 * @param strTips
	 * @param orderid
	 * @param result
	 */
	void ApkplugCallBack(String strAction, String strResult, String strTips,
			String orderid, TCPayResult result) {
		// Builds a string map that describes the outcome and hands it to the host's
		// tianchengCallback service; the map's keys depend on strAction.
		if (callbackEnabled) {
			// A consume error also finishes the current activity, but only when it is
			// PlugIntoActivity, matched by its full class name.
			if (strAction != null && strAction.equals("str_tcpay")) {
				if (strResult != null&&"ERROR".equals(strResult)) {
					if (activity != null
							&& "com.ralsadex.tcpay.PlugIntoActivity"
									.equals(activity.getClass().getName())) {

						Log.e("PayDebug", "*****************fkejkofkeokfo");
						activity.finish();
					}
				}
			}

			BundleContext bc = BundleContextFactory.getInstance()
					.getBundleContext();

			// A null tip becomes a single space, so MSG is never null in the map.
			if (strTips == null) {
				strTips = " ";
			}
			Map<String, String> hashmap = new HashMap<String, String>();
			// The charge result is split on ":" into status and order id, e.g. "OK:123" gives
			// str_TCcharge=OK and ORDERID=123; a result with no colon, such as "2", adds neither
			// key, so only the action and MSG are sent.
			if (strAction != null && strAction.equals("str_TCcharge")) {
				hashmap.put("str_attion_action", "str_TCcharge");
				String[] values = strResult.split(":");
				if (values.length > 1) {
					hashmap.put("str_TCcharge", values[0]);
					hashmap.put("ORDERID", values[1]);
					System.out.println("str_TCcharge ==" + values[0]);
					System.out.println("ORDERID==" + values[1]);
				}
				hashmap.put("MSG", strTips);
			} else if (strAction != null && strAction.equals("balance")) {
				// For a balance query, the result string is passed through unchanged as the
				// balance value.
				hashmap.put("str_attion_action", "balance");
				hashmap.put("balance", strResult);
				hashmap.put("MSG", strTips);
			} else if (strAction != null && strAction.equals("str_tcpay")) {

				// The consume action always sends ORDERID and CPORDERID, using a space when either
				// is missing; CPORDERID comes from the result's order checksum.
				hashmap.put("str_attion_action", "str_tcpay");
				hashmap.put("str_tcpay", strResult);
				hashmap.put("MSG", strTips);
				if (orderid != null) {
					hashmap.put("ORDERID", orderid);
				} else {
					hashmap.put("ORDERID", " ");
				}
				if (result != null) {
					System.out.println("getCpOrderChecksum=="
							+ result.getCpOrderChecksum());
					hashmap.put("CPORDERID", result.getCpOrderChecksum());
				} else {
					hashmap.put("CPORDERID", " ");
				}

			}

			// The service is looked up again on every call, filtered by serviceName, and is
			// invoked with the map wrapped in a one-element array; an action matching no branch
			// still sends a map that holds no keys.
			sa = new OSGIServiceAgent(bc, ApkplugOSGIService.class,
					"(serviceName=" + "tianchengCallback"
							+ ")", OSGIServiceAgent.real_time);
			try {
				ApkplugOSGIService s = (ApkplugOSGIService) sa.getService();
				s.ApkplugOSGIService(bc, "tianchengCallback",
						2,
						new Object[] { hashmap });
			} catch (Exception e) {
				// A failure to get or call the service is only printed, and the caller is not
				// told.
				e.printStackTrace();
			}
		}

	}

	public void close() {
		// Only TCPayActivity, matched by class name, is finished, so calls made while another
		// screen is current leave that screen open.
		if (activity != null
				&& "com.ralsadex.tcpay.TCPayActivity"
						.equals(activity.getClass().getName())) {

			Log.e("PayDebug", "*****************fkejkofkeokfo");
			activity.finish();
		}
	}

	public void dealResult(Message msg) {

		// Decodes the payment SDK's reply: PAYSTATE "0" or "2" counts as success (status 0, host
		// gets "OK:" plus orderId), "1" as failure (status 1, "ERROR:" plus orderId).
		final TCPayResult result = new TCPayResult();
		result.setOrderid(orderId);
		// msg.obj is expected to be a String map; when it is null, no report is sent and the
		// listener is not called.
		Map<String, String> map = (Map<String, String>) msg.obj;
		Log.e("PayDebug", "********************handler is calledddd*********");
		if (map != null) {
			String chargeResult = new StringBuilder(map.get("PAYSTATE")
					.toString()).toString();

			if (TextUtils.equals(chargeResult, "0")) {

				String orderIdString = "OK:" + orderId;
				resultStatus = "SUCCESS";
				result.setStatus(0);
				ApkplugCallBack("str_TCcharge", orderIdString, "充值成功", null, null);

			}
			else if (TextUtils.equals(chargeResult, "2")) {
				String orderIdString = "OK:" + orderId;
				resultStatus = "SUCCESS";
				result.setStatus(0);
				ApkplugCallBack("str_TCcharge", orderIdString, "充值成功", null, null);

			} else if (TextUtils.equals(chargeResult, "1")) {

				resultStatus = "FAIL";
				result.setStatus(1);
				ApkplugCallBack("str_TCcharge", "ERROR:" + orderId, "充值SDK出错",
						null, null);
			}
			// The report uses channelId, userToken, appId and orderId stored by the no-interface
			// charge, plus the static PayConfig.userId.
			tcReportChargeResult(activity, PayConfig.userId,
					channelId, userToken, appId, orderId, resultStatus);
			
			Log.e("PayDebug", "*****************dfdsafadfkejkofkeokfo");
			// The listener gets the result even when PAYSTATE matched no branch; in that case its
			// status stays at the new result's default.
			if (callBackListener != null) {

				callBackListener.onPostExecute(result);
			}
		} else {
			Log.e("PayDebug", "********************map is null*********");
		}
		Log.e("PayDebug", "********************handler is called end*********");

	}

	public PayOrder getPayEntity() {
		return payEntity;
	}

	TCPayActivity getTcPayActivity() {
		// Returns null when the current activity is any other type.
		return activity instanceof TCPayActivity ? (TCPayActivity) activity : null;
	}

	public void switchUrl(int type) {
		// 0 selects the test endpoint and any other value the production one; serverUrl changes
		// only on this instance, but useProdUrl is shared.
		if (type == 0) {
			this.serverUrl = "https://test.payment-service.example:443/"
					+ "AccountInvoker/ac.tdo";
			useProdUrl = false;
		} else {
			this.serverUrl = "https://pay.payment-service.example:443/"
					+ "AccountInvoker/ac.tdo";
			useProdUrl = true;
		}
	}

	/**
	 * @Description
	 * @param chargeReason
	 *            充值原因
	 * @param extraInfo
	 *            服务器自定义信息
	 * @param money
	 *            充值金额
	 * @param goodsId
	 *            商品ID
	 * @param goodsType
	 *            商品品种
	 * @param goodsName
	 *            商品名称
	 * @param count
	 *            购买商品数量
	 * @param price
	 *            商品单价
	 */
	public void tcPay(Activity activity, String userId, String token,
			String tcsdkKey, String tcsdkId, String chargeReason,
			String extraInfo, String money, String goodsId,
			String goodsType, String goodsName, int count, String price,
			String serialnumber1, String notifyUrl, CPCallBackListener listener) {
		System.out.println("tcPay===111");
		// With no activity, the listener gets status 1 and nothing else happens; otherwise the
		// arguments are packed into a PayOrder and passed to the two-argument tcPay.
		if (activity == null) {

			if (listener != null) {
				TCPayResult result = new TCPayResult();
				result.setStatus(1);
				listener.onPostExecute(result);
			}
		} else {
			this.activity = activity;
			System.out.println("tcPay===222");
			// Every entry point re-initialises PayConfig and overwrites its static userId, so the
			// most recent caller's user is the one in use.
			PayConfig.initialize(activity);
			PayConfig.userId = userId;

			payEntity = new PayOrder();
			payEntity.setUserId(userId);
			payEntity.setToken(token);
			payEntity.setTcsdkKey(tcsdkKey);
			payEntity.setTcsdkId(tcsdkId);
			payEntity.setCpOrderId(serialnumber1);
			payEntity.setNotifyUrl(notifyUrl);
			payEntity.setMoney(money);
			/** 交易金额。 */
			payEntity.setChargeReason(chargeReason);
			/** 充值原因。 */
			payEntity.setExtraInfo(extraInfo);
			/** 服务器自定义信息。 */
			Goods goods = new Goods();
			goods.setId(goodsId);
			/** 商品的ID */
			goods.setType(goodsType);
			/** 商品类型 */
			goods.setName(goodsName);
			/** 商品的名称 */
			goods.setCount(count);
			/** 商品数量 */
			goods.setPrice(price);
			/** 商品单价 */
			goods.setMoney(money);
			// The goods list holds exactly one item, and its money equals the order total.
			payEntity.setGoodsList(new ArrayList<Goods>());
			payEntity.getGoodsList().add(goods);
			/** 添加商品信息。 */
			payEntity.setListener(listener);
			/** 设置回调接口。 */
			tcPay(activity, payEntity);
		}

	}

	/**
	 * @Description TC消费界面充值
	 * @param context
	 * @param payEntity
	 */
	public synchronized void tcPay(Context context, PayOrder payEntity) {
		System.out.println("tcPay===333");
		// A missing context, order or user id gives status 1 to the order's listener and an ERROR
		// notice to the host.
		if ((context == null) || (payEntity == null)
				|| (payEntity.getUserId() == null)) {

			TCPayResult result = new TCPayResult();
			result.setStatus(1);
			if (payEntity != null && payEntity.getListener() != null) {
				payEntity.getListener().onPostExecute(result);
			}
			ApkplugCallBack("str_tcpay", "ERROR", "交易失败", null, null);
		} else {
			System.out.println("tcPay===444");

			// The request is sent only when no authorization is pending and a recent one is stored
			// for this user; because of short-circuit order, checkAuthorization is skipped while
			// authorizing is set, and then this call ends with no callback.
			if (!authorizing && checkAuthorization(context, payEntity.getUserId())) {
				System.out.println("tcPay===555");
				/** 支付请求。 */
				HttpsUtils httpsUtils = HttpsUtils.getInstance(context);

				// The reply is handled by a PayTaskListener bound to this order and context.
				String payXml = PayRequestBuilder.buildConsumeRequest(payEntity);
				String resultUrl = serverUrl;
				httpsUtils.runHttpsRequestWithHttpsURLConnection(resultUrl,
						payXml, new PayTaskListener(this, payEntity, context));
			}
		}
	}

	/**
	 * 
	 * @param context
	 * @Description 检查应用之前是否已授权
	 * @param uid
	 * @return
	 */
	private synchronized boolean checkAuthorization(Context context, String uid) {
		// A stored authorization is one user id and one timestamp kept in private preferences.
		SharedPreferences sPreferences = context.getSharedPreferences(
				"AUTHORIZATION_LIST", Context.MODE_PRIVATE);
		String tmpUid = sPreferences.getString("AUTHORIZATION_UID", "");
		long time = sPreferences.getLong("AUTHORIZATION_TIME", 0);
		System.out.println("time===" + time + "   tmpuid==" + tmpUid + "  uid=="
				+ uid + "   limit==" + (time < System.currentTimeMillis()-(long)1000*60*60*24*14));
		// The authorization is valid when the stored uid is non-empty and equals uid, and the time
		// is non-zero and within the last 14 days (1,209,600,000 ms); a timestamp 15 days old
		// fails and reopens the authorization screen.
		if (!(TextUtils.isEmpty(tmpUid) || !tmpUid.equals(uid)) && time!=0&& (time>=System.currentTimeMillis()-(long)1000*60*60*24*14)) {

			return true;
		} else {
			// Set before the screen starts, so later tcPay and tcPayWithInterface calls return
			// early; this class only ever sets it to true.
			authorizing = true;
			Intent intent = new Intent(context, AuthorizationActivity.class);
			// NEW_TASK lets a context that is not an activity start the screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("UID", uid);
			context.startActivity(intent);
			return false;
		}
	}

	/**
	 * 无界面消费。
	 * 
	 * @param acty
	 * @param userID
	 * @param channelID
	 * @param token
	 * @param appid
	 * @param money
	 *            充值金额
	 * @param chargereason
	 *            充值原因
	 * @param serialnumber
	 * @param notifyurl
	 * @param callBackListener
	 */
	public synchronized void tcPayNoInterface(Activity acty, String userID,
			String channelID, String token, String appid, String money,
			String chargereason, String serialnumber, String notifyurl,
			CPCallBackListener callBackListener) {

		// A missing activity or user id gives status 1 to the listener only; unlike tcPay, no host
		// notice is sent.
		if ((acty == null) || (userID == null)) {
			if (callBackListener != null) {
				TCPayResult result = new TCPayResult();
				result.setStatus(1);
				callBackListener.onPostExecute(result);
			}
		} else {

			payResult = new TCPayResult();
			// dealResult later reads these fields, so they always describe the most recent
			// no-interface charge.
			this.callBackListener = callBackListener;
			/** 进行tcPay操作的Activity引用。 */
			activity = acty;
			this.appId = appid;
			this.userToken = token;
			this.channelId = channelID;
			PayConfig.initialize(acty);
			PayConfig.userId = userID;
			// The charge request carries the merchant's serial number and notify url;
			// NoInterfaceTaskListener handles the reply.
			String xml = PayRequestBuilder.buildChargeRequest(appid, token,
					channelID, chargereason, notifyurl, serialnumber, money);
			String resultUrl = serverUrl;
			/** 支付请求。 */
			HttpsUtils httpsUtils = HttpsUtils.getInstance(acty);
			httpsUtils.runHttpsRequestWithHttpsURLConnection(resultUrl, xml,
					new NoInterfaceTaskListener(this));
		}

	}

	/**
	 * @Description 打开TC的充值界面。
	 * @param context
	 * @param uid
	 *            登录uid
	 * @param token
	 * @param tcsdkKey
	 * @param tcsdkId
	 * @param chargeReason
	 *            充值原因
	 * @param callBackListener
	 *            回调
	 */
	public synchronized void tcPayWithInterface(Context context, String uid,
			String token, String tcsdkKey, String tcsdkId, String chargeReason,
			CPCallBackListener callBackListener) {

		// While authorizing is set, the call returns without telling the listener.
		if (authorizing){
			
			Log.e("PayDebug", "*************return*******");
			return;
		}
		else if ((context == null) || (uid == null)) {
			if (callBackListener != null) {
				TCPayResult result = new TCPayResult();
				result.setStatus(1);
				callBackListener.onPostExecute(result);
			}
		} else {
			// The same flag guards authorization, so the charge screen and the authorization
			// screen cannot both be started through this class.
			authorizing = true;
			this.callBackListener = callBackListener;
			// The credentials and reason reach TCPayActivity as extras under the keys uid, token,
			// tcsdk_key, tcsdk_id and chargereason.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("uid", uid);
			bundle.putString("token", token);
			bundle.putString("tcsdk_key", tcsdkKey);
			bundle.putString("tcsdk_id", tcsdkId);
			bundle.putString("chargereason", chargeReason);
			intent.putExtras(bundle);
			intent.setClass(context, TCPayActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	/**
	 * @Description TC的充值接口，可以查询TC的套餐列表。
	 * @param context
	 * @param userId
	 *            登录uid
	 */
	public synchronized void tcQueryChargeList(Context context, String userId,
			String channelId, String userToken, String appId, int size,
			String queryType, ChargeListQueryListener chargeListQueryListener) {
		// Created before the checks; it either comes back with status 1 on bad input or is handed
		// to the task listener to fill.
		ChargeListEntity entity = new ChargeListEntity();
		if ((context == null) || (userId == null)) {
			if (chargeListQueryListener != null) {
				entity.setStatus(1);
				chargeListQueryListener.onChargeListQueryResult(entity);
			}
		} else {

			PayConfig.initialize(context);
			PayConfig.userId = userId;
			String xml = PayRequestBuilder.buildQueryChargeListRequest(appId,
					userToken, channelId, size, queryType);
			String resultUrl = serverUrl;
			/** 查询请求。 */
			HttpsUtils httpsUtils = HttpsUtils.getInstance(context);
			// size and queryType go into the request, and ChargeListQueryTaskListener handles the
			// reply.
			httpsUtils.runHttpsRequestWithHttpsURLConnection(resultUrl, xml,
					new ChargeListQueryTaskListener(this, chargeListQueryListener,
							entity));
		}

	}

	/**
	 * @Description TC查询账户接口。
	 * @param context
	 * @param userID
	 *            登录uid
	 */
	public synchronized void tcQueryInterface(Context context, String userID,
			String channelID, String token, String appid,
			BalanceQueryListener balanceQueryListener) {

		// On bad input, status 1 is reported without onPreExecute; onPreExecute fires only when a
		// request is actually sent.
		if ((context == null) || (userID == null)) {
			if (balanceQueryListener != null) {
				BalanceEntity entity = new BalanceEntity();
				entity.setStatus(1);
				balanceQueryListener.onQueryResult(entity);
			}
		} else {
			PayConfig.initialize(context);
			PayConfig.userId = userID;
			if (balanceQueryListener != null) {
				balanceQueryListener.onPreExecute();
			}
			BalanceEntity balance = new BalanceEntity();
			String xml = PayRequestBuilder.buildQueryAccountRequest(appid,
					token, channelID);
			String resultUrl = serverUrl;
			/** 查询请求。 */
			HttpsUtils httpsUtils = HttpsUtils.getInstance(context);
			// The reply listener gets an empty BalanceEntity to fill and the context.
			httpsUtils.runHttpsRequestWithHttpsURLConnection(resultUrl, xml,
					new BalanceQueryTaskListener(this, balanceQueryListener, balance,
							context));
		}

	}

	public synchronized void tcReportChargeResult(Context context,
			String userId, String channelId, String userToken, String appId,
			String serialNumberOfAPK, String state) {
		// Sends the final charge state for the given serial number; dealResult passes "SUCCESS" or
		// "FAIL".
		PayConfig.initialize(context);
		PayConfig.userId = userId;

		String xml = PayRequestBuilder.buildChargeReportRequest(appId,
				userToken, channelId, serialNumberOfAPK, state);
		String resultUrl = serverUrl;
		/** 上报请求。 */
		HttpsUtils httpsUtils = HttpsUtils.getInstance(context);
		// CloseTaskListener handles the report's reply.
		httpsUtils.runHttpsRequestWithHttpsURLConnection(resultUrl, xml,
				new CloseTaskListener(this));

	}

}
