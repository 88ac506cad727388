/*
 * Parcelable holder for one registration slot: eighteen text values and four fee doubles, each
 * with a plain getter and setter. The Parcel constructor and writeToParcel form one pair that must
 * read and write the same fields in the same order, strings first and then the four doubles.
 * CREATOR is how Android rebuilds an instance from the Bundle. Fees default to 0.0, and every
 * other value reads null until set.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One registration source (a bookable slot of a doctor or office) from "regInfo". It is handed to
 * the booking screen in a Bundle under "regObject". The fees are numbers because callers add
 * them up. isCanReg: "1" bookable, "2" full, "3" suspended, "0" not bookable.
 */
public class DoctorRegSource implements Parcelable {

    private String hospitalCode;
    private String hospitalName;
    private String deptId;
    private String deptName;
    private String doctorId;
    private String doctorName;
    private String doctorTitle;
    private String doctorPic;
    private String regId;
    private String regName;
    private String regClassId;
    private String regClassName;
    private String regDate;
    private String regDateWeek;
    private String scheduleType;
    private String scheduleTypeName;
    private String discountInfo;
    /**
     * Kept as text, so test it with equals("1") and not ==; an unexpected or null value falls
     * outside the four listed states, and the caller must decide how to show it.
     */
    private String isCanReg;
    /**
     * Primitive doubles read 0.0 when never set, so a missing fee adds nothing to a total. Binary
     * doubles do not add decimals exactly (0.1 + 0.2 gives 0.30000000000000004), so round a sum
     * before showing it.
     */
    private double regFee;
    private double treatFee;
    private double recordFee;
    private double cardFee;

    /**
     * No-argument constructor for instances built field by field through the setters.
     */
    public DoctorRegSource() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; both lists must change together.
     */
    protected DoctorRegSource(Parcel in) {
        // Swapping any two readString lines here would silently put one value into the other's
        // field, for example the hospital name into hospitalCode.
        hospitalCode = in.readString();
        hospitalName = in.readString();
        deptId = in.readString();
        deptName = in.readString();
        doctorId = in.readString();
        doctorName = in.readString();
        doctorTitle = in.readString();
        doctorPic = in.readString();
        regId = in.readString();
        regName = in.readString();
        regClassId = in.readString();
        regClassName = in.readString();
        regDate = in.readString();
        regDateWeek = in.readString();
        scheduleType = in.readString();
        scheduleTypeName = in.readString();
        discountInfo = in.readString();
        isCanReg = in.readString();
        // The four doubles follow the eighteen strings, matching the writeDouble calls that end
        // writeToParcel; reading them earlier would misread string bytes as numbers and shift
        // every later field.
        regFee = in.readDouble();
        treatFee = in.readDouble();
        recordFee = in.readDouble();
        cardFee = in.readDouble();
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

    public String getDoctorPic() {
        return doctorPic;
    }

    public void setDoctorPic(String doctorPic) {
        this.doctorPic = doctorPic;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getRegClassId() {
        return regClassId;
    }

    public void setRegClassId(String regClassId) {
        this.regClassId = regClassId;
    }

    public String getRegClassName() {
        return regClassName;
    }

    public void setRegClassName(String regClassName) {
        this.regClassName = regClassName;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getRegDateWeek() {
        return regDateWeek;
    }

    public void setRegDateWeek(String regDateWeek) {
        this.regDateWeek = regDateWeek;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public String getScheduleTypeName() {
        return scheduleTypeName;
    }

    public void setScheduleTypeName(String scheduleTypeName) {
        this.scheduleTypeName = scheduleTypeName;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getIsCanReg() {
        return isCanReg;
    }

    public void setIsCanReg(String isCanReg) {
        this.isCanReg = isCanReg;
    }

    public double getRegFee() {
        return regFee;
    }

    public void setRegFee(double regFee) {
        this.regFee = regFee;
    }

    public double getTreatFee() {
        return treatFee;
    }

    public void setTreatFee(double treatFee) {
        this.treatFee = treatFee;
    }

    public double getRecordFee() {
        return recordFee;
    }

    public void setRecordFee(double recordFee) {
        this.recordFee = recordFee;
    }

    public double getCardFee() {
        return cardFee;
    }

    public void setCardFee(double cardFee) {
        this.cardFee = cardFee;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild the object from a Parcel or
     * Bundle, so its name and modifiers must stay as they are.
     */
    public static final Creator<DoctorRegSource> CREATOR = new Creator<DoctorRegSource>() {
        @Override
        public DoctorRegSource createFromParcel(Parcel in) {
            return new DoctorRegSource(in);
        }

        @Override
        public DoctorRegSource[] newArray(int size) {
            // Returns an array of the given size with every slot null; Android fills it.
            return new DoctorRegSource[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Android's writeString accepts null and readString returns it as null, so unset text
        // values survive the round trip as null.
        dest.writeString(hospitalCode);
        dest.writeString(hospitalName);
        dest.writeString(deptId);
        dest.writeString(deptName);
        dest.writeString(doctorId);
        dest.writeString(doctorName);
        dest.writeString(doctorTitle);
        dest.writeString(doctorPic);
        dest.writeString(regId);
        dest.writeString(regName);
        dest.writeString(regClassId);
        dest.writeString(regClassName);
        dest.writeString(regDate);
        dest.writeString(regDateWeek);
        dest.writeString(scheduleType);
        dest.writeString(scheduleTypeName);
        dest.writeString(discountInfo);
        dest.writeString(isCanReg);
        // Doubles are primitives and cannot be null, so these four calls always write a number,
        // 0.0 for an unset fee.
        dest.writeDouble(regFee);
        dest.writeDouble(treatFee);
        dest.writeDouble(recordFee);
        dest.writeDouble(cardFee);
    }
}
