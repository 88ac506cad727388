/*
 * Plain holder of six display strings for one drug, with no parsing or defaults; every value stays
 * null until set.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One drug of a prescription ("drugInfo").
 */
public class PrescriptionDrugInfo {

    private String drugName;
    /**
     * Amount and unit are separate fields, so a view that shows a dose has to join drugAmount with
     * drugUnit itself.
     */
    private String drugAmount;
    private String drugUnit;
    /**
     * A label as sent, like frequencyName, not a code; nothing here maps it.
     */
    private String usageName;
    private String frequencyName;
    /**
     * Free text; nothing here limits its length or content.
     */
    private String useDesc;

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugAmount() {
        return drugAmount;
    }

    public void setDrugAmount(String drugAmount) {
        this.drugAmount = drugAmount;
    }

    public String getDrugUnit() {
        return drugUnit;
    }

    public void setDrugUnit(String drugUnit) {
        this.drugUnit = drugUnit;
    }

    public String getUsageName() {
        return usageName;
    }

    public void setUsageName(String usageName) {
        this.usageName = usageName;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }
}
