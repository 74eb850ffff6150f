/*
 * Reply holder for the two channel lookups: Code and Msg, and in Detail the privacy-policy and
 * user-agreement links, the service terms, and the login parameter text. Every Detail field is a
 * plain String, and any of them is null when the reply omits it.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

/**
 * Answer of user/GetChannalByPkg and user/GetChannelParam: agreement links and the login slogan.
 */
public class UserAgreementBean implements Serializable {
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

    public static class Detail implements Serializable {
        private String PrivacyPolicyUrl;
        private String UserAgreementUrl;
        private String ServiceTerms;
        private String Loginparam;

        public String getPrivacyPolicyUrl() {
            return PrivacyPolicyUrl;
        }

        public String getUserAgreementUrl() {
            return UserAgreementUrl;
        }

        public String getServiceTerms() {
            return ServiceTerms;
        }

        public String getLoginparam() {
            return Loginparam;
        }
    }
}
