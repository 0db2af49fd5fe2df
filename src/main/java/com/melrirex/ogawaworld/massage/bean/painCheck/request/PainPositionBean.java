/*
 * Describes one body part in a pain check: its id, name and code as text, a pain index kept as a
 * string, and three integers for fatigue index, fatigue result and check result.
 */
package com.melrirex.ogawaworld.massage.bean.painCheck.request;

public class PainPositionBean {
    private String partId;
    private String partName;
    private String painIndex;//痛感值
    /**
     * The int fields default to 0 when never set, so a stored 0 cannot be told apart from a value
     * that was never given.
     */
    private int fatigueIndex;
    private int fatigueResult;

    /**
     * checkResult is declared below these accessors, which Java allows because fields can be used
     * in methods before their declaration.
     */
    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    private int checkResult;
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPainIndex() {
        return painIndex;
    }

    public void setPainIndex(String painIndex) {
        this.painIndex = painIndex;
    }

    public int getFatigueIndex() {
        return fatigueIndex;
    }

    public void setFatigueIndex(int fatigueIndex) {
        this.fatigueIndex = fatigueIndex;
    }

    public int getFatigueResult() {
        return fatigueResult;
    }

    public void setFatigueResult(int fatigueResult) {
        this.fatigueResult = fatigueResult;
    }
}
