/*
 * Plain holder of four strings for one deposit payment; only payMode has a default, and the rest
 * stay null until set.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One inpatient deposit payment ("depositInfo"). payMode "APP" marks a payment made in this app;
 * it starts empty because callers compare it.
 */
public class PrePaymentDetailed {

    private String orderNo;
    private String payDate;
    /**
     * The amount is text, so any sum must parse it and handle null or non-numeric values.
     */
    private String payMoney;
    private String payMode = "";

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        // Null is stored as given and replaces the "" default, so a caller that calls equals on
        // the result then needs its own null check.
        this.payMode = payMode;
    }
}
