package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for Google Play Games snapshot contents (not served here): the bytes of an open
 * snapshot, read with d() or readFully(), written with a(bytes).
 */
public final class SnapshotContents {
    private byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    public byte[] d() throws IOException {
        return bytes();
    }

    public byte[] readFully() throws IOException {
        return d();
    }

    byte[] bytes() {
        return data.clone();
    }

    public void a(byte[] content) {
        data = content.clone();
    }
}
