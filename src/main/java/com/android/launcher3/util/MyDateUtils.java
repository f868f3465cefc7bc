/*
 * Two helpers: one formats today's date as year-month-day, and one tries to open the device
 * calendar app and shows a short toast if that fails.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDateUtils {
    /**
     * Built once when the class loads, so the default locale at that moment is the one used.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static String formatToday() {
        return format.format(new Date());
    }
    public static void gotoCalendarApp(Context cnt) {
        try { 
        Intent t_intent = new Intent(Intent.ACTION_VIEW);   
        t_intent.addCategory(Intent.CATEGORY_DEFAULT);  
        // NEW_TASK lets a non-activity context start the activity, and the other two flags open
        // the calendar as a fresh task above home.
        t_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        t_intent.setDataAndType(Uri.parse("content://com.android.calendar/"), "time/epoch");  
        cnt.startActivity(t_intent); 
    } catch (Exception e) { 
        e.printStackTrace(); 
        Toast.makeText(cnt, "Calendar app not exist.", Toast.LENGTH_SHORT).show();  
         
    }
    }
}
