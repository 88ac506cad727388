/*
 * Parcelable holder for one fee class total: an amount as a double and a class name and id as
 * text. It can be built all at once through the three-argument constructor or set field by field.
 * The Parcel constructor reads the same three values in the order writeToParcel writes them, and
 * CREATOR lets Android rebuild the object from the Bundle.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Total of one fee class of an inpatient day list, built from "feeClassInfo" and handed on in a
 * Bundle under "expenseClassification".
 */
public class ExpenseClassification implements Parcelable {

    /**
     * Primitive, so it is 0.0 until set; a total built by adding doubles can carry binary rounding
     * (0.1 + 0.2 gives 0.30000000000000004), so round it before display.
     */
    private double feeAmount;
    private String feeClassName;
    private String feeClassId;

    public ExpenseClassification() {
    }

    /**
     * Takes the amount, the name and the id, in that order; the name and id are both Strings, so
     * swapping them still compiles.
     */
    public ExpenseClassification(double feeAmount, String feeClassName, String feeClassId) {
        this.feeAmount = feeAmount;
        this.feeClassName = feeClassName;
        this.feeClassId = feeClassId;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; both lists must change together.
     */
    protected ExpenseClassification(Parcel in) {
        // The double is read first, then the two strings, matching writeToParcel; reordering
        // either list alone corrupts every value.
        feeAmount = in.readDouble();
        feeClassName = in.readString();
        feeClassId = in.readString();
    }

    public double getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(double feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getFeeClassName() {
        return feeClassName;
    }

    public void setFeeClassName(String feeClassName) {
        this.feeClassName = feeClassName;
    }

    public String getFeeClassId() {
        return feeClassId;
    }

    public void setFeeClassId(String feeClassId) {
        this.feeClassId = feeClassId;
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild the object; keep its
     * name and modifiers.
     */
    public static final Creator<ExpenseClassification> CREATOR = new Creator<ExpenseClassification>() {
        @Override
        public ExpenseClassification createFromParcel(Parcel in) {
            return new ExpenseClassification(in);
        }

        @Override
        public ExpenseClassification[] newArray(int size) {
            return new ExpenseClassification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The amount cannot be null; the two strings may be null and come back as null.
        dest.writeDouble(feeAmount);
        dest.writeString(feeClassName);
        dest.writeString(feeClassId);
    }
}
