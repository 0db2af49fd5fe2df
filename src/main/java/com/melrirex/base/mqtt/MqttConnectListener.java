package com.melrirex.base.mqtt;

/**
 * Told by {@link MqttManager} when the MQTT connection comes up or goes down.
 */
public interface MqttConnectListener {
    void onConnectStateChange(boolean connected);
}
