package com.netease.vshow.android.sdk.event;

/**
 * 事件监听器
 * 
 * 
 */
public interface EventListener {

	/**
	 * 当事件被触发时，所调用的方法
	 * 
	 * @param event
	 *            事件
	 */
	public void onEvent(Event event);
}
