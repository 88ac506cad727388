/*
 * Holds one paid order's strings and its list of bills; the getters and setters store and return
 * values as given. Only payDiscount has a default, so a reply without that key still leaves a
 * non-null value. All other fields, the bill list included, stay null when absent.
 */
package com.lorvilia.ylwjpersonal.classes;

import java.util.List;

/**
 * One paid outpatient order ("orderInfo"), with the bills it paid. orderAmount and payAmount are
 * numbers as text; payDiscount "ZC" means no discount. It starts empty because callers compare
 * it.
 */
public class PayVisitInfo {

    private String orderNo;
    private String hospitalName;
    private String receiptNo;
    private String payTime;
    private String dealStateName;
    /**
     * Kept as text, like payAmount, so sums or comparisons must parse it and handle null or
     * non-numeric values there.
     */
    private String orderAmount;
    private String payAmount;
    /**
     * With the "" default, a call such as payDiscount.equals("ZC") does not throw on a reply that
     * omits the key.
     */
    private String payDiscount = "";
    private String payDiscountName;
    /**
     * Returned by reference, not copied, and null when no bills were given.
     */
    private List<PayBillInfo> billInfo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getDealStateName() {
        return dealStateName;
    }

    public void setDealStateName(String dealStateName) {
        this.dealStateName = dealStateName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayDiscount() {
        return payDiscount;
    }

    /**
     * Accepts null, which replaces the "" default.
     */
    public void setPayDiscount(String payDiscount) {
        this.payDiscount = payDiscount;
    }

    public String getPayDiscountName() {
        return payDiscountName;
    }

    public void setPayDiscountName(String payDiscountName) {
        this.payDiscountName = payDiscountName;
    }

    public List<PayBillInfo> getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(List<PayBillInfo> billInfo) {
        this.billInfo = billInfo;
    }
}
