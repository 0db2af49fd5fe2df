/*
 * Holds one evaluation result as a flat record of mutable fields: who was measured and when, two
 * vital-sign strings, five scored groups, four numbered meridian slots, recommendation texts and
 * three constitution lists. Every field has a plain getter and setter with no validation, defaults
 * or derived values, so a caller reads back exactly what was set. toString renders the whole
 * record in declaration order under a fixed header line. Lists are kept by reference, so a caller
 * that changes a list it passed in or got back also changes this object.
 */
package com.melrirex.ogawaworld.basecommon.bean;

import java.util.List;

public class GetgetmeridianCheckevaluationResponse {

    /**
     * id, userId and resultNo are boxed Long values, so they are null when never set; unboxing one
     * into a long without a null check throws NullPointerException.
     */
    private Long id;
    private Long userId;
    private String nickName;
    private String sex;
    /**
     * age is a boxed Integer, so an absent age is null rather than 0, and toString prints it as
     * age=null.
     */
    private Integer age;
    /**
     * detectTime, createTime and updateTime are primitive long, so they are never null and read as
     * 0 until set; a caller cannot tell an unset time from a real value of 0.
     */
    private long detectTime;
    /**
     * resultUuid is a String with no format check, kept separate from the numeric id and resultNo;
     * nothing here ties the three together.
     */
    private String resultUuid;
    private Long resultNo;
    private String timeName;
    private String timeMeridian;
    private String solarTerms;
    /**
     * heartRate and bloodOxygen are Strings, not numbers, so a caller that needs arithmetic must
     * parse them and handle null or non-numeric text itself.
     */
    private String heartRate;
    private String bloodOxygen;
    private long createTime;
    private long updateTime;
    /**
     * Each of the five groups starting here has the same four-field shape: a Double Result that
     * may be null, then Balance, Flag and Tips strings. Renaming or adding a group means changing
     * the field, its two accessors and its toString entry.
     */
    private Double zilvResult;
    private String zilvBalance;
    private String zilvFlag;
    private String zilvTips;
    private Double yinyangResult;
    private String yinyangBalance;
    private String yinyangFlag;
    private String yinyangTips;
    private Double shangxiaResult;
    private String shangxiaBalance;
    private String shangxiaFlag;
    private String shangxiaTips;
    private Double zuoyouResult;
    private String zuoyouBalance;
    private String zuoyouFlag;
    private String zuoyouTips;
    private Double chuandaoResult;
    private String chuandaoBalance;
    private String chuandaoFlag;
    private String chuandaoTips;
    /**
     * There are four fixed meridian slots, 1 to 4, and each is a Name, Xushi and Tips string
     * triplet. Because there is no array, a fifth slot would need three new fields, six accessors
     * and three toString entries.
     */
    private String meridian1Name;
    private String meridian1Xushi;
    private String meridian1Tips;
    private String meridian2Name;
    private String meridian2Xushi;
    private String meridian2Tips;
    private String meridian3Name;
    private String meridian3Xushi;
    private String meridian3Tips;
    private String meridian4Name;
    private String meridian4Xushi;
    private String meridian4Tips;
    /**
     * merisiansSymptom and merisiansTips are independent lists; nothing here keeps their sizes
     * equal or pairs entry i of one with entry i of the other.
     */
    private List<String> merisiansSymptom;
    private List<String> merisiansTips;
    /**
     * The six recommend fields are single strings, not lists, unlike the constitution fields that
     * follow.
     */
    private String recommendAcupuncture;
    private String recommendMoxibustion;
    private String recommendCupping;
    private String recommendGuasha;
    private String recommendZhongpin;
    private String recommendTips;
    /**
     * Each of the three constitution lists is set and read on its own; no length match among them
     * is enforced.
     */
    private List<String> constitutionName;
    private List<String> constitutionTips;
    private List<String> constitutionRecommend;

    /**
     * The accessors are not in field order: nickName comes first, while id, userId and createTime
     * appear later. toString, by contrast, follows declaration order.
     */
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
     * This returns the primitive value, so a caller gets 0 rather than null when detectTime was
     * never set, and the setter cannot return it to an absent state.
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

    /**
     * timeName, timeMeridian and solarTerms are independent strings; none is computed from
     * detectTime here, so they can disagree with it if set separately.
     */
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
     * updateTime and createTime are set separately; nothing here keeps updateTime at or after
     * createTime.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * This returns null when id was never set, because the field is a boxed Long.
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

