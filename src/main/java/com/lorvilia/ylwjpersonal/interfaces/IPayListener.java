/*
 * Payment outcome callback; both methods get the order, and the failure path also gets a message.
 */
package com.lorvilia.ylwjpersonal.interfaces;

import com.lorvilia.ylwjpersonal.classes.OrderPaymentInfo;

/**
 * Result of an order payment.
 */
public interface IPayListener {
    public void onSuccess(OrderPaymentInfo order);

    public void onFail(OrderPaymentInfo order, String failMsg);
}
