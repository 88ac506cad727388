/*
 * Holds a member's personal health profile, with identity numbers, contact, height, weight and
 * marriage and childbearing codes, plus order, item, patient name, check date and check result
 * fields, all as strings, and can be passed between Android components as a Parcelable. Three
 * getters turn the sex, marriage and childbearing codes into Chinese labels; the rest return or
 * store fields unchanged. Parcel reading and writing share one field order, and CREATOR rebuilds
 * instances through the protected Parcel constructor.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberHealthInfo implements Parcelable {

    /**
     * All 19 fields are strings, including age, height, weight and checkDate, so any numeric or
     * date handling is left to the caller.
     */
    private String memberId;

    private String realName;

    private String sex;

    /**
     * age is stored separately from birthDate; nothing here computes one from the other, so both
     * must be set to agree.
     */
    private String age;

    private String idNumber;

    private String birthDate;

    private String healthNo;

    private String insuranceNo;

    /**
     * mobileNo has a getter but no setter, so it gets a value only when read from a Parcel.
     */
    private String mobileNo;

    private String height;

    private String weight;

    private String marriage;

    private String bear;


    /**
     * orderNo through checkResult are written after bear in the Parcel, so their positions depend
     * on all 13 fields before them.
     */
    private String orderNo;

    private String itemCode;

    private String itemName;

    private String patientName;

    private String checkDate;

    private String checkResult;

    public MemberHealthInfo(String version) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }


    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Any value other than "1", including null or an unset field, yields 女; unlike getMarriageName
     * and getBearName there is no empty-string case.
     */
    public String getSexName(){
        return ("1".equals(sex)?"男":"女");
    }

    /**
     * A code other than "1" stored here is shown as 女 by getSexName.
     */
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

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getHealthNo() {
        return healthNo;
    }

    public void setHealthNo(String healthNo) {
        this.healthNo = healthNo;
    }

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public void setInsuranceNo(String insuranceNo) {
        this.insuranceNo = insuranceNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMarriage() {
        return marriage;
    }

    /**
     * "1" gives 已婚 and "2" gives 未婚; any other code or null gives an empty string.
     */
    public String getMarriageName(){
        String marriageName = "";
        if("1".equals(marriage)){
            marriageName = "已婚";
        }else if("2".equals(marriage)){
            marriageName = "未婚";
        }
        return marriageName;
    }

    /**
     * setMarriage accepts any string; only "1" and "2" produce a label in getMarriageName.
     */
    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getBear() {
        return bear;
    }

    /**
     * Checks the codes "1" to "4" in turn, for example "3" gives 备孕期; a code outside that set,
     * such as "0" or null, gives an empty string.
     */
    public String getBearName(){
        String BearName = "";
        if("1".equals(bear)){
            BearName = "已生育";
        }else if("2".equals(bear)){
            BearName = "未生育";
        }else if("3".equals(bear)){
            BearName = "备孕期";
        }else if("4".equals(bear)){
            BearName = "怀孕期";
        }
        return BearName;
    }

    /**
     * Only "1" to "4" produce a label in getBearName; other stored values display as empty.
     */
    public void setBear(String bear) {
        this.bear = bear;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    /**
     * @param memberId
     * @param realName
     * @param sex
     * @param idNumber
     * @param birthDate
     * @param healthNo
     * @param insuranceNo
     */

    public MemberHealthInfo(String memberId, String realName, String sex,
                            String idNumber, String birthDate,
                            String healthNo, String insuranceNo) {
        this.memberId = memberId;
        this.realName = realName;
        this.sex = sex;
        this.age = age;
        this.idNumber = idNumber;
        this.birthDate = birthDate;
        this.healthNo = healthNo;
        this.insuranceNo = insuranceNo;
        this.height = height;
        this.weight = weight;
        this.marriage = marriage;
        this.bear = bear;
        this.orderNo = orderNo;
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.patientName = patientName;
        this.checkDate = checkDate;
        this.checkResult = checkResult;
    }


    /**
     * Reads all 19 fields in the same order writeToParcel writes them. A field added to the class
     * must go in at the same position in both methods, or every later field is read into the wrong
     * slot.
     */
    protected MemberHealthInfo(Parcel in) {
        memberId = in.readString();
        realName = in.readString();
        sex = in.readString();
        age = in.readString();
        idNumber = in.readString();
        birthDate = in.readString();
        healthNo = in.readString();
        insuranceNo = in.readString();
        mobileNo = in.readString();
        height = in.readString();
        weight = in.readString();
        marriage = in.readString();
        bear = in.readString();
        orderNo = in.readString();
        itemCode = in.readString();
        itemName = in.readString();
        patientName = in.readString();
        checkDate = in.readString();
        checkResult = in.readString();

    }

    /**
     * Writes the same 19 strings in the same order the Parcel constructor reads them. A null field
     * round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberId);
        dest.writeString(realName);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(idNumber);
        dest.writeString(birthDate);
        dest.writeString(healthNo);
        dest.writeString(insuranceNo);
        dest.writeString(mobileNo);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(marriage);
        dest.writeString(bear);
        dest.writeString(orderNo);
        dest.writeString(itemCode);
        dest.writeString(itemName);
        dest.writeString(patientName);
        dest.writeString(checkDate);
        dest.writeString(checkResult);
    }

    /**
     * 0 means the parcelled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild parcelled instances; it calls the protected Parcel constructor,
     * and newArray returns an array of null entries.
     */
    public static final Creator<MemberHealthInfo> CREATOR = new Creator<MemberHealthInfo>() {
        @Override
        public MemberHealthInfo createFromParcel(Parcel in) {
            return new MemberHealthInfo(in);
        }

        @Override
        public MemberHealthInfo[] newArray(int size) {
            return new MemberHealthInfo[size];
        }
    };

}
