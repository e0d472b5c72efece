package com.dorrelix.sdk.model;

/**
 * The ticket that opens a channel's cloud recordings.
 */
public class TicketInfo {

    private String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
