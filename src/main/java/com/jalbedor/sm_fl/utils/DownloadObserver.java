package com.jalbedor.sm_fl.utils;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches the download's row in DownloadManager and asks the handler to report the progress. */
public class DownloadObserver extends ContentObserver {
    private final Handler handler;

    public DownloadObserver(Handler handler) {
        // Changes are delivered on the handler's thread.
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        // This only signals that the row changed (what 1); the handler decides whether to query
        // the progress.
        handler.sendEmptyMessage(1);
    }
}
