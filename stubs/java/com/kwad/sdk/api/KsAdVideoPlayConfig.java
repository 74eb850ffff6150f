/* Stand-in (stubs/) for the Kuaishou (kwad) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; KsAdSDK.NO_FILL makes loads answer no fill (tests). */
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public final boolean videoSoundEnable;

    private KsAdVideoPlayConfig(Builder builder) {
        videoSoundEnable = builder.videoSoundEnable;
    }

    public static class Builder {
        boolean videoSoundEnable;

        public Builder videoSoundEnable(boolean enable) {
            videoSoundEnable = enable;
            return this;
        }

        /**
         * Ignored here, unlike the SDK's autoplay on mobile data.
         */
        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(this);
        }
    }
}
