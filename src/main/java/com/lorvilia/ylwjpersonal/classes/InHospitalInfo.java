/*
 * Holds an inpatient stay record as 22 strings with no behaviour besides getters and setters:
 * department, ward area, bed, doctor, admission and discharge dates, money totals, diagnosis and
 * patient contact and identity numbers. Unlike HospitalHelper it is not Parcelable and has no
 * label helpers, so sex and patient type are returned exactly as stored, and it carries deptId
 * while lacking patId, patName, closedAmount and diseaseId.
 */
package com.lorvilia.ylwjpersonal.classes;

public class InHospitalInfo {

    /**
     * Every field starts as null and the setters store any value without checks, so callers must
     * handle null.
     */
    private String inhosCode;
    private String diseaseName;
    private String deptName;
    private String patSex;
    /**
     * Amounts such as accountBlance, totalDeposit and totalAmount are strings, so summing or
     * comparing them needs parsing by the caller, and an empty or non-numeric value must be
     * handled there.
     */
    private String accountBlance;
    /**
     * admitDays is also a string and is not derived from admitDate and outDate here, so the three
     * can disagree if set separately.
     */
    private String admitDays;
    private String bedNo;
    private String totalDeposit;
    private String areaId;
    private String inState;
    private String patType;
    private String patMobile;
    private String areaName;
    private String doctorId;
    private String totalAmount;
    private String inhosNo;
    private String admitDate;
    private String patIdCard;
    private String outDate;
    private String doctorName;
    private String patBirth;
    private String deptId;

    public String getInhosCode() {
        return inhosCode;
    }

    public void setInhosCode(String inhosCode) {
        this.inhosCode = inhosCode;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * Returns the stored code unchanged; no mapping to a label is done in this class.
     */
    public String getPatSex() {
        return patSex;
    }

    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }

    public String getAccountBlance() {
        return accountBlance;
    }

    public void setAccountBlance(String accountBlance) {
        this.accountBlance = accountBlance;
    }

    public String getAdmitDays() {
        return admitDays;
    }

    public void setAdmitDays(String admitDays) {
        this.admitDays = admitDays;
    }

    public String getBedNo() {
        return bedNo;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }

    public String getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(String totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getInState() {
        return inState;
    }

    public void setInState(String inState) {
        this.inState = inState;
    }

    /**
     * patType is kept as given; nothing here restricts it to the codes HospitalHelper.getpatType
     * recognizes.
     */
    public String getPatType() {
        return patType;
    }

    public void setPatType(String patType) {
        this.patType = patType;
    }

    public String getPatMobile() {
        return patMobile;
    }

    public void setPatMobile(String patMobile) {
        this.patMobile = patMobile;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getInhosNo() {
        return inhosNo;
    }

    public void setInhosNo(String inhosNo) {
        this.inhosNo = inhosNo;
    }

    public String getAdmitDate() {
        return admitDate;
    }

    public void setAdmitDate(String admitDate) {
        this.admitDate = admitDate;
    }

    public String getPatIdCard() {
        return patIdCard;
    }

    public void setPatIdCard(String patIdCard) {
        this.patIdCard = patIdCard;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getPatBirth() {
        return patBirth;
    }

    public void setPatBirth(String patBirth) {
        this.patBirth = patBirth;
    }

    /**
     * deptId is the one field here with no counterpart in HospitalHelper.
     */
    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
}
