/*
 * Carries one health report as a request body. It holds a report name, a device serial number, and
 * three lists: check results, oxygen readings and rate readings.
 */
package com.melrirex.ogawaworld.massage.bean.painCheck.request;

import java.util.List;

public class HealthReportRequest {
    private String reportName;
    private String serialNo;

    /**
     * Every list is null until its setter is called, and each getter returns the stored list
     * itself, so callers must check for null before iterating, and edits to a returned list change
     * this request.
     */
    private List<CheckResult> list;
    private List<OxygenRequest> oxygenList;

    private List<RateRequest> rateList;


    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public List<CheckResult> getList() {
        return list;
    }

    public void setList(List<CheckResult> list) {
        this.list = list;
    }

    public List<OxygenRequest> getOxygenList() {
        return oxygenList;
    }

    public void setOxygenList(List<OxygenRequest> oxygenList) {
        this.oxygenList = oxygenList;
    }

    public List<RateRequest> getRateList() {
        return rateList;
    }

    public void setRateList(List<RateRequest> rateList) {
        this.rateList = rateList;
    }
}
