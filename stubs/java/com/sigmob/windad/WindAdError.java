/* Stand-in (stubs/) for the Sigmob ad SDK (rewarded video): loads at once, plays through as a user would; NO_FILL makes loads answer no fill (tests). */
package com.sigmob.windad;

public class WindAdError {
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
