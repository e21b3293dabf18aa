/*
 * Loads and saves a Google Play Games snapshot for a subclass that supplies the save string,
 * handles loaded data and merges conflicting snapshots. Both operations need a GamesActivity with
 * a connected GoogleApiClient. Each one shows a dialog, runs the blocking open, conflict
 * resolution, read or write inside a task runner job, and posts the dismissal and success
 * callbacks back with postToMain. Conflicts are merged and resolved repeatedly in
 * resolveConflicts. The shared flags skip a save while another save runs, and report success
 * without writing while a conflict is being merged.
 */
package com.wellara.sharedlibrary.controllers;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.activity.GamesActivity;
import com.wellara.sharedlibrary.dialog.SimpleTextDialog;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.ResourceUtils;
import com.wellara.sharedlibrary.utils.TimeUtils;
import com.wellara.sharedlibrary.utils.UIUtils;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SavedGamesController {
    /**
     * Set from the point a save passes its checks until its job ends on any path; a second
     * saveGame returns with no callback while it is set.
     */
    private AtomicBoolean saving = new AtomicBoolean(false);
    /**
     * Set by resolveConflicts while it merges, for loads and saves alike; saveGame then calls
     * onSaved without writing anything.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Used when no callback is given: success hands the string to onSnapshotLoaded, and failure
     * shows a toast.
     */
    private LoadCallback defaultLoadCallback = new LoadCallback() {
        @Override
        public void onLoaded(String saveData) {
            Logger.verbose("MDSavedGamesController", Logger.LogCategory.LIFECYCLE, "Saved game being loaded");
            onSnapshotLoaded(saveData);
        }

        @Override
        public void onLoadFailed() {
            Logger.verbose("MDSavedGamesController", Logger.LogCategory.LIFECYCLE, "Load game has encountered an error, we cannot load");
            UIUtils.showToast(SdkBootstrap.getAppComponent().getContext(), "We cannot load the save at this time. Please try again later.");
        }
    };

    public void resetFlags() {
        // Fresh objects clear both guards, so a leftover value cannot make the next saveGame skip
        // or short-cut.
        saving = new AtomicBoolean(false);
        loading = new AtomicBoolean(false);
    }

    public void loadGame(Context context, String snapshotName) {
        loadGame(context, snapshotName, defaultLoadCallback);
    }

    public void loadGame(Context context, final String snapshotName, final LoadCallback callback) {
        // Every early exit reports onLoadFailed at once on the caller's thread, before any dialog
        // is shown.
        if (!(context instanceof GamesActivity)) {
            Logger.warn("MDSavedGamesController", Logger.LogCategory.OTHER, "The context given for cloud save loading is not a BaseGameMainActivity");
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        final GoogleApiClient apiClient = ((GamesActivity) context).getApiClient();
        if (!apiClient.isConnected()) {
            Logger.warn("MDSavedGamesController", Logger.LogCategory.OTHER, "Google Api Client is not connected yet. Cannot load game");
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        Logger.verbose("MDSavedGamesController", Logger.LogCategory.OTHER, "Trying to load saved game");
        // The dialog is shown before the job starts, and every exit path below posts
        // dismissRunnable to close it.
        final SimpleTextDialog dialog = (SimpleTextDialog) new DialogFactory().showNewDialog(context, 3);
        dialog.setText(R.string.loading_save_dialog_title);
        final Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        };
        SdkBootstrap.getAppComponent().getTaskRunner().execute(new Runnable() {
            @Override
            public void run() {
                // await blocks the job until the open finishes; with createIfNotFound false,
                // nothing is created for a missing name.
                Snapshots.OpenSnapshotResult snapshotResult = Games.Snapshots.open(apiClient, snapshotName, false).await();
                // Null here means a merge returned null or the retry limit in resolveConflicts was
                // reached.
                snapshotResult = resolveConflicts(apiClient, snapshotResult, 0);
                if (snapshotResult == null) {
                    SdkBootstrap.getAppComponent().getTaskRunner().postToMain(dismissRunnable);
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    return;
                }
                if (!snapshotResult.getStatus().isSuccess()) {
                    Logger.warn("MDSavedGamesController", Logger.LogCategory.FATAL, "Snapshot result failure, status = " + snapshotResult.getStatus());
                    SdkBootstrap.getAppComponent().getTaskRunner().postToMain(dismissRunnable);
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    return;
                }
                byte[] data;
                try {
                    data = snapshotResult.getSnapshot().getSnapshotContents().readFully();
                }
                catch (IOException e) {
                    Logger.error("MDSavedGamesController", Logger.LogCategory.FATAL, "Couldn't read Snapshot contents");
                    // The snapshot is still discarded, so it is not left open after a failed read.
                    Games.Snapshots.discardAndClose(apiClient, snapshotResult.getSnapshot());
                    SdkBootstrap.getAppComponent().getTaskRunner().postToMain(dismissRunnable);
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    return;
                }
                // Decoded with the platform default charset, the same one saveGame uses with
                // getBytes.
                final String snapshotData = new String(data);
                Logger.verbose("MDSavedGamesController", Logger.LogCategory.OTHER, snapshotData);
                SnapshotMetadata metadata = snapshotResult.getSnapshot().getMetadata();
                // This metadata summary only goes to the verbose log and never reaches the
                // callback.
                StringBuilder bob = new StringBuilder();
                bob.append("Source: Saved Games");
                bob.append("\nDescription: ").append(metadata.getDescription());
                bob.append("\nName: ").append(metadata.getUniqueName());
                bob.append("\nLast Modified: ").append(new Date(metadata.getLastModifiedTimestamp()));
                bob.append("\nPlayed Time: ").append(TimeUtils.formatDuration(metadata.getPlayedTime()));
                bob.append("\nCover Image URL: ").append(metadata.getCoverImageUrl());
                Logger.verbose("MDSavedGamesController", Logger.LogCategory.OTHER, bob.toString());
                // A load only reads, so the opened snapshot is closed without writing.
                Games.Snapshots.discardAndClose(apiClient, snapshotResult.getSnapshot());
                if (callback != null) {
                    // Posted ahead of dismissRunnable.
                    SdkBootstrap.getAppComponent().getTaskRunner().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(snapshotData);
                        }
                    });
                }
                SdkBootstrap.getAppComponent().getTaskRunner().postToMain(dismissRunnable);
            }
        });
    }


    public void saveGame(Context context) {
        saveGame(context, null, null);
    }

    public void saveGame(final Context context, final SaveCallback callback, final String saveData) {
        // This check runs before all others, including the context and connection checks, so a
        // save during a conflict merge always reports success.
        if (loading.get()) {
            if (callback != null) {
                callback.onSaved();
            }
            return;
        }
        if (!(context instanceof GamesActivity)) {
            Logger.warn("MDSavedGamesController", Logger.LogCategory.OTHER, "The context given for cloud save loading is not a BaseGameMainActivity");
            if (callback != null) {
                callback.onSaveFailed();
            }
            return;
        }
        final GoogleApiClient apiClient = ((GamesActivity) context).getApiClient();
        if (!apiClient.isConnected()) {
            Logger.warn("MDSavedGamesController", Logger.LogCategory.OTHER, "Google Api Client is not connected yet. Cannot save game");
            if (callback != null) {
                callback.onSaveFailed();
            }
            return;
        }
        Logger.verbose("MDSavedGamesController", Logger.LogCategory.OTHER, "Trying to save game");
        // Because this check comes after the context and connection checks, those failures still
        // reach onSaveFailed even while another save runs.
        if (saving.get()) {
            Logger.verbose("MDSavedGamesController", Logger.LogCategory.OTHER, "Already a saved games event in progress so skipping this one");
            return;
        }
        saving.set(true);
        // Created but not shown here; the job shows it once it knows whether a conflict exists,
        // and picks the title from that.
        final SimpleTextDialog dialog = (SimpleTextDialog) new DialogFactory().createDialog(context, 3);
        final Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        };
        SdkBootstrap.getAppComponent().getTaskRunner().execute(new Runnable() {
            @Override
            public void run() {
                // Saves always go to the fixed name "snapshot" and create it if absent, whatever
                // name loadGame was given.
                Snapshots.OpenSnapshotResult snapshotResult = Games.Snapshots.open(apiClient, "snapshot", true).await();
                // Checked before resolveConflicts replaces the result, so the dialog title
                // reflects the state as first opened.
                final boolean hasConflict = hasConflict(snapshotResult);
                SdkBootstrap.getAppComponent().getTaskRunner().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        dialog.inflateLayout().show(context);
                        dialog.setText(hasConflict ? R.string.resolving_save_conflict_dialog_title : R.string.saving_game_dialog_title);
                    }
                });
                snapshotResult = resolveConflicts(apiClient, snapshotResult, 0);
                SdkBootstrap.getAppComponent().getTaskRunner().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setText(R.string.saving_game_dialog_title);
                    }
                });
                if (snapshotResult == null) {
                    saving.set(false);
                    SdkBootstrap.getAppComponent().getTaskRunner().postToMain(dismissRunnable);
                    if (callback != null) {
                        callback.onSaveFailed();
                    }
                    return;
                }
                if (!snapshotResult.getStatus().isSuccess()) {
                    Logger.warn("MDSavedGamesController", Logger.LogCategory.OTHER, "Could not open Snapshot for update, status = " + snapshotResult.getStatus());
                    saving.set(false);
                    SdkBootstrap.getAppComponent().getTaskRunner().postToMain(dismissRunnable);
                    if (callback != null) {
                        callback.onSaveFailed();
                    }
                    return;
                }
                // Explicit saveData wins; otherwise the subclass supplies the string, as always
                // happens for saveGame(context).
                byte[] data = (saveData == null) ? getSaveData().getBytes() : saveData.getBytes();
                Logger.verbose("MDSavedGamesController", Logger.LogCategory.OTHER, new String(data));
                Snapshot snapshot = snapshotResult.getSnapshot();
                SnapshotMetadata metadata = snapshot.getMetadata();
                SnapshotMetadataChange.Builder changeBuilder = new SnapshotMetadataChange.Builder()
                        .fromMetadata(metadata)
                        .setPlayedTimeMillis(SdkBootstrap.getAppComponent().getPreferences().getLong("total_active_time"));
                // Cover image and description are filled in only when the snapshot lacks them, so
                // existing values are kept.
                if (metadata.getCoverImageUri() == null) {
                    Bitmap bitmap = UIUtils.loadBitmap(context, R.drawable.feature_graphic);
                    changeBuilder.setCoverImage(bitmap);
                }
                if (metadata.getDescription() == null || metadata.getDescription().isEmpty()) {
                    changeBuilder.setDescription(ResourceUtils.getContextString(context, R.string.app_full_name));
                }
                // The contents must be written before commitAndClose, which commits them together
                // with the metadata change.
                snapshot.getSnapshotContents().writeBytes(data);
                SnapshotMetadataChange metadataChange = changeBuilder.build();
                Snapshots.CommitSnapshotResult writeSnapshotResult = Games.Snapshots.commitAndClose(apiClient, snapshot, metadataChange).await();
                if (writeSnapshotResult.getStatus().isSuccess()) {
                    saving.set(false);
                    if (callback != null) {
                        SdkBootstrap.getAppComponent().getTaskRunner().postToMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSaved();
                            }
                        });
                    }
                    SdkBootstrap.getAppComponent().getTaskRunner().postToMain(dismissRunnable);
                    Logger.verbose("MDSavedGamesController", Logger.LogCategory.OTHER, "Successfully committed Snapshot");
                    return;
                }
                Logger.warn("MDSavedGamesController", Logger.LogCategory.OTHER, "Failed to commit Snapshot, status = " + writeSnapshotResult.getStatus());
                saving.set(false);
                SdkBootstrap.getAppComponent().getTaskRunner().postToMain(dismissRunnable);
                if (callback != null) {
                    callback.onSaveFailed();
                }
            }
        });
    }

    private boolean hasConflict(Snapshots.OpenSnapshotResult snapshotResult) {
        // Null-safe; the status code compared here is the only result that resolveConflicts treats
        // as needing a merge.
        return snapshotResult != null && snapshotResult.getStatus().getStatusCode() == 4004;
    }

    /**
     * Recursive: each conflicting result is merged by the subclass and resolved with a blocking
     * call, and the new result is checked again.
     */
    private Snapshots.OpenSnapshotResult resolveConflicts(GoogleApiClient apiClient, Snapshots.OpenSnapshotResult openSnapshotResult, int numConflicts) {
        if (!hasConflict(openSnapshotResult)) {
            loading.set(false);
            return openSnapshotResult;
        }
        // Set for the whole merge so saveGame short-cuts during it; every return path below clears
        // it again.
        loading.set(true);
        Logger.verbose("MDSavedGamesController", Logger.LogCategory.OTHER, "Resolving Snapshot conflict #" + (numConflicts + 1));
        Snapshot resolvedSnapshot = mergeSnapshots(openSnapshotResult.getSnapshot(), openSnapshotResult.getConflictingSnapshot());
        if (resolvedSnapshot == null) {
            loading.set(false);
            Logger.error("MDSavedGamesController", Logger.LogCategory.FATAL, "Could not resolve snapshot conflicts");
            return null;
        }
        Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots.resolveConflict(apiClient, openSnapshotResult.getConflictId(), resolvedSnapshot).await();
        // Trace: calls numbered 0 to 99 recurse after resolving; call 100 still resolves but then
        // returns null, so at most 101 resolves run and the last result is dropped.
        if (numConflicts < 100) {
            return resolveConflicts(apiClient, resolveResult, numConflicts + 1);
        }
        loading.set(false);
        Logger.error("MDSavedGamesController", Logger.LogCategory.FATAL, "Could not resolve snapshot conflicts");
        return null;
    }

    /**
     * Receives the snapshot and the one conflicting with it and returns the snapshot to resolve
     * with; null makes the load or save fail.
     */
    protected abstract Snapshot mergeSnapshots(Snapshot snapshot1, Snapshot snapshot2);

    /**
     * Called inside the save job when saveGame gets no saveData; its string is stored with the
     * default charset.
     */
    public abstract String getSaveData();

    /**
     * Receives the decoded snapshot string through the default load callback, posted with
     * postToMain.
     */
    protected abstract void onSnapshotLoaded(String str);

    /**
     * onSaved is called directly on the caller's thread during a conflict merge, or posted with
     * postToMain after a successful commit; onSaveFailed is called directly wherever the failure
     * is found.
     */
    public interface SaveCallback {
        void onSaved();

        void onSaveFailed();
    }

    /**
     * onLoaded is always posted with postToMain, while onLoadFailed is called directly on
     * whichever thread finds the failure.
     */
    public interface LoadCallback {
        void onLoadFailed();

        void onLoaded(String str);
    }
}
