/*
 * Holds a ticket name and its status, both strings set and read through plain accessors with no
 * checks.
 */
package com.beldeto.zouyizou.model;

public class ActivityInfo {
    private String status;
    private String ticketName;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }
}
