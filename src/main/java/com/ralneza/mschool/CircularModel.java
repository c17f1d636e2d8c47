package com.ralneza.mschool;

/**
 * One circular parsed from the circular reply: its date, title (kept as the reason) and
 * description.
 */
public class CircularModel {
    String date;
    String reason;
    String description;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
