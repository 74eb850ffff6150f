/*
 * Holds a serializable response: a status code, a message and an AdResult payload carrying the
 * open-ad switch, a close-app flag, a list of Isoreder entries that each hold an sdktype, and an
 * AppCloseAdPrecept with an ad number and an update flag. AppCloseAdPrecept has no setters, so its
 * fields stay at false and 0 unless filled by reflection.
 */
package com.jalbedor.lib.bean;

import java.io.Serializable;
import java.util.List;

public class HttpResultBean implements Serializable {

    private int code;
    private String Msg;
    private AdResult data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public AdResult getData() {
        return data;
    }

    public void setData(AdResult data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing HttpResultBean.
     */
    public static class AdResult {

        /**
         * Returns the appCloseAdPrecept field under a different name; null if it was never set.
         */
        public AppCloseAdPrecept getTimesControl() {
            return appCloseAdPrecept;
        }

        private boolean closeAppAdResult;

        public boolean isCloseAppAdResult() {
            return closeAppAdResult;
        }

        public void setCloseAppAdResult(boolean closeAppAdResult) {
            this.closeAppAdResult = closeAppAdResult;
        }

        private boolean isopenad;
        private List<Isoreder> isOreder;
        private AppCloseAdPrecept appCloseAdPrecept;

        public List<Isoreder> getIsOreder() {
            return isOreder;
        }

        public void setIsOreder(List<Isoreder> isOreder) {
            this.isOreder = isOreder;
        }

        /**
         * Boolean getter named with a get prefix rather than is.
         */
        public boolean getIsopenad() {
            return isopenad;
        }

        public void setIsopenad(boolean isopenad) {
            this.isopenad = isopenad;
        }

        public static class AppCloseAdPrecept {
            private boolean isUpdatePrecept;

            public int getAdNumber() {
                return adNumber;
            }

            private int adNumber;

            public boolean isUpdatePrecept() {
                return isUpdatePrecept;
            }
        }
    }

    /**
     * Not static, so each instance is tied to an enclosing HttpResultBean.
     */
    public class Isoreder {
        private int sdktype;

        public int getSdktype() {
            return sdktype;
        }

        public void setSdktype(int sdktype) {
            this.sdktype = sdktype;
        }

    }
}
