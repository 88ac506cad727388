/*
 * Holds one bill entry, with visit serial, patient type, bill number, name, date, department and
 * doctor ids and names, plus its amount, and can be passed between Android components as a
 * Parcelable. Nine strings are written first and the double amount last; the public Parcel
 * constructor reads them back in that same order and CREATOR calls it. The public no-arg
 * constructor leaves every string null and billAmount at 0.0 for filling through setters.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class NoPayVisitInfo implements Parcelable {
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
     * The only numeric field, a double, so an amount such as 0.1 is held as the nearest binary
     * value; rounding for display is up to the caller.
     */
    private double billAmount;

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

    public double getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(double billAmount) {
        this.billAmount = billAmount;
    }

    public NoPayVisitInfo() {
    }

    public NoPayVisitInfo(Parcel in) {
        visitSn = in.readString();
        patType = in.readString();
        billNo = in.readString();
        billName = in.readString();
        billDate = in.readString();
        billDept = in.readString();
        billDeptName = in.readString();
        billDoctorId = in.readString();
        billDoctorName = in.readString();
        // readDouble must stay the last read to match writeDouble being last; reading it earlier
        // would consume bytes from the string section and misread every field after it.
        billAmount = in.readDouble();
    }

    /**
     * Android finds this field by name when unparcelling; newArray returns nulls of the given
     * size.
     */
    public static final Creator<NoPayVisitInfo> CREATOR = new Creator<NoPayVisitInfo>() {
        @Override
        public NoPayVisitInfo createFromParcel(Parcel source) {
            return new NoPayVisitInfo(source);
        }

        @Override
        public NoPayVisitInfo[] newArray(int size) {
            return new NoPayVisitInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(visitSn);
        dest.writeString(patType);
        dest.writeString(billNo);
        dest.writeString(billName);
        dest.writeString(billDate);
        dest.writeString(billDept);
        dest.writeString(billDeptName);
        dest.writeString(billDoctorId);
        dest.writeString(billDoctorName);
        // Mirrors the Parcel constructor's order: nine writeString calls, then writeDouble; flags
        // is not used.
        dest.writeDouble(billAmount);
    }
}
