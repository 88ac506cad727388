/*
 * Holder for one room or place name, with a plain getter and setter; the name reads null until set
 * and is never checked.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One room or place inside a hospital space (element of FloorItem's floorItemInfo list).
 */
public class FloorItemInfo {

    private String spaceName;

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }
}
