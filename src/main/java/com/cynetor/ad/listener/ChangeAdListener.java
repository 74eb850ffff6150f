package com.cynetor.ad.listener;

import java.util.List;

/**
 * Asks the caller for the next ad source when this one had no fill or failed; sources holds the tags that failed.
 */
public interface ChangeAdListener {
    /**
     * failedSources is the same List<Object> type each ad takes through setChangeAdListener.
     */
    void changeAd(List<Object> failedSources, int changeTimes);
}
