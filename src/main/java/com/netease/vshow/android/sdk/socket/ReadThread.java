/*
 * Reads the connection's input stream on its own thread and splits the bytes into CRLF-terminated
 * text messages. Each message goes to the connection's Handler with what = 1 and the string as
 * obj. Reading stops at end of stream, when the socket is closed or shut down, or when
 * connectState becomes 1. An exception, such as a read on a socket closed by disconnect, ends the
 * thread after printing its trace.
 */
package com.netease.vshow.android.sdk.socket;

import android.os.Message;

import java.io.ByteArrayOutputStream;

public class ReadThread extends Thread {
    final SocketConnection connection;

    public ReadThread(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            while (connection.socket != null && connection.socket.isConnected() && !connection.socket.isInputShutdown()) {
                // A fresh buffer is stored on the connection so disconnect can close it.
                connection.buffer = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                while (connection.connectState != connection.idleState) {
                    int len = connection.inputStream.read(b);
                    if (len == -1 || connection.socket == null || !connection.socket.isConnected() || connection.socket.isInputShutdown()) {
                        // End of stream, or a closed or shut-down socket, ends the thread.
                        return;
                    }

                    connection.buffer.write(b, 0, len);
                    // Example: after a read the buffer holds "ab\r\ncd\r\nef". "ab" and "cd" are
                    // posted, and "ef" is written back into the buffer to wait for its CRLF.
                    // One char per byte, so a UTF-8 character cut by the read stays whole in the bytes kept
                    String total = new String(connection.buffer.toByteArray(), "ISO-8859-1");
                    // messages are delimited by CRLF; keep the remainder in the buffer
                    int index;
                    while ((index = total.indexOf("\r\n")) != -1) {
                        String message = new String(total.substring(0, index).getBytes("ISO-8859-1"), "UTF-8");
                        connection.buffer.flush();
                        connection.buffer.reset();

                        // The text after this CRLF is turned back into bytes and kept; the loop
                        // posts any further complete message in it, the tail waits for the next read.
                        total = total.substring(index + "\r\n".length(), total.length());
                        byte[] remain = total.getBytes("ISO-8859-1");
                        connection.buffer.write(remain, 0, remain.length);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = message;
                        // With no Handler the parsed message is discarded.
                        if (connection.handler != null)
                            connection.handler.sendMessage(msg);
                    }
                }

                connection.buffer.flush();
                connection.buffer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
