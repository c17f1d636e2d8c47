package com.ralneza.mschool;

/**
 * One dated remark parsed from the remarks reply.
 */
public class TeacherRemarksModel {
    String date;
    String remarks;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
