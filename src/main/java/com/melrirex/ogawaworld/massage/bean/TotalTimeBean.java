/*
 * Holds a usage summary: a first-record string, a day count, an average, a total time and a list
 * of per-program entries, each with a time and an id string.
 */
package com.melrirex.ogawaworld.massage.bean;

import java.util.List;

public class TotalTimeBean {

    private String firstRecord;
    private int dayNum;
    private int avg;
    private int totalTime;
    /**
     * Stored and returned as the same list reference. It is null until set.
     */
    private List<ProgramListBean> programList;

    public String getFirstRecord() {
        return firstRecord;
    }

    public void setFirstRecord(String firstRecord) {
        this.firstRecord = firstRecord;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public List<ProgramListBean> getProgramList() {
        return programList;
    }

    public void setProgramList(List<ProgramListBean> programList) {
        this.programList = programList;
    }

    /**
     * Static, so entries can be created on their own without an enclosing TotalTimeBean instance.
     */
    public static class ProgramListBean {

        private int time;
        private String _id;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        /**
         * The accessor names keep the underscore of the _id field.
         */
        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
