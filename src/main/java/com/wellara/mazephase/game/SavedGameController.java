/*
 * Converts game progress to and from the JSON text stored in a cloud saved-game snapshot.
 * getSaveData wraps the progress snapshot under the "userinfo" key, and loadFromJson requires that
 * key, restores progress from it and then reloads sound and player settings. onSnapshotLoaded runs
 * the same load, then reloads progress and posts an event. When two snapshots conflict, both
 * contents are logged and the cloud copy is returned.
 */
package com.wellara.mazephase.game;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.gson.JsonObject;
import com.wellara.mazephase.App;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.eventbus.events.SpecificEvent;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.controllers.SavedGamesController;
import com.wellara.sharedlibrary.utils.JsonUtils;

public class SavedGameController extends SavedGamesController {

    @Override
    protected void onSnapshotLoaded(String jsonData) {
        // loadFromJson throws IllegalArgumentException when "userinfo" is absent, so in that case
        // neither the reload nor the event post below runs.
        loadFromJson(jsonData);

        App.getComponent().getGameProgress().reload();
        SdkBootstrap.getAppComponent().getEventBus().post(new SpecificEvent());
    }

    public void loadFromJson(String jsonData) {
        JsonObject root = JsonUtils.parseJsonObject(jsonData);
        if (!JsonUtils.hasKeys(root, "userinfo")) {
            Logger.error("MDSavedGamesController", Logger.LogCategory.FATAL, "Missing user info members in json");
            throw new IllegalArgumentException("Missing user info members in json");
        }

        //Load the saved user info tree
        JsonObject userInfo = root.getAsJsonObject("userinfo");
        App.getComponent().getGameProgress().restore(userInfo);
        // Sound settings and the total active time come from the user data, so they are read
        // again after each load.
        SdkBootstrap.getAppComponent().getSoundPlayer().loadSettings();
        SdkBootstrap.getAppComponent().getPlayerSettings().load();
    }

    @Override
    public String getSaveData() {
        JsonObject saveJson = new JsonObject();

        saveJson.add("userinfo", App.getComponent().getGameProgress().snapshot());

        return saveJson.toString();
    }

    @Override
    protected Snapshot mergeSnapshots(Snapshot cloudSnapshot, Snapshot localSnapshot) {
        byte[] conflictingLocalData, conflictingCloudData;
        try {
            // If either snapshot cannot be read, the method returns null instead of picking a
            // snapshot.
            conflictingLocalData = localSnapshot.getSnapshotContents().readFully();
            conflictingCloudData = cloudSnapshot.getSnapshotContents().readFully();
        } catch (Exception ex) {
            Logger.error("MDSavedGamesController", Logger.LogCategory.FATAL, "Couldn't read Snapshot contents");
            return null;
        }

        Logger.verbose("MDSavedGamesController", Logger.LogCategory.OTHER, "Local conflicting snapshot data:\n" + new String(conflictingLocalData));
        Logger.verbose("MDSavedGamesController", Logger.LogCategory.OTHER, "Cloud conflicting snapshot data:\n" + new String(conflictingCloudData));

        // When both reads succeed, the cloud copy wins, and the local data reaches only the
        // verbose log.
        return cloudSnapshot;
    }
}
