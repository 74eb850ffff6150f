/*
 * Adds video start and completion events to the generic ad callbacks.
 */
package com.galrenex.leto.game.base.be;

import com.galrenex.leto.game.base.be.bean.AdConfig;

public interface IVideoAdListener extends IAdListener {
    void onVideoStart(AdConfig adConfig);

    void onVideoComplete(AdConfig adConfig);
}
