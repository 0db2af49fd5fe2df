/*
 * Mutable state for a custom massage setup: independent on/off flags for body regions, techniques
 * and three heaters, plus integer mode, light and strength settings. Nothing is validated, so any
 * combination of flags and any int value is stored and read back unchanged.
 */
package com.melrirex.ogawaworld.massage.bean;

public class CustomBean {

    /**
     * Eight body-region flags. Each starts false, and none excludes another, so all of them or
     * none may be on.
     */
    private boolean shoulder;
    private boolean back;
    private boolean lumbar;
    private boolean buttocks;
    private boolean arm;
    private boolean knee;
    private boolean calf;
    private boolean foot;

    /**
     * Technique flags, independent of each other and of the regions, starting false.
     */
    private boolean knead;
    private boolean tap;
    private boolean swedish;
    private boolean clap;

    /**
     * Two more technique flags, handled exactly like the four above.
     */
    private boolean shiatsu;
    private boolean roll;

    /**
     * Starts at 0 like every int here, since no constructor sets it.
     */
    private int type;//当前模式
    /**
     * The explicit 0 equals the int default, so it changes nothing at construction.
     */
    private int light = 0;//背部照明灯
    /**
     * No range is enforced. setStrength stores negative or large values as given.
     */
    private int strength;//手动力度

    /**
     * Heater flags start false and are stored apart from the region flags.
     */
    private boolean backHot;//背部温热
    private boolean kneeHot;//腿部温热
    private boolean seatHot;//坐熨温热

    /**
     * Every accessor below is a direct field read or write with no side effects.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShoulder() {
        return shoulder;
    }

    public void setShoulder(boolean shoulder) {
        this.shoulder = shoulder;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public boolean isLumbar() {
        return lumbar;
    }

    public void setLumbar(boolean lumbar) {
        this.lumbar = lumbar;
    }

    public boolean isButtocks() {
        return buttocks;
    }

    public void setButtocks(boolean buttocks) {
        this.buttocks = buttocks;
    }

    public boolean isArm() {
        return arm;
    }

    public void setArm(boolean arm) {
        this.arm = arm;
    }

    public boolean isKnee() {
        return knee;
    }

    public void setKnee(boolean knee) {
        this.knee = knee;
    }

    public boolean isCalf() {
        return calf;
    }

    public void setCalf(boolean calf) {
        this.calf = calf;
    }

    public boolean isFoot() {
        return foot;
    }

    public void setFoot(boolean foot) {
        this.foot = foot;
    }

    public boolean isKnead() {
        return knead;
    }

    public void setKnead(boolean knead) {
        this.knead = knead;
    }

    public boolean isTap() {
        return tap;
    }

    public void setTap(boolean tap) {
        this.tap = tap;
    }

    public boolean isSwedish() {
        return swedish;
    }

    public void setSwedish(boolean swedish) {
        this.swedish = swedish;
    }

    public boolean isClap() {
        return clap;
    }

    public void setClap(boolean clap) {
        this.clap = clap;
    }

    public boolean isShiatsu() {
        return shiatsu;
    }

    public void setShiatsu(boolean shiatsu) {
        this.shiatsu = shiatsu;
    }

    public boolean isRoll() {
        return roll;
    }

    public void setRoll(boolean roll) {
        this.roll = roll;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public boolean isBackHot() {
        return backHot;
    }

    public void setBackHot(boolean backHot) {
        this.backHot = backHot;
    }

    public boolean isKneeHot() {
        return kneeHot;
    }

    public void setKneeHot(boolean kneeHot) {
        this.kneeHot = kneeHot;
    }

    public boolean isSeatHot() {
        return seatHot;
    }

    public void setSeatHot(boolean seatHot) {
        this.seatHot = seatHot;
    }
}
