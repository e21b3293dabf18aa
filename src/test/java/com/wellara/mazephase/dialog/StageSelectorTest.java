/*
 * Drives the stage selector of MainActivity through real touch events. Each test starts with the
 * third stage reached and seven stars, opens the pager from the menu row and taps one page.
 * Picking an owned stage switches to it at once and closes the pager. Picking an unowned one opens
 * a purchase dialog, and its buy and cancel buttons are checked against the star count and the
 * current stage.
 */
package com.wellara.mazephase.dialog;

import static com.wellara.mazephase.testing.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.sharedlibrary.SdkBootstrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 8: the stages button opens the pager of reached stages; choosing one, buying one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class StageSelectorTest {
  private MainActivity activity;
  private GameProgress progress;

  @Before
  public void reachThirdStage() {
    // setup() takes the activity through create, start and resume, and idle(2000) then lets two
    // seconds of pending main-looper work run so the views the taps aim at are in place.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle(2000);
    progress = App.getComponent().getGameProgress();
    // Index 2 is the third stage, so the pager gets three pages. Seven stars cover the price of 5
    // for stage 1 but not the price of stage 2, as the last test shows.
    progress.unlockStage(activity, progress.getStageAt(2));
    progress.addStars(7);
  }

  private void tap(float x, float y) {
    long t = SystemClock.uptimeMillis();
    // Down and up share one point and are 50 ms apart. The 600 ms idle afterwards lets the tap's
    // handlers and any dialog or pager opening run before the next check.
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    idle(600);
  }

  private void tap(View v) {
    int[] at = new int[2];
    v.getLocationInWindow(at);
    // Aims at the view's centre in window coordinates, which are the coordinates that
    // activity-level dispatch works in.
    tap(at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
  }

  /** Taps the stages button (first of the menu row), then the card of the given page. */
  private ViewPager openSelectorAndTapPage(int page) {
    View surface = activity.findViewById(R.id.container);
    // Mirrors a row of four buttons of width size with five gaps of pad, each gap a tenth of the
    // width. For a 1000 px surface, pad is 100 and size is (1000 - 500) / 4 = 125.
    float w = surface.getWidth(), h = surface.getHeight(), pad = w * 0.1f, size = (w - 5 * pad) / 4;
    // Hits the first button's horizontal centre (100 + 62.5 = 162.5 for that width), a quarter of
    // the way down from its top, which sits size + pad above the bottom edge.
    tap(pad + size / 2, h - size - pad + size / 4);
    ViewPager pager = activity.findViewById(R.id.viewpager_upgrades);
    assertNotNull("stage selector not shown", pager);
    // Index 2 is the stage reached in setup, so the pager must open there and not at the current
    // stage.
    assertEquals("opens at the furthest stage", 2, pager.getCurrentItem());
    // Jumps without smooth scrolling so the page is current at once; the short idle lets the pager
    // lay out before its centre is tapped.
    pager.setCurrentItem(page, false);
    idle(100);
    tap(pager);
    return pager;
  }

  private View purchaseDialog() {
    return activity.findViewById(R.id.stage_purchase_dialog);
  }

  @Test
  public void pagerShowsReachedStagesAndFirstStageIsChosenAtOnce() {
    progress.buyStage(progress.getStageAt(1));   // the menu plays out and comes back in the second stage
    idle(3000);
    ViewPager pager = openSelectorAndTapPage(0);
    // Three pages: stages 0 to 2 have all been reached, bought or not.
    assertEquals(3, pager.getAdapter().getCount());
    assertNull(purchaseDialog());
    assertEquals("first", progress.getCurrentStage().name);
    // The choice is also persisted, as the stage name under the stage_pref key of the shared
    // preferences.
    assertEquals("first", SdkBootstrap.getAppComponent().getPreferences().getString("stage_pref", ""));
    assertNull("selector closes on the stage change", activity.findViewById(R.id.viewpager_upgrades));
  }

  @Test
  public void buyingAnotherStageWithEnoughStarsSelectsIt() {
    openSelectorAndTapPage(1);
    assertEquals("second", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    View costText = activity.findViewById(R.id.cost_text);
    // The cost is read from what the view actually draws: draw() onto a bitmap canvas makes
    // Robolectric's shadow canvas record each drawn string, and event 0 is the first.
    Canvas canvas = new Canvas(Bitmap.createBitmap(costText.getWidth(), costText.getHeight(), Bitmap.Config.ARGB_8888));
    costText.draw(canvas);
    assertEquals("5", shadowOf(canvas).getDrawnTextEvent(0).text);

    tap(activity.findViewById(R.id.buy_btn));
    assertEquals("second", progress.getCurrentStage().name);
    // Seven stars minus the price of 5 leaves 2, and a successful purchase closes both the dialog
    // and the pager.
    assertEquals(2, progress.getStars());
    assertNull(purchaseDialog());
    assertNull(activity.findViewById(R.id.viewpager_upgrades));
  }

  @Test
  public void cancelKeepsStageAndStars() {
    openSelectorAndTapPage(1);
    tap(activity.findViewById(R.id.cancel_btn));
    assertNull(purchaseDialog());
    // Cancel closes only the dialog; the pager stays open for another choice.
    assertNotNull(activity.findViewById(R.id.viewpager_upgrades));
    assertEquals("first", progress.getCurrentStage().name);
    assertEquals(7, progress.getStars());
  }

  @Test
  public void buyingWithTooFewStarsDoesNothing() {
    openSelectorAndTapPage(2);
    View buy = activity.findViewById(R.id.buy_btn);
    // With too few stars the buy button shows the cannot-buy colour from resources. The cast
    // requires the background to be a ColorDrawable and throws otherwise.
    assertEquals(ContextCompat.getColor(activity, R.color.stage_purchase_dialog_cannot_buy_button_background),
        ((ColorDrawable) buy.getBackground()).getColor());
    tap(buy);
    // The dialog stays open and neither the stage nor the stars change.
    assertNotNull(purchaseDialog());
    assertEquals("first", progress.getCurrentStage().name);
    assertEquals(7, progress.getStars());
  }
}
