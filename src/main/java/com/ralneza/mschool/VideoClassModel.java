package com.ralneza.mschool;

/**
 * One video class parsed from the video class reply: its date, name and the address to join it.
 */
public class VideoClassModel {
    String date;
    String name;
    String url;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
