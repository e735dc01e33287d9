/*
 * Runs after a gift toast's display time to advance the fragment's toast queue. It clears
 * sendPending, drops the queue head if there is one, and posts the next queued task if one
 * remains.
 */
package com.netease.vshow.android.sdk.fragment;

class GiftToastQueueRunnable implements Runnable {
	final GiftToastRunnable toastTask;

	GiftToastQueueRunnable(GiftToastRunnable toastTask) {
		this.toastTask = toastTask;
	}

	public void run() {
		toastTask.loader.fragment.sendPending = false;
		if (toastTask.loader.fragment.pendingTasks.size() > 0) {
			toastTask.loader.fragment.pendingTasks.remove();
		}

		if (toastTask.loader.fragment.pendingTasks.size() > 0) {
			toastTask.loader.fragment.handler
					.post((Runnable) toastTask.loader.fragment.pendingTasks.peek());
		}
	}
}
