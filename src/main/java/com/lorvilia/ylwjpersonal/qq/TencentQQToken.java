/*
 * Plain holder for the openid, access_token and expires_in strings of a QQ login. Only openid can
 * be read back, and expires_in stays text rather than a number.
 */
package com.lorvilia.ylwjpersonal.qq;

/**
 * QQ 登录返回的令牌
 */
public class TencentQQToken {
    private String openid;
    private String access_token;
    private String expires_in;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
