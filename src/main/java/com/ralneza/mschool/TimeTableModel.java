package com.ralneza.mschool;

/**
 * One period parsed from the "timetable" reply: the subject with its start and end time.
 */
public class TimeTableModel {
    String subject;
    String fromTime;
    String toTime;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }
}
