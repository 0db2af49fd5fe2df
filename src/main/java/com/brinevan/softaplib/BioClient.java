/*
 * Forwards connection commands to a BioConnector and does the byte I/O on the streams that the
 * connector passes in through init. sendMsg only stores the text and asks the connector to check
 * the connection, while the bytes go out in onWrite. onRead blocks reading until end of stream and
 * hands each chunk to the listener, and onClose drops both streams.
 */
package com.brinevan.softaplib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

public class BioClient {
    private BioConnector mConnector;
    private OutputStream mOutputStream = null;
    private InputStream mInputStream = null;
    private IConnectListener mIConnectListener;

    /**
     * Last text passed to sendMsg. It is never cleared, so every onWrite call sends it again.
     */
    private String sendMsg;

    public BioClient(IConnectListener iConnectListener) {
        mIConnectListener = iConnectListener;
        mConnector = new BioConnector(this, iConnectListener);
    }

    /* ================================ 用户可调用API =================================== */
    // 设置连接地址
    public void setConnectAddress(String ip, int port) {
        mConnector.setConnectAddress(ip, port);
    }

    // 设置连接超时时间
    public void setConnectTimeout(long timeout) {
        mConnector.setConnectTimeout(timeout);
    }

    // 开始连接
    public void connect() {
        mConnector.connect();
    }

    // 断开连接
    public void disconnect() {
        mConnector.disconnect();
    }

    // 重新连接
    public void reconnect() {
        mConnector.reconnect();
    }

    // 发送消息
    public void sendMsg(String msg) {
        sendMsg = msg;
        // Nothing is written here; the stored text goes out when onWrite runs.
        mConnector.checkConnect();
    }

    // 返回连接状态
    public boolean isConnected() {
        return mConnector.isConnected();
    }

    // 获取socket
    public static Socket getSocket() {
        return BioConnector.getSocket();
    }

    /* ================================ 内部调用API ==================================== */
    // 设置输入、输出流
    void init(OutputStream mOutputStream, InputStream mInputStream) {
        // Both streams must be set before onRead or onWrite, or the null stream throws and the
        // exception is only printed.
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
    }

    // 清空输入输出流
    void onClose() {
        mOutputStream = null;
        mInputStream = null;
    }

    // 读数据事件回调接口
    void onRead() {
        try {
            // The 64 KiB buffer is reused, so each chunk is copied out; a 10-byte read gives the
            // listener a 10-byte array.
            byte[] receiveData = new byte[64 * 1024];
            int len;

            while (true) {
                len = mInputStream.read(receiveData, 0, receiveData.length);
                // read returns -1 at end of stream, which ends the loop.
                if (len > 0) {
                    byte[] data = Arrays.copyOfRange(receiveData, 0, len);

                    // 数据回调给监听器
                    if (mIConnectListener != null) {
                        mIConnectListener.onMessage(data);
                    }

                } else {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 写数据事件回调接口
    boolean onWrite() {
        boolean write = false;

        try {
            if (sendMsg != null) {
                // getBytes uses the platform default charset.
                mOutputStream.write(sendMsg.getBytes());
                mOutputStream.flush();
            }
            // Reported as written even when no message was stored.
            write = true;
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return write;
    }


}
