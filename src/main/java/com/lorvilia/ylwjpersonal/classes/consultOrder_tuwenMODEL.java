/*
 * Base order holder for the consultation history: six text fields with plain accessors. It is
 * extended by the telephone model and, through it, by the video model, so a field added here shows
 * up in both.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One text consultation order of the history list ("orderInfo" of consultOrder, type Q).
 */
public class consultOrder_tuwenMODEL {

    private String orderNo;
    private String orderDate;
    private String orderState;
    /**
     * Stored as given; nothing ties it to the class of the object, so any type text can sit in any
     * of the three models.
     */
    private String orderType;
    private String consultProblem;
    /**
     * Only the doctor's id is kept here; the telephone model adds the doctor's picture but no
     * name.
     */
    private String doctorId;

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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getConsultProblem() {
        return consultProblem;
    }

    public void setConsultProblem(String consultProblem) {
        this.consultProblem = consultProblem;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
