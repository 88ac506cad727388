/*
 * Carries the text details of one bill (number, name, date, department, doctor and amount) across
 * Android component boundaries as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the eight strings in the same order, because a Parcel holds values by position, not by
 * name.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class PayBillInfo implements Parcelable {
    private String billNo;
    private String billName;
    private String billDate;
    private String billDept;
    private String billDeptName;
    private String billDoctorId;
    private String billDoctorName;
    /**
     * The amount is a String, so any arithmetic or formatting is left to callers.
     */
    private String billAmount;

    /**
     * Reads the fields in exactly the sequence writeToParcel wrote them. A new field must go at
     * the same position in both methods, or every later field shifts into the wrong slot.
     */
    protected PayBillInfo(Parcel in) {
        billNo = in.readString();
        billName = in.readString();
        billDate = in.readString();
        billDept = in.readString();
        billDeptName = in.readString();
        billDoctorId = in.readString();
        billDoctorName = in.readString();
        billAmount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billNo);
        dest.writeString(billName);
        dest.writeString(billDate);
        dest.writeString(billDept);
        dest.writeString(billDeptName);
        dest.writeString(billDoctorId);
        dest.writeString(billDoctorName);
        dest.writeString(billAmount);
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances. createFromParcel
     * delegates to the protected constructor, and newArray supplies typed arrays with null
     * entries.
     */
    public static final Creator<PayBillInfo> CREATOR = new Creator<PayBillInfo>() {
        @Override
        public PayBillInfo createFromParcel(Parcel in) {
            return new PayBillInfo(in);
        }

        @Override
        public PayBillInfo[] newArray(int size) {
            return new PayBillInfo[size];
        }
    };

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

    /**
     * Builds a bill in code to be filled with setters; every field starts null.
     */
    public PayBillInfo() {
    }
}
