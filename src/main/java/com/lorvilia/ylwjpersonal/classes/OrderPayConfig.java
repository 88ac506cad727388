/*
 * Holds one process-wide set of payment options (a target Activity class, a result flag, a Bundle
 * of extras and a pay listener) that one caller fills in through chained setters and a later
 * caller reads back. Values stay until overwritten, so each payment flow should set every field it
 * relies on.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Bundle;

import com.lorvilia.ylwjpersonal.interfaces.IPayListener;

public class OrderPayConfig {
    private static OrderPayConfig mInstance = new OrderPayConfig();

    private Class mForwardActivity = null;

    private boolean mSetResult = false;

    private Bundle bld = new Bundle();

    private IPayListener payListener = null;

    /**
     * mInstance is created when the class loads, so every caller gets that same shared object.
     */
    public static OrderPayConfig getInstance() {
        return mInstance == null ? new OrderPayConfig() : mInstance;
    }

    public Class getForwardActivity() {
        return mForwardActivity;
    }

    public OrderPayConfig setForwardActivity(Class pForwardActivity) {
        mForwardActivity = pForwardActivity;
        return this;
    }

    public boolean isSetResult() {
        return mSetResult;
    }

    public OrderPayConfig setSetResult(boolean pSetResult) {
        mSetResult = pSetResult;
        return this;
    }

    /**
     * Replaces the initial empty Bundle; passing null makes getData return null.
     */
    public OrderPayConfig setData(Bundle bld) {
        this.bld = bld;
        return this;
    }

    public Bundle getData() {
        return bld;
    }

    public IPayListener getPayListener() {
        return  payListener;
    }

    public OrderPayConfig setPayListener(IPayListener payListener) {
        this.payListener = payListener;
        return this;
    }
}
