package com.example.a14409.overtimerecord.utils;

import com.google.common.eventbus.EventBus;

/**
 * The app's bus: "update" after a record or a setting changed, "updatetime" after the checking day changed.
 */
public class EventUtils {
    /**
     * Guava's EventBus delivers on the posting thread; events are plain strings.
     */
    public static EventBus eventBus = new EventBus();
}
