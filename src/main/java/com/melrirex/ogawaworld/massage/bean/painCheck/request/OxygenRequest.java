/*
 * Wraps one oxygen reading as a string; it is the element type of HealthReportRequest's oxygen
 * list.
 */
package com.melrirex.ogawaworld.massage.bean.painCheck.request;

public class OxygenRequest {
    private String oxygenValue;

    public String getOxygenValue() {
        return oxygenValue;
    }

    public void setOxygenValue(String oxygenValue) {
        this.oxygenValue = oxygenValue;
    }
}
