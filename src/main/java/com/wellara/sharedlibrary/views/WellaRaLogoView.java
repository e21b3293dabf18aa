/*
 * Draws a rounded header with a centred logo above a grid of rounded icon tiles, five per row, and
 * runs a circular colour-swap reveal from each qualifying tap. onMeasure derives the tile size and
 * header bounds, and onSizeChanged then lays out each tile, loads its bitmaps and builds the
 * reveal animator. onDraw paints the swapped colour scheme inside a growing clip circle and the
 * current one outside it. A tap on a tile goes through one shared click listener that hands off to
 * SocialShare, SupportHelper, the event bus or DialogFactory, or flips sound or music by swapping
 * LogoItem objects between two maps.
 */
package com.wellara.sharedlibrary.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.eventbus.events.EventGroup;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.controllers.SocialShare;
import com.wellara.sharedlibrary.controllers.DialogFactory;
import com.wellara.sharedlibrary.listener.SimpleAnimatorListener;
import com.wellara.sharedlibrary.support.SupportHelper;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.managers.PreferenceStore;
import com.wellara.sharedlibrary.utils.AnalyticsUtils;
import com.wellara.sharedlibrary.utils.DeviceUtils;
import com.wellara.sharedlibrary.utils.DimenUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class WellaRaLogoView extends View {
    private final String tag = getClass().getSimpleName();

    /**
     * Pixel sizes read from dimension resources in init; iconSize is instead derived from the
     * measured width in onMeasure.
     */
    private int cornerRadius;
    private int iconPadding;
    private int iconImagePadding;
    private float iconSize;

    /**
     * The SRC_IN colour filters set in init tint every opaque pixel of a drawn icon or logo to the
     * black or white background colour, and FILTER_BITMAP_FLAG smooths the scaling onto the
     * destination rects.
     */
    private Paint blackPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint whitePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint whiteBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint blackBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap logoBitmap;
    /**
     * Current reveal circle radius in pixels, driven by revealAnimator and reset to 0 when it
     * ends.
     */
    private float revealRadius;
    /**
     * A value of -1 in both touch coordinates marks that no reveal is running; onTouchEvent starts
     * a reveal only then, and onAnimationEnd restores the marker.
     */
    private float touchX = -1;
    private float touchY = -1;
    private ValueAnimator revealAnimator;
    private MusicSoundPlayer settings;
    /**
     * Header area above the grid, set in onMeasure to the full width and 2.5 icon sizes high; the
     * logo is centred in it and the tiles start below its bottom.
     */
    private RectF bounds = new RectF();
    private Rect logoRect;
    /**
     * False draws white backgrounds with black icons and logo; each finished reveal flips it.
     */
    private boolean colorsSwapped;
    private FocusLostListener focusLostListener;
    /**
     * Displayed tiles in grid order: LinkedHashMap keeps insertion order, and replacing the value
     * of an existing key keeps its position, so a toggle leaves its tile in place.
     */
    private LinkedHashMap<LogoIcon, LogoItem> items = new LinkedHashMap<>();
    /**
     * Holds only the hidden alternates for the sound and music tiles, each with the opposite mute
     * icon.
     */
    private LinkedHashMap<LogoIcon, LogoItem> swappedItems = new LinkedHashMap<>();
    private Path clipPath = new Path();
    /**
     * One listener shared by every tile; onSizeChanged attaches it to each item.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onIconClick(LogoIcon logoIcon) {
            PreferenceStore prefs = SdkBootstrap.getAppComponent().getPreferences();
            switch (logoIcon) {
                case WEB: {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Clicked web");
                    AnalyticsUtils.logWebsiteClicked();
                    SocialShare.openWebsite(getContext());
                    // Web, rate, Facebook and Twitter clicks set the is_loyal_fan preference; the
                    // cloud and support cases do not.
                    prefs.put("is_loyal_fan", true);
                    // Only the six cases that hand off elsewhere notify focusLostListener, and a
                    // null listener is skipped; the toggles, FAQ and TPS leave it alone.
                    if (focusLostListener != null) {
                        focusLostListener.onFocusLost();
                    }
                    break;
                }
                case RATE: {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Clicked rate");
                    AnalyticsUtils.logRatingClicked();
                    SocialShare.openGooglePlayPage(getContext());
                    prefs.put("is_loyal_fan", true);
                    if (focusLostListener != null) {
                        focusLostListener.onFocusLost();
                    }
                    break;
                }
                case FACEBOOK: {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Clicked facebook");
                    AnalyticsUtils.logFacebookClicked();
                    SocialShare.openFacebookPage(getContext());
                    prefs.put("is_loyal_fan", true);
                    if (focusLostListener != null) {
                        focusLostListener.onFocusLost();
                    }
                    break;
                }
                case TWITTER: {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Clicked twitter");
                    AnalyticsUtils.logTwitterClicked();
                    SocialShare.openTwitterPage(getContext());
                    prefs.put("is_loyal_fan", true);
                    if (focusLostListener != null) {
                        focusLostListener.onFocusLost();
                    }
                    break;
                }
                case CLOUD: {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Clicked saved games");
                    AnalyticsUtils.logCloudSaveClicked();
                    SdkBootstrap.getAppComponent().getEventBus().post(new EventGroup.SavedGamesClickedEvent());
                    if (focusLostListener != null) {
                        focusLostListener.onFocusLost();
                    }
                    break;
                }
                case SUPPORT: {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Clicked support email");
                    AnalyticsUtils.logSupportEmailClicked();
                    SupportHelper.sendSupportEmail(getContext());
                    if (focusLostListener != null) {
                        focusLostListener.onFocusLost();
                    }
                    break;
                }
                case SOUND_MUTED:
                case SOUND_UNMUTED: {
                    // The negation is read before the toggle below, so the log shows the new
                    // state.
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Clicked sound, sound enabled is now " + !settings.isSoundEnabled());
                    // The key stays and the items move: the clicked key takes the hidden item
                    // stored under the opposite icon, and its old item is hidden under that icon.
                    // With sound on, SOUND_UNMUTED holds item A and swappedItems' SOUND_MUTED
                    // holds B; one click leaves SOUND_UNMUTED showing B and hides A under
                    // SOUND_MUTED, and a second click, still on SOUND_UNMUTED, swaps them back.
                    LogoIcon iconEnum = logoIcon == LogoIcon.SOUND_MUTED ? LogoIcon.SOUND_UNMUTED : LogoIcon.SOUND_MUTED;
                    LogoItem matchingItem = items.get(logoIcon);
                    items.put(logoIcon, swappedItems.get(iconEnum));
                    swappedItems.put(iconEnum, matchingItem);
                    settings.setSoundEnabled(!settings.isSoundEnabled());
                    // Read after the toggle, so this passes true when sound is now off.
                    AnalyticsUtils.logMuteSound(!settings.isSoundEnabled());
                    // Redraws so the swapped-in item's icon appears in the same tile.
                    invalidate();
                    break;
                }
                case MUSIC_MUTED:
                case MUSIC_UNMUTED: {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Clicked music, music enabled is now " + !settings.isMusicEnabled());
                    // Same key-stays, item-moves swap as the sound case, applied to the music
                    // pair.
                    LogoIcon iconEnum = logoIcon == LogoIcon.MUSIC_MUTED ? LogoIcon.MUSIC_UNMUTED : LogoIcon.MUSIC_MUTED;
                    LogoItem matchingItem = items.get(logoIcon);
                    items.put(logoIcon, swappedItems.get(iconEnum));
                    swappedItems.put(iconEnum, matchingItem);
                    settings.setMusicEnabled(!settings.isMusicEnabled());
                    AnalyticsUtils.logMuteMusic(!settings.isMusicEnabled());
                    invalidate();
                    break;
                }
                case FAQ: {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Clicked faq");
                    AnalyticsUtils.logFaqClicked();
                    // FAQ and TPS open a dialog through a fresh DialogFactory and do not notify
                    // focusLostListener.
                    DialogFactory dialogFactory = new DialogFactory();
                    dialogFactory.showNewDialog(getContext(), 1);
                    break;
                }
                case TPS: {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Clicked tps");
                    AnalyticsUtils.logTpsClicked();
                    DialogFactory dialogFactory = new DialogFactory();
                    dialogFactory.showNewDialog(getContext(), 2);
                    break;
                }
                default: {
                }
            }
        }
    };

    /**
     * Every constructor ends in init, so the maps, paints and sound player are ready whichever one
     * inflation uses.
     */
    public WellaRaLogoView(Context context) {
        super(context);
        init(context);
    }

    public WellaRaLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WellaRaLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public WellaRaLogoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Reads dimensions and colours, derives the tint filters from the background colours and fills
     * both maps; the put order here fixes the grid order, giving ten tiles and so two rows.
     */
    private void init(Context context) {
        // Use a software layer to clip the canvas
        if (!DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            // Canvas.clipPath is not supported on hardware-accelerated canvases before API 18, and
            // onDraw's reveal depends on it.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Must come before the map entries below, which pick the sound and music keys from the
        // player's current state.
        settings = SdkBootstrap.getAppComponent().getSoundPlayer();

        cornerRadius = DimenUtils.getDimenPixelSize(context, R.dimen.wellara_logo_corner_radius);
        iconPadding = DimenUtils.getDimenPixelSize(context, R.dimen.wellara_logo_icon_padding);
        iconImagePadding = DimenUtils.getDimenPixelSize(context, R.dimen.wellara_logo_icon_image_padding);

        whiteBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.wellara_white_logo_background));
        blackBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.wellara_black_logo_background));
        blackPaint.setColorFilter(new PorterDuffColorFilter(blackBackgroundPaint.getColor(), PorterDuff.Mode.SRC_IN));
        whitePaint.setColorFilter(new PorterDuffColorFilter(whiteBackgroundPaint.getColor(), PorterDuff.Mode.SRC_IN));

        items.put(LogoIcon.WEB, new LogoItem());
        items.put(LogoIcon.RATE, new LogoItem());
        items.put(LogoIcon.FACEBOOK, new LogoItem());
        items.put(LogoIcon.TWITTER, new LogoItem());
        items.put(LogoIcon.CLOUD, new LogoItem());
        items.put(LogoIcon.SUPPORT, new LogoItem());
        // The shown tile gets the icon for the current state and the hidden alternate the opposite
        // one; with music off, items holds MUSIC_MUTED and swappedItems MUSIC_UNMUTED.
        items.put(settings.isSoundEnabled() ? LogoIcon.SOUND_UNMUTED : LogoIcon.SOUND_MUTED, new LogoItem());
        items.put(settings.isMusicEnabled() ? LogoIcon.MUSIC_UNMUTED : LogoIcon.MUSIC_MUTED, new LogoItem());
        swappedItems.put(settings.isSoundEnabled() ? LogoIcon.SOUND_MUTED : LogoIcon.SOUND_UNMUTED, new LogoItem());
        swappedItems.put(settings.isMusicEnabled() ? LogoIcon.MUSIC_MUTED : LogoIcon.MUSIC_UNMUTED, new LogoItem());
        items.put(LogoIcon.FAQ, new LogoItem());
        items.put(LogoIcon.TPS, new LogoItem());
    }

    /**
     * Width comes from the spec as given and height is derived from it. With width 1080 and
     * iconPadding 20, iconSize is (1080 - 80) / 5 = 200, the header is 500 high, ten tiles need
     * two rows, and height is 500 + 2 * (200 + 20) = 940.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Four gaps between five icons per row, with no outer margin.
        iconSize = (width - iconPadding * 4) / 5f; // calculation for 5 icons per row
        int length = items.size();
        int rows = (int) Math.ceil(length / 5.0);
        float logoViewHeight = iconSize * 2.5f;
        // Each row adds one icon height plus the padding gap above it.
        int height = (int) (logoViewHeight + rows * (iconSize + iconPadding));
        bounds.set(0, 0, width, logoViewHeight);
        setMeasuredDimension(width, height);
    }

    /**
     * Depends on iconSize and bounds from onMeasure, and creates the logoBitmap, tile rects, icons
     * and revealAnimator that onDraw and onTouchEvent use; the whole layout and animator are
     * rebuilt on every size change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The logo is half an icon tall, scaled by height so its width follows the bitmap's aspect
        // ratio, then centred in the header; with iconSize 200 and a 500 header it is 100 tall
        // with top (500 - 100) / 2 = 200.
        int logoSize = (int) (iconSize * .5f);
        logoBitmap = SdkBootstrap.getAppComponent().getBitmapLoader().getBitmapByHeight(R.drawable.wellara_white_logo, logoSize);
        int logoLeft = (((int) bounds.width() - logoBitmap.getWidth()) / 2);
        int logoTop = (((int) bounds.height() - logoSize) / 2);
        logoRect = new Rect(logoLeft, logoTop, logoLeft + logoBitmap.getWidth(), logoTop + logoSize);

        int index = 0;
        for (Map.Entry<LogoIcon, LogoItem> item: items.entrySet()) {
            // Tiles fill left to right, five per row, in the map's order; index 7 lands in column
            // 2 of row 1.
            int x = index % 5;
            int y = index / 5;
            item.getValue().setClickListener(itemClickListener);
            // Left is x icon widths plus x gaps; top is the header bottom plus y icon heights plus
            // y + 1 gaps, so a gap also separates the header from the first row. With iconSize
            // 200, padding 20 and a 500 header, row 1 spans 740 to 940.
            RectF itemBounds = new RectF(bounds.left + x * iconSize + x * iconPadding, bounds.bottom + y * iconSize + iconPadding * (y + 1), bounds.left + (x + 1) * iconSize + x * iconPadding, bounds.bottom + (y + 1) * iconSize + iconPadding * (y + 1));
            item.getValue().setBounds(itemBounds);
            // The icon is inset by iconImagePadding on every side of its tile.
            item.getValue().setIconRect(new Rect((int) itemBounds.left + iconImagePadding, (int) itemBounds.top + iconImagePadding, (int) itemBounds.right - iconImagePadding, (int) itemBounds.bottom - iconImagePadding));

            // Loads the bitmap for the key the item is stored under, scaled to the inset height.
            item.getValue().loadIcon(item.getKey(), (int) item.getValue().iconRect.height());
            index++;
        }

        // Each hidden toggle item shares the displayed item's bounds and icon rect, so a swap
        // needs no relayout. A toggle keeps the keys and swaps the items, so the items are found
        // by the keys they are stored under and their icons follow the current settings.
        LogoIcon finalSoundIcon = settings.isSoundEnabled() ? LogoIcon.SOUND_MUTED : LogoIcon.SOUND_UNMUTED;
        // Whichever sound key is present is the one chosen in init, since toggles never change
        // keys.
        LogoItem soundItem = items.containsKey(LogoIcon.SOUND_UNMUTED) ? items.get(LogoIcon.SOUND_UNMUTED) : items.get(LogoIcon.SOUND_MUTED);
        LogoItem swappedSoundItem = swappedItems.containsKey(LogoIcon.SOUND_UNMUTED) ? swappedItems.get(LogoIcon.SOUND_UNMUTED) : swappedItems.get(LogoIcon.SOUND_MUTED);
        soundItem.loadIcon(settings.isSoundEnabled() ? LogoIcon.SOUND_UNMUTED : LogoIcon.SOUND_MUTED, (int) soundItem.iconRect.height());
        swappedSoundItem.setClickListener(itemClickListener);
        swappedSoundItem.setBounds(soundItem.bounds);
        swappedSoundItem.setIconRect(soundItem.iconRect);
        swappedSoundItem.loadIcon(finalSoundIcon, (int) swappedSoundItem.iconRect.height());

        LogoIcon finalMusicIcon = settings.isMusicEnabled() ? LogoIcon.MUSIC_MUTED : LogoIcon.MUSIC_UNMUTED;
        LogoItem musicItem = items.containsKey(LogoIcon.MUSIC_UNMUTED) ? items.get(LogoIcon.MUSIC_UNMUTED) : items.get(LogoIcon.MUSIC_MUTED);
        LogoItem swappedMusicItem = swappedItems.containsKey(LogoIcon.MUSIC_UNMUTED) ? swappedItems.get(LogoIcon.MUSIC_UNMUTED) : swappedItems.get(LogoIcon.MUSIC_MUTED);
        musicItem.loadIcon(settings.isMusicEnabled() ? LogoIcon.MUSIC_UNMUTED : LogoIcon.MUSIC_MUTED, (int) musicItem.iconRect.height());
        swappedMusicItem.setClickListener(itemClickListener);
        swappedMusicItem.setBounds(musicItem.bounds);
        swappedMusicItem.setIconRect(musicItem.iconRect);
        swappedMusicItem.loadIcon(finalMusicIcon, (int) swappedMusicItem.iconRect.height());

        // Ends at 1.5 times the larger side, beyond the diagonal (at most about 1.414 times it),
        // so from any touch point the circle finally covers the view; a 1080 by 940 view ends at
        // 1620 against a diagonal of about 1432.
        revealAnimator = ValueAnimator.ofInt(0, (int) (Math.max(w, h) * 1.5));
        revealAnimator.setDuration(650);
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the radius and redraws; onDraw reads it for the clip circle.
                revealRadius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        revealAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset animation values
                revealRadius = 0;
                touchX = -1;
                touchY = -1;
                // Flipping here makes the colours that were inside the circle the new base, so
                // nothing jumps when the circle is removed.
                colorsSwapped = !colorsSwapped;
                invalidate();
            }
        });
    }

    /**
     * Relies on onSizeChanged having created revealAnimator, logoBitmap and every tile's icon and
     * rects.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (revealAnimator.isRunning()) {
            // While revealing, draw the swapped colors that show through the growing circle
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, colorsSwapped ? whiteBackgroundPaint : blackBackgroundPaint);
            for (LogoItem item: items.values()) {
                canvas.drawRoundRect(item.getBounds(), cornerRadius, cornerRadius, colorsSwapped ? whiteBackgroundPaint : blackBackgroundPaint);
                canvas.drawBitmap(item.getIcon(), null, item.getIconRect(), colorsSwapped ? blackPaint : whitePaint);
            }
            canvas.drawBitmap(logoBitmap, null, logoRect, colorsSwapped ? blackPaint : whitePaint);
        }

        // Clearing the path keeps circles from earlier frames out of this frame's clip.
        clipPath.reset();
        // Draw a new clip/path using every new radius
        // Uses a difference rule to inverse the clipping effect, so the touched area will be excluded from drawing
        clipPath.addCircle(touchX, touchY, revealRadius, Path.Direction.CW);
        // Outside a reveal the circle sits at (-1, -1) with radius 0, so nothing is excluded and
        // the base colours cover the whole view.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);

        // Draw the current colors outside the clip/path
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, colorsSwapped ? blackBackgroundPaint : whiteBackgroundPaint);
        for (LogoItem item: items.values()) {
            canvas.drawRoundRect(item.getBounds(), cornerRadius, cornerRadius, colorsSwapped ? blackBackgroundPaint : whiteBackgroundPaint);
            // Icons use the paint opposite the background, so they stay visible in either scheme.
            canvas.drawBitmap(item.getIcon(), null, item.getIconRect(), colorsSwapped ? whitePaint : blackPaint);
        }
        canvas.drawBitmap(logoBitmap, null, logoRect, colorsSwapped ? whitePaint : blackPaint);
    }

    /**
     * Returns true for every event so the view keeps receiving the gesture, but acts only on
     * ACTION_DOWN; taps in the header or on a tile start a reveal from the touch point, while taps
     * in the gaps between tiles or outside do nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            Map.Entry<LogoIcon, LogoItem> clickedItem = null;
            // There is no break, so the last matching tile wins; the laid-out tiles do not
            // overlap, so at most one matches.
            for (Map.Entry<LogoIcon, LogoItem> item: items.entrySet()) {
                if (item.getValue().getBounds().contains(x, y)) {
                    clickedItem = item;
                }
            }

            if (bounds.contains(x, y)) {
                Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Clicked droplet");
                AnalyticsUtils.logDropletClicked();
            }

            if (!bounds.contains(x, y) && clickedItem == null) {
                return true;
            }

            // The tile's action runs even while a reveal is already running.
            if (clickedItem != null) {
                ItemClickListener clickListener = clickedItem.getValue().getClickListener();
                if (clickListener != null) {
                    clickListener.onIconClick(clickedItem.getKey());
                }
            }

            // A reveal in progress blocks a new one until onAnimationEnd restores the -1 marker.
            if (this.touchX != -1 || this.touchY != -1) {
                return true;
            }
            settings.playSound(MusicSoundPlayer.SoundIds.wellaraSound);
            touchX = event.getX();
            touchY = event.getY();
            revealAnimator.start();
            invalidate();
        }
        return true;
    }

    public void setOnFocusLostListener(FocusLostListener focusLostListener) {
        this.focusLostListener = focusLostListener;
    }

    /**
     * Maps each tile kind to its drawable; grid position comes from init's put order, not from
     * this declaration order.
     */
    private enum LogoIcon {
        WEB(R.drawable.web_icon),
        RATE(R.drawable.rate_icon),
        FACEBOOK(R.drawable.facebook_icon),
        TWITTER(R.drawable.twitter_icon),
        CLOUD(R.drawable.saved_games_icon),
        SUPPORT(R.drawable.support_email_icon),
        SOUND_UNMUTED(R.drawable.sound_unmuted_icon),
        SOUND_MUTED(R.drawable.sound_muted_icon),
        MUSIC_UNMUTED(R.drawable.music_unmuted_icon),
        MUSIC_MUTED(R.drawable.music_muted_icon),
        FAQ(R.drawable.faq_icon),
        TPS(R.drawable.tps_icon);

        int iconResId;

        LogoIcon(int iconResId) {
            this.iconResId = iconResId;
        }
    }

    private interface ItemClickListener {
        void onIconClick(LogoIcon logoIcon);
    }

    /**
     * Per-tile state filled in by onSizeChanged: tile bounds, inset icon rect, scaled bitmap and
     * click listener; the hidden sound and music items share their shown partner's rect objects.
     */
    private static class LogoItem {
        private Bitmap icon;
        private Rect iconRect;
        private RectF bounds;
        private ItemClickListener clickListener;

        private Bitmap getIcon() {
            return icon;
        }

        /**
         * Replaces the bitmap with the given icon's drawable scaled to that height.
         */
        private void loadIcon(LogoIcon logoIcon, float size) {
            icon = SdkBootstrap.getAppComponent().getBitmapLoader().getBitmapByHeight(logoIcon.iconResId, size);
        }

        private Rect getIconRect() {
            return iconRect;
        }

        private void setIconRect(Rect iconRect) {
            this.iconRect = iconRect;
        }

        private RectF getBounds() {
            return bounds;
        }

        private void setBounds(RectF bounds) {
            this.bounds = bounds;
        }

        private ItemClickListener getClickListener() {
            return clickListener;
        }

        private void setClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Notified after the web, rate, Facebook, Twitter, cloud and support actions; set through
     * setOnFocusLostListener and may be left null.
     */
    public interface FocusLostListener {
        void onFocusLost();
    }
}
