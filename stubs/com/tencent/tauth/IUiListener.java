// Plain stand-in for the QQ SDK's IUiListener; written from this app's callers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