    /**
     * zilvResult may be null; auto-unboxing it, for example double d = getZilvResult(), throws
     * NullPointerException when the value was never set. The same holds for the other four Result
     * getters.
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

    public String getZilvTips() {
        return zilvTips;
    }

    public void setZilvTips(String zilvTips) {
        this.zilvTips = zilvTips;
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

    public String getYinyangTips() {
        return yinyangTips;
    }

    public void setYinyangTips(String yinyangTips) {
        this.yinyangTips = yinyangTips;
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

    public String getShangxiaTips() {
        return shangxiaTips;
    }

    public void setShangxiaTips(String shangxiaTips) {
        this.shangxiaTips = shangxiaTips;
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

    public String getZuoyouTips() {
        return zuoyouTips;
    }

    public void setZuoyouTips(String zuoyouTips) {
        this.zuoyouTips = zuoyouTips;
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

    public String getChuandaoTips() {
        return chuandaoTips;
    }

    public void setChuandaoTips(String chuandaoTips) {
        this.chuandaoTips = chuandaoTips;
    }

    /**
     * Each slot's accessors run in Name, Xushi, Tips order; getMeridian1Name and getMeridian3Name
     * read unrelated fields with no shared index, so slots cannot be looped over.
     */
    public String getMeridian1Name() {
        return meridian1Name;
    }

    public void setMeridian1Name(String meridian1Name) {
        this.meridian1Name = meridian1Name;
    }

    public String getMeridian1Xushi() {
        return meridian1Xushi;
    }

    public void setMeridian1Xushi(String meridian1Xushi) {
        this.meridian1Xushi = meridian1Xushi;
    }

    public String getMeridian1Tips() {
        return meridian1Tips;
    }

    public void setMeridian1Tips(String meridian1Tips) {
        this.meridian1Tips = meridian1Tips;
    }

    public String getMeridian2Name() {
        return meridian2Name;
    }

    public void setMeridian2Name(String meridian2Name) {
        this.meridian2Name = meridian2Name;
    }

    public String getMeridian2Xushi() {
        return meridian2Xushi;
    }

    public void setMeridian2Xushi(String meridian2Xushi) {
        this.meridian2Xushi = meridian2Xushi;
    }

    public String getMeridian2Tips() {
        return meridian2Tips;
    }

    public void setMeridian2Tips(String meridian2Tips) {
        this.meridian2Tips = meridian2Tips;
    }

    public String getMeridian3Name() {
        return meridian3Name;
    }

    public void setMeridian3Name(String meridian3Name) {
        this.meridian3Name = meridian3Name;
    }

    public String getMeridian3Xushi() {
        return meridian3Xushi;
    }

    public void setMeridian3Xushi(String meridian3Xushi) {
        this.meridian3Xushi = meridian3Xushi;
    }

    public String getMeridian3Tips() {
        return meridian3Tips;
    }

    public void setMeridian3Tips(String meridian3Tips) {
        this.meridian3Tips = meridian3Tips;
    }

    public String getMeridian4Name() {
        return meridian4Name;
    }

    public void setMeridian4Name(String meridian4Name) {
        this.meridian4Name = meridian4Name;
    }

    public String getMeridian4Xushi() {
        return meridian4Xushi;
    }

    public void setMeridian4Xushi(String meridian4Xushi) {
        this.meridian4Xushi = meridian4Xushi;
    }

    public String getMeridian4Tips() {
        return meridian4Tips;
    }

    public void setMeridian4Tips(String meridian4Tips) {
        this.meridian4Tips = meridian4Tips;
    }

    /**
     * This returns the stored list itself, so adding to the result changes this object; a setter
     * that was never called yields null, not an empty list.
     */
    public List<String> getMerisiansSymptom() {
        return merisiansSymptom;
    }

    /**
     * The caller's list is stored as given, so later changes the caller makes to it show up
     * through the getter. The same by-reference rule applies to every list accessor below.
     */
    public void setMerisiansSymptom(List<String> merisiansSymptom) {
        this.merisiansSymptom = merisiansSymptom;
    }

    public List<String> getMerisiansTips() {
        return merisiansTips;
    }

    public void setMerisiansTips(List<String> merisiansTips) {
        this.merisiansTips = merisiansTips;
    }

    /**
     * Each recommend getter returns only its own field; null means the value was never set, and
     * there is no combined view of the six.
     */
    public String getRecommendAcupuncture() {
        return recommendAcupuncture;
    }

    public void setRecommendAcupuncture(String recommendAcupuncture) {
        this.recommendAcupuncture = recommendAcupuncture;
    }

    public String getRecommendMoxibustion() {
        return recommendMoxibustion;
    }

    public void setRecommendMoxibustion(String recommendMoxibustion) {
        this.recommendMoxibustion = recommendMoxibustion;
    }

    public String getRecommendCupping() {
        return recommendCupping;
    }

    public void setRecommendCupping(String recommendCupping) {
        this.recommendCupping = recommendCupping;
    }

