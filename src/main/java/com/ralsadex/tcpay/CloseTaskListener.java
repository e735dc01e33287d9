/*
 * Calls TcPayController.close when the HTTP task ends in any of its three outcomes; the response
 * stream is never read, so closing does not depend on the reply.
 */
package com.ralsadex.tcpay;

import com.ralsadex.tcpay.https.HttpsUtils;

import java.io.InputStream;

class CloseTaskListener implements HttpsUtils.AppTaskListener {
    final TcPayController controller;

    CloseTaskListener(TcPayController controller) {
        this.controller = controller;
    }

    @Override
    public void onNetworkingError() {
        controller.close();
    }

    @Override
    public void onNetworkingFailed() {
        controller.close();
    }

    @Override
    public void onPostExecute(InputStream inputStream) {
        controller.close();
    }
}
