/*
 * Generic callback pair: onLoad receives the loaded item, and onError receives a
 * LoadMaterialError.
 */
package com.sylavex.cooperativestorelib.main.interfaces;

public interface MediationAdListener<T> {

    /**
     * 加载成功
     */
    boolean onLoad(T t);

    /**
     * 加载失败
     */
    void onError(LoadMaterialError error);

}
