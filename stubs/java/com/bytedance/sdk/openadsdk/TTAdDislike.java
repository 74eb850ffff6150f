/* Stand-in (stubs/) for the CSJ (Pangle, bytedance) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; TTAdSdk.NO_FILL makes loads answer no fill (tests). */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    /** The SDK's versions differ in these callbacks (onSelected with or without the enforce flag, onRefuse); all are offered. */
    interface DislikeInteractionCallback {
        default void onShow() {
        }

        default void onSelected(int position, String value, boolean enforce) {
        }

        default void onSelected(int position, String value) {
        }

        default void onRefuse() {
        }

        default void onCancel() {
        }
    }
}
