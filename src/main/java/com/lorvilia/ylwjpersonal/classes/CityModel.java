/*
 * Plain holder for three text values, each with its own getter and setter and no check or
 * conversion. A value the source leaves out stays null until set, and code and level stay as text,
 * so callers compare them as strings.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One area of the area dictionary (province, city or district), filled by Gson from "areaInfo"
 * or built by hand for the "all areas" rows.
 */
public class CityModel {

    private String areaCode;
    private String areaName;
    private String areaLevel;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaLevel() {
        return areaLevel;
    }

    public void setAreaLevel(String areaLevel) {
        this.areaLevel = areaLevel;
    }
}
