/* Stand-in (stubs/) for the Sigmob ad SDK (rewarded video): loads at once, plays through as a user would; NO_FILL makes loads answer no fill (tests). */
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
