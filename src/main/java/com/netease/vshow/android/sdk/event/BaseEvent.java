/*
 * Holds an event type fixed at construction and a source object set afterwards; getSource returns
 * null until setSource is called.
 */
package com.netease.vshow.android.sdk.event;

/**
 * 事件基类
 * 
 * 
 */
public class BaseEvent implements Event {

	/**
	 * Protected so subclasses can read or assign the source directly.
	 */
	protected Object source;
	private String type;

	// ///////////////////////////////////////////////////////////////////////////
	//
	// BaseEvent
	//
	// ///////////////////////////////////////////////////////////////////////////

	public BaseEvent(String type) {
		this.type = type;
	}

	public Object getSource() {
		return source;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setSource(Object source) {
		this.source = source;
	}

}
