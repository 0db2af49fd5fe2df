/*
 * Pairs one LastHealthInfoBean with a list of HealthInfoListBean entries; both are stored and
 * returned by reference without copying, and each stays null until its setter is called.
 */
package com.melrirex.ogawaworld.basecommon.bean;

import java.util.List;

public class DataBean {

    private LastHealthInfoBean lastHealthInfo;
    private List<HealthInfoListBean> healthInfoList;

    public LastHealthInfoBean getLastHealthInfo() {
        return lastHealthInfo;
    }

    public void setLastHealthInfo(LastHealthInfoBean lastHealthInfo) {
        this.lastHealthInfo = lastHealthInfo;
    }

    public List<HealthInfoListBean> getHealthInfoList() {
        return healthInfoList;
    }

    public void setHealthInfoList(List<HealthInfoListBean> healthInfoList) {
        this.healthInfoList = healthInfoList;
    }
}
