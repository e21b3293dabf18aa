package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for Google Play Games snapshot metadata (not served here): unique name, description,
 * last modified time, played time and cover image. The cover image is kept with the save;
 * getCoverImageUri() names it when there is one, and nothing is served from it.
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

    public Uri getCoverImageUri() {
        return coverImage == null ? null : Uri.parse("content://snapshot-cover/" + Uri.encode(uniqueName));
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getDescription() {
        return description;
    }

    public long getLastModifiedTimestamp() {
        return lastModified;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    /** Cover images are kept with the save, not served from a url here. */
    public String getCoverImageUrl() {
        return null;
    }
}
