/*
 * Opens the system chooser for an email to the support address, with device details in the body
 * and the app log attached when it exists. The log is flushed and trimmed first so the attachment
 * is current and bounded in size.
 */
package com.wellara.sharedlibrary.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.ResourceUtils;

import java.io.File;
import java.util.ArrayList;

public class SupportHelper {

    public static void sendSupportEmail(Context context) {

        // The multiple-send action is the one that accepts an ArrayList of attachment URIs under
        // EXTRA_STREAM.
        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ResourceUtils.getContextString(context, R.string.support_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Support Email");

        final String message = "Your device logs have been attached to this email for debugging purposes. No personal information has been collected.\n\n" +
                "Device: " + Build.MODEL + "\n" +
                "OS version: " + Build.VERSION.SDK_INT + "\n" +
                "App Version: " + Build.VERSION.SDK_INT + "\n\n" +
                "Description of the Problem:\n\n";

        intent.putExtra(Intent.EXTRA_TEXT, message);
        // Lets the receiving mail app read the content URI of the attached log.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        final ArrayList<Uri> fileUris = new ArrayList<>();

        // Make sure the log file is written out and trimmed before attaching it.
        Logger.flush();
        Logger.trimFileToDefaultLimit();
        final File logFile = Logger.getLogFile();

        // With no log file the email is still offered, only without an attachment.
        if (logFile != null && logFile.exists()) {
            // The authority must match the FileProvider declared in the manifest. For example,
            // package com.example.game gives
            // com.example.game.com.wellara.sharedlibrary.provider.
            fileUris.add(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".com.wellara.sharedlibrary.provider", logFile));
        }

        // Leaves EXTRA_STREAM unset rather than passing an empty list.
        if (fileUris.size() > 0) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        }

        // The chooser lets the user pick which app sends the email.
        context.startActivity(Intent.createChooser(intent, "Send Support Email"));

        // This entry is written after the log file was attached.
        Logger.verbose(SupportHelper.class.getSimpleName(), Logger.LogCategory.OTHER, "Sending support email with message: " + message);
    }
}
