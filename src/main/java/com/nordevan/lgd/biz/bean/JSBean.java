/*
 * A plain holder of eight string fields, each with a getter and setter and no other logic.
 */
package com.nordevan.lgd.biz.bean;

public class JSBean {

    /**
     * No field has a default or a check, so every getter returns null until its setter is called,
     * and callers reading these values must handle null.
     */
    private String opo;
    private String mn;
    private String np;
    private String opn;
    private String opp;
    private String opt;
    private String p;
    private String pn;

    /**
     * Each getter name is the field name with its first letter capitalized, so opo gives getOpo
     * and p gives getP.
     */
    public String getOpo() {
        return opo;
    }

    public void setOpo(String opo) {
        this.opo = opo;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getNp() {
        return np;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public String getOpn() {
        return opn;
    }

    public void setOpn(String opn) {
        this.opn = opn;
    }

    public String getOpp() {
        return opp;
    }

    public void setOpp(String opp) {
        this.opp = opp;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }
}
