/*
 * Opens a package's store page through a market: link, falls back to its web page, and shows a
 * short toast of appName if neither can be opened.
 */
package com.android.launcher3.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class RuiUtils {

    /** Opens the store page of packageName, else its web page. */
    public static void openPlayStoreForPaidVersion(Context context, String appName, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets the start work from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e2) {
                // Reached only when both the market: and the https link find no activity.
                Toast.makeText(context, appName, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
