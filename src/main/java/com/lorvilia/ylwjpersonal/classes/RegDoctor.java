/*
 * Holds one doctor's registration listing as strings: hospital, department, identity, title,
 * remark, specialty, whether registration is open, visit count, score, picture and discount text.
 * It passes this listing between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel move the fourteen fields in one fixed sequence, from hospitalCode to discountInfo.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class RegDoctor implements Parcelable {
    private String hospitalCode;
    private String hospitalName;
    private String deptId;
    private String deptName;
    private String doctorId;
    private String doctorName;
    private String doctorTitle;
    private String doctorRemark;
    private String goodAt;
    /**
     * Stored as a String rather than a boolean, so callers compare its text.
     */
    private String isCanReg;
    /**
     * visitNumber and evaluateScore are strings as well. Parsing them into numbers, and handling
     * null or non-numeric text, is up to the caller.
     */
    private String visitNumber;
    private String evaluateScore;
    /**
     * Kept as plain text; no loading or checking of the picture happens in this class.
     */
    private String doctorPic;
    private String discountInfo;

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

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getDoctorRemark() {
        return doctorRemark;
    }

    public void setDoctorRemark(String doctorRemark) {
        this.doctorRemark = doctorRemark;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getIsCanReg() {
        return isCanReg;
    }

    public void setIsCanReg(String isCanReg) {
        this.isCanReg = isCanReg;
    }

    public String getVisitNumber() {
        return visitNumber;
    }

    public void setVisitNumber(String visitNumber) {
        this.visitNumber = visitNumber;
    }

    public String getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public String getDoctorPic() {
        return doctorPic;
    }

    public void setDoctorPic(String doctorPic) {
        this.doctorPic = doctorPic;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    /**
     * Builds a doctor to be filled with setters; all fields start null.
     */
    public RegDoctor() {
    }

    /**
     * Reads the fields by position in the order writeToParcel writes them. A swapped or missing
     * line would, for example, put doctorName into doctorId and shift every later field.
     * readString returns null where null was written, so unset fields survive the round trip as
     * null.
     */
    public RegDoctor(Parcel in) {
        hospitalCode = in.readString();
        hospitalName = in.readString();
        deptId = in.readString();
        deptName = in.readString();
        doctorId = in.readString();
        doctorName = in.readString();
        doctorTitle = in.readString();
        doctorRemark = in.readString();
        goodAt = in.readString();
        isCanReg = in.readString();
        visitNumber = in.readString();
        evaluateScore = in.readString();
        doctorPic = in.readString();
        discountInfo = in.readString();
    }

    /**
     * Android's unmarshalling looks up this public static field by name. createFromParcel defers
     * to the Parcel constructor, and newArray allocates an array of null entries.
     */
    public static final Parcelable.Creator<RegDoctor> CREATOR = new Parcelable.Creator<RegDoctor>() {
        @Override
        public RegDoctor createFromParcel(Parcel source) {
            return new RegDoctor(source);
        }

        @Override
        public RegDoctor[] newArray(int size) {
            return new RegDoctor[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the serialized layout; keep it identical to the Parcel constructor when
        // adding or removing a field.
        dest.writeString(hospitalCode);
        dest.writeString(hospitalName);
        dest.writeString(deptId);
        dest.writeString(deptName);
        dest.writeString(doctorId);
        dest.writeString(doctorName);
        dest.writeString(doctorTitle);
        dest.writeString(doctorRemark);
        dest.writeString(goodAt);
        dest.writeString(isCanReg);
        dest.writeString(visitNumber);
        dest.writeString(evaluateScore);
        dest.writeString(doctorPic);
        dest.writeString(discountInfo);
    }
}
