/*
 * Describes one selectable day in three string forms and carries it between Android components as
 * a Parcelable.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class RegDateRange implements Parcelable {
    private String dayDy;
    private String dayMd;
    private String dayYmd;

    public String getDayDy() {
        return dayDy;
    }

    public void setDayDy(String dayDy) {
        this.dayDy = dayDy;
    }

    public String getDayMd() {
        return dayMd;
    }

    public void setDayMd(String dayMd) {
        this.dayMd = dayMd;
    }

    public String getDayYmd() {
        return dayYmd;
    }

    public void setDayYmd(String dayYmd) {
        this.dayYmd = dayYmd;
    }

    public RegDateRange() {
    }

    /**
     * Android finds this field by name when unmarshalling; newArray returns an array of null
     * slots.
     */
    public static final Creator<RegDateRange> CREATOR = new Creator<RegDateRange>() {
        @Override
        public RegDateRange createFromParcel(Parcel source) {
            return new RegDateRange(source);
        }

        @Override
        public RegDateRange[] newArray(int size){return new RegDateRange[size];}
    };

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dayDy);
        dest.writeString(dayMd);
        dest.writeString(dayYmd);
    }

    /**
     * Reads dayDy, dayMd, then dayYmd, the same order writeToParcel uses. Both lists must change
     * together because Parcel values are positional.
     */
    public RegDateRange(Parcel in) {
        dayDy = in.readString();
        dayMd = in.readString();
        dayYmd = in.readString();
    }
}
