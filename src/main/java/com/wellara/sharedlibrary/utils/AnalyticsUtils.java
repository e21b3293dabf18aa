/*
 * Named analytics events for settings, social links, ads, achievements and sign-in, each sent
 * through logEvent. Events that carry details pass a string map. Ad events add the player's total
 * active time as "timestamp" and the tracker's session time as "session_time", both in the
 * milliseconds those objects count. logEvent writes a JSON debug line for the event and then sends
 * the key and map to Flurry.
 */
package com.wellara.sharedlibrary.utils;

import com.flurry.android.FlurryAgent;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.logging.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsUtils {

    public static void logOpenSettings() {
        logEvent("open_settings", null);
    }

    public static void logCloseSettings() {
        logEvent("close_settings", null);
    }

    public static void logDropletClicked() {
        logEvent("droplet_clicked", null);
    }

    public static void logWebsiteClicked() {
        logEvent("website_clicked", null);
    }

    public static void logRatingClicked() {
        logEvent("rating_clicked", null);
    }

    public static void logFacebookClicked() {
        logEvent("facebook_clicked", null);
    }

    public static void logTwitterClicked() {
        logEvent("twitter_clicked", null);
    }

    public static void logCloudSaveClicked() {
        logEvent("cloud_save_clicked", null);
    }

    /**
     * The parameter holds "true" or "false" as text, since every parameter value is a string.
     */
    public static void logMuteMusic(boolean mute) {
        Map<String, String> params = new HashMap<>();
        params.put("value", String.valueOf(mute));
        logEvent("mute_music", params);
    }

    public static void logMuteSound(boolean mute) {
        Map<String, String> params = new HashMap<>();
        params.put("value", String.valueOf(mute));
        logEvent("mute_sound", params);
    }

    public static void logSupportEmailClicked() {
        logEvent("support_email_clicked", null);
    }

    public static void logFaqClicked() {
        logEvent("faq_clicked", null);
    }

    public static void logQuestionClicked(String question) {
        Map<String, String> params = new HashMap<>();
        params.put("name", question);
        logEvent("question_clicked", params);
    }

    public static void logTpsClicked() {
        logEvent("tps_clicked", null);
    }

    public static void logTpsLibraryClicked(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        logEvent("tps_library_clicked", params);
    }

    public static void logOpenLeaderboards() {
        logEvent("open_leaderboards", null);
    }

    public static void logOpenAchievements() {
        logEvent("open_achievements", null);
    }

    /**
     * Both values are read from the app component at call time: "timestamp" is the running total
     * across sessions, and "session_time" is what this tracker has counted, for example "65000"
     * after sixty-five active seconds.
     */
    public static void logShownInterstitialAd() {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent()
                .getPlayerSettings().getTotalActiveTime()));
        params.put("session_time", String.valueOf(SdkBootstrap.getAppComponent()
                .getActiveTimeTracker().getActiveTime()));
        logEvent("shown_interstitial_ad", params);
    }

    public static void logShownVideoAd() {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent()
                .getPlayerSettings().getTotalActiveTime()));
        params.put("session_time", String.valueOf(SdkBootstrap.getAppComponent()
                .getActiveTimeTracker().getActiveTime()));
        logEvent("shown_video_ad", params);
    }

    public static void logWatchedVideoAd() {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent()
                .getPlayerSettings().getTotalActiveTime()));
        params.put("session_time", String.valueOf(SdkBootstrap.getAppComponent()
                .getActiveTimeTracker().getActiveTime()));
        logEvent("watched_video_ad", params);
    }

    /**
     * Achievement events carry only the running total, not the session time.
     */
    public static void logAchievementUnlocked(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent()
                .getPlayerSettings().getTotalActiveTime()));
        logEvent("achievement_unlocked", params);
    }

    /**
     * The caller supplies the value stored under "timestamp"; it is logged as given.
     */
    public static void logGpgsSignIn(long timeTaken) {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(timeTaken));
        logEvent("gpgs_sign_in", params);
    }

    public static void logGpgsSignOut(long timeTaken) {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(timeTaken));
        logEvent("gpgs_sign_out", params);
    }

    protected static void logEvent(String key, Map<String, String> params) {
        try {
            JSONObject object = new JSONObject();
            // A null map becomes a JSON null under the key, so the debug line always names the
            // event.
            if (params == null) {
                object.put(key, JSONObject.NULL);
            }
            else {
                object.put(key, params);
            }

            Logger.debug("MDAnalyticsUtils", Logger.LogCategory.OTHER, object.toString());
        }
        catch (JSONException e) {
            Logger.exception("MDAnalyticsUtils", Logger.LogCategory.FATAL, e);
        }

        // Sent outside the try block, so a JSON failure in the debug line never stops the event
        // from reaching Flurry.
        FlurryAgent.logEvent(key, params);
    }
}
