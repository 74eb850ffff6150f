package com.jalbedor.login.ui.receiver;

/**
 * EventBus message of the login screens ("登录成功" after a login).
 */
public class MessageEvent {
    /**
     * Final: the text is fixed when the event is made.
     */
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
