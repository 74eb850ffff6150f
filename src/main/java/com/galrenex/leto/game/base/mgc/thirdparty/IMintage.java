package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;

/**
 * 宿主自己的金币系统：由它发放金币，结果通过回调告知
 */
public interface IMintage {
    /**
     * The amount comes from callback.getCoin().
     */
    void requestMintage(Context context, IMintageCallback callback);
}
