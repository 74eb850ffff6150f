/*
 * Holds a status code, a message and a list of submitted feedback entries, each with its id, text,
 * creation time and reply text; the fields are only read through getters.
 */
package com.jalbedor.snmi_sugg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of chat/GetSubjectByToken: the feedback this device sent, with the replies.
 */
public class FeedbackTopicDetailsBean implements Serializable {
    private int Code;
    private String Msg;
    /**
     * Stays null, not empty, when no value was set, so callers must check it before iterating.
     */
    private List<FeedbackTopic> Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public List<FeedbackTopic> getDetail() {
        return Detail;
    }

    public static class FeedbackTopic implements Serializable {
        private String SubjectId;
        private String SubjectContent;
        private String CreateTime;
        /**
         * Stays null for an entry that has no reply value set.
         */
        private String ReplyContent;

        public String getSubjectId() {
            return SubjectId;
        }

        public String getSubjectContent() {
            return SubjectContent;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getReplyContent() {
            return ReplyContent;
        }
    }
}
