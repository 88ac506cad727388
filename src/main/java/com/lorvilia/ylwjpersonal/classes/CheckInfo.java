package com.lorvilia.ylwjpersonal.classes;

/**
 * One result row of a health check, filled by Gson from "checkInfo".
 * All values are kept as the text the server sends.
 */
public class CheckInfo {

    private String itemIdx;
    private String itemName;
    private String itemValue;
    private String itemLevel;
    private String itemRange;
    private String itemUnit;

    public String getItemIdx() {
        return itemIdx;
    }

    public void setItemIdx(String itemIdx) {
        this.itemIdx = itemIdx;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(String itemLevel) {
        this.itemLevel = itemLevel;
    }

    public String getItemRange() {
        return itemRange;
    }

    public void setItemRange(String itemRange) {
        this.itemRange = itemRange;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }
}
