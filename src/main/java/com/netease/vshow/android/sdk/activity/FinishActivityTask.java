/*
 * Finishes the room activity of its owning ForbiddenCheckCallback, and is posted with a delay
 * after a seal dialog is shown.
 */
package com.netease.vshow.android.sdk.activity;

class FinishActivityTask  implements Runnable {
	final ForbiddenCheckCallback owner;

	FinishActivityTask(ForbiddenCheckCallback forbiddenCheckCallback) {
        this.owner = forbiddenCheckCallback;
    }
	@Override
	public void run() {
        owner.activity.finish();
    }

}
