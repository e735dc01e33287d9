/*
 * Timer task that clears both of the fragment's lists before calling reloadLists, so the replies
 * replace the lists instead of merging into them.
 */
package com.netease.vshow.android.sdk.fragment;

import java.util.TimerTask;

class AudienceRefreshTask extends TimerTask {
    final AudienceListFragment fragment;

    AudienceRefreshTask(AudienceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.audienceList = null;
        fragment.managerList = null;
        fragment.reloadLists();
    }
}