    public String getRecommendGuasha() {
        return recommendGuasha;
    }

    public void setRecommendGuasha(String recommendGuasha) {
        this.recommendGuasha = recommendGuasha;
    }

    public String getRecommendZhongpin() {
        return recommendZhongpin;
    }

    public void setRecommendZhongpin(String recommendZhongpin) {
        this.recommendZhongpin = recommendZhongpin;
    }

    public String getRecommendTips() {
        return recommendTips;
    }

    public void setRecommendTips(String recommendTips) {
        this.recommendTips = recommendTips;
    }

    public List<String> getConstitutionName() {
        return constitutionName;
    }

    public void setConstitutionName(List<String> constitutionName) {
        this.constitutionName = constitutionName;
    }

    public List<String> getConstitutionTips() {
        return constitutionTips;
    }

    public void setConstitutionTips(List<String> constitutionTips) {
        this.constitutionTips = constitutionTips;
    }

    public List<String> getConstitutionRecommend() {
        return constitutionRecommend;
    }

    public void setConstitutionRecommend(List<String> constitutionRecommend) {
        this.constitutionRecommend = constitutionRecommend;
    }

    /**
     * Like getDetectTime, this is a primitive long that reads 0 when unset.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The output begins with a fixed label and a newline, then a brace-wrapped list of name=value
     * pairs in field declaration order.
     */
    @Override
    public String toString() {
        // For a fresh object the result starts with the label line, then {id=null, userId=null,
        // nickName='null', sex='null', age=null, detectTime=0, and so on. String fields are
        // wrapped in single quotes, so null shows as 'null'. Numbers, Doubles and the constitution
        // lists print bare, for example zilvResult=1.5 or constitutionName=[a, b]. The merisians
        // lists are quoted, giving merisiansSymptom='[a, b]'.
        return "评估\n" +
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
                ", zilvResult=" + zilvResult +
                ", zilvBalance='" + zilvBalance + '\'' +
                ", zilvFlag='" + zilvFlag + '\'' +
                ", zilvTips='" + zilvTips + '\'' +
                ", yinyangResult=" + yinyangResult +
                ", yinyangBalance='" + yinyangBalance + '\'' +
                ", yinyangFlag='" + yinyangFlag + '\'' +
                ", yinyangTips='" + yinyangTips + '\'' +
                ", shangxiaResult=" + shangxiaResult +
                ", shangxiaBalance='" + shangxiaBalance + '\'' +
                ", shangxiaFlag='" + shangxiaFlag + '\'' +
                ", shangxiaTips='" + shangxiaTips + '\'' +
                ", zuoyouResult=" + zuoyouResult +
                ", zuoyouBalance='" + zuoyouBalance + '\'' +
                ", zuoyouFlag='" + zuoyouFlag + '\'' +
                ", zuoyouTips='" + zuoyouTips + '\'' +
                ", chuandaoResult=" + chuandaoResult +
                ", chuandaoBalance='" + chuandaoBalance + '\'' +
                ", chuandaoFlag='" + chuandaoFlag + '\'' +
                ", chuandaoTips='" + chuandaoTips + '\'' +
                ", meridian1Name='" + meridian1Name + '\'' +
                ", meridian1Xushi='" + meridian1Xushi + '\'' +
                ", meridian1Tips='" + meridian1Tips + '\'' +
                ", meridian2Name='" + meridian2Name + '\'' +
                ", meridian2Xushi='" + meridian2Xushi + '\'' +
                ", meridian2Tips='" + meridian2Tips + '\'' +
                ", meridian3Name='" + meridian3Name + '\'' +
                ", meridian3Xushi='" + meridian3Xushi + '\'' +
                ", meridian3Tips='" + meridian3Tips + '\'' +
                ", meridian4Name='" + meridian4Name + '\'' +
                ", meridian4Xushi='" + meridian4Xushi + '\'' +
                ", meridian4Tips='" + meridian4Tips + '\'' +
                ", merisiansSymptom='" + merisiansSymptom + '\'' +
                ", merisiansTips='" + merisiansTips + '\'' +
                ", recommendAcupuncture='" + recommendAcupuncture + '\'' +
                ", recommendMoxibustion='" + recommendMoxibustion + '\'' +
                ", recommendCupping='" + recommendCupping + '\'' +
                ", recommendGuasha='" + recommendGuasha + '\'' +
                ", recommendZhongpin='" + recommendZhongpin + '\'' +
                ", recommendTips='" + recommendTips + '\'' +
                ", constitutionName=" + constitutionName +
                ", constitutionTips=" + constitutionTips +
                ", constitutionRecommend=" + constitutionRecommend +
                '}';
    }
}
