/*
 * Parcelable holder for one finished visit: thirteen text values, each with a plain getter and
 * setter. The Parcel constructor and writeToParcel must read and write the fields in the same
 * order, and CREATOR lets Android rebuild the object from the Bundle. No value is parsed or
 * checked, so dates, type and state stay exactly as the source sent them.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One finished visit that can be evaluated (an element of "evalInfo"). Passed in a Bundle under
 * "doctorvisits"; state holds the label text, such as 已评价.
 */
public class DoctorVisisList implements Parcelable {

    private String hospitalCode;
    private String hospitalName;
    private String memberId;
    private String patName;
    /**
     * The visit type code and its display name are kept side by side with nothing linking them;
     * change both together.
     */
    private String visitType;
    private String visitTypeName;
    private String deptName;
    private String doctorName;
    private String visitDate;
    /**
     * The evaluation number and date are text and may be null for a visit not yet evaluated; every
     * reader has to handle that.
     */
    private String evalNo;
    private String evalDate;
    /**
     * Holds display text rather than a code, so logic that branches on it depends on that exact
     * text, and any change in the label sent breaks the comparison.
     */
    private String state;
    private String suggest;

    /**
     * No-argument constructor for instances built field by field through the setters.
     */
    public DoctorVisisList() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; both lists must change together.
     */
    protected DoctorVisisList(Parcel in) {
        // All thirteen values are strings, so a misordered line still reads without error but puts
        // the value into the wrong field; only matching order keeps the data intact.
        hospitalCode = in.readString();
        hospitalName = in.readString();
        memberId = in.readString();
        patName = in.readString();
        visitType = in.readString();
        visitTypeName = in.readString();
        deptName = in.readString();
        doctorName = in.readString();
        visitDate = in.readString();
        evalNo = in.readString();
        evalDate = in.readString();
        state = in.readString();
        suggest = in.readString();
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

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getVisitTypeName() {
        return visitTypeName;
    }

    public void setVisitTypeName(String visitTypeName) {
        this.visitTypeName = visitTypeName;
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

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getEvalNo() {
        return evalNo;
    }

    public void setEvalNo(String evalNo) {
        this.evalNo = evalNo;
    }

    public String getEvalDate() {
        return evalDate;
    }

    public void setEvalDate(String evalDate) {
        this.evalDate = evalDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    /**
     * Required by Android under this exact name to rebuild the visit from a Parcel; removing or
     * renaming it breaks reading it back from the Bundle.
     */
    public static final Creator<DoctorVisisList> CREATOR = new Creator<DoctorVisisList>() {
        @Override
        public DoctorVisisList createFromParcel(Parcel in) {
            return new DoctorVisisList(in);
        }

        @Override
        public DoctorVisisList[] newArray(int size) {
            // Returns an array of nulls of the requested size for Android to fill.
            return new DoctorVisisList[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, as the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null by readString, so unset fields
        // stay unset after the Bundle round trip.
        dest.writeString(hospitalCode);
        dest.writeString(hospitalName);
        dest.writeString(memberId);
        dest.writeString(patName);
        dest.writeString(visitType);
        dest.writeString(visitTypeName);
        dest.writeString(deptName);
        dest.writeString(doctorName);
        dest.writeString(visitDate);
        dest.writeString(evalNo);
        dest.writeString(evalDate);
        dest.writeString(state);
        // suggest is written last and read last; a new field must be added at the same place in
        // both lists.
        dest.writeString(suggest);
    }
}
