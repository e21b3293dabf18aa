package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Play Games snapshot metadata (not served here): unique name (g()),
 * description (i()), last modified time (j()), played time (k()) and cover image (e()).
 */
public final class SnapshotMetadata {
    private final String uniqueName;
    private final String description;
    private final long lastModified;
    private final long playedTime;
    private final Bitmap coverImage;

    SnapshotMetadata(String uniqueName, String description, long lastModified, long playedTime, Bitmap coverImage) {
        this.uniqueName = uniqueName;
        this.description = description;
        this.lastModified = lastModified;
        this.playedTime = playedTime;
        this.coverImage = coverImage;
    }

    /** This metadata with the change applied, modified at the given time. */
    SnapshotMetadata with(SnapshotMetadataChange change, long modifiedAt) {
        return new SnapshotMetadata(uniqueName,
                change.description != null ? change.description : description,
                modifiedAt,
                change.playedTime != null ? change.playedTime : playedTime,
                change.coverImage != null ? change.coverImage : coverImage);
    }

    public Bitmap e() {
        return coverImage;
    }

    public String g() {
        return uniqueName;
    }

    public String i() {
        return description;
    }

    public long j() {
        return lastModified;
    }

    public long k() {
        return playedTime;
    }

    /** Cover images are kept with the save, not served from a url here. */
    public String getCoverImageUrl() {
        return null;
    }
}
