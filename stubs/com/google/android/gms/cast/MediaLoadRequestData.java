// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast;

/** A load request: the media, whether it starts playing by itself, and where (ms) it starts. */
public class MediaLoadRequestData {
    private final MediaInfo mediaInfo;
    private final Boolean autoplay;
    private final long currentTime;

    private MediaLoadRequestData(Builder builder) {
        this.mediaInfo = builder.mediaInfo;
        this.autoplay = builder.autoplay;
        this.currentTime = builder.currentTime;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public Boolean getAutoplay() {
        return autoplay;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public static class Builder {
        private MediaInfo mediaInfo;
        private Boolean autoplay = Boolean.TRUE;
        private long currentTime;

        public Builder setMediaInfo(MediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }

        public Builder setAutoplay(Boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public MediaLoadRequestData build() {
            return new MediaLoadRequestData(this);
        }
    }
}
