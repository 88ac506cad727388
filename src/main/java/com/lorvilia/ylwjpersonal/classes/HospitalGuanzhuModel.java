/*
 * Plain holder of five hospital strings for one followed hospital, read and written only through
 * its getters and setters, with no checks, conversion or defaults.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One hospital the user follows ("userInfo" list of the followed-hospital tab).
 */
public class HospitalGuanzhuModel {

    /**
     * All fields start null, so a value missing from the reply stays null, and callers that show
     * these values must handle that.
     */
    private String hospitalCode;
    private String hospitalName;
    private String hospitalPic;
    private String levelName;
    private String address;

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalPic() {
        return hospitalPic;
    }

    public void setHospitalPic(String hospitalPic) {
        this.hospitalPic = hospitalPic;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
