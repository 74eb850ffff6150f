/*
 * Holds a status code, a message and one nested Detail with a topic id and a channel id; only
 * getters exist, so the fields get their values from whatever fills the object when the reply is
 * read.
 */
package com.jalbedor.snmi_sugg.bean;

import java.io.Serializable;

/**
 * Answer of chat/GetTopicByPkgName: the app's feedback topic and channel.
 */
public class FeedbackTopicBean implements Serializable {
    private int Code;
    private String Msg;
    private Detail Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public Detail getDetail() {
        return Detail;
    }

    /**
     * Serializable as well, because serializing the outer bean also writes this field when it is
     * set.
     */
    public static class Detail implements Serializable {
        private String TopicId;
        private String ChannelId;

        public String getTopicId() {
            return TopicId;
        }

        public String getChannelId() {
            return ChannelId;
        }
    }
}
