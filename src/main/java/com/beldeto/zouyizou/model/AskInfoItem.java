/*
 * Holds one asked problem with its response and creation date, all strings set and read through
 * accessors; none is checked or defaulted.
 */
package com.beldeto.zouyizou.model;

public class AskInfoItem {
    private String createDate;
    private String problem;
    private String response;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
