/*
 * Form checks. Phone numbers go to StringUtils, and 18-character ID numbers are checked for
 * format, the weighted check character and a plausible birth date. The date a DatePicker shows is
 * compared with a Calendar at day granularity.
 */
package com.lorvilia.ylwjpersonal.utils;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Form checks: phone and ID numbers, dates picked against a day.
 */
public class CheckUtil {

    /**
     * One weight for each of the first 17 digits; IdcardInfoExtractor.to18 uses the same list.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    public static boolean isPhoneNumber(String s) {
        return StringUtils.isPhone(s);
    }

    /** An 18-character resident ID number with a valid birth date and check character. */
    public static boolean isIdNumber(String s) {
        // Rejects null and anything that is not 17 digits followed by a digit or X/x.
        if (s == null || !s.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: a weighted sum of 124 gives 124 % 11 = 3, so the last character must be
        // ID_CHECKS.charAt(3), '9'. A remainder of 2 requires 'X', and toUpperCase also accepts
        // 'x'.
        if (Character.toUpperCase(s.charAt(17)) != ID_CHECKS.charAt(sum % 11)) {
            return false;
        }
        // getAge is negative for birth years after the current one, so those fail. Month and day
        // are compared as two-digit strings and must be below "13" and "32".
        return StringUtils.getAge(getBirth(s)) >= 0 && s.substring(10, 12).compareTo("13") < 0
                && s.substring(12, 14).compareTo("32") < 0;
    }

    /** The yyyy-MM-dd birth date in an ID number. */
    public static String getBirth(String idNumber) {
        // Needs at least 14 characters or substring throws. Characters 7–14 become yyyy-MM-dd.
        return idNumber.substring(6, 10) + "-" + idNumber.substring(10, 12) + "-" + idNumber.substring(12, 14);
    }

    private static int compareDay(DatePicker v, Calendar c) {
        // Packs each date as year*10000 + month*100 + day. Both DatePicker and Calendar count
        // months from zero, so 5 March 2024 is 20240205 on both sides and the difference orders
        // the days.
        int picked = v.getYear() * 10000 + v.getMonth() * 100 + v.getDayOfMonth();
        int day = c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
        return picked - day;
    }

    public static boolean isDateAfter(DatePicker v, Calendar c) {
        return compareDay(v, c) > 0;
    }

    public static boolean isDateBefore(DatePicker v, Calendar c) {
        return compareDay(v, c) < 0;
    }
}
