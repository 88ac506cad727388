/*
 * Describes a hospital office by code, name, level and picture string, and can be passed between
 * Android components as a Parcelable. Both constructors are public: the empty one keeps every
 * field at "", while the Parcel one reads the four strings in the order writeToParcel writes them,
 * which CREATOR relies on.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class HospitalOffice implements Parcelable {
    /**
     * The "" defaults hold only for the no-arg constructor, and the setters can still store null;
     * a null written to a Parcel is read back as null, replacing the default.
     */
    private String officeCode = "";
    private String officeName = "";
    private String officeLevel = "";
    private String officePic = "";

    public HospitalOffice(){}

    public HospitalOffice(Parcel in) {
        officeCode = in.readString();
        officeName = in.readString();
        officeLevel = in.readString();
        officePic = in.readString();
    }

    public String getOfficeCode() {
        return officeCode;
    }

    public void setOfficeCode(String officeCode) {
        this.officeCode = officeCode;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getOfficeLevel() {
        return officeLevel;
    }

    public void setOfficeLevel(String officeLevel) {
        this.officeLevel = officeLevel;
    }

    public String getOfficePic() {
        return officePic;
    }

    public void setOfficePic(String officePic) {
        this.officePic = officePic;
    }

    public static final Creator<HospitalOffice> CREATOR = new Creator<HospitalOffice>() {
        @Override
        public HospitalOffice createFromParcel(Parcel in) {
            return new HospitalOffice(in);
        }

        @Override
        public HospitalOffice[] newArray(int size) {
            return new HospitalOffice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(officeCode);
        dest.writeString(officeName);
        dest.writeString(officeLevel);
        dest.writeString(officePic);
    }
}
