/*
 * Plain serializable holder with a getter and setter per field and no checks. Ints read 0 and
 * strings and the URL list read null until set, and the setter keeps the very list it is given.
 */
package com.cynetor.ad.models;

import java.io.Serializable;
import java.util.List;

/**
 * Tracking URLs of one event type of an ad (impression, click, video start, download, ...).
 */
public class Ad_Trackings implements Serializable {
    /**
     * A fixed UID keeps serialized copies readable while fields change compatibly; changing the
     * UID makes earlier serialized copies fail to read.
     */
    private static final long serialVersionUID = 1L;
    private int trackingEventType;
    /**
     * Must hold a serializable List implementation such as ArrayList, or serializing the enclosing
     * object fails.
     */
    private List<String> trackingUrls;
    private int materialMetaIndex;
    private String extData;
    private int methodType;
    private String ua;
    private int duration;

    public int getTrackingEventType() {
        return trackingEventType;
    }

    public void setTrackingEventType(int trackingEventType) {
        this.trackingEventType = trackingEventType;
    }

    public List<String> getTrackingUrls() {
        return trackingUrls;
    }

    public void setTrackingUrls(List<String> trackingUrls) {
        this.trackingUrls = trackingUrls;
    }

    public int getMaterialMetaIndex() {
        return materialMetaIndex;
    }

    public void setMaterialMetaIndex(int materialMetaIndex) {
        this.materialMetaIndex = materialMetaIndex;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
