/*
 * Holds one blood-oxygen record: an id, the oxygen reading kept as text, the id of the report it
 * belongs to, and a creation time, all behind plain getters and setters.
 */
package com.melrirex.ogawaworld.massage.bean.painCheck.request;

import java.util.Date;

/**
 * 血氧事件
 */
public class HealthBloodOxygenBean {
    private Long id;
    private String oxygenValue;

    private Long reportId;

    private Date createTime;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOxygenValue() {
        return oxygenValue;
    }

    public void setOxygenValue(String oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public Long getReportId() {
        return reportId;
    }

    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    /**
     * Returns a new Date copied from the stored one, so changing the result leaves this bean
     * untouched; a null time stays null.
     */
    public Date getCreateTime() {
        if (createTime != null)
            return new Date(createTime.getTime());
        return null;
    }

    /**
     * Stores the caller's Date object itself rather than a copy, so later changes made through
     * that reference show up here.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // The oxygen value is wrapped in single quotes, and a null createTime prints as null.
        return "HealthBloodOxygenEvent{" +
                "id=" + id +
                ", oxygenValue='" + oxygenValue + '\'' +
                ", reportId=" + reportId +
                ", createTime=" + createTime +
                '}';
    }
}
