package com.melrirex.base.mqtt;

/**
 * Told by {@link MqttManager} when a device reports its state on an "up" topic.
 */
public interface MqttDeviceStateListener {
    void onDeviceStateChange();
}
