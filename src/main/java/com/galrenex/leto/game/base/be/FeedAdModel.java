/*
 * Read-only view of one feed ad's material: texts, media URLs, app rating figures, button text and
 * the platform logo.
 */
package com.galrenex.leto.game.base.be;

import android.graphics.Bitmap;

/**
 * 信息流广告的素材
 */
public interface FeedAdModel {
    int getInteractionType();

    String getImageUrl();

    String getVideoUrl();

    String getTitle();

    String getDescription();

    int getAppScore();

    int getAppCommentNum();

    int getAppSize();

    String getButtonText();

    Bitmap getAdLogo();
}
