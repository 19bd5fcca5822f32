/*
 * Holds one review's user name, text and creation date as strings. DetailInfo keeps lists of
 * these, one for a place and one for a hotel.
 */
package com.beldeto.zouyizou.model;

/** A review of a shop. */
public class CommentListInfo {
    private String userName;
    private String content;
    private String createDate;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
