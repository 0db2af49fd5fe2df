/*
 * Gson-mapped description of one device entry: its image, name, connection rules and codes,
 * network setup hints, and whether and where an H5 page controls it. It has plain getters and
 * setters only, with no checks.
 */
package com.melrirex.ogawaworld.main.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceListDetailBean {

    @SerializedName("id")
    private Integer id;
    @SerializedName("imageSrc")
    private String imageSrc;
    @SerializedName("typeName")
    private String typeName;
    @SerializedName("bluetoothRules")
    private String bluetoothRules;
    @SerializedName("typeCode")
    private String typeCode;//蓝牙产品代码
    @SerializedName("netMethod")
    private String netMethod;
    @SerializedName("wifiRules")
    private String wifiRules;//wifi产品代码
    /**
     * Kept as a String, so the 0 and 1 codes arrive and stay as text rather than as an int.
     */
    @SerializedName("controlType")
    private String controlType;//控制类型（0native控制 1h5控制
    @SerializedName("h5Path")
    private String h5Path;//h5路径
    /**
     * Like every String field here, netTips and netImg are null when the JSON omits them.
     */
    @SerializedName("netTips")
    private String netTips;
    @SerializedName("netImg")
    private String netImg;

    /**
     * The accessors only read and write the fields. Nothing validates or defaults a value.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getBluetoothRules() {
        return bluetoothRules;
    }

    public void setBluetoothRules(String bluetoothRules) {
        this.bluetoothRules = bluetoothRules;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getNetMethod() {
        return netMethod;
    }

    public void setNetMethod(String netMethod) {
        this.netMethod = netMethod;
    }

    public String getWifiRules() {
        return wifiRules;
    }

    public void setWifiRules(String wifiRules) {
        this.wifiRules = wifiRules;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getH5Path() {
        return h5Path;
    }

    public void setH5Path(String h5Path) {
        this.h5Path = h5Path;
    }

    public String getNetTips() {
        return netTips;
    }

    public void setNetTips(String netTips) {
        this.netTips = netTips;
    }

    public String getNetImg() {
        return netImg;
    }

    public void setNetImg(String netImg) {
        this.netImg = netImg;
    }
}
