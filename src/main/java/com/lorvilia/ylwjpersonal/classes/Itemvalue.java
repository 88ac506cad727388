/*
 * Pairs a value name with a value id and makes the pair Parcelable. The only constructor is
 * protected and takes a Parcel, reading valueName then valueId, the order writeToParcel writes
 * them; CREATOR uses it to rebuild instances.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class Itemvalue implements Parcelable {

    private String valueName;

    private String valueId;

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getValueId() {
        return valueId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    /**
     * Swapping these two reads would silently exchange name and id, since both are strings.
     */
    protected Itemvalue(Parcel in) {
        valueName = in.readString();
        valueId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(valueName);
        dest.writeString(valueId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Itemvalue> CREATOR = new Creator<Itemvalue>() {
        @Override
        public Itemvalue createFromParcel(Parcel in) {
            return new Itemvalue(in);
        }

        @Override
        public Itemvalue[] newArray(int size) {
            return new Itemvalue[size];
        }
    };
}
