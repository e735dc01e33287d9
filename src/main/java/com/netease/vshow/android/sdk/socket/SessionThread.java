/*
 * Runs SocketConnection.connect off the calling (main) thread, since connect blocks until the
 * socket is open or the 12-second timeout passes. A failed connect is printed and ends the thread.
 */
package com.netease.vshow.android.sdk.socket;

import java.io.IOException;

public class SessionThread extends Thread {
    final SocketConnection connection;

    public SessionThread(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            connection.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
