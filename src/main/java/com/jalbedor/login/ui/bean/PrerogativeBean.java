/*
 * Reply holder for the VIP privilege list: Code, Msg, and a list of entries whose content arrives
 * as nested JSON text.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the VIP privilege lists; each DetailDescription is a JSON of DetailDescription.
 */
public class PrerogativeBean implements Serializable {
    private int Code;
    private String Msg;
    private List<Prerogative> Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public List<Prerogative> getDetail() {
        return Detail;
    }

    public static class Prerogative implements Serializable {
        /**
         * Holds a JSON string, not an object; it must be parsed again into DetailDescription to
         * read name, desc and icon.
         */
        private String DetailDescription;

        public String getDetailDescription() {
            return DetailDescription;
        }
    }

    public static class DetailDescription implements Serializable {
        private String name;
        private String desc;
        private String icon;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }
    }
}
