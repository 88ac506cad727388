/*
 * Holds one prescription bill record as eleven strings covering receipt, visit, bill, department,
 * doctor and amount, so it can cross Android component boundaries in a Parcel. The Parcel
 * constructor and writeToParcel handle the fields in the same order, receiptId first and
 * billAmount last. CREATOR calls the constructor when rebuilding an instance, and the getters and
 * setters then read and change the values.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class SeekPrescriptionList implements Parcelable{
    private String receiptId;
    private String visitSn;
    private String patType;
    private String billNo;
    private String billName;
    private String billDate;
    private String billDept;
    private String billDeptName;
    private String billDoctorId;
    private String billDoctorName;
    /**
     * The amount is text; no number is parsed here.
     */
    private String billAmount;

    /**
     * Protected, so code outside the package and outside subclasses gets instances through
     * CREATOR. The reads must follow writeToParcel exactly: a Parcel stores values without field
     * names, so any shift puts later values in the wrong fields.
     */
    protected SeekPrescriptionList(Parcel in) {
        receiptId = in.readString();
        visitSn = in.readString();
        patType = in.readString();
        billNo = in.readString();
        billName = in.readString();
        billDate = in.readString();
        billDept = in.readString();
        billDeptName = in.readString();
        billDoctorId = in.readString();
        billDoctorName = in.readString();
        billAmount = in.readString();
    }

    /**
     * Looked up by the name CREATOR when a Parcel is unmarshalled; newArray returns slots that are
     * all null.
     */
    public static final Creator<SeekPrescriptionList> CREATOR = new Creator<SeekPrescriptionList>() {
        @Override
        public SeekPrescriptionList createFromParcel(Parcel in) {
            return new SeekPrescriptionList(in);
        }

        @Override
        public SeekPrescriptionList[] newArray(int size) {
            return new SeekPrescriptionList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eleven fields in the constructor's read order. The flags argument is unused, and
     * a null field is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(receiptId);
        parcel.writeString(visitSn);
        parcel.writeString(patType);
        parcel.writeString(billNo);
        parcel.writeString(billName);
        parcel.writeString(billDate);
        parcel.writeString(billDept );
        parcel.writeString(billDeptName);
        parcel.writeString(billDoctorId);
        parcel.writeString(billDoctorName);
        parcel.writeString(billAmount);
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getVisitSn() {
        return visitSn;
    }

    public void setVisitSn(String visitSn) {
        this.visitSn = visitSn;
    }

    public String getPatType() {
        return patType;
    }

    public void setPatType(String patType) {
        this.patType = patType;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillDept() {
        return billDept;
    }

    public void setBillDept(String billDept) {
        this.billDept = billDept;
    }

    public String getBillDeptName() {
        return billDeptName;
    }

    public void setBillDeptName(String billDeptName) {
        this.billDeptName = billDeptName;
    }

    public String getBillDoctorId() {
        return billDoctorId;
    }

    public void setBillDoctorId(String billDoctorId) {
        this.billDoctorId = billDoctorId;
    }

    public String getBillDoctorName() {
        return billDoctorName;
    }

    public void setBillDoctorName(String billDoctorName) {
        this.billDoctorName = billDoctorName;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }
}
