// Plain stand-in for the WeChat SDK's WXWebpageObject (a shared web page); written from this app's callers.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
