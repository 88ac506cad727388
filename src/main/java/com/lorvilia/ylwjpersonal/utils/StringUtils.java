/*
 * Null-tolerant text helpers: emptiness and phone checks, number parsing that returns 0 on
 * failure, ID checks delegated to CheckUtil, and age in whole years from a birth date.
 */
package com.lorvilia.ylwjpersonal.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text checks and conversions.
 */
public class StringUtils {

    /**
     * A leading 1, a second digit 3–9, and 11 digits in all; 13812345678 passes and 12812345678
     * fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isIdNumber(String s) {
        return CheckUtil.isIdNumber(s);
    }

    public static int toInt(Object o) {
        try {
            // String.valueOf turns null into "null", which fails to parse and gives 0; " 12 "
            // gives 12 after trim.
            return Integer.parseInt(String.valueOf(o).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String s) {
        try {
            // A null s throws inside the try and also ends as 0.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Age in whole years from a yyyy-MM-dd birth date, 0 when it can't be read. */
    public static int getAge(String birthDate) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthDate));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // Subtracts one when this year's birthday has not come yet by day of year; born on day
            // 200 and today day 150 gives one year less.
            if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return age;
        } catch (Exception e) {
            return 0;
        }
    }
}
