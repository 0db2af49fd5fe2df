/*
 * Wraps one rate reading as a string; it is the element type of HealthReportRequest's rate list.
 */
package com.melrirex.ogawaworld.massage.bean.painCheck.request;

public class RateRequest {
    private String rateValue;

    public String getRateValue() {
        return rateValue;
    }

    public void setRateValue(String rateValue) {
        this.rateValue = rateValue;
    }
}
