/*
 * Mutable holder for one bound device's identifiers: a serial number, two names, a label and
 * separate UUID strings for read, write, peripheral, iosUuid and androidUuid. Every field is a
 * plain String with a matching getter and setter, with no validation or defaults, so an unset
 * field reads back as null.
 */
package com.melrirex.ogawaworld.basecommon.bean;

public class BindDeviceBean {

    private String sn;
    private String name;
    /**
     * readUuid and writerUuid are separate strings; nothing here checks that they are well-formed
     * UUIDs or that they differ.
     */
    private String readUuid;
    private String writerUuid;
    private String peripheralUuid;
    private String iosUuid;
    private String androidUuid;
    /**
     * bluetoothName is stored apart from name, so the two can differ; neither is derived from the
     * other.
     */
    private String bluetoothName;
    private String label;


    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReadUuid() {
        return readUuid;
    }

    public void setReadUuid(String readUuid) {
        this.readUuid = readUuid;
    }

    public String getWriterUuid() {
        return writerUuid;
    }

    public void setWriterUuid(String writerUuid) {
        this.writerUuid = writerUuid;
    }

    public String getPeripheralUuid() {
        return peripheralUuid;
    }

    public void setPeripheralUuid(String peripheralUuid) {
        this.peripheralUuid = peripheralUuid;
    }

    public String getIosUuid() {
        return iosUuid;
    }

    public void setIosUuid(String iosUuid) {
        this.iosUuid = iosUuid;
    }

    public String getAndroidUuid() {
        return androidUuid;
    }

    public void setAndroidUuid(String androidUuid) {
        this.androidUuid = androidUuid;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
