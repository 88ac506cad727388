/*
 * Mutable holder for one bill line: name, amount and number go in and come out unchanged through
 * their getter and setter pairs. Nothing parses or checks them, so whatever text the source sends
 * passes through as is, and a missing value reads back as null.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One charge item of an outpatient bill, filled by Gson from "itemInfo".
 * Amount and number stay text; callers only print them.
 */
public class ClinicPayItem {

    private String itemName;
    private String itemAmount;
    private String itemNumber;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(String itemAmount) {
        this.itemAmount = itemAmount;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }
}
