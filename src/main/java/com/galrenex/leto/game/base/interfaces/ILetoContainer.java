/*
 * Gives API code access to the hosting game's config, context and ad container, lets it pause or
 * resume the game, and forwards permission requests.
 */
package com.galrenex.leto.game.base.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.config.AppConfig;

/**
 * 小游戏容器（通常是承载游戏的 Activity）
 */
public interface ILetoContainer {
    AppConfig getAppConfig();

    Context getLetoContext();

    ViewGroup getAdContainer();

    void pauseContainer();

    void resumeContainer();

    /** 向用户申请权限，结果出来后容器用 pending 里的回调回复游戏 */
    void onPermissionRequested(String[] permissions, PendingApiInvocation pending);
}
