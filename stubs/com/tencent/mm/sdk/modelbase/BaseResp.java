// Plain stand-in for the WeChat SDK's BaseResp (a reply from the WeChat app); written from this app's callers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** 1 = sign-in (auth) reply, 2 = share reply. */
    public abstract int getType();
}
