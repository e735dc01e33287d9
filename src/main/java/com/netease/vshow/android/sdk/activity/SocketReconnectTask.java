/*
 * Runs while the live activity's room info is still not loaded: it drops the chat connection, asks
 * for the room status again and reposts itself through postRefreshTask, so it repeats until the
 * flag turns true.
 */
package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.utils.Logger;

/**
 * socket重连任务
 */
public class SocketReconnectTask implements Runnable{
	
	final LiveActivity activity;
	
	public SocketReconnectTask(LiveActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.roomInfoLoaded) {
			Logger.debug("tcl", "关闭socket重连----->" + activity.retryCount);
			activity.disconnectChat();
			activity.fetchRoomStatus();
			activity.postRefreshTask(this);
		}
	}
}
