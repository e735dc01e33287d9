package com.netease.vshow.android.sdk.event;

/**
 * 事件
 * 
 * 
 */
public interface Event {

	/**
	 * 获取事件类型
	 * 
	 * @return 事件类型
	 */
	public String getType();

	/**
	 * 设置事件源对象
	 * 
	 * @param source
	 *            事件源对象
	 */
	public void setSource(Object source);
}
