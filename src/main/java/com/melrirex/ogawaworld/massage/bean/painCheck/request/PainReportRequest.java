/*
 * Carries a pain and fatigue report for a device serial number: integer fatigue result, pain
 * result and type, a free-text remark, and a list of PainBean entries.
 */
package com.melrirex.ogawaworld.massage.bean.painCheck.request;

import java.util.List;

public class PainReportRequest {
    private String serialNo;
    /**
     * These ints, type included, start at 0 and stay 0 unless a setter is called.
     */
    private int fatigueResult;
    private int painResult;
    private String remark;
    private int type;
    /**
     * The list is null until set, and the getter returns the same list object, so edits made
     * through it change this request.
     */
    private List<PainBean> painList;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public int getFatigueResult() {
        return fatigueResult;
    }

    public void setFatigueResult(int fatigueResult) {
        this.fatigueResult = fatigueResult;
    }

    public int getPainResult() {
        return painResult;
    }

    public void setPainResult(int painResult) {
        this.painResult = painResult;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PainBean> getPainList() {
        return painList;
    }

    public void setPainList(List<PainBean> painList) {
        this.painList = painList;
    }
}
