package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

/**
 * 各类广告的公共部分：创建、加载、展示、销毁
 */
public abstract class LetoAd<L> {
    LetoAdApi.Ad _ad;
    L _listener;
    private final LetoAdApi _adApi;
    private final int _type;

    LetoAd(LetoAdApi adApi, int type, L listener) {
        _adApi = adApi;
        _type = type;
        _listener = listener;
        create();
    }

    /** 为新建的广告注册事件回调 */
    abstract void register(LetoAdApi.Ad ad);

    private void create() {
        _ad = _adApi.createAd(_type);
        register(_ad);
    }

    public void load() {
        if (_ad == null) {
            create();
        }
        _ad.load();
    }

    public void show() {
        if (_ad != null) {
            _ad.show();
        }
    }

    public void destroy() {
        if (_ad != null) {
            _ad.destroy();
            _ad = null;
        }
    }

    public void setListener(L listener) {
        _listener = listener;
    }
}
