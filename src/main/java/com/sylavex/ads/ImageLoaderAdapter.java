/*
 * Adapts the cooperative store library's image loader to the IImageLoader interface the shadow
 * mediation SDK expects, forwarding each call with its arguments unchanged. The asynchronous load
 * wraps the SDK's callback in the library's callback type, so ready and failure events pass
 * straight back to the caller.
 */
package com.sylavex.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fulishe.shadow.base.IImageLoader;

public class ImageLoaderAdapter implements IImageLoader {
    /**
     * Held as the constructor receives it; a null loader makes every method throw
     * NullPointerException.
     */
    public com.sylavex.cooperativestorelib.main.interfaces.IImageLoader imageLoader;

    public ImageLoaderAdapter(com.sylavex.cooperativestorelib.main.interfaces.IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void loadImage(Context context, ImageView view, String url) {
        imageLoader.loadImage(context, view, url);
    }

    @Override
    public void loadImage(Context context, String url, final Callback callback) {
        imageLoader.loadImage(context, url, new com.sylavex.cooperativestorelib.main.interfaces.IImageLoader.Callback() {
            @Override
            public void onResourceReady(Drawable resource) {
                callback.onResourceReady(resource);
            }

            @Override
            public void onException(Exception e) {
                callback.onException(e);
            }
        });
    }

    @Override
    public void loadImageRounded(Context context, ImageView view, String url, int radius) {
        imageLoader.loadImageRounded(context, view, url, radius);
    }
}
