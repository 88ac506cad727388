/*
 * Holder for one saved answer as two text values, each with a plain getter and setter. Nothing
 * checks that the value id belongs to the question id; a caller matching answers to questions
 * compares the strings exactly.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One saved answer of an evaluation (an element of "evalValueInfo"): the question id and the
 * chosen value id.
 */
public class EvalItemValueQuery {

    private String itemId;
    private String itemValue;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
