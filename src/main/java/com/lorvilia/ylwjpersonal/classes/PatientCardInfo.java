/*
 * Plain holder of five strings for one card, with no parsing, checks or defaults; every field
 * stays null until set.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One patient card of a member ("cardInfo"): the hospital, the card and its state label.
 */
public class PatientCardInfo {

    private String hospitalCode;
    private String hospitalName;
    private String cardNo;
    /**
     * The card's label as sent, kept apart from cardNo.
     */
    private String cardName;
    /**
     * A ready label to show, not a code, so nothing here maps or checks it.
     */
    private String cardStateName;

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

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardStateName() {
        return cardStateName;
    }

    public void setCardStateName(String cardStateName) {
        this.cardStateName = cardStateName;
    }
}
