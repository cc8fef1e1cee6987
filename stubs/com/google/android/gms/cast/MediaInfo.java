// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast;

/** What the receiver is asked to play: the content URL (the content id) and its description. */
public class MediaInfo {
    private final String contentId;
    private final int streamType;
    private final String contentType;
    private final MediaMetadata metadata;
    private final long streamDuration;

    private MediaInfo(Builder builder) {
        this.contentId = builder.contentId;
        this.streamType = builder.streamType;
        this.contentType = builder.contentType;
        this.metadata = builder.metadata;
        this.streamDuration = builder.streamDuration;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    /** In milliseconds; 0 when the sender gave none. */
    public long getStreamDuration() {
        return streamDuration;
    }

    public static class Builder {
        private final String contentId;
        private int streamType;
        private String contentType;
        private MediaMetadata metadata;
        private long streamDuration;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setStreamDuration(long streamDuration) {
            this.streamDuration = streamDuration;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
