package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games saved games (not served here), kept in memory for the process
 * so a save can be loaded back. open gives a copy of the stored snapshot; commitAndClose stores
 * it, discardAndClose leaves the stored one as it is. A commit made from an older version than
 * the stored one (two opens, two commits) is kept as a conflict: the next open reports 4004 with
 * the stored snapshot, the conflict id and the conflicting one, and resolveConflict stores the
 * snapshot chosen. Its result types: CommitSnapshotResult, LoadSnapshotsResult (only its
 * release() here: nothing loads the snapshot list) and OpenSnapshotResult.
 */
public final class Snapshots {
    static final int STATUS_SIGN_IN_REQUIRED = 4;
    static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
    static final int STATUS_SNAPSHOT_CONFLICT = 4004;

    /** One stored save. */
    private static final class Stored {
        byte[] data = new byte[0];
        SnapshotMetadata metadata;
        int version;
        Snapshot conflict;
        String conflictId;
    }

    private static final Map<String, Stored> saves = new HashMap<>();
    private static int conflictCount;

    /** What committing a snapshot gives. */
    public interface CommitSnapshotResult extends Result {
    }

    /** What loading the snapshot list gives; released when read. */
    public interface LoadSnapshotsResult extends Result {
        void release();
    }

    /** What opening a snapshot gives: the snapshot, or on a conflict its id and the other one. */
    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();

        String getConflictId();

        Snapshot getConflictingSnapshot();
    }

    private static final class OpenResult implements OpenSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;
        private final String conflictId;
        private final Snapshot conflicting;

        OpenResult(Status status, Snapshot snapshot, String conflictId, Snapshot conflicting) {
            this.status = status;
            this.snapshot = snapshot;
            this.conflictId = conflictId;
            this.conflicting = conflicting;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public Snapshot getSnapshot() {
            return snapshot;
        }

        @Override
        public String getConflictId() {
            return conflictId;
        }

        @Override
        public Snapshot getConflictingSnapshot() {
            return conflicting;
        }
    }

    private static final class CommitResult implements CommitSnapshotResult {
        private final Status status;

        CommitResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    private static Snapshot copyOf(Stored stored) {
        return new Snapshot(stored.version, stored.metadata, stored.data);
    }

    private static OpenSnapshotResult failedOpen(int code) {
        return new OpenResult(new Status(code), null, null, null);
    }

    /** Opens the named snapshot, creating an empty one when asked to and it is missing. */
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfMissing) {
        if (!client.isConnected()) {
            return new PendingResult<>(failedOpen(STATUS_SIGN_IN_REQUIRED));
        }
        synchronized (saves) {
            Stored stored = saves.get(name);
            if (stored == null) {
                if (!createIfMissing) {
                    return new PendingResult<>(failedOpen(STATUS_SNAPSHOT_NOT_FOUND));
                }
                stored = new Stored();
                stored.metadata = new SnapshotMetadata(name, null, System.currentTimeMillis(), 0L, null);
                saves.put(name, stored);
            }
            if (stored.conflict != null) {
                return new PendingResult<>(new OpenResult(new Status(STATUS_SNAPSHOT_CONFLICT), copyOf(stored), stored.conflictId, stored.conflict));
            }
            return new PendingResult<>(new OpenResult(new Status(Status.SUCCESS), copyOf(stored), null, null));
        }
    }

    /** Stores the snapshot's contents with the metadata change applied. */
    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        if (!client.isConnected()) {
            return new PendingResult<>(new CommitResult(new Status(STATUS_SIGN_IN_REQUIRED)));
        }
        // The snapshot stays usable after this commit. The real commitAndClose closes its
        // contents, so committing the same snapshot again fails there.
        byte[] data = snapshot.getSnapshotContents().bytes();
        synchronized (saves) {
            Stored stored = saves.get(snapshot.getMetadata().getUniqueName());
            if (stored == null) {
                return new PendingResult<>(new CommitResult(new Status(STATUS_SNAPSHOT_NOT_FOUND)));
            }
            SnapshotMetadata metadata = snapshot.getMetadata().with(change, System.currentTimeMillis());
            // Conflicts come only from this local version check. The real service detects them
            // when saves made on different devices are synced.
            if (snapshot.version != stored.version) {
                // Written from an older copy: kept as a conflict for the next open to resolve.
                stored.conflict = new Snapshot(stored.version, metadata, data);
                stored.conflictId = metadata.getUniqueName() + "#conflict" + (++conflictCount);
            } else {
                stored.data = data;
                stored.metadata = metadata;
                stored.version++;
            }
            return new PendingResult<>(new CommitResult(new Status(Status.SUCCESS)));
        }
    }

    /** Closes an opened snapshot without writing it: the stored save stays as it was. */
    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
    }

    /** Stores the chosen snapshot in place of the conflict and opens the result. */
    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        if (!client.isConnected()) {
            return new PendingResult<>(failedOpen(STATUS_SIGN_IN_REQUIRED));
        }
        byte[] data = snapshot.getSnapshotContents().bytes();
        synchronized (saves) {
            for (Stored stored : saves.values()) {
                if (conflictId != null && conflictId.equals(stored.conflictId)) {
                    stored.data = data;
                    stored.metadata = snapshot.getMetadata();
                    stored.version++;
                    stored.conflict = null;
                    stored.conflictId = null;
                    return new PendingResult<>(new OpenResult(new Status(Status.SUCCESS), copyOf(stored), null, null));
                }
            }
            return new PendingResult<>(failedOpen(STATUS_SNAPSHOT_NOT_FOUND));
        }
    }
}
