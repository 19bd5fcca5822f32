package com.beldeto.zouyizou.model;

/** The answer of a year-card check; status "1" means the card may enter, else msg says why. Read by Gson. */
public class YearCardResult {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
