/*
 * Receives the asynchronous balance-query result. When the query succeeded and a user is set on
 * the live activity, it parses the returned balance and writes it into both the user object and
 * the gift panel.
 */
package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.NickUtils;
import com.ralsadex.tcpay.data.BalanceEntity;
import com.ralsadex.tcpay.listener.BalanceQueryListener;

class BalanceQueryCallback implements BalanceQueryListener {

    final BalanceQueryTask queryTask;

    BalanceQueryCallback(BalanceQueryTask queryTask) {
        super();
        this.queryTask = queryTask;
    }

    public void onPreExecute() {
    }

    public void onQueryResult(BalanceEntity result) {
        if (result != null) {
            Logger.debug("debug",
                    "result--->" + result.getBalance());
            // Status 0 counts as success. A non-zero status or a null user leaves the stored
            // currency and the gift panel untouched.
            if ((result.getStatus() == 0)
                    && (queryTask.liveActivity.user != null)) {
                queryTask.liveActivity.user.setcCurrency(NickUtils
                        .parseBalance(result
                                .getBalance()));
                queryTask.liveActivity.giftPanelFragment.setBalance(queryTask.liveActivity.user.getcCurrency());
            }
        } else {
            Logger.debug("debug", "result null---->");
        }
    }

}
