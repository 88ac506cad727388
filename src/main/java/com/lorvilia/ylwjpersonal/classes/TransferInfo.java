/*
 * Plain holder for one referral order as text values. Every field is a String that starts out null
 * and changes only through its setter, with no parsing, checking or trimming. Whatever is put in
 * is exactly what readers get back. The fields group into the order itself (number, dates, state,
 * memo, money), the patient's details and contacts, the transfer (item, type, reason, illness
 * condition, payment method, short message), and the two hospitals with the doctor.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One referral order ("orderInfo"): patient, the two hospitals, the item and its state. orderMoney
 * is a number as text.
 */
public class TransferInfo {

    /**
     * Key of the order as given; nothing here keeps it unique or non-empty.
     */
    private String orderNo;
    private String orderDate;
    /**
     * orderState and orderStateName are stored side by side and never kept in step, so setting one
     * leaves the other as it was.
     */
    private String orderState;
    private String orderStateName;
    private String orderMemo;
    /**
     * Any sum or comparison needs parsing first, and the caller must handle a null or non-numeric
     * value.
     */
    private String orderMoney;
    private String patientName;
    private String sex;
    /**
     * sex and age are text as well, so age needs parsing before any arithmetic.
     */
    private String age;
    private String idNumber;
    /**
     * telephone and mobileNo are two separate contact values, and either may be null when the
     * order lacks it.
     */
    private String telephone;
    private String mobileNo;
    private String itemName;
    private String transferDate;
    private String transferTypeName;
    private String transferReason;
    private String illnessCondition;
    private String payMethodName;
    private String messageShort;
    /**
     * Only the receiving hospital has a code (inHospitalCode) besides its name; the sending
     * hospital is known here by name alone.
     */
    private String outHospitalName;
    private String inHospitalCode;
    private String inHospitalName;
    /**
     * A separate value from idNumber; the two are never compared or derived from each other here.
     */
    private String inPatientId;
    private String doctorName;

    /**
     * Getters return the stored reference as is, null included, and setters overwrite it without
     * any check.
     */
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

    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public String getOrderMemo() {
        return orderMemo;
    }

    public void setOrderMemo(String orderMemo) {
        this.orderMemo = orderMemo;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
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

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public String getTransferTypeName() {
        return transferTypeName;
    }

    public void setTransferTypeName(String transferTypeName) {
        this.transferTypeName = transferTypeName;
    }

    public String getTransferReason() {
        return transferReason;
    }

    public void setTransferReason(String transferReason) {
        this.transferReason = transferReason;
    }

    public String getIllnessCondition() {
        return illnessCondition;
    }

    public void setIllnessCondition(String illnessCondition) {
        this.illnessCondition = illnessCondition;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    public String getMessageShort() {
        return messageShort;
    }

    public void setMessageShort(String messageShort) {
        this.messageShort = messageShort;
    }

    public String getOutHospitalName() {
        return outHospitalName;
    }

    public void setOutHospitalName(String outHospitalName) {
        this.outHospitalName = outHospitalName;
    }

    public String getInHospitalCode() {
        return inHospitalCode;
    }

    public void setInHospitalCode(String inHospitalCode) {
        this.inHospitalCode = inHospitalCode;
    }

    public String getInHospitalName() {
        return inHospitalName;
    }

    public void setInHospitalName(String inHospitalName) {
        this.inHospitalName = inHospitalName;
    }

    public String getInPatientId() {
        return inPatientId;
    }

    public void setInPatientId(String inPatientId) {
        this.inPatientId = inPatientId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }
}
