// Stand-in for the GDT ad SDK's video settings; the stand-in plays no video, so they are dropped.
package com.qq.e.ads.cfg;

public class VideoOption {

    private VideoOption() {
    }

    public static class AutoPlayPolicy {
        public static final int WIFI = 0;
    }

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
