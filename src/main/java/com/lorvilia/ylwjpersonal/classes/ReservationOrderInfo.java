/*
 * Holds one registration order as twelve strings and derives two Chinese labels from its state and
 * class codes. It crosses screens by Java serialization, so every field is saved automatically.
 * The label methods keep no state and read the codes on each call, so a setter change shows up at
 * once.
 */
package com.lorvilia.ylwjpersonal.classes;

import java.io.Serializable;

/**
 * One registration order of the user's reservation list ("orderInfo" of myRegOrder), passed to
 * the detail screen with putSerializable("reservationOrderInfo"). The class and state labels are
 * derived from their codes the same way as in RegOrderInfo.
 */
public class ReservationOrderInfo implements Serializable {

    /**
     * A fixed id keeps serialized copies readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    private String orderNo;
    private String hospitalCode;
    private String hospitalName;
    private String patName;
    private String deptName;
    private String doctorName;
    private String regDate;
    /**
     * Stored and returned as given; no method here reads it.
     */
    private String scheduleFlag;
    private String regClassId;
    private String orderState;
    private String orderDate;
    /**
     * The fee is text, so anything doing arithmetic must parse it and handle null.
     */
    private String orderFee;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getScheduleFlag() {
        return scheduleFlag;
    }

    public void setScheduleFlag(String scheduleFlag) {
        this.scheduleFlag = scheduleFlag;
    }

    public String getRegClassId() {
        return regClassId;
    }

    public void setRegClassId(String regClassId) {
        this.regClassId = regClassId;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    /**
     * null, empty and "0" give 预约中; "1", "8" and "9" have their own labels; other codes give "".
     */
    public String getOrderStateName() {
        String orderStateName = "";
        // The null test runs before any equals call, so the chain never throws, and every later
        // branch can call equals on orderState directly.
        if (orderState == null || orderState.equals("0") || orderState.equals("")) { orderStateName = "预约中"; }
        else if (orderState.equals("1")) { orderStateName = "已预约"; }
        else if (orderState.equals("8")) { orderStateName = "已取消"; }
        else if (orderState.equals("9")) { orderStateName = "已退号"; }
        return orderStateName;
    }

    /**
     * null, empty and "01" give 普通号, "02" 专家号, "03" 急诊号, anything else 特需号.
     */
    public String getRegClassName() {
        // Left without an initial value, because every path through the chain below assigns it.
        String regClassName;
        // Unlike getOrderStateName, there is no "" fallback: a code such as "04" or "99" reaches
        // the final else and shows as 特需号.
        if (regClassId == null || regClassId.equals("01") || regClassId.equals("")) { regClassName = "普通号"; }
        else if (regClassId.equals("02")) { regClassName = "专家号"; }
        else if (regClassId.equals("03")) { regClassName = "急诊号"; }
        else { regClassName = "特需号"; }
        return regClassName;
    }
}
