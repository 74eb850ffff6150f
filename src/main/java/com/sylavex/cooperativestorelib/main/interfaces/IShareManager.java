/*
 * Declares two link-sharing calls that each take a title, description, page URL and image URL.
 */
package com.sylavex.cooperativestorelib.main.interfaces;

public interface IShareManager {
    /**
     *只分享url链接
     */
    void shareUrlToWx(String title,String description,String url,String imageUrl);
    void shareUrlToWP(String title,String description,String url,String imageUrl);
}
