/*
 * Logs in one fixed test user for the consult tests, credits his wallet only when the amount is
 * positive, and returns his user id.
 */
package com.lorvilia.ylwjpersonal.consult;

import com.lorvilia.ylwjpersonal.AppTestBase;

import standin.Store;

/** The consult tests' logged-in user. */
abstract class ConsultTestBase extends AppTestBase {

    /** A logged-in user (the family stand-in makes him his own first member), with money in the wallet. */
    static String user(double money) {
        String id = (String) loginUser("13800001111", "123456").get("userId");
        // A zero or negative amount skips the credit, so user(0) only logs in.
        if (money > 0) Store.get().credit(id, money);
        return id;
    }
}
