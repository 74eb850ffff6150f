/*
 * Helpers for ad image views: measuring a view's natural height, sizing an ImageView to fill its
 * container minus the title and interaction rows, fetching bitmaps off the main thread and posting
 * them back, taking a frame from a video, and writing a bitmap to a fixed JPEG file.
 * adjustImageSize calls measureViewHeight for the two rows it subtracts. loadImage and
 * loadBackground each start a fresh thread per call and use View.post so the view is only touched
 * on the UI thread. Failures mostly give 0, null, an empty string or an unchanged view rather than
 * an exception.
 */
package com.cynetor.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class AdImageHelper {

    /**
     * Measures with a 0 MeasureSpec on both axes, which is UNSPECIFIED, so the result is the
     * height the view wants with no parent limit. A null view or a failed measure counts as 0,
     * which adjustImageSize then subtracts as nothing.
     */
    private static int measureViewHeight(View view) {
        if (view == null) return 0;
        try {
            view.measure(0, 0);
            return view.getMeasuredHeight();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Uses the header-map form of setDataSource, which takes network URLs as well as paths, and
     * lets the retriever pick the frame because no time is given. Returns null when the source
     * cannot be opened or read; finally releases the retriever in every case.
     */
    public static Bitmap extractVideoFrame(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Always writes to bitImg/img.jpg under the external storage root, deleting any earlier file
     * first, so each call overwrites the last image. JPEG quality is 100. Returns the absolute
     * path, or an empty string on an I/O error.
     */
    public static String saveBitmap(Bitmap bitmap) {
        String rootDirStr = Environment.getExternalStorageDirectory().getPath() + "/bitImg";
        File rootDirFile = new File(rootDirStr);
        if (!rootDirFile.exists()) {
            // mkdir creates only this one level, so the external storage root must already exist.
            rootDirFile.mkdir();
        }
        File file = new File(rootDirStr + "/img.jpg");
        FileOutputStream fileOutputStream;
        try {
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * Width becomes container width minus 10dp. Height becomes container height minus 15dp and the
     * measured interaction row, and for codes 24 to 26 the title row as well. Example: an unlaid
     * container on a 1080 px screen gives 1080 by 810; if 15dp is 45 px and the interaction row is
     * 120 px, the height is 645, or 645 minus the title height for code 25.
     */
    private static void adjustImageSize(Context context, int adCode, ViewGroup container,
                                        ImageView imageView, TextView titleView,
                                        LinearLayout interactionView) {
        int titleHeight = measureViewHeight(titleView);
        int interactionHeight = measureViewHeight(interactionView);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        int containerWidth;
        // A width or height of 0 means the container is not laid out yet, so the screen width and
        // a 4:3 height are used instead.
        if (container != null && container.getWidth() > 0) {
            containerWidth = container.getWidth();
        } else {
            containerWidth = AdRequestConfig.screenInfo.getScreenWidthReal();
        }

        int containerHeight;
        if (container != null && container.getHeight() > 0) {
            containerHeight = container.getHeight();
        } else {
            containerHeight = containerWidth * 3 / 4;
        }

        int finalHeight = containerHeight - DensityUtils.dp2px(context, 15);
        params.width = containerWidth - DensityUtils.dp2px(context, 10);

        // The title height is only subtracted for the 24..26 layouts
        if (adCode != AdConstants.AD_CODE_21 && adCode != AdConstants.AD_CODE_22
                && adCode != AdConstants.AD_CODE_23
                && (adCode == AdConstants.AD_CODE_24
                || adCode == AdConstants.AD_CODE_25
                || adCode == AdConstants.AD_CODE_26)) {
            finalHeight = finalHeight - interactionHeight - titleHeight;
        } else {
            finalHeight = finalHeight - interactionHeight;
        }

        params.height = finalHeight;
        // FIT_XY stretches the bitmap to the computed box and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);
    }

    /**
     * Downloads on a new thread and sets the bitmap as the view background through view.post,
     * since views may only be changed on the UI thread. A null bitmap or any exception leaves the
     * view unchanged.
     */
    private static void loadBackground(String url, final View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = HttpHelper.downloadBitmap(url, AdRequestConfig.userAgent);
                    if (bitmap != null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                            }
                        });
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        }).start();
    }

    /**
     * Same flow as loadBackground, but the bitmap becomes the ImageView's content instead of its
     * background.
     */
    private static void loadImage(String url, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = HttpHelper.downloadBitmap(url, AdRequestConfig.userAgent);
                    if (bitmap != null) {
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        }).start();
    }

    /**
     * Returns null if the file is missing or BitmapFactory cannot decode its contents.
     */
    private static Bitmap decodeFile(String filePath) {
        try {
            return BitmapFactory.decodeStream(new FileInputStream(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
