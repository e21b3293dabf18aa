/*
 * Robolectric tests that start the main activity, tap the fourth menu button to open the settings
 * dialog, and tap its icon grid at pixel points worked out from the logo view's width and a
 * padding resource. Each test checks what a tap did through shared state: preference keys, the
 * intent the activity started, or the list dialog that opens over the grid. find walks the
 * activity window's view tree for the last-added view of a type. The idle calls let animations and
 * posted work finish, so the asserts after each tap depend on them.
 */
package com.wellara.sharedlibrary.dialog;

import static com.wellara.mazephase.testing.Ui.idle;
import static com.wellara.mazephase.testing.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.managers.PreferenceStore;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Job 11: the settings dialog the settings menu button opens, and what each of its icons does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class SettingsDialogTest {
  // Grid slots of the settings icons, in the order the logo view lays them out.
  static final int WEB = 0, RATE = 1, FACEBOOK = 2, TWITTER = 3, SUPPORT = 5, SOUND = 6, MUSIC = 7, FAQ = 8, TPS = 9;

  ActivityController<MainActivity> controller;
  MainActivity activity;
  PreferenceStore prefs;

  @Before
  public void start() {
    // setup runs create, start and resume, so the activity is in front and its menu is laid out
    // before the idle below.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    // The store the dialog writes to, read here to check what each tap kept.
    prefs = SdkBootstrap.getAppComponent().getPreferences();
    idle(2000); // the menu buttons slide in and the screen turns clickable
  }

  @After
  public void stop() {
    controller.pause(); // stops this activity's active-time ticks
  }

  @Test
  public void soundAndMusicTogglesAreKept() {
    View logo = openSettings();
    tapIcon(logo, SOUND);
    tapIcon(logo, MUSIC);
    // Both toggles start on, so one tap each turns sound and music off, and the sound player and
    // the stored keys must agree.
    assertFalse(SdkBootstrap.getAppComponent().getSoundPlayer().isSoundEnabled());
    // A default of true makes a missing key fail, so this proves false was actually stored.
    assertFalse(prefs.getBooleanOrDefault("sound_enabled", true));
    assertFalse(prefs.getBooleanOrDefault("music_enabled", true));
    // A new size lays the icons out again with both toggles switched.
    logo.layout(logo.getLeft(), logo.getTop(), logo.getRight(), logo.getBottom() + 1);
    // Only sound is tapped again, so it turns back on while music stays off, which shows the new
    // layout kept both states.
    tapIcon(logo, SOUND);
    // The default of false here likewise makes a missing key fail.
    assertTrue(prefs.getBooleanOrDefault("sound_enabled", false));
    assertFalse(prefs.getBooleanOrDefault("music_enabled", true));
  }

  @Test
  public void linksOpenTheirPageMarkALoyalFanAndClose() {
    String[] pages = {"http://www.gamestudio.example", "market://details?id=com.wellara.mazephase",
        "https://www.facebook.com/gamestudio", "https://twitter.com/gamestudio"};
    int[] icons = {WEB, RATE, FACEBOOK, TWITTER};
    for (int i = 0; i < icons.length; i++) {
      // Reset each round, so the flag can only come from this link's tap.
      prefs.put("is_loyal_fan", false);
      View logo = openSettings();
      // A tap on the logo panel above the grid opens nothing.
      tap(logo, logo.getWidth() / 2f, 5);
      // getNextStartedActivity removes the intent it returns, so null proves the panel tap started
      // nothing, and the next call sees only the icon's intent.
      assertNull(shadowOf(activity).getNextStartedActivity());
      tapIcon(logo, icons[i]);
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals(pages[i], intent.getDataString());
      assertTrue(prefs.getBoolean("is_loyal_fan"));
      // Gives the closing animation time before the dialog is looked up.
      idle(600);
      assertNull("settings closed", find(SettingsDialog.class));
    }
  }

  @Test
  public void supportEmailOpensAChooserWithTheLogAttached() throws Exception {
    // Each test is a fresh start for the logger, whose file is kept in a static field.
    ReflectionHelpers.setStaticField(Logger.class, "logFile", null);
    // The log file appears only after later work runs, so waitFor polls until it exists; the
    // support email attaches it.
    Logger.initLogFile();
    waitFor(() -> Logger.getLogFile() != null && Logger.getLogFile().exists());
    tapIcon(openSettings(), SUPPORT);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser carries the email intent as its EXTRA_INTENT.
    Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
    assertEquals("support@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    List<Uri> files = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(1, files.size());
    // The authority is the application id followed by the shared library's provider suffix.
    assertEquals("com.wellara.mazephase.com.wellara.sharedlibrary.provider", files.get(0).getAuthority());
    assertTrue(files.get(0).getPath().endsWith("/log.txt"));
  }

  @Test
  public void faqAndTpsSectionsExpandAndCollapse() {
    View logo = openSettings();
    tapIcon(logo, FAQ);
    idle(600);
    RecyclerView faq = list("FAQ");
    String[] faqParagraphs = activity.getResources().getStringArray(R.array.faq_paragraphs);
    // Collapsed, the list has one row per FAQ entry.
    assertEquals(faqParagraphs.length, faq.getAdapter().getItemCount());
    faq.getChildAt(0).performClick();
    idle(300);
    // Clicking row 0 inserts its paragraph as row 1, one row more; the second click removes it
    // again.
    assertEquals(faqParagraphs.length + 1, faq.getAdapter().getItemCount());
    assertEquals(faqParagraphs[0], ((TextView) faq.getChildAt(1).findViewById(R.id.paragraph_text)).getText().toString());
    faq.getChildAt(0).performClick();
    idle(300);
    assertEquals(faqParagraphs.length, faq.getAdapter().getItemCount());

    // The FAQ list must close before the grid can take the next tap.
    find(DropdownDialog.class).findViewById(R.id.exit_button).performClick();
    idle(600);
    tapIcon(logo, TPS);
    idle(600);
    RecyclerView tps = list("Third-party software");
    String[] tpsParagraphs = activity.getResources().getStringArray(R.array.tps_paragraphs);
    // Row 1 is opened here, so its paragraph shows as child 2, checking expansion past the first
    // row.
    tps.getChildAt(1).performClick();
    idle(300);
    assertEquals(tpsParagraphs[1], ((TextView) tps.getChildAt(2).findViewById(R.id.paragraph_text)).getText().toString());
    // A tap outside the list panel closes the list.
    tap(find(DropdownDialog.class), 5, 5);
    idle(600);
    assertNull(find(DropdownDialog.class));
  }

  // ---- helpers

  RecyclerView list(String header) {
    // Fails early if no list dialog is open or its header names the wrong section.
    DropdownDialog dialog = find(DropdownDialog.class);
    assertNotNull(dialog);
    assertEquals(header, ((TextView) dialog.findViewById(R.id.header_text)).getText().toString());
    return dialog.findViewById(R.id.recycler_view);
  }

  /** Taps the fourth menu button (settings) and returns the opened dialog's logo view. */
  View openSettings() {
    // The tap lands at 0.1 + 3 × 0.225 + 0.0625 = 0.8375 of the surface width, and 0.1625 of the
    // width above the bottom edge.
    View surface = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    float w = surface.getWidth(), h = surface.getHeight();
    tap(surface, w * (0.1f + 3 * 0.225f + 0.0625f), h - w * 0.1625f);
    idle(600);
    SettingsDialog dialog = find(SettingsDialog.class);
    assertNotNull("settings shown", dialog);
    // The logo view holds both the logo panel and the icon grid that tapIcon aims at.
    return dialog.findViewById(R.id.wellara_view);
  }

  void tapIcon(View logo, int slot) {
    float pad = activity.getResources().getDimensionPixelSize(R.dimen.wellara_logo_icon_padding);
    // Five icons per row with four pads between them: a 1000 px wide logo with a 20 px pad gives a
    // size of 184.
    float size = (logo.getWidth() - 4 * pad) / 5f;
    int col = slot % 5, row = slot / 5;
    // The grid starts 2.5 icon sizes down, with a pad above each row. Slot 7 (MUSIC), column 2 and
    // row 1, is tapped at x = 2 × 204 + 92 = 500 and y = 460 + 184 + 40 + 92 = 776.
    tap(logo, col * (size + pad) + size / 2, 2.5f * size + row * size + pad * (row + 1) + size / 2);
    // A short idle lets the tap's effects run before the caller asserts.
    idle(50);
  }

  <T extends View> T find(Class<T> type) {
    // Starting at the decor view covers every view added anywhere in the activity's window.
    return find((ViewGroup) activity.getWindow().getDecorView(), type);
  }

  static <T extends View> T find(ViewGroup group, Class<T> type) {
    // Children are walked last to first, and each subtree is searched before the child itself, so
    // the last-added, deepest match wins; null when nothing matches.
    for (int i = group.getChildCount() - 1; i >= 0; i--) {
      View child = group.getChildAt(i);
      T inner = child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
      if (type.isInstance(child) || inner != null) return inner != null ? inner : type.cast(child);
    }
    return null;
  }

  static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    // Up to 500 rounds of 10 ms, about 5 s; each round idles the main looper so posted work can
    // run.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Fails the test if the condition still doesn't hold after the last round.
    assertTrue(condition.getAsBoolean());
  }
}
