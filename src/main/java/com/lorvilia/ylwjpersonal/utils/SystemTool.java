/*
 * Reads connectivity from ConnectivityManager and names the weekday of a date string.
 */
package com.lorvilia.ylwjpersonal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Network state and date labels.
 */
public class SystemTool {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static NetworkInfo activeNetwork(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is null when there is no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNet(Context c) {
        NetworkInfo info = activeNetwork(c);
        return info != null && info.isConnected();
    }

    public static boolean isWiFi(Context c) {
        NetworkInfo info = activeNetwork(c);
        // Checks only the type, so a Wi-Fi network that is still connecting also counts.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The weekday of a yyyy-MM-dd date. */
    public static String dayToWeekString(String date) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes WEEK, which
        // starts on Sunday.
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
