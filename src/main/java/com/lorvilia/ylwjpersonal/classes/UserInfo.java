/*
 * Holds the logged-in user's values as text with plain getters and setters. It derives one flag,
 * getIsAuth, which depends only on userId whatever the other fields hold.
 */
package com.lorvilia.ylwjpersonal.classes;

import java.io.Serializable;

/**
 * The logged-in user as the server sends it under "userInfo". AppContext keeps it (hence
 * Serializable). password holds the MD5 hex of the password; realName is empty until the user has
 * passed real-name authentication; cidOn is "1" when push messages are switched on.
 */
public class UserInfo implements Serializable {

    /**
     * Fixed version id for Java serialization; a kept copy can be read back only while this value
     * matches the class.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String mobileNo;
    private String password;
    private String realName;
    private String areaCode;
    private String headPic;
    private String cidOn;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getCidOn() {
        return cidOn;
    }

    public void setCidOn(String cidOn) {
        this.cidOn = cidOn;
    }

    /**
     * A user counts as authenticated once the server has given it an id, that is after a login.
     */
    public boolean getIsAuth() {
        // Example: null or "" gives false, while "1" gives true; a blank of spaces also counts as
        // true, since nothing is trimmed.
        return userId != null && userId.length() > 0;
    }
}
