/*
 * Holds one hospital's descriptive values as fourteen strings and moves them between screens
 * through an Android Parcel. writeToParcel puts every field into the parcel as a string. CREATOR
 * rebuilds an object by passing the parcel to the protected constructor, which reads the strings
 * back one by one. Nothing in the parcel tags the values, so position alone decides which field
 * each string lands in. The getters and setters store and return values as given, with no checks
 * or conversion.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base data of one hospital, filled by Gson from "hospitalInfo" and handed between screens in a
 * Bundle under "hospital". latitude and longitude stay text; isFollower is "1" when the user
 * follows the hospital and "0" otherwise.
 */
public class HospitalBase implements Parcelable {

    private String hospitalCode;
    private String hospitalName;
    private String levelName;
    private String address;
    private String telephone;
    private String regNumber;
    /**
     * Defaults to "0", so an object made with the no-argument constructor counts as not followed
     * until a value is set. A parcelled object instead takes whatever string was written, which
     * may be null.
     */
    private String isFollower = "0";
    private String hospitalPic;
    private String hospitalBigPic;
    /**
     * Kept as text, together with longitude, so code that needs a number must parse it and handle
     * null or non-numeric values itself.
     */
    private String latitude;
    private String longitude;
    private String summary;
    private String hosBusRoute;
    private String hosFloorPic;

    /**
     * Leaves every field null except isFollower, which its initializer sets to "0".
     */
    public HospitalBase() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; both lists must change together.
     */
    protected HospitalBase(Parcel in) {
        // Each read takes the next string in the parcel, so the first read gets whatever
        // writeToParcel wrote first.
        hospitalCode = in.readString();
        hospitalName = in.readString();
        levelName = in.readString();
        address = in.readString();
        telephone = in.readString();
        regNumber = in.readString();
        // Overwrites the "0" default, so a null written by writeToParcel comes back as null rather
        // than "0".
        isFollower = in.readString();
        hospitalPic = in.readString();
        hospitalBigPic = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        summary = in.readString();
        hosBusRoute = in.readString();
        hosFloorPic = in.readString();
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

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
    }

    public String getIsFollower() {
        return isFollower;
    }

    public void setIsFollower(String isFollower) {
        this.isFollower = isFollower;
    }

    public String getHospitalPic() {
        return hospitalPic;
    }

    public void setHospitalPic(String hospitalPic) {
        this.hospitalPic = hospitalPic;
    }

    public String getHospitalBigPic() {
        return hospitalBigPic;
    }

    public void setHospitalBigPic(String hospitalBigPic) {
        this.hospitalBigPic = hospitalBigPic;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getHosBusRoute() {
        return hosBusRoute;
    }

    public void setHosBusRoute(String hosBusRoute) {
        this.hosBusRoute = hosBusRoute;
    }

    public String getHosFloorPic() {
        return hosFloorPic;
    }

    public void setHosFloorPic(String hosFloorPic) {
        this.hosFloorPic = hosFloorPic;
    }

    /**
     * Parcelable needs this static field; the platform uses it to turn a parcel back into a
     * HospitalBase and to make arrays of them.
     */
    public static final Creator<HospitalBase> CREATOR = new Creator<HospitalBase>() {
        @Override
        public HospitalBase createFromParcel(Parcel in) {
            // Delegates to the protected constructor, so the reading order is defined in one place
            // only.
            return new HospitalBase(in);
        }

        @Override
        public HospitalBase[] newArray(int size) {
            // The slots of the new array start as null.
            return new HospitalBase[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing written is a file descriptor; every value is a plain string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. Swapping two writes, or adding a field here but not in
        // the parcel constructor, shifts every later value into the wrong field. For example,
        // dropping the levelName write would put address into levelName. flags is not used because
        // strings need no special write handling.
        dest.writeString(hospitalCode);
        dest.writeString(hospitalName);
        dest.writeString(levelName);
        dest.writeString(address);
        dest.writeString(telephone);
        dest.writeString(regNumber);
        dest.writeString(isFollower);
        dest.writeString(hospitalPic);
        dest.writeString(hospitalBigPic);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(summary);
        dest.writeString(hosBusRoute);
        dest.writeString(hosFloorPic);
    }
}
