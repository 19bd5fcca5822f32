package com.beldeto.core.model;

/** The answer of a call that brings back nothing but its success; the message of the server. */
public class CommonResultInfo {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
