/*
 * One scheduled broadcast entry: the anchor name, the program title and a time-range string, plus
 * a broadcast date and an id. getFormatProgramTime returns the range with each end in HH:mm form,
 * and falls back to the stored string when it cannot do that.
 */
package com.nordevan.lgd.fmtvlive.bean.fm;

import com.nordevan.lgd.support.util.DateUtils;

public class Program {
    private String aname;
    private String brocastDate;
    private int id;
    private String program;
    private String programTime;

    public Program() {
    }

    public Program(String aname, String program, String programTime) {
        this.aname = aname;
        this.program = program;
        this.programTime = programTime;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getBrocastDate() {
        return brocastDate;
    }

    public void setBrocastDate(String brocastDate) {
        this.brocastDate = brocastDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getProgramTime() {
        return programTime;
    }

    public String getFormatProgramTime() {
        String result = programTime;
        // A null programTime throws NullPointerException here. A string with no "-" is returned
        // unchanged.
        if (result.contains("-")) {
            // result is replaced only after both ends parse, so any failure, such as "-" alone
            // splitting into an empty array, returns the raw string.
            try {
                String[] times = getProgramTime().split("-");
                String fromTime = DateUtils.reformatDate(times[0], "HH:mm", "HH:mm");
                String toTime = DateUtils.reformatDate(times[1], "HH:mm", "HH:mm");
                result = fromTime + "-" + toTime;
            } catch (Exception ignored) {

            }
        }
        return result;
    }

    public void setProgramTime(String programTime) {
        this.programTime = programTime;
    }

    @Override
    public String toString() {
        return "Program{" +
                "aname='" + aname + '\'' +
                ", brocastDate='" + brocastDate + '\'' +
                ", id=" + id +
                ", program='" + program + '\'' +
                ", programTime='" + programTime + '\'' +
                '}';
    }
}
