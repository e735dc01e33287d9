/*
 * Manages one TCP connection to a host and port. connect opens the socket with a 12-second
 * timeout, sets the state to 200, schedules a heartbeat, starts a reader thread, queues the enter
 * message and then starts a writer thread. sendMessage puts strings on a shared queue and wakes
 * the writer through a shared lock. disconnect cancels the heartbeat, closes the socket,
 * interrupts the threads, sets the state back to 1 and drops any queued messages.
 */
package com.netease.vshow.android.sdk.socket;

import android.os.Handler;

import com.netease.vshow.android.sdk.action.EnterAction;
import com.netease.vshow.android.sdk.action.ReconnectAction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketConnection {
    private String host;
    private int port;
    private ReconnectAction reconnectAction;
    private EnterAction enterAction;
    /**
     * Unbounded queue filled by sendMessage from any thread, including the heartbeat timer, and
     * drained only by WriteThread.
     */
    LinkedBlockingQueue<String> sendQueue = new LinkedBlockingQueue<String>();
    /**
     * Monitor that WriteThread waits on when the queue is empty; sendMessage notifies it after
     * every add.
     */
    final Object lock = new Object();
    Socket socket;
    /**
     * 200 after a successful connect and 1 after disconnect, 0 before either; ReadThread keeps
     * reading only while it is not 1.
     */
    int connectState;
    final int idleState = 1;
    private final int successState = 200;
    InputStream inputStream;
    OutputStream outputStream;
    Handler handler;
    /**
     * Holds received bytes until a CRLF arrives; ReadThread replaces it on each outer pass, and
     * disconnect closes it.
     */
    ByteArrayOutputStream buffer;
    int connectCount = 0;
    /**
     * Seconds; connect multiplies it by 1000, so the limit is 12000 ms.
     */
    private final int connectTimeout = 12;

    private Timer heartbeatTimer;
    private ReadThread readThread;
    private WriteThread writeThread;
    private SessionThread sessionThread;

    public SocketConnection(String host, int port, Handler handler, EnterAction enterAction) {
        this.host = host;
        this.port = port;
        this.handler = handler;
        this.enterAction = enterAction;
    }

    /**
     * Blocks the caller until connected or timed out; a refusal or timeout throws IOException
     * before any state, timer or thread is set up. connectCount grows on every attempt, including
     * failed ones.
     */
    final void connect() throws IOException {
        connectCount++;
        this.socket = new Socket();
        // timeout in milliseconds
        this.socket.connect(new InetSocketAddress(host, port), connectTimeout * 1000);
        if (this.socket != null && this.socket.isConnected()) {
            this.connectState = this.successState;

            this.outputStream = this.socket.getOutputStream();

            if (this.socket != null && this.socket.isConnected()) {
                heartbeatTimer = new Timer();
                // First heartbeat after 50000 ms, then one every 50000 ms, until disconnect
                // cancels the timer.
                heartbeatTimer.schedule(new HeartbeatTask(this), 50000, 50000);
            }

            this.inputStream = this.socket.getInputStream();
            // The reader starts before the enter message is queued, so the reply can be read. The
            // enter message is queued before the writer starts, so its first poll sends it first.
            readThread = new ReadThread(this);
            readThread.start();

            sendEnterAction();

            writeThread = new WriteThread(this);
            writeThread.start();
        }
    }

    /**
     * Each call replaces the stored thread, so disconnect interrupts only the most recent one.
     */
    public void startSession() {
        sessionThread = new SessionThread(this);
        sessionThread.start();
    }

    /**
     * The add happens before notifyAll. A writer that has not started yet still finds the message
     * when it first polls.
     */
    public void sendMessage(String message) {
        this.sendQueue.add(message);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Sends enterAction's text when it is set, otherwise reconnectAction's, and nothing if both
     * are null. Errors from toString are printed, not thrown.
     */
    public void sendEnterAction() {
        try {
            if (enterAction != null) {
                sendMessage(enterAction.toString());
            } else if (reconnectAction != null) {
                sendMessage(reconnectAction.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        try {
            // The timer is cancelled first so no heartbeat is queued during teardown.
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
                heartbeatTimer = null;
            }

            // Setting socket to null makes the loop conditions in ReadThread and WriteThread
            // false. Closing the socket makes a blocked read throw, which ends the reader.
            if (this.socket != null && this.socket.isConnected()) {
                if (!this.socket.isInputShutdown()) {
                    this.socket.shutdownInput();
                }
                if (!this.socket.isOutputShutdown()) {
                    this.socket.shutdownOutput();
                }
                this.socket.close();
                this.socket = null;

                if (buffer != null) {
                    buffer.close();
                }
            } else if (this.socket != null) {
                // A connect still under way fails on the closed socket instead of opening after disconnect.
                this.socket.close();
            }

            if (this.readThread != null && this.readThread.isAlive()) {
                this.readThread.interrupt();
                this.readThread = null;
            }

            if (this.writeThread != null && this.writeThread.isAlive()) {
                // The interrupt breaks WriteThread out of its wait on the lock.
                this.writeThread.interrupt();
                this.writeThread = null;
            }

            if (this.sessionThread != null && this.sessionThread.isAlive()) {
                this.sessionThread.interrupt();
                this.sessionThread = null;
            }
            // State 1 ends ReadThread's inner loop. Clearing the queue keeps stale messages from
            // going out on a later connection.
            this.connectState = this.idleState;
            sendQueue.clear();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
