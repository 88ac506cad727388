/*
 * Extracts the birthday and gender code from a resident ID number. The constructor validates it
 * with the nested IdcardValidator, widens a 15-digit number to 18 characters, then reads the date
 * from characters 7–14 and the sex digit from character 17. When validation fails, both values
 * stay as empty strings.
 */
package com.lorvilia.ylwjpersonal.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the birthday and gender out of a resident ID number (18 characters, or the old 15-digit form).
 */
public class IdcardInfoExtractor {

    public final IdcardValidator validator = new IdcardValidator();

    /**
     * Stay "" unless the constructor's validation passes.
     */
    private String birthday = "";
    private String genderCode = "";

    public IdcardInfoExtractor(String idCard) {
        if (!validator.isValidatedAllIdcard(idCard)) {
            return;
        }
        // Widening puts every number into the 18-character layout, so CheckUtil.getBirth and index
        // 16 work for both forms.
        String id = idCard.length() == 15 ? validator.to18(idCard) : idCard;
        birthday = CheckUtil.getBirth(id);
        // Index 16 holds the 17th character; an odd digit gives "1" and an even one "2", so a
        // digit 7 gives "1".
        genderCode = (id.charAt(16) - '0') % 2 == 1 ? "1" : "2";
    }

    /** "1" male, "2" female (the codes the member screens send as sex); "" for an invalid number. */
    public String getGenderCode() {
        return genderCode;
    }

    /** The birthday as yyyy-MM-dd; "" for an invalid number. */
    public String getBirthdayString() {
        return birthday;
    }

    /** Checks both forms of the ID number. */
    public static class IdcardValidator {

        public boolean isValidatedAllIdcard(String idCard) {
            if (idCard == null) {
                return false;
            }
            if (idCard.length() == 15) {
                // A 15-digit number carries a two-digit year, taken as 19xx, so 490101 is checked
                // as 19490101.
                return idCard.matches("\\d{15}") && isDate("19" + idCard.substring(6, 12));
            }
            // Besides CheckUtil's checks, this requires a real calendar date that is not in the
            // future.
            return CheckUtil.isIdNumber(idCard) && isDate(idCard.substring(6, 14));
        }

        /** The 18-character form of a 15-digit number (century 19, check character added). */
        String to18(String id15) {
            // The century "19" goes after the six-digit prefix, giving 17 digits; the check
            // character is then computed with the same weights and table as CheckUtil.
            String s = id15.substring(0, 6) + "19" + id15.substring(6);
            int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (s.charAt(i) - '0') * w[i];
            }
            return s + "10X98765432".charAt(sum % 11);
        }

        private static boolean isDate(String yyyyMMdd) {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            // Non-lenient parsing rejects dates such as 19900230 instead of rolling them into
            // March.
            f.setLenient(false);
            try {
                Date d = f.parse(yyyyMMdd);
                // Dates after the current moment are rejected.
                return !d.after(new Date());
            } catch (ParseException e) {
                return false;
            }
        }
    }
}
