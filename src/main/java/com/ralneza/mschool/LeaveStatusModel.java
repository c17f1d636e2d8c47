package com.ralneza.mschool;

/**
 * One applied leave parsed from the leave details reply: its id, number of days, date, reason
 * and status.
 */
public class LeaveStatusModel {
    String id;
    String days;
    String date;
    String reason;
    String status;

    public void setId(String id) {
        this.id = id;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
