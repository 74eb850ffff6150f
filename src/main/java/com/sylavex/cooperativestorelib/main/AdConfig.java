/*
 * Turns one JSON object into typed ad settings: six channel entries, each built from its own key,
 * and an ordered sort list. Each level returns null for a null object. A missing channel or slot
 * therefore stays null, and readers must check every step down to advertId.
 */
package com.sylavex.cooperativestorelib.main;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad set-up of a task ("advertConfigAll"): the channel order in sort and, per channel, the slot of the
 * native (flow) ad and of the reward video. Keys follow the field names; sort may be an array or a
 * comma-separated string.
 */
public class AdConfig {

    public static class AdParam {
        public String advertId;
        public String advertIdentify;

        static AdParam transEntity(JSONObject json) {
            if (json == null) {
                return null;
            }
            AdParam param = new AdParam();
            // optString yields an empty string for an absent key, so a slot object that is present
            // can still have an empty advertId.
            param.advertId = json.optString("advertId");
            param.advertIdentify = json.optString("advertIdentify");
            return param;
        }
    }

    public static class Channel {
        public AdParam configFlow;
        public AdParam configVideo;

        static Channel transEntity(JSONObject json) {
            if (json == null) {
                return null;
            }
            Channel channel = new Channel();
            channel.configFlow = AdParam.transEntity(json.optJSONObject("configFlow"));
            channel.configVideo = AdParam.transEntity(json.optJSONObject("configVideo"));
            return channel;
        }
    }

    public Channel gdt;
    public Channel ks;
    public Channel cjs;
    public Channel df;
    public Channel pj;
    public Channel smb;
    /**
     * Starts empty and only grows in transEntity, so a config without a sort key has an empty
     * order.
     */
    public List<String> sort = new ArrayList<>();

    /**
     * Returns null for a null object.
     */
    public static AdConfig transEntity(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdConfig config = new AdConfig();
        config.gdt = Channel.transEntity(json.optJSONObject("gdt"));
        config.ks = Channel.transEntity(json.optJSONObject("ks"));
        config.cjs = Channel.transEntity(json.optJSONObject("cjs"));
        config.df = Channel.transEntity(json.optJSONObject("df"));
        config.pj = Channel.transEntity(json.optJSONObject("pj"));
        config.smb = Channel.transEntity(json.optJSONObject("smb"));
        JSONArray array = json.optJSONArray("sort");
        if (array != null) {
            // Array entries are kept as they are, empty or untrimmed, unlike entries in the string
            // form.
            for (int i = 0; i < array.length(); i++) {
                config.sort.add(array.optString(i));
            }
        } else {
            // In the string form, " gdt, ks ,,cjs" becomes [gdt, ks, cjs]. A missing key gives an
            // empty string, whose single empty piece is dropped.
            for (String key : json.optString("sort").split(",")) {
                if (!key.trim().isEmpty()) {
                    config.sort.add(key.trim());
                }
            }
        }
        return config;
    }
}
