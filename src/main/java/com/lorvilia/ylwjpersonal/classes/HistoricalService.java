/*
 * Mutable holder for one past order: ten text values, each with a plain getter and setter. Money,
 * age, sex and dates stay as the text received, with no parsing or defaults, so every value reads
 * null until set.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One finished referral order of the user ("userInfo" list of the history screen).
 */
public class HistoricalService {

    private String orderNo;
    private String orderDate;
    private String orderState;
    /**
     * The amount is text; any sum or comparison needs parsing by the caller, and "" or null will
     * fail it.
     */
    private String orderMoney;
    /**
     * Unlike CurrentServiceInfo, this has no empty-string default, so isEmpty() on an unset value
     * throws NullPointerException.
     */
    private String payMethod;
    private String patientName;
    /**
     * Sex and age are plain text kept as received; any mapping to a label or a number is up to the
     * caller.
     */
    private String sex;
    private String age;
    private String inHospitalName;
    /**
     * The transfer date is text with no fixed form checked here; a caller that parses it must
     * handle null and format mismatches.
     */
    private String transferDate;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getInHospitalName() {
        return inHospitalName;
    }

    public void setInHospitalName(String inHospitalName) {
        this.inHospitalName = inHospitalName;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }
}
