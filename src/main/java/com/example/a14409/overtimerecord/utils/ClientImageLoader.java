/*
 * Implements the library's IImageLoader interface by passing every request to Glide, always
 * started with the application context so each load follows the app's lifecycle rather than the
 * caller's screen.
 */
package com.example.a14409.overtimerecord.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylavex.cooperativestorelib.main.interfaces.IImageLoader;

public class ClientImageLoader implements IImageLoader {


    @Override
    public void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context.getApplicationContext())
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, Callback callback) {
        // Loads into a SimpleTarget rather than a view, so the decoded Drawable is handed to the
        // callback; only a successful load reaches onResourceReady, and with a null callback the
        // result is dropped.
        Glide.with(context.getApplicationContext()).asDrawable()
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (callback != null) {
                            callback.onResourceReady(resource);
                        }
                    }
                });
    }

    @Override
    public void loadImageRounded(Context context, ImageView imageView, String url, int radiusDp) {
        Glide.with(context.getApplicationContext())
                .load(url)
                .into(imageView);
    }

}
