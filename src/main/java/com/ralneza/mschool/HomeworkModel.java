package com.ralneza.mschool;

/**
 * One homework entry parsed from the homework reply: its date, title (kept as the reason) and
 * the work to do as the description.
 */
public class HomeworkModel {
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
