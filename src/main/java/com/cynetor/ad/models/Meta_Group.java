/*
 * Plain serializable holder with one private field plus a getter and setter for each. Nothing is
 * validated or derived, so every value is exactly what the last setter stored. Until set, ints and
 * reloadTime read 0 and strings and lists read null, so readers must check before use.
 */
package com.cynetor.ad.models;

import java.io.Serializable;
import java.util.List;

/**
 * One ad as the ad server answers it (a meta group with its tracking URLs); passed to the reward activities as an extra.
 */
public class Meta_Group implements Serializable {
    /**
     * A fixed UID lets serialized groups stay readable while fields are added compatibly. Changing
     * it makes any group serialized with the old UID fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String request_Id;
    /**
     * Ad_Trackings is itself Serializable, but the list object must be too, for example an
     * ArrayList; otherwise writing this group throws NotSerializableException.
     */
    private List<Ad_Trackings> ad_Trackings;
    private String ad_Title;
    private String descriptions;
    private String click_Url;
    private int creative_Type;
    private int interaction_Type;
    private String icon;
    /**
     * Like ad_Trackings, this list and win_Notice_Urls and click_Track must be serializable List
     * implementations for the group to be written.
     */
    private List<String> image_Srcs;
    private String app_Package;
    private String video_Url;
    private int video_Duration;
    private int video_Keep_Duration;
    private String video_Cover_Url;
    private int video_Cover_Width;
    private int video_Cover_Height;
    private String video_Ad_Text;
    private String video_End_Url;
    private String deeplink;
    private int adType;
    private int material_Width;
    private int material_Height;
    private String mob_adlogo;
    private String mob_adtext;
    private String html_Snippet;
    /**
     * The only long field; it is stored and returned as given, with no unit conversion in this
     * class.
     */
    private long reloadTime;
    private List<String> win_Notice_Urls;
    private List<String> click_Track;
    private int imageMode;

    public String getRequest_Id() {
        return request_Id;
    }

    public void setRequest_Id(String request_Id) {
        this.request_Id = request_Id;
    }

    public List<Ad_Trackings> getAd_Trackings() {
        return ad_Trackings;
    }

    public void setAd_Trackings(List<Ad_Trackings> ad_Trackings) {
        // Stores the caller's list reference, not a copy. Later changes to that list show through
        // getAd_Trackings, and serializing captures the list as it stands at that moment.
        this.ad_Trackings = ad_Trackings;
    }

    public String getAd_Title() {
        return ad_Title;
    }

    public void setAd_Title(String ad_Title) {
        this.ad_Title = ad_Title;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getClick_Url() {
        return click_Url;
    }

    public void setClick_Url(String click_Url) {
        this.click_Url = click_Url;
    }

    public int getCreative_Type() {
        return creative_Type;
    }

    public void setCreative_Type(int creative_Type) {
        this.creative_Type = creative_Type;
    }

    public int getInteraction_Type() {
        return interaction_Type;
    }

    public void setInteraction_Type(int interaction_Type) {
        this.interaction_Type = interaction_Type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getImage_Srcs() {
        return image_Srcs;
    }

    public void setImage_Srcs(List<String> image_Srcs) {
        // Same sharing as the tracking list: the list passed in is the one later returned and
        // serialized.
        this.image_Srcs = image_Srcs;
    }

    public String getApp_Package() {
        return app_Package;
    }

    public void setApp_Package(String app_Package) {
        this.app_Package = app_Package;
    }

    public String getVideo_Url() {
        return video_Url;
    }

    public void setVideo_Url(String video_Url) {
        this.video_Url = video_Url;
    }

    public int getVideo_Duration() {
        return video_Duration;
    }

    public void setVideo_Duration(int video_Duration) {
        this.video_Duration = video_Duration;
    }

    public int getVideo_Keep_Duration() {
        return video_Keep_Duration;
    }

    public void setVideo_Keep_Duration(int video_Keep_Duration) {
        this.video_Keep_Duration = video_Keep_Duration;
    }

    public String getVideo_Cover_Url() {
        return video_Cover_Url;
    }

    public void setVideo_Cover_Url(String video_Cover_Url) {
        this.video_Cover_Url = video_Cover_Url;
    }

    public int getVideo_Cover_Width() {
        return video_Cover_Width;
    }

    public void setVideo_Cover_Width(int video_Cover_Width) {
        this.video_Cover_Width = video_Cover_Width;
    }

    public int getVideo_Cover_Height() {
        return video_Cover_Height;
    }

    public void setVideo_Cover_Height(int video_Cover_Height) {
        this.video_Cover_Height = video_Cover_Height;
    }

    public String getVideo_Ad_Text() {
        return video_Ad_Text;
    }

    public void setVideo_Ad_Text(String video_Ad_Text) {
        this.video_Ad_Text = video_Ad_Text;
    }

    public String getVideo_End_Url() {
        return video_End_Url;
    }

    public void setVideo_End_Url(String video_End_Url) {
        this.video_End_Url = video_End_Url;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getMaterial_Width() {
        return material_Width;
    }

    public void setMaterial_Width(int material_Width) {
        this.material_Width = material_Width;
    }

    public int getMaterial_Height() {
        return material_Height;
    }

    public void setMaterial_Height(int material_Height) {
        this.material_Height = material_Height;
    }

    public String getMob_adlogo() {
        return mob_adlogo;
    }

    public void setMob_adlogo(String mob_adlogo) {
        this.mob_adlogo = mob_adlogo;
    }

    public String getMob_adtext() {
        return mob_adtext;
    }

    public void setMob_adtext(String mob_adtext) {
        this.mob_adtext = mob_adtext;
    }

    public String getHtml_Snippet() {
        return html_Snippet;
    }

    public void setHtml_Snippet(String html_Snippet) {
        this.html_Snippet = html_Snippet;
    }

    public long getReloadTime() {
        return reloadTime;
    }

    public void setReloadTime(long reloadTime) {
        this.reloadTime = reloadTime;
    }

    public List<String> getWin_Notice_Urls() {
        return win_Notice_Urls;
    }

    public void setWin_Notice_Urls(List<String> win_Notice_Urls) {
        this.win_Notice_Urls = win_Notice_Urls;
    }

    public List<String> getClick_Track() {
        return click_Track;
    }

    public void setClick_Track(List<String> click_Track) {
        this.click_Track = click_Track;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }
}
