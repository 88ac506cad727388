/*
 * Holder for one health-history entry as two text values, each with a plain getter and setter and
 * no parsing here.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One health-history entry of a member ("memberInfo"): the chosen options joined by "|" and a
 * free text.
 */
public class HealthDocumentModel {

    /**
     * To split this value, escape the bar, since String.split takes a regular expression:
     * "A|B".split("|") returns A, | and B as single characters, while split("\\|") returns A and
     * B.
     */
    private String optionName;
    private String otherDesc;

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOtherDesc() {
        return otherDesc;
    }

    public void setOtherDesc(String otherDesc) {
        this.otherDesc = otherDesc;
    }
}
