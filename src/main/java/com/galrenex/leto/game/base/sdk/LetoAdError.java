package com.galrenex.leto.game.base.sdk;

public class LetoAdError {
    private final String errorMsg;

    public LetoAdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
