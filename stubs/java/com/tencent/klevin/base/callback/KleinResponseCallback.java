/* Stand-in (stubs/) for the Tencent Klevin ad SDK: the splash is prepared at once and shown as a placeholder dialog, events as a user would cause them; KleinManager.NO_FILL makes it answer no fill (tests). */
package com.tencent.klevin.base.callback;

public interface KleinResponseCallback {
    void onSuccess(int code);

    void onFail(int code);

    void onEvent(int code);
}
