/*
 * Holds the app's custom permission names as string constants, grouped in the nested permission
 * class so other code can refer to them by field.
 */
package com.lorvilia.ylwjpersonal;

public final class Manifest {
    public static final class permission {
        public static final String INCOMING_CALL="com.lorvilia.ylwjpersonal.permission.INCOMING_CALL";
        public static final String RECEIVE_MSG="com.lorvilia.ylwjpersonal.permission.RECEIVE_MSG";
        public static final String ylwjpersonal="getui.permission.GetuiService.com.lorvilia.ylwjpersonal";
    }
}
