/*
 * Sends notifications to an OSGi callback service. Each public method builds a string map keyed by
 * "str_attion_action" plus extra fields. It then invokes the service with the stored
 * BundleContext, the service name, code 2 and the map as the only argument. The agent is built on
 * first use from BundleContextFactory's context, so setBundleContext must be called before that. A
 * context that is null at that moment stays in the cached agent. All failures are caught and
 * printed, so callers never see them.
 */
package com.netease.vshow.android.sdk.plugin;

import java.util.HashMap;
import java.util.Map;

import org.apkplug.Bundle.ApkplugOSGIService;
import org.apkplug.Bundle.OSGIServiceAgent;
import org.osgi.framework.BundleContext;

/**
 * 服务调用封装类
 * @ClassName: PlugOSGIServiceAgent
 */
public class PlugOSGIServiceAgent {
	private static OSGIServiceAgent<ApkplugOSGIService> agent = null;

	/**
	 * Builds the agent once and reuses it on later calls. The filter selects services registered
	 * with that serviceName property.
	 */
	private static OSGIServiceAgent<ApkplugOSGIService> getInstance(){
		if(agent == null){
			BundleContext context=BundleContextFactory.getInstance().getBundleContext();
			System.out.println("OSGIServiceAgent-context--->"+context);
			agent =  new OSGIServiceAgent<ApkplugOSGIService>(
					context, ApkplugOSGIService.class, 
					"(serviceName=tianchengCallback)", OSGIServiceAgent.real_time);
			return agent;
		}
		return agent;
	}
	
	/**
	 * 通过回调服务发送消息
	 * @Title: sendMessageCallBack
	 * @param message 消息内容
	 */
	public static void sendMessageCallBack(Map<String,String> message){
		try {
			getInstance().getService().ApkplugOSGIService(BundleContextFactory.getInstance().getBundleContext(), "tianchengCallback", 2, 
			new Object[]{message});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送关闭直播间回调
	 * @Title: sendCloseRoomActionCallBack
	 */
	public static void sendCloseRoomActionCallBack(){
		Map<String,String> info = new HashMap<String,String>();
		// Only the action key is sent, with no other fields.
		info.put("str_attion_action", "closeLiveRoom");
		try {
			getInstance().getService().ApkplugOSGIService(BundleContextFactory.getInstance().getBundleContext(), "tianchengCallback", 2, 
			new Object[]{info});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 发送充值结果回调
	 * @Title: sendRechargeActionCallBack
	 */
	public static void sendRechargeActionCallBack(String chargeMoney,String orderId,String chargeChannel){
		Map<String,String> info = new HashMap<String,String>();
		info.put("str_attion_action", "action_pay_result");
		info.put("str_chargeMoney", chargeMoney);
		info.put("str_orderId", orderId);
		info.put("str_chargeChanel", chargeChannel);
		// The platform value is fixed, while the other three come from the caller and may be null,
		// which HashMap accepts.
		info.put("str_livePlatform", "ExampleLive");
		try {
			getInstance().getService().ApkplugOSGIService(BundleContextFactory.getInstance().getBundleContext(), "tianchengCallback", 2, 
			new Object[]{info});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 发送关注操作回调
	 * @Title: sendFocusActionCallBack
	 * @param type 关注操作类型
	 * @param authorId 作者id
	 */
	public static void sendFocusActionCallBack(String type, String authorId) {
		Map<String,String> info = new HashMap<String,String>();
		// The caller's type becomes the action value itself, so it chooses which action the
		// service sees.
		info.put("str_attion_action", type);
		info.put("str_authorId", authorId);
		try {
			System.out.println("sendFocusActionCallBack-context--->"+(BundleContextFactory.getInstance().getBundleContext()));
			
			getInstance().getService().ApkplugOSGIService(BundleContextFactory.getInstance().getBundleContext(), "tianchengCallback", 2, 
					new Object[]{info});
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("sendFocusActionCallBack--Exception-->"+e.getMessage());
		}
	}
}
