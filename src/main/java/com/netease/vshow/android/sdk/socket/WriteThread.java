/*
 * Writes queued strings to the socket on its own thread. Each string gets a CRLF and is sent as
 * UTF-8 bytes, and the thread then waits on the shared lock until sendMessage or disconnect wakes
 * it. The loop ends when the socket is null, closed or shut down for output, or when the thread is
 * interrupted while waiting.
 */
package com.netease.vshow.android.sdk.socket;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class WriteThread extends Thread {
    final SocketConnection connection;

    public WriteThread(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        while (connection.socket != null && connection.socket.isConnected() && !connection.socket.isOutputShutdown()) {
            String s = null;
            // poll does not block, so everything queued is sent before waiting. For example, "abc"
            // goes out as the bytes of "abc\r\n". Null or empty strings are skipped, and a failed
            // write is printed before the next message is tried.
            while ((s = connection.sendQueue.poll()) != null)
                try {
                    if (connection.socket != null && connection.socket.isConnected() && !connection.socket.isOutputShutdown()) {
                        if (!TextUtils.isEmpty(s)) {
                            s = s + "\r\n";
                            connection.outputStream.write(s.getBytes("UTF-8"));
                            connection.outputStream.flush();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            synchronized (connection.lock) {
                try {
                    // The wait has no timeout, so only a notifyAll from sendMessage or an
                    // interrupt wakes the thread; a message queued since the last poll is sent first.
                    if (connection.sendQueue.isEmpty())
                        connection.lock.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }
}
