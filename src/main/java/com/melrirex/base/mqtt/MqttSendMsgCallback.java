package com.melrirex.base.mqtt;

/**
 * Told by {@link MqttManager} how a command ended, from its "back" topic: 1 success, 2 fail, 3 timeout, 4 offline,
 * 0 anything else.
 */
public interface MqttSendMsgCallback {
    void sendMsgCallback(int result);
}
