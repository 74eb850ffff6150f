/* Stand-in (stubs/) for the Sigmob (WindAd) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.sigmob.windad;

public class WindAdError {
    public static final WindAdError ERROR_NO_FILL = new WindAdError(200000, "no ad fill");
    public static final WindAdError ERROR_NOT_READY = new WindAdError(600100, "ad not ready");

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
