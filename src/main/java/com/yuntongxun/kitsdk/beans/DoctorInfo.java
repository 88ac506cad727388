/*
 * Holds one doctor's profile, consultation options and prices as a plain bean that Android
 * components can pass to each other as a Parcelable. Values arrive either one at a time through
 * the setters or all at once from a Parcel through CREATOR. writeToParcel flattens them in a fixed
 * order, and the Parcel constructor reads them back in that same order. Every field except
 * recommendNumber is a String, so yes/no flags, remaining counts and prices are kept as the text
 * they were given.
 */
package com.yuntongxun.kitsdk.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生信息
 */
public class DoctorInfo implements Parcelable {
    /**
     * This is the only field the single-String constructor fills; every other field starts as
     * null, and recommendNumber starts as 0.
     */
    private String doctorId;//	医生id
    /**
     * Stored as text, not as a boolean, and nothing in this class interprets it, so callers must
     * compare it against whatever values the data source uses.
     */
    private String onLine;//	是否在线
    private String realName;//	真实姓名
    private String headPic;//	头像地址
    private String hospitalName;//	医院名称
    private String officeName;//	科室名
    private String titleName;//	职称
    private String goodAt;//	医生擅长
    /**
     * The only primitive field: it is written with writeInt, can never be null, and is 0 when it
     * has not been set.
     */
    private int recommendNumber;//	被推荐次数
    private String acceptText;//	接受图文问诊
    private String acceptTelephone;//	接受电话问诊
    private String acceptVideo;//	接受视频问诊
    private String acceptClinic;//	接受门诊预约
    private String familyDoctor;//	是否能签服务包
    /**
     * All prices are Strings, so this class does no arithmetic or rounding on them and passes each
     * value through unchanged.
     */
    private String videoPrice;//	视频预约价格
    private String clinicPrice;//	就诊价格
    private String volunteText;//	是否义务图文问诊
    private String textPrice;//	图文问诊价格
    private String volunteTelephone;//	是否义务电话问诊
    private String telephonePrice;//	电话问诊价格
    /**
     * The remaining-quantity fields are also Strings, so a value such as "3" is stored and
     * parceled as text.
     */
    private String volunteTextSurplus;//	义务图文剩余量
    private String volunteTelephoneSurplus;//	义务电话问诊剩余量
    private String leastPrice;//最低价钱

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getOnLine() {
        return onLine;
    }

