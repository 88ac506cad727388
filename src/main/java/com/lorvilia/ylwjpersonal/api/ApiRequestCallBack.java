/*
 * Abstract request callback whose hooks default to doing nothing, so subclasses override only the
 * stages they need.
 */
package com.lorvilia.ylwjpersonal.api;

/**
 * 用于请求的回调接口
 */
public abstract class ApiRequestCallBack {

    public void onPreStart() {
    }

    public void onSuccess(ApiResponseObject t) {
    }

    public void onFailure(String errorCode, String strMsg) {
    }

    public void onFinish() {
    }
}
