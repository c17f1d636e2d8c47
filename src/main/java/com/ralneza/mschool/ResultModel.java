/*
 * Holds one result entry's title and image address, set while parsing the server response in
 * ResultActivity and read by its adapter; that parsing leaves id unset.
 */
package com.ralneza.mschool;

public class ResultModel {
    String id;
    String resultImage;
    String resultTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }

    public String getResultImage() {
        return resultImage;
    }

    public void setResultImage(String resultImage) {
        this.resultImage = resultImage;
    }
}
