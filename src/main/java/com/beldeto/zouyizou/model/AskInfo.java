/*
 * Holds one question record: comments, a creation date string and a list of service steps, each
 * carrying only an operation description.
 */
package com.beldeto.zouyizou.model;

import java.util.List;

public class AskInfo {
    private String comments;
    private String createDate;
    private List<servicelist> serviceProcessList;

    /**
     * Static nested, so a step can be created without an AskInfo instance.
     */
    public static class servicelist {
        private String operDesc;

        public String getOperDesc() {
            return operDesc;
        }

        public void setOperDesc(String operDesc) {
            this.operDesc = operDesc;
        }
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this record; null until set.
     */
    public List<servicelist> getServiceProcessList() {
        return serviceProcessList;
    }

    public void setServiceProcessList(List<servicelist> serviceProcessList) {
        this.serviceProcessList = serviceProcessList;
    }
}
