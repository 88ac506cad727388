/*
 * Carries one order's identity, kind, memo, receiver and amount between screens through a Parcel.
 * Seven strings are written first and the amount last, as a double. The protected constructor
 * reads them back in that exact order, and CREATOR calls it.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order to pay, built by the screen that made the order and handed to the payment screen in a
 * Bundle under "orderInfo". orderType is the order kind code (such as "P" or "T"); orderMoney is
 * the amount in yuan.
 */
public class OrderPaymentInfo implements Parcelable {

    private String orderNo;
    private String orderType;
    private String orderTypeName;
    private String orderDate;
    private String orderMemo;
    private String receiverId;
    private String receiverName;
    /**
     * A double, so amounts such as 0.1 are held only approximately in binary, and code that sums
     * or compares amounts has to round. It stays 0 when never set.
     */
    private double orderMoney;

    /**
     * Leaves the strings null and the amount 0.0.
     */
    public OrderPaymentInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; both lists must change together.
     */
    protected OrderPaymentInfo(Parcel in) {
        orderNo = in.readString();
        orderType = in.readString();
        orderTypeName = in.readString();
        orderDate = in.readString();
        orderMemo = in.readString();
        receiverId = in.readString();
        receiverName = in.readString();
        // Must be readDouble to match writeDouble. Reading it as a string would misread those
        // bytes.
        orderMoney = in.readDouble();
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderMemo() {
        return orderMemo;
    }

    public void setOrderMemo(String orderMemo) {
        this.orderMemo = orderMemo;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        // Negative, zero and NaN amounts are stored as given.
        this.orderMoney = orderMoney;
    }

    public static final Creator<OrderPaymentInfo> CREATOR = new Creator<OrderPaymentInfo>() {
        @Override
        public OrderPaymentInfo createFromParcel(Parcel in) {
            return new OrderPaymentInfo(in);
        }

        @Override
        public OrderPaymentInfo[] newArray(int size) {
            // The slots of the new array start as null.
            return new OrderPaymentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings first, amount last. Moving writeDouble without moving readDouble in the same way
        // would make the constructor read the double's bytes as a string.
        dest.writeString(orderNo);
        dest.writeString(orderType);
        dest.writeString(orderTypeName);
        dest.writeString(orderDate);
        dest.writeString(orderMemo);
        dest.writeString(receiverId);
        dest.writeString(receiverName);
        dest.writeDouble(orderMoney);
    }
}
