package com.beldeto.core.model;

/**
 * The server's answer envelope: a is the status ("0" success), c the message, d the payload.
 */
public class BaseResult {
    private String a;
    private String c;
    private String d;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }
}
