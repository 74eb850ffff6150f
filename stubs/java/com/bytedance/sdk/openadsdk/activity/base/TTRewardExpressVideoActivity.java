/* Stand-in (stubs/) for the CSJ (Pangle, bytedance) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; TTAdSdk.NO_FILL makes loads answer no fill (tests). */
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

/** The SDK's reward video page (the stand-in plays its videos without a page of its own). */
public class TTRewardExpressVideoActivity extends Activity {
}
