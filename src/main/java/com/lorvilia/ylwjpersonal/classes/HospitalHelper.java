/*
 * Carries one inpatient stay record as 25 strings and lets Android pass it between components
 * through Parcelable: patient identity and contact, ward area, bed, doctor, admission and
 * discharge dates, money totals and diagnosis. The Parcel constructor and writeToParcel must
 * handle the fields in one identical order, and CREATOR is the entry point Android uses to rebuild
 * an instance. Two helpers, getSex and getpatType, turn stored codes into Chinese display labels;
 * every other method reads or writes a field unchanged.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class HospitalHelper implements Parcelable {

    /**
     * All fields are public, so code can change them without the setters; money amounts and dates
     * are kept as strings, so any arithmetic or parsing is done by the caller.
     */
    public String patId;
    public String inhosNo;
    public String inhosCode;
    public String patName;
    public String patSex;
    public String patBirth;
    public String patIdCard;
    public String patMobile;
    public String patType;
    public String deptName;
    public String areaId;
    public String areaName;
    public String bedNo;
    public String doctorId;
    public String doctorName;
    public String admitDate;
    public String outDate;
    public String inState;
    public String totalAmount;
    public String closedAmount;
    public String totalDeposit;
    public String accountBlance;
    public String diseaseId;
    public String diseaseName;
    public String admitDays;

    /**
     * The only constructor, so an instance is normally built by CREATOR from a Parcel. It reads
     * the 25 strings in exactly the order writeToParcel writes them; inserting, dropping or
     * reordering one read shifts every later field into the wrong slot.
     */
    protected HospitalHelper(Parcel in) {
        patId = in.readString();
        inhosNo = in.readString();
        inhosCode = in.readString();
        patName = in.readString();
        patSex = in.readString();
        patBirth = in.readString();
        patIdCard = in.readString();
        patMobile = in.readString();
        patType = in.readString();
        deptName = in.readString();
        areaId = in.readString();
        areaName = in.readString();
        bedNo = in.readString();
        doctorId = in.readString();
        doctorName = in.readString();
        admitDate = in.readString();
        outDate = in.readString();
        inState = in.readString();
        totalAmount = in.readString();
        closedAmount = in.readString();
        totalDeposit = in.readString();
        accountBlance = in.readString();
        diseaseId = in.readString();
        diseaseName = in.readString();
        admitDays = in.readString();
    }

    /**
     * Writes the 25 fields in the order the Parcel constructor reads them; flags is not used. Null
     * fields are written as null and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(patId);
        dest.writeString(inhosNo);
        dest.writeString(inhosCode);
        dest.writeString(patName);
        dest.writeString(patSex);
        dest.writeString(patBirth);
        dest.writeString(patIdCard);
        dest.writeString(patMobile);
        dest.writeString(patType);
        dest.writeString(deptName);
        dest.writeString(areaId);
        dest.writeString(areaName);
        dest.writeString(bedNo);
        dest.writeString(doctorId);
        dest.writeString(doctorName);
        dest.writeString(admitDate);
        dest.writeString(outDate);
        dest.writeString(inState);
        dest.writeString(totalAmount);
        dest.writeString(closedAmount);
        dest.writeString(totalDeposit);
        dest.writeString(accountBlance);
        dest.writeString(diseaseId);
        dest.writeString(diseaseName);
        dest.writeString(admitDays);
    }

    /**
     * Android looks up this static field by name to recreate instances; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<HospitalHelper> CREATOR = new Creator<HospitalHelper>() {
        @Override
        public HospitalHelper createFromParcel(Parcel in) {
            return new HospitalHelper(in);
        }

        @Override
        public HospitalHelper[] newArray(int size) {
            return new HospitalHelper[size];
        }
    };


    /**
     * Maps the sex code to a label: "1" gives 男, "2" gives 女, and any other value, null included,
     * gives an empty string because equals is called on the literal rather than on patSex.
     */
    public String getSex(){
        String sex = "";
        if ("1".equals(patSex) ){
            sex = "男";
        } else if ("2".equals(patSex) ) {
            sex = "女";
        }
        return sex;
    }

    /**
     * Maps the patient type code to a label, for example "YB" gives 医保 and "XNH" gives 新农合; an
     * unlisted code such as lower-case "yb" matches no case and returns an empty string. patType
     * must not be null, since switching on a null String throws NullPointerException.
     */
    public String getpatType(){
        String mpatType = "";
        switch (patType) {

            case "ZF":
                mpatType = "自费";
                break;
            case "YB":
                mpatType = "医保";
                break;
            case "XNH":
                mpatType = "新农合";
                break;
            case "QT":
                mpatType = "其他";
                break;

        }
        return mpatType;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getInhosNo() {
        return inhosNo;
    }

    public void setInhosNo(String inhosNo) {
        this.inhosNo = inhosNo;
    }

    public String getInhosCode() {
        return inhosCode;
    }

    public void setInhosCode(String inhosCode) {
        this.inhosCode = inhosCode;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatSex() {
        return patSex;
    }

    /**
     * Stores the raw code; getSex recognizes only "1" and "2", so any other value displays as
     * empty.
     */
    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }

    public String getPatBirth() {
        return patBirth;
    }

    public void setPatBirth(String patBirth) {
        this.patBirth = patBirth;
    }

    public String getPatIdCard() {
        return patIdCard;
    }

    public void setPatIdCard(String patIdCard) {
        this.patIdCard = patIdCard;
    }

    public String getPatMobile() {
        return patMobile;
    }

    public void setPatMobile(String patMobile) {
        this.patMobile = patMobile;
    }

    /**
     * Returns the raw code; getpatType, differing only in letter case, returns the translated
     * label.
     */
    public String getPatType() {
        return patType;
    }

    /**
     * getpatType recognizes only ZF, YB, XNH and QT in upper case; storing null here makes that
     * method throw.
     */
    public void setPatType(String patType) {
        this.patType = patType;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBedNo() {
        return bedNo;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }


    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getAdmitDate() {
        return admitDate;
    }

    public void setAdmitDate(String admitDate) {
        this.admitDate = admitDate;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getInState() {
        return inState;
    }

    public void setInState(String inState) {
        this.inState = inState;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getClosedAmount() {
        return closedAmount;
    }

    public void setClosedAmount(String closedAmount) {
        this.closedAmount = closedAmount;
    }

    public String getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(String totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public String getAccountBlance() {
        return accountBlance;
    }

    public void setAccountBlance(String accountBlance) {
        this.accountBlance = accountBlance;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    /**
     * 0 tells Android the parcelled data holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdmitDays() {
        return admitDays;
    }

    public void setAdmitDays(String admitDays) {
        this.admitDays = admitDays;
    }
}
