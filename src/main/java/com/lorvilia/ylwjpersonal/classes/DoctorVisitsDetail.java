/*
 * Holder for one evaluation question: its id, its name and a list of answer choices. The list is
 * kept by reference with no copy and no default.
 */
package com.lorvilia.ylwjpersonal.classes;

import java.util.List;

/**
 * One evaluation question of a hospital (an element of "evalItemInfo") with its answer choices.
 */
public class DoctorVisitsDetail {

    private String itemId;
    private String itemName;
    /**
     * Null until set or filled, so a caller that loops over it must check for null first; the
     * getter returns this same list, so changes made through it change this object.
     */
    private List<Itemvalue> itemValue;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public List<Itemvalue> getItemValue() {
        return itemValue;
    }

    public void setItemValue(List<Itemvalue> itemValue) {
        this.itemValue = itemValue;
    }
}
