/* Stand-in (stubs/) for the fulishe ad SDK (PxNative/PxReward "pj" and the shadow mediation "df"): loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.fulishe.shadow.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(Context context, ImageView view, String url);

    void loadImage(Context context, String url, Callback callback);

    void loadImageRounded(Context context, ImageView view, String url, int radius);

    interface Callback {
        void onResourceReady(Drawable resource);

        void onException(Exception e);
    }
}
