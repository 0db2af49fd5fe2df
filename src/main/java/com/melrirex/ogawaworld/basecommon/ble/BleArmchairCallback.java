/*
 * Receives armchair state changes as a single String argument.
 */
package com.melrirex.ogawaworld.basecommon.ble;

public interface BleArmchairCallback {
    void armchairStateChange(String s);
}
