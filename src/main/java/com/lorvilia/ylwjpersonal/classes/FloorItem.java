/*
 * Holds one space record: codes, level, name and picture string for a space plus its hospital code
 * and upCode, together with a list of FloorItemInfo entries. It is a plain bean with no logic;
 * each getter returns exactly what the matching setter stored, and all fields start as null.
 */
package com.lorvilia.ylwjpersonal.classes;

import java.util.List;

public class FloorItem {

    /**
     * Stored by reference: getFloorItemInfo returns the same list the setter received, so changes
     * made through either reference are seen by this object.
     */
    private List<FloorItemInfo> floorItemInfo;
    private String hospitalCode;
    private String spaceCode;
    private String spaceLevel;
    private String spaceName;
    private String spacePic;
    private String upCode;


    public List<FloorItemInfo> getFloorItemInfo() {
        return floorItemInfo;
    }

    public void setFloorItemInfo(List<FloorItemInfo> floorItemInfo) {
        this.floorItemInfo = floorItemInfo;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public String getSpaceLevel() {
        return spaceLevel;
    }

    public void setSpaceLevel(String spaceLevel) {
        this.spaceLevel = spaceLevel;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getSpacePic() {
        return spacePic;
    }

    public void setSpacePic(String spacePic) {
        this.spacePic = spacePic;
    }

    public String getUpCode() {
        return upCode;
    }

    public void setUpCode(String upCode) {
        this.upCode = upCode;
    }

}