    public void setOnLine(String onLine) {
        this.onLine = onLine;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public int getRecommendNumber() {
        return recommendNumber;
    }

    public void setRecommendNumber(int recommendNumber) {
        this.recommendNumber = recommendNumber;
    }

    public String getAcceptText() {
        return acceptText;
    }

    public void setAcceptText(String acceptText) {
        this.acceptText = acceptText;
    }

    public String getAcceptTelephone() {
        return acceptTelephone;
    }

    public void setAcceptTelephone(String acceptTelephone) {
        this.acceptTelephone = acceptTelephone;
    }

    public String getAcceptVideo() {
        return acceptVideo;
    }

    public void setAcceptVideo(String acceptVideo) {
        this.acceptVideo = acceptVideo;
    }

    public String getAcceptClinic() {
        return acceptClinic;
    }

    public void setAcceptClinic(String acceptClinic) {
        this.acceptClinic = acceptClinic;
    }

    public String getFamilyDoctor() {
        return familyDoctor;
    }

    public void setFamilyDoctor(String familyDoctor) {
        this.familyDoctor = familyDoctor;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getClinicPrice() {
        return clinicPrice;
    }

    public void setClinicPrice(String clinicPrice) {
        this.clinicPrice = clinicPrice;
    }

    public String getVolunteText() {
        return volunteText;
    }

    public void setVolunteText(String volunteText) {
        this.volunteText = volunteText;
    }

    public String getTextPrice() {
        return textPrice;
    }

    public void setTextPrice(String textPrice) {
        this.textPrice = textPrice;
    }

    public String getVolunteTelephone() {
        return volunteTelephone;
    }

    public void setVolunteTelephone(String volunteTelephone) {
        this.volunteTelephone = volunteTelephone;
    }

    public String getTelephonePrice() {
        return telephonePrice;
    }

    public void setTelephonePrice(String telephonePrice) {
        this.telephonePrice = telephonePrice;
    }

    public String getVolunteTextSurplus() {
        return volunteTextSurplus;
    }

    public void setVolunteTextSurplus(String volunteTextSurplus) {
        this.volunteTextSurplus = volunteTextSurplus;
    }

    public String getVolunteTelephoneSurplus() {
        return volunteTelephoneSurplus;
    }

    public void setVolunteTelephoneSurplus(String volunteTelephoneSurplus) {
        this.volunteTelephoneSurplus = volunteTelephoneSurplus;
    }

    public String getLeastPrice() {
        return leastPrice;
    }

    public void setLeastPrice(String leastPrice) {
        this.leastPrice = leastPrice;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Returns 0 because the Parcel receives only Strings and one int, so no file descriptors
        // are written.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild DoctorInfo objects from a Parcel, so
     * removing or renaming it makes unmarshalling fail at runtime.
     */
    public static final Creator<DoctorInfo> CREATOR = new Creator<DoctorInfo>() {

        @Override
        public DoctorInfo createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must consume exactly the values that
            // writeToParcel produced.
            return new DoctorInfo(in);
        }

        @Override
        public DoctorInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null; it is used when a whole
            // array of DoctorInfo is read from a Parcel.
            return new DoctorInfo[size];
        }
    };

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param i      Additional flags about how the object should be written.
     *               May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the wire format: the Parcel constructor reads the same 23 values in
        // the same sequence. Any field that is added, removed or reordered must change in both
        // places, or every later value lands in the wrong field. The flags argument i is not used,
        // so the output is the same for every flag value.
        parcel.writeString(this.doctorId);
        parcel.writeString(this.onLine);
        parcel.writeString(this.realName);
        parcel.writeString(this.headPic);
        parcel.writeString(this.hospitalName);
        parcel.writeString(this.officeName);
        parcel.writeString(this.titleName);
        parcel.writeString(this.goodAt);
        // The ninth value is an int, and the reader uses readInt at the same position; writing a
        // String here instead would shift every value that follows.
        parcel.writeInt(this.recommendNumber);
        parcel.writeString(this.acceptText);
        parcel.writeString(this.acceptTelephone);
        parcel.writeString(this.acceptVideo);
        parcel.writeString(this.acceptClinic);
        parcel.writeString(this.familyDoctor);
        parcel.writeString(this.videoPrice);
        parcel.writeString(this.clinicPrice);
        parcel.writeString(this.volunteText);
        parcel.writeString(this.textPrice);
        parcel.writeString(this.volunteTelephone);
        parcel.writeString(this.telephonePrice);
        parcel.writeString(this.volunteTextSurplus);
        parcel.writeString(this.volunteTelephoneSurplus);
        parcel.writeString(this.leastPrice);
    }

    /**
     * Leaves every field except doctorId at its default, so an object built this way carries only
     * an id until its setters are called.
     */
    public DoctorInfo(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; readString gives back null
     * for a String that was written as null, so null fields survive the round trip.
     */
    public DoctorInfo(Parcel in) {
        this.doctorId = in.readString();
        this.onLine = in.readString();
        this.realName = in.readString();
        this.headPic = in.readString();
        this.hospitalName = in.readString();
        this.officeName = in.readString();
        this.titleName = in.readString();
        this.goodAt = in.readString();
        // This must stay readInt at the ninth position to match the writeInt in writeToParcel.
        this.recommendNumber = in.readInt();
        this.acceptText = in.readString();
        this.acceptTelephone = in.readString();
        this.acceptVideo = in.readString();
        this.acceptClinic = in.readString();
        this.familyDoctor = in.readString();
        this.videoPrice = in.readString();
        this.clinicPrice = in.readString();
        this.volunteText = in.readString();
        this.textPrice = in.readString();
        this.volunteTelephone = in.readString();
        this.telephonePrice = in.readString();
        this.volunteTextSurplus = in.readString();
        this.volunteTelephoneSurplus = in.readString();
        this.leastPrice = in.readString();
    }
}
