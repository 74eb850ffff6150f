/*
 * Fills the BannerAdView's shared touch arrays so its click listener can read them for tracking.
 */
package com.cynetor.ad;

import android.view.MotionEvent;
import android.view.View;

// Records the down and up positions of a touch for click tracking.
final class TouchPointListener implements View.OnTouchListener {
    TouchPointListener(BannerAdView bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On down, the start and end slots get the same point, so a tap whose up is never seen
            // still has an end equal to its start.
            this.bannerAdView.rawTouchPoints[0] = this.bannerAdView.rawTouchPoints[2] = event.getRawX();
            this.bannerAdView.rawTouchPoints[1] = this.bannerAdView.rawTouchPoints[3] = event.getRawY();
            this.bannerAdView.localTouchPoints[0] = this.bannerAdView.localTouchPoints[2] = event.getX();
            this.bannerAdView.localTouchPoints[1] = this.bannerAdView.localTouchPoints[3] = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.bannerAdView.rawTouchPoints[2] = event.getRawX();
            this.bannerAdView.rawTouchPoints[3] = event.getRawY();
            this.bannerAdView.localTouchPoints[2] = event.getX();
            this.bannerAdView.localTouchPoints[3] = event.getY();
        }

        // Returning false leaves the event unconsumed, so the view still runs its own click
        // handling and AdClickListener fires.
        return false;
    }

    private final BannerAdView bannerAdView;
}
