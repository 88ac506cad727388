/*
 * Keeps only the list of fee items from the reply; any other keys are not held here.
 */
package com.lorvilia.ylwjpersonal.classes;

import java.util.List;

/**
 * Result of one inpatient fee-list page, read with Gson from the whole reply map. The fee items
 * come under the key "feeItemInfos"; the list is null when the reply holds none.
 */
public class ListDetailsInfo {

    /**
     * Stored and returned by reference, not copied, so changes made through the getter reach this
     * object.
     */
    private List<FeeItemInfo> feeItemInfos;

    public List<FeeItemInfo> getFeeItemInfos() {
        return feeItemInfos;
    }

    public void setFeeItemInfos(List<FeeItemInfo> feeItemInfos) {
        this.feeItemInfos = feeItemInfos;
    }
}
