/*
 * Holds one meridian check report as a plain data object: user details, detection timing,
 * vital-sign strings, two lists of numeric meridian readings, five scored dimensions, and three
 * lists of text findings. Each dimension is kept as a numeric result, a balance text and a flag.
 * Each field is read and written only through its own getter and setter, with no checks or derived
 * values, so whatever a caller or deserializer stores comes back unchanged. toString renders every
 * field as one labelled text.
 */
package com.melrirex.ogawaworld.basecommon.bean;

import java.util.List;

public class GetgetmeridianCheckreportResponse {

    private String nickName;
    private String sex;//男/女
    private Integer age;
    /**
     * Primitive long, so an unset detection time reads as 0 rather than null; the same holds for
     * createTime and updateTime.
     */
    private long detectTime;//检测时间
    /**
     * Boxed, so unlike detectTime this can be null; unboxing it into a long while unset throws
     * NullPointerException.
     */
    private Long resultNo;//第几次检测
    private String timeName;//十二时辰
    private String timeMeridian;//十二时辰经络归属
    private String solarTerms;//24节气
    /**
     * Defaults to an empty string, so heartRate, bloodOxygen and fatigue read as "" and print as
     * '' in toString until set; calling the setter with null still replaces that default.
     */
    private String heartRate = "";
    private String bloodOxygen = "";
    private long createTime;
    private long updateTime;
    private Long id;
    private Long userId;
    private String resultUuid;
    /**
     * Held as given: the setter stores the caller's list reference and the getter returns that
     * same reference, so a change made through either side shows in the other.
     */
    private List<Double> meridianDataBalance;
    private List<Double> meridianData;
    /**
     * Has no empty-string initializer, unlike heartRate, bloodOxygen and fatigue, so it stays null
     * until set and toString shows 'null'.
     */
    private String pressure;
    private String fatigue = "";

    /**
     * The five groups that follow share one shape: a Double result that may be null, then a
     * balance string and a flag string; none of the three is checked against the others when set.
     */
    private Double zilvResult;//自律神经结果分
    private String zilvBalance;//自律神经结果评价
    private String zilvFlag;
    private Double yinyangResult;
    private String yinyangBalance;
    private String yinyangFlag;
    private Double shangxiaResult;
    private String shangxiaBalance;
    private String shangxiaFlag;
    private Double zuoyouResult;
    private String zuoyouBalance;
    private String zuoyouFlag;
    private Double chuandaoResult;
    private String chuandaoBalance;
    private String chuandaoFlag;

    /**
     * Like the Double lists, these three are stored and returned by reference, are null until set,
     * and print through List.toString in toString.
     */
    private List<String> problemMeridians;//["十二经络第三轮诊断结果集合"]
    private List<String> abnormalMeridians;//["经络异常集合"]
    private List<String> visceraDialectical;//["脏腑辩证结果集合"]

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * Returns 0 when the time was never set, so a caller cannot tell an unset time from a stored
     * zero.
     */
    public long getDetectTime() {
        return detectTime;
    }

    public void setDetectTime(long detectTime) {
        this.detectTime = detectTime;
    }

    public Long getResultNo() {
        return resultNo;
    }

