/*
 * Mutable holder for one doctor evaluation: what was ordered, the evaluator's words, the date, the
 * grade and a phone number, all stored as text. Each value has a plain getter and setter, and
 * nothing here formats, masks or parses a value.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One evaluation of a doctor ("orderInfo" of doctorDetail, flag E). The evaluator's mobileNo is
 * shown masked, so it is expected to hold a full phone number.
 */
public class DoctorEvaluateModel {

    private String orderContent;
    private String evaluateDesc;
    private String evaluateDate;
    /**
     * Grade is text; a caller drawing stars or a score must parse it and handle null or
     * non-numeric input itself.
     */
    private String evaluateGrade;
    /**
     * The full number is stored exactly as received; any masking happens only where it is
     * displayed, not in this class.
     */
    private String mobileNo;

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public String getEvaluateDesc() {
        return evaluateDesc;
    }

    public void setEvaluateDesc(String evaluateDesc) {
        this.evaluateDesc = evaluateDesc;
    }

    public String getEvaluateDate() {
        return evaluateDate;
    }

    public void setEvaluateDate(String evaluateDate) {
        this.evaluateDate = evaluateDate;
    }

    public String getEvaluateGrade() {
        return evaluateGrade;
    }

    public void setEvaluateGrade(String evaluateGrade) {
        this.evaluateGrade = evaluateGrade;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
