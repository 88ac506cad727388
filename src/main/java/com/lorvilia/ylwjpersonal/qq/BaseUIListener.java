/*
 * Adapts the QQ SDK's IUiListener so subclasses only override doComplete. Error and cancel are
 * empty, and onComplete forwards only JSONObject results.
 */
package com.lorvilia.ylwjpersonal.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 回调的基类：结果为 JSONObject 时交给 doComplete
 */
public class BaseUIListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        // Responses of any other type, null included, are dropped without a call.
        if (response instanceof JSONObject) {
            doComplete((JSONObject) response);
        }
    }

    protected void doComplete(JSONObject values) {
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }
}
