/*
 * Holder for one fee line as three text values (name, number, amount), each with a plain getter
 * and setter. Nothing converts the number or amount, so a caller needing arithmetic must parse
 * them and handle null or "" itself.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One fee item of an inpatient fee list. Number and amount are only printed.
 */
public class FeeItemInfo {

    private String feeItemName;
    private String feeItemNumber;
    private String feeItemAmount;

    public String getFeeItemName() {
        return feeItemName;
    }

    public void setFeeItemName(String feeItemName) {
        this.feeItemName = feeItemName;
    }

    public String getFeeItemNumber() {
        return feeItemNumber;
    }

    public void setFeeItemNumber(String feeItemNumber) {
        this.feeItemNumber = feeItemNumber;
    }

    public String getFeeItemAmount() {
        return feeItemAmount;
    }

    public void setFeeItemAmount(String feeItemAmount) {
        this.feeItemAmount = feeItemAmount;
    }
}
