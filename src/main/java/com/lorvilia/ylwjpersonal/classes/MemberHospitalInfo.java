/*
 * Holds one member's patient data at a hospital as eleven strings, moves them between screens
 * through a Parcel, and adds three display helpers. writeToParcel and the protected constructor
 * must agree on field order, and CREATOR joins them. getSexName and getCardTypeName turn stored
 * codes into Chinese labels. getCardNo turns a null card number into "", so callers can test its
 * length without a null check, and getCardTypeName relies on that.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A family member as a patient of one hospital, with the patient id and the bound card
 * ("memberInfo" of the hospital member list). Handed between screens in a Bundle under "member".
 * cardNo and cardTypeName are never null: "" means no card is bound. sex is the code ("1" male,
 * "2" female).
 */
public class MemberHospitalInfo implements Parcelable {

    private String memberId;
    private String realName;
    private String sex;
    private String age;
    private String idNumber;
    private String birthDate;
    private String mobileNo;
    private String patId;
    private String cardType;
    /**
     * The field itself may be null, for example after a parcel round trip or a missing reply key;
     * only getCardNo hides that.
     */
    private String cardNo;
    /**
     * May also be null in the field; getCardTypeName treats null and "" alike and falls back to
     * the cardType code.
     */
    private String cardTypeName;

    public MemberHospitalInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; both lists must change together.
     */
    protected MemberHospitalInfo(Parcel in) {
        memberId = in.readString();
        realName = in.readString();
        sex = in.readString();
        age = in.readString();
        idNumber = in.readString();
        birthDate = in.readString();
        mobileNo = in.readString();
        patId = in.readString();
        cardType = in.readString();
        // A null written for cardNo is read back as null; getCardNo still maps it to "".
        cardNo = in.readString();
        cardTypeName = in.readString();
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

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Stores the value as given, null included; readers should go through getCardNo.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getSexName() {
        // Calling equals on the literal means a null sex never throws. Null and unknown codes fall
        // through both tests to "", so the view shows nothing.
        return "1".equals(sex) ? "男" : ("2".equals(sex) ? "女" : "");
    }

    public String getCardNo() {
        // Only the returned value is mapped; the field keeps its null.
        return cardNo == null ? "" : cardNo;
    }

    /**
     * The name sent by the server, else the label of the card type code as the card binding
     * screen lists them, else "" (no card bound).
     */
    public String getCardTypeName() {
        if (cardTypeName != null && cardTypeName.length() > 0) {
            return cardTypeName;
        }
        // With no card number the result is "" even if cardType is set. For example, cardType "2"
        // with cardNo null gives "", but with cardNo "123" it gives 就诊卡.
        if (getCardNo().length() == 0) {
            return "";
        }
        if ("1".equals(cardType)) return "社(医)保卡";
        if ("2".equals(cardType)) return "就诊卡";
        if ("3".equals(cardType)) return "农合证号";
        if ("4".equals(cardType)) return "居民健康卡号";
        // Unknown type codes, null included, give "" even when a card number exists.
        return "";
    }

    public static final Creator<MemberHospitalInfo> CREATOR = new Creator<MemberHospitalInfo>() {
        @Override
        public MemberHospitalInfo createFromParcel(Parcel in) {
            return new MemberHospitalInfo(in);
        }

        @Override
        public MemberHospitalInfo[] newArray(int size) {
            return new MemberHospitalInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same fixed order as the parcel constructor. Every value is a string, so nulls pass
        // through as null.
        dest.writeString(memberId);
        dest.writeString(realName);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(idNumber);
        dest.writeString(birthDate);
        dest.writeString(mobileNo);
        dest.writeString(patId);
        dest.writeString(cardType);
        dest.writeString(cardNo);
        dest.writeString(cardTypeName);
    }
}
