package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for Google Play Games snapshot contents (not served here): the bytes of an open
 * snapshot, read with readFully(), written with writeBytes(bytes).
 */
public final class SnapshotContents {
    private byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    public byte[] readFully() throws IOException {
        return bytes();
    }

    byte[] bytes() {
        return data.clone();
    }

    /** Replaces the contents; always succeeds here. */
    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }
}
