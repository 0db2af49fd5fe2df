/*
 * Keeps one TCP link for a BioClient on background threads. connect, reconnect and checkConnect go
 * through start, which makes a socket and a read thread. That thread connects, gives the streams
 * to the client, starts a write thread and then runs the client's read. Both threads compare their
 * socket with mSocket under the object lock, so a replaced or closed link stops them, and only the
 * current link's failure reaches the listener.
 */
package com.brinevan.softaplib;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Blocking TCP link of a BioClient: connects with a timeout, then one thread reads and one writes until it is closed. */
public class BioConnector {
    /**
     * Wait before a reconnect tries again, in milliseconds.
     */
    private static final long RECONNECT_DELAY = 1000;
    /**
     * Last link that finished connecting, shared by all instances through getSocket; disconnect
     * clears it only when it holds this instance's socket.
     */
    private static volatile Socket sSocket;

    private final BioClient mClient;
    private final IConnectListener mListener;
    private String mIp;
    private int mPort;
    private long mConnectTimeout = 10 * 1000;
    private Socket mSocket;
    private boolean mWritePending;

    public BioConnector(BioClient client, IConnectListener listener) {
        mClient = client;
        mListener = listener;
    }

    public void setConnectAddress(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    public void setConnectTimeout(long timeout) {
        mConnectTimeout = timeout;
    }

    public void connect() {
        start(0);
    }

    public void reconnect() {
        disconnect();
        start(RECONNECT_DELAY);
    }

    public synchronized void disconnect() {
        if (mSocket == null) return;
        try {
            mSocket.close();
        } catch (IOException ignored) {
        }
        if (sSocket == mSocket) sSocket = null;
        mSocket = null;
        mClient.onClose();
        // Wakes the write thread, which then sees that mSocket changed and ends.
        notifyAll();
    }

    /** Has the kept message written: at once when connected, else after connecting. */
    public synchronized void checkConnect() {
        mWritePending = true;
        if (mSocket == null) start(0);
        else notifyAll();
    }

    public synchronized boolean isConnected() {
        return mSocket != null && mSocket.isConnected();
    }

    public static Socket getSocket() {
        return sSocket;
    }

    private synchronized void start(long delay) {
        // At most one link at a time: start does nothing while a socket is connecting or
        // connected.
        if (mSocket != null) return;
        final Socket socket = new Socket();
        mSocket = socket;
        new Thread(() -> run(socket, delay), "BioConnector-read").start();
    }

    private void run(Socket socket, long delay) {
        try {
            Thread.sleep(delay);
            socket.connect(new InetSocketAddress(mIp, mPort), (int) mConnectTimeout);
            synchronized (this) {
                // disconnect ran during the connect, so this socket is stale and must not be given
                // to the client.
                if (mSocket != socket) return;
                mClient.init(socket.getOutputStream(), socket.getInputStream());
                sSocket = socket;
            }
        } catch (IOException | InterruptedException e) {
            lost(socket);
            return;
        }
        mListener.onConnectionSuccess();
        new Thread(() -> write(socket), "BioConnector-write").start();
        mClient.onRead();
        lost(socket);
    }

    private void write(Socket socket) {
        while (true) {
            synchronized (this) {
                // Sleeps until a write is asked for or the link is replaced; a flag raised before
                // connecting is seen here on the first pass.
                while (mSocket == socket && !mWritePending) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (mSocket != socket) return;
                mWritePending = false;
            }
            if (!mClient.onWrite()) {
                lost(socket);
                return;
            }
        }
    }

    /** A link that failed or ended by itself (not by disconnect) is reported once. */
    private void lost(Socket socket) {
        synchronized (this) {
            // Returns without reporting when disconnect already dropped this socket, so a
            // disconnect by the user raises no failure.
            if (mSocket != socket) return;
            disconnect();
        }
        mListener.onConnectionFailed();
    }
}
