package com.jalbedor.lib.ui.splash;

import android.app.Activity;
import android.os.Bundle;

import com.jalbedor.lib.ad.CSJInterstitialUtils;

/**
 * A see-through host for the CSJ interstitial (lib.ad.CSJInterstitialUtils): it loads the ad on
 * ADConstant.CSJ_CLOSE_ID when created, and the ad's dismiss finishes it. Extra "flag" is handed on.
 */
public class DialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false when the extra is missing.
        CSJInterstitialUtils.initCSJInteractionExpressAd(this, getIntent().getBooleanExtra("flag", false));
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial before the activity goes away.
        CSJInterstitialUtils.onDestory();
        super.onDestroy();
    }
}