    public void setResultNo(Long resultNo) {
        this.resultNo = resultNo;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getTimeMeridian() {
        return timeMeridian;
    }

    public void setTimeMeridian(String timeMeridian) {
        this.timeMeridian = timeMeridian;
    }

    public String getSolarTerms() {
        return solarTerms;
    }

    public void setSolarTerms(String solarTerms) {
        this.solarTerms = solarTerms;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Null until set, because id is a boxed Long with no initializer.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getResultUuid() {
        return resultUuid;
    }

    public void setResultUuid(String resultUuid) {
        this.resultUuid = resultUuid;
    }

    public List<Double> getMeridianDataBalance() {
        return meridianDataBalance;
    }

    public void setMeridianDataBalance(List<Double> meridianDataBalance) {
        this.meridianDataBalance = meridianDataBalance;
    }

    public List<Double> getMeridianData() {
        return meridianData;
    }

    public void setMeridianData(List<Double> meridianData) {
        this.meridianData = meridianData;
    }

    /**
     * Returns "" for a fresh object, not null, because of the field initializer.
     */
    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(String bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    /**
     * Returns null for a fresh object, because pressure has no initializer.
     */
    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getFatigue() {
        return fatigue;
    }

    public void setFatigue(String fatigue) {
        this.fatigue = fatigue;
    }

    /**
     * Null until set; arithmetic on the returned value unboxes it and throws NullPointerException
     * when it is null.
     */
    public Double getZilvResult() {
        return zilvResult;
    }

    public void setZilvResult(Double zilvResult) {
        this.zilvResult = zilvResult;
    }

    public String getZilvBalance() {
        return zilvBalance;
    }

    public void setZilvBalance(String zilvBalance) {
        this.zilvBalance = zilvBalance;
    }

    public String getZilvFlag() {
        return zilvFlag;
    }

    public void setZilvFlag(String zilvFlag) {
        this.zilvFlag = zilvFlag;
    }

    public Double getYinyangResult() {
        return yinyangResult;
    }

    public void setYinyangResult(Double yinyangResult) {
        this.yinyangResult = yinyangResult;
    }

    public String getYinyangBalance() {
        return yinyangBalance;
    }

    public void setYinyangBalance(String yinyangBalance) {
        this.yinyangBalance = yinyangBalance;
    }

    public String getYinyangFlag() {
        return yinyangFlag;
    }

    public void setYinyangFlag(String yinyangFlag) {
        this.yinyangFlag = yinyangFlag;
    }

    public Double getShangxiaResult() {
        return shangxiaResult;
    }

    public void setShangxiaResult(Double shangxiaResult) {
        this.shangxiaResult = shangxiaResult;
    }

    public String getShangxiaBalance() {
        return shangxiaBalance;
    }

    public void setShangxiaBalance(String shangxiaBalance) {
        this.shangxiaBalance = shangxiaBalance;
    }

    public String getShangxiaFlag() {
        return shangxiaFlag;
    }

    public void setShangxiaFlag(String shangxiaFlag) {
        this.shangxiaFlag = shangxiaFlag;
    }

    public Double getZuoyouResult() {
        return zuoyouResult;
    }

    public void setZuoyouResult(Double zuoyouResult) {
        this.zuoyouResult = zuoyouResult;
    }

    public String getZuoyouBalance() {
        return zuoyouBalance;
    }

    public void setZuoyouBalance(String zuoyouBalance) {
        this.zuoyouBalance = zuoyouBalance;
    }

    public String getZuoyouFlag() {
        return zuoyouFlag;
    }

    public void setZuoyouFlag(String zuoyouFlag) {
        this.zuoyouFlag = zuoyouFlag;
    }

    public Double getChuandaoResult() {
        return chuandaoResult;
    }

    public void setChuandaoResult(Double chuandaoResult) {
        this.chuandaoResult = chuandaoResult;
    }

    public String getChuandaoBalance() {
        return chuandaoBalance;
    }

    public void setChuandaoBalance(String chuandaoBalance) {
        this.chuandaoBalance = chuandaoBalance;
    }

    public String getChuandaoFlag() {
        return chuandaoFlag;
    }

    public void setChuandaoFlag(String chuandaoFlag) {
        this.chuandaoFlag = chuandaoFlag;
    }

    /**
     * Returns the stored list itself, so adding to it changes this report's contents.
     */
    public List<String> getProblemMeridians() {
        return problemMeridians;
    }

    public void setProblemMeridians(List<String> problemMeridians) {
        this.problemMeridians = problemMeridians;
    }

    public List<String> getAbnormalMeridians() {
        return abnormalMeridians;
    }

    public void setAbnormalMeridians(List<String> abnormalMeridians) {
        this.abnormalMeridians = abnormalMeridians;
    }

    public List<String> getVisceraDialectical() {
        return visceraDialectical;
    }

    public void setVisceraDialectical(List<String> visceraDialectical) {
        this.visceraDialectical = visceraDialectical;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Starts with a header line, then a brace-wrapped run of name=value pairs in a fixed order
        // that opens with id and userId rather than following declaration order. String fields are
        // wrapped in single quotes; numbers and lists are not, and null values appear as the text
        // null. For example, with id 5 and nickName unset, the output after the header and newline
        // begins {id=5, userId=null, nickName='null'.
        return "报告\n" +
                "{" +
                "id=" + id +
                ", userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", sex='" + sex + '\'' +
                ", age=" + age +
                ", detectTime=" + detectTime +
                ", resultUuid='" + resultUuid + '\'' +
                ", resultNo=" + resultNo +
                ", timeName='" + timeName + '\'' +
                ", timeMeridian='" + timeMeridian + '\'' +
                ", solarTerms='" + solarTerms + '\'' +
                ", heartRate='" + heartRate + '\'' +
                ", bloodOxygen='" + bloodOxygen + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", meridianDataBalance=" + meridianDataBalance +
                ", meridianData=" + meridianData +
                ", pressure='" + pressure + '\'' +
                ", fatigue='" + fatigue + '\'' +
                ", zilvResult=" + zilvResult +
                ", zilvBalance='" + zilvBalance + '\'' +
                ", zilvFlag='" + zilvFlag + '\'' +
                ", yinyangResult=" + yinyangResult +
                ", yinyangBalance='" + yinyangBalance + '\'' +
                ", yinyangFlag='" + yinyangFlag + '\'' +
                ", shangxiaResult=" + shangxiaResult +
                ", shangxiaBalance='" + shangxiaBalance + '\'' +
                ", shangxiaFlag='" + shangxiaFlag + '\'' +
                ", zuoyouResult=" + zuoyouResult +
                ", zuoyouBalance='" + zuoyouBalance + '\'' +
                ", zuoyouFlag='" + zuoyouFlag + '\'' +
                ", chuandaoResult=" + chuandaoResult +
                ", chuandaoBalance='" + chuandaoBalance + '\'' +
                ", chuandaoFlag='" + chuandaoFlag + '\'' +
                ", problemMeridians=" + problemMeridians +
                ", abnormalMeridians=" + abnormalMeridians +
                ", visceraDialectical=" + visceraDialectical +
                '}';
    }
}
