/*
 * Abstracts image loading: a URL can go straight into an ImageView, into a Drawable delivered
 * through Callback, or into an ImageView with rounding sized by a dp value. Implementations decide
 * how the loading is done.
 */
package com.sylavex.cooperativestorelib.main.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface IImageLoader {

    void loadImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url);

    void loadImage(@NonNull Context context, @NonNull String url, @NonNull Callback callback);

    void loadImageRounded(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url, int dp);

    interface Callback {
        void onResourceReady(@NonNull Drawable drawable);
        void onException(@NonNull Exception e);
    }

}
