/*
 * A plain serializable bean that holds one slot's alternate code id and its size. Each getter
 * returns what its setter last stored, or zero or null when nothing was set.
 */
package com.cynetor.ad.models;

import java.io.Serializable;

/**
 * A slot's code id on another ad platform (type 1: GDT) from the server config.
 */
public class SdkAdInfo implements Serializable {
    /**
     * Pinning the version keeps serialized copies readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private int adId;
    private int taskId;
    private String codeId;
    /**
     * Width and height stay 0 unless the config sets them.
     */
    private int width;
    private int height;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
