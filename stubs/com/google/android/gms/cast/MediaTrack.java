// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast;

/** A text, audio or video track of a media item (type 1 is text, subtype 1 subtitles). */
public final class MediaTrack {
    private final long id;
    private final int type;
    private final String name;
    private final int subtype;
    private final String contentId;
    private final String language;

    private MediaTrack(Builder builder) {
        this.id = builder.id;
        this.type = builder.type;
        this.name = builder.name;
        this.subtype = builder.subtype;
        this.contentId = builder.contentId;
        this.language = builder.language;
    }

    public static class Builder {
        private final long id;
        private final int type;
        private String name;
        private int subtype;
        private String contentId;
        private String language;

        /**
         * Takes any track type, whereas the Cast SDK's Builder throws IllegalArgumentException for
         * a type other than text, audio or video.
         */
        public Builder(long trackId, int trackType) {
            this.id = trackId;
            this.type = trackType;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSubtype(int subtype) {
            this.subtype = subtype;
            return this;
        }

        public Builder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public MediaTrack build() {
            return new MediaTrack(this);
        }
    }
}
