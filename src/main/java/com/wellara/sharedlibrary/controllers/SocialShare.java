/*
 * Static helpers that open external pages through ACTION_VIEW intents: the studio website, any
 * URL, the app's Play Store listing, and Facebook and Twitter profiles. The store, Facebook and
 * Twitter helpers try the matching app first and fall back to a web address. Every helper calls
 * startActivity on the context it is given.
 */
package com.wellara.sharedlibrary.controllers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class SocialShare {

    public static void openWebsite(Context context) {
        openUrl(context, "http://www.gamestudio.example");
    }

    public static void openUrl(Context context, String url) {
        // No fallback is tried here, so if nothing can view the URL, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(url)));
    }

    public static void openGooglePlayPage(Context context) {
        // The market URI targets the Play Store app; the web URI for the same package id is kept
        // for the fallback.
        Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
        Uri webUri = Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent intent;

        // check if android lollipop and above
        if (Build.VERSION.SDK_INT >= 21) {
            intent = new Intent(Intent.ACTION_VIEW, marketUri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, marketUri);
        }

        // configure intent
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // check if google play lets us open the app, if not, we open
        // the web (fall back)
        try {
            // If no app handles the market scheme, the catch opens the web listing instead; that
            // second intent gets none of the flags set above.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, webUri));
        }
    }

    public static void openFacebookPage(Context context) {
        openFacebookPageById(context, "gamestudio");
    }

    public static void openFacebookPageById(Context context, String id) {
        String FACEBOOK_URL = "https://www.facebook.com/" + id;
        String FACEBOOK_PAGE_URL = FACEBOOK_URL;
        // The URL defaults to the plain web address, which is kept when the Facebook app is not
        // found or is disabled.
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            boolean activated = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            if(activated){
                // At or above this version code the app opens the web page through facewebmodal;
                // below it, the page id scheme is used.
                if((versionCode >= 3002850)){
                    FACEBOOK_PAGE_URL = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
                }else{
                    FACEBOOK_PAGE_URL  = "fb://page/" + id;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(FACEBOOK_PAGE_URL));
        context.startActivity(intent);
    }

    public static void openTwitterPage(Context context) {
        openTwitterUser(context, "123456789012345678", "gamestudio");
    }

    public static void openTwitterUser(Context context, String userId, String userScreenName) {
        Uri uri = Uri.parse("twitter://user?user_id=" + userId);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // if the Twitter app is installed, use the intent to open the Twitter App
        if (isPackageInstalled("com.twitter.android", context.getPackageManager())) {
            // NEW_TASK is added only to the app intent; the web fallback starts with default
            // flags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // else, use the user screen name to open the web UI
            uri = Uri.parse("https://twitter.com/" + userScreenName);
        }
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Returns false only when the package manager reports the name as unknown.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
