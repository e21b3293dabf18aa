package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Stand-in for a Google Play Games snapshot metadata change (not served here) and its Builder;
 * a value left null leaves the stored one as it is.
 */
public final class SnapshotMetadataChange {
    final String description;
    final Long playedTime;
    final Bitmap coverImage;

    private SnapshotMetadataChange(Builder builder) {
        description = builder.description;
        playedTime = builder.playedTime;
        coverImage = builder.coverImage;
    }

    public static final class Builder {
        private String description;
        private Long playedTime;
        private Bitmap coverImage;

        public Builder fromMetadata(SnapshotMetadata metadata) {
            description = metadata.getDescription();
            playedTime = metadata.getPlayedTime();
            return this;
        }

        /** Sets the played time in ms. */
        public Builder setPlayedTimeMillis(long playedTimeMillis) {
            playedTime = playedTimeMillis;
            return this;
        }

        public Builder setCoverImage(Bitmap image) {
            coverImage = image;
            return this;
        }

        public Builder setDescription(String text) {
            description = text;
            return this;
        }

        /** Builds the change. */
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(this);
        }
    }
}
