// Plain stand-in for the WeChat SDK's BaseReq (a request to the WeChat app); written from this app's callers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
