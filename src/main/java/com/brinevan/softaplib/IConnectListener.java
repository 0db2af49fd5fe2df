package com.brinevan.softaplib;

/** Events of a BioClient connection; onMessage gets each block of bytes read. */
public interface IConnectListener {
    void onConnectionSuccess();

    void onConnectionFailed();

    void onMessage(byte[] message);
}
