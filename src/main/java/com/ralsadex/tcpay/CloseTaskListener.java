package com.ralsadex.tcpay;

import com.ralsadex.tcpay.https.HttpsUtils;

import java.io.InputStream;

class CloseTaskListener implements HttpsUtils.AppTaskListener {
    final TcPayController plugin;

    CloseTaskListener(TcPayController controller) {
        this.plugin = controller;
    }

    @Override
    public void onNetworkingError() {
        plugin.close();
    }

    @Override
    public void onNetworkingFailed() {
        plugin.close();
    }

    @Override
    public void onPostExecute(InputStream inputStream) {
        plugin.close();
    }
}
