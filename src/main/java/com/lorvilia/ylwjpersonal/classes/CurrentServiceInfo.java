/*
 * Mutable holder for one order record: thirteen text values, each with a plain getter and setter
 * and no validation. State, type and dates stay as the text received, so callers compare strings
 * and parse dates themselves. Only payMethod has a starting value; every other field reads null
 * until set.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One running service order of the user ("userInfo" with infoFlag 4). serviceType tells the
 * screen to open for it; payMethod starts empty because callers test it with isEmpty().
 */
public class CurrentServiceInfo {

    private String servicePic;
    private String serviceTitle;
    private String serviceName;
    private String serviceType;
    private String orderNo;
    private String orderDate;
    /**
     * Kept as raw text with no mapping to fixed values, so a check against an expected state must
     * use equals with the exact string the source sends.
     */
    private String orderState;
    private String orderType;
    /**
     * The empty-string start means isEmpty() on a fresh object returns true instead of throwing;
     * this holds only until something stores null here.
     */
    private String payMethod = "";
    private String doctorId;
    private String doctorHead;
    private String bookDate;
    private String finishDate;

    public String getServicePic() {
        return servicePic;
    }

    public void setServicePic(String servicePic) {
        this.servicePic = servicePic;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPayMethod() {
        return payMethod;
    }

    /**
     * Stores the argument unchecked, so setPayMethod(null) undoes the empty-string default and a
     * later isEmpty() call throws NullPointerException.
     */
    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorHead() {
        return doctorHead;
    }

    public void setDoctorHead(String doctorHead) {
        this.doctorHead = doctorHead;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }
}
