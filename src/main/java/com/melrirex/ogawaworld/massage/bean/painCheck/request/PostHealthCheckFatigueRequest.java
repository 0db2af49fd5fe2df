/*
 * Top-level request that pairs a device serial number, a platform and a type code with one nested
 * health report and one nested pain report, plus a noPlan flag. Each nested report carries its own
 * serialNo field, separate from this one, and nothing here keeps them in step.
 */
package com.melrirex.ogawaworld.massage.bean.painCheck.request;

public class PostHealthCheckFatigueRequest {
    /**
     * 设备ID
     */
    private String serialNo;

    /**
     * 平台
     */
    private String platform;

    private String typeCode;


    /**
     * Starts at 1 rather than the int default of 0, so a request built without calling setNoPlan
     * carries 1.
     */
    private int noPlan = 1;

    /**
     * 健康检测数据
     */
    private HealthReportRequest healthReport;

    /**
     * 疲劳度数据
     */
    private PainReportRequest painReport;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Both nested reports are null unless their setters are called.
     */
    public HealthReportRequest getHealthReport() {
        return healthReport;
    }

    public void setHealthReport(HealthReportRequest healthReport) {
        this.healthReport = healthReport;
    }

    public PainReportRequest getPainReport() {
        return painReport;
    }

    public void setPainReport(PainReportRequest painReport) {
        this.painReport = painReport;
    }

    public int getNoPlan() {
        return noPlan;
    }

    public void setNoPlan(int noPlan) {
        this.noPlan = noPlan;
    }
}
