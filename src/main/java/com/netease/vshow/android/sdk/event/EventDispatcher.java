/*
 * Base of objects that send events (UserModel). dispatchEvent stamps this object as the event's
 * source and calls onEvent on each listener held for the event's type, in the order they were
 * held. Nothing in the SDK registers a listener yet.
 */
package com.netease.vshow.android.sdk.event;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 事件派发器
 * 
 * 
 */
public class EventDispatcher {

	protected HashMap<String, ArrayList<EventListener>> listeners = new HashMap<String, ArrayList<EventListener>>();

	/**
	 * 派发事件
	 * 
	 * @param event
	 *            事件
	 */
	public void dispatchEvent(Event event) {
		event.setSource(this);
		ArrayList<EventListener> list = listeners.get(event.getType());
		if (list != null) {
			for (EventListener listener : new ArrayList<EventListener>(list)) {
				listener.onEvent(event);
			}
		}
	}
}
