package com.sylavex.cooperativestorelib.main;

import android.app.Application;

import com.sylavex.cooperativestorelib.main.interfaces.IImageLoader;

/**
 * The library's set-up, made once by the host's Application: its Application and the image loader
 * the ad views and dialogs load their pictures with. getInstance() is null until init.
 */
public class FLSManager {

    private static FLSManager instance;

    public Application application;
    private IImageLoader imageLoader;

    private FLSManager(Application application, IImageLoader imageLoader) {
        this.application = application;
        this.imageLoader = imageLoader;
    }

    /**
     * Each call replaces the instance. Anyone still holding the earlier one keeps its old loader.
     */
    public static synchronized FLSManager init(Application application, IImageLoader imageLoader) {
        instance = new FLSManager(application, imageLoader);
        return instance;
    }

    /**
     * Null before init, so callers must check.
     */
    public static FLSManager getInstance() {
        return instance;
    }

    /**
     * Null if init was given a null loader.
     */
    public IImageLoader getImageLoader() {
        return imageLoader;
    }
}
