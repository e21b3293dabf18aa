package com.google.android.gms.games.snapshot;

/**
 * Stand-in for an open Google Play Games snapshot (not served here): its metadata
 * (getMetadata()) and contents (getSnapshotContents()), and the stored version it was opened at.
 */
public final class Snapshot {
    final int version;
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    Snapshot(int version, SnapshotMetadata metadata, byte[] data) {
        this.version = version;
        this.metadata = metadata;
        this.contents = new SnapshotContents(data);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
