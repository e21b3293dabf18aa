/*
 * Tests saving to and loading from the Games snapshot named "snapshot" through the UI. choose taps
 * the settings button on the game surface, the cloud icon in the settings dialog, a save or load
 * option and then a confirmation answer. The snapshot is read back directly with Games.Snapshots
 * and parsed as JSON whose "userinfo" object holds the preference keys. Saves and loads finish on
 * a background thread, so waitFor polls with short sleeps and looper idles. Each test starts
 * MainActivity before it runs and pauses it afterwards.
 */
package com.wellara.sharedlibrary.controllers;

import static com.wellara.mazephase.testing.Ui.idle;
import static com.wellara.mazephase.testing.Ui.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellara.mazephase.App;
import com.wellara.mazephase.gameobject.MenuButton;
import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.physics.scene.GameScene;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.dialog.ConfirmationDialog;
import com.wellara.sharedlibrary.dialog.SavedGamesDialog;
import com.wellara.sharedlibrary.dialog.SettingsDialog;
import com.wellara.sharedlibrary.settings.PlayerSettings;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Job 12: saving to and loading from the Games snapshot, reached from the settings dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class SavedGamesTest {
  ActivityController<MainActivity> controller;
  MainActivity activity;
  GameProgress progress;
  /**
   * Taken from the SDK component, the same instances the saved-games code reads and writes.
   */
  MusicSoundPlayer player;
  PlayerSettings settings;

  @Before
  public void start() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    idle(2000); // signed in to Games, menu slid in
    progress = App.getComponent().getGameProgress();
    player = SdkBootstrap.getAppComponent().getSoundPlayer();
    settings = SdkBootstrap.getAppComponent().getPlayerSettings();
  }

  @After
  public void stop() {
    controller.pause();
  }

  @Test
  public void saveWritesTheProgressAsJsonAfterConfirmation() throws Exception {
    // addStars takes a delta, so this sets the count to exactly 12; from 0 stars it adds 12.
    progress.addStars(12 - progress.getStars());
    player.setSoundEnabled(false);
    // These are the snapshot bytes before any save, or an empty array when the snapshot cannot be
    // opened.
    byte[] before = cloudBytes();
    choose(R.id.save_button, R.id.cancel_button);
    assertArrayEquals("cancelled: nothing written", before, cloudBytes());
    choose(R.id.save_button, 0);
    // After a tap at (5, 5) on the confirmation dialog, no ConfirmationDialog is shown any more.
    assertNull("a tap outside closes the confirmation", find((ViewGroup) activity.getWindow().getDecorView(), ConfirmationDialog.class));
    assertArrayEquals("closed: nothing written", before, cloudBytes());

    choose(R.id.save_button, R.id.confirm_button);
    // The write is asynchronous, so the test waits for the cloud copy to show 12 stars.
    waitFor(() -> cloud() != null && cloud().get("stars_pref").getAsLong() == 12);
    JsonObject saved = cloud();
    // "stage_pref" holds the current stage's name, still the first.
    assertEquals("first", saved.get("stage_pref").getAsString());
    assertFalse(saved.get("sound_enabled").getAsBoolean());
    assertTrue(saved.has("total_active_time"));
  }

  @Test
  public void loadRestoresProgressAndSettingsAndRestartsTheLevel() throws Exception {
    progress.addStars(7 - progress.getStars());
    progress.selectStage(progress.getStageAt(1));
    player.setSoundEnabled(false);
    settings.setTotalActiveTime(600_000L); // ten minutes, under the first active-time achievement
    idle(3000); // the menu leaves and comes back on the chosen stage
    choose(R.id.save_button, R.id.confirm_button);
    waitFor(() -> cloud() != null && cloud().get("stars_pref").getAsLong() == 7);

    // Every value is changed after the save, so the load has to restore each one.
    progress.addStars(5);
    progress.selectStage(progress.getFirstStage());
    player.setSoundEnabled(true);
    settings.setTotalActiveTime(60_000L);
    idle(3000);
    choose(R.id.load_button, R.id.confirm_button);
    waitFor(() -> progress.getStars() == 7);
    assertEquals("second", progress.getCurrentStage().name);
    assertFalse(player.isSoundEnabled());
    // Ticks go on from the loaded total, in memory and in the store.
    Thread.sleep(1100);
    assertTrue(settings.getTotalActiveTime() > 600_000L);
    assertTrue(SdkBootstrap.getAppComponent().getPreferences().getLong("total_active_time") > 600_000L);
    // The level restarted on the loaded stage: its menu has the stage's wall colour.
    idle(2000);
    // The menu button's colour is the parsed wallColor of the restored stage.
    assertEquals(Color.parseColor(progress.getCurrentStage().wallColor), menuButton().getColor());
  }

  @Test
  public void conflictingSnapshotsAreMergedKeepingTheCloudSave() throws Exception {
    // Another device opens the save, this one saves, then the other commits its older copy.
    Snapshot other = Games.Snapshots.open(activity.getApiClient(), "snapshot", true).await().getSnapshot();
    progress.addStars(9 - progress.getStars());
    choose(R.id.save_button, R.id.confirm_button);
    waitFor(() -> cloud() != null && cloud().get("stars_pref").getAsLong() == 9);
    // The other copy writes 999 stars inside "userinfo".
    other.getSnapshotContents().writeBytes("{\"userinfo\":{\"stars_pref\":999}}".getBytes());
    // Committing that stale copy after this device's save leaves the snapshot in conflict.
    Games.Snapshots.commitAndClose(activity.getApiClient(), other, new SnapshotMetadataChange.Builder().build());
    // The next open returns status 4004 instead of success, which is the unresolved state.
    assertEquals(4004, open().getStatus().getStatusCode());

    // This raises the stars to 12, so seeing 9 proves the load brought back the cloud value.
    progress.addStars(3);
    choose(R.id.load_button, R.id.confirm_button);
    waitFor(() -> progress.getStars() == 9);
    // After the load the snapshot opens again, and it holds the 9-star save, not the 999 one.
    assertTrue("conflict resolved", open().getStatus().isSuccess());
    assertEquals(9, cloud().get("stars_pref").getAsLong());
  }

  @Test
  public void loadingASaveWithoutUserinfoLoadsNothing() throws Exception {
    progress.addStars(4 - progress.getStars());
    Snapshot other = Games.Snapshots.open(activity.getApiClient(), "snapshot", true).await().getSnapshot();
    // The stars are written at the top level with no "userinfo" object around them.
    other.getSnapshotContents().writeBytes("{\"stars_pref\":100}".getBytes());
    assertTrue(Games.Snapshots.commitAndClose(activity.getApiClient(), other, new SnapshotMetadataChange.Builder().build()).await().getStatus().isSuccess());

    // waitFor(() -> false) would end in an AssertionError, so the test passes only if the
    // IllegalArgumentException surfaces from the looper first.
    assertThrows(IllegalArgumentException.class, () -> {
      choose(R.id.load_button, R.id.confirm_button);
      waitFor(() -> false);
    });
    idle(600);
    // The stars stay at 4, so nothing was loaded.
    assertEquals(4, progress.getStars());
  }

  // ---- helpers

  /** Settings, saved games icon, then the given option and the given confirmation button (0: a tap outside). */
  void choose(int option, int answer) {
    // The game surface is the container's first child.
    View surface = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    float w = surface.getWidth(), h = surface.getHeight();
    // x is w * 0.8375, the centre of the fourth menu button; with w = 1000 the tap is at 837.5,
    // 162.5 above the bottom.
    tap(surface, w * (0.1f + 3 * 0.225f + 0.0625f), h - w * 0.1625f);
    idle(600);
    View logo = find(SettingsDialog.class).findViewById(R.id.wellara_view);
    float pad = activity.getResources().getDimensionPixelSize(R.dimen.wellara_logo_icon_padding);
    // Five icons with four gaps of pad between them fill the logo's width, so each icon is (width
    // - 4 * pad) / 5 wide.
    float size = (logo.getWidth() - 4 * pad) / 5f;
    // 4 * (size + pad) + size / 2 is the centre of the fifth icon.
    tap(logo, 4 * (size + pad) + size / 2, 3 * size + pad); // the cloud icon, last of the first row
    idle(600);
    find(SavedGamesDialog.class).findViewById(option).performClick();
    idle(600);
    ConfirmationDialog confirmation = find(ConfirmationDialog.class);
    // 0 taps at (5, 5) on the dialog view; any other value clicks that button.
    if (answer == 0) tap(confirmation, 5, 5); else confirmation.findViewById(answer).performClick();
    idle(600);
  }

  MenuButton menuButton() {
    View surface = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    // scene is a private field of the surface, read by reflection.
    GameScene scene = ReflectionHelpers.getField(surface, "scene");
    int i = 0;
    while (!(scene.getChild(i) instanceof MenuButton)) i++;
    return (MenuButton) scene.getChild(i);
  }

  Snapshots.OpenSnapshotResult open() {
    return Games.Snapshots.open(activity.getApiClient(), "snapshot", false).await();
  }

  byte[] cloudBytes() throws Exception {
    Snapshots.OpenSnapshotResult result = open();
    // Gives an empty array when the open fails, which includes the conflict state.
    return result.getStatus().isSuccess() ? result.getSnapshot().getSnapshotContents().readFully() : new byte[0];
  }

  /** The "userinfo" of the stored save, or null when there is none. */
  JsonObject cloud() {
    try {
      // new String(bytes) decodes with the platform's default charset.
      JsonObject root = JsonParser.parseString(new String(cloudBytes())).getAsJsonObject();
      return root.getAsJsonObject("userinfo");
    } catch (Exception e) {
      return null;
    }
  }

  <T extends View> T find(Class<T> type) {
    T found = find((ViewGroup) activity.getWindow().getDecorView(), type);
    // Fails the test with the type's name when no shown view of that type exists.
    assertNotNull(type.getSimpleName() + " shown", found);
    return found;
  }

  static <T extends View> T find(ViewGroup group, Class<T> type) {
    // Children are searched from last to first, so the most recently added view wins. A matching
    // view that is not shown is searched inside instead of being returned.
    for (int i = group.getChildCount() - 1; i >= 0; i--) {
      View child = group.getChildAt(i);
      if (type.isInstance(child) && ((View) child).isShown()) return type.cast(child);
      T inner = child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
      if (inner != null) return inner;
    }
    return null;
  }

  /** Saves and loads run on a background thread and answer on the main looper. */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Gives up after 300 rounds of a 10 ms sleep plus 10 ms of looper time.
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      idle(10);
    }
    // Fails if the condition never held within the rounds.
    assertTrue(condition.getAsBoolean());
  }
}
