/*
 * Carries one appointment registration order as plain strings, so it can be passed between Android
 * components inside a Parcel: patient, department, doctor, schedule, fee, payment and refund
 * details. The only constructor reads a Parcel, so in Java source an instance comes from that
 * constructor, which CREATOR calls, and is then read or changed through the getters and setters.
 * writeToParcel and that constructor must handle the same fields in the same order. Three label
 * methods turn the orderState, regClassId and visitType codes into Chinese display text, and each
 * treats a null or empty code as its default case.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String, money amounts and times included, so nothing is parsed or validated
 * here and any arithmetic or date handling needs conversion by the caller.
 */
public class RegOrderInfo implements Parcelable {
    /**
     * The declaration order of these fields matches the Parcel write and read order. The Parcel
     * depends only on the order inside writeToParcel and the constructor, so reordering
     * declarations alone changes nothing on the wire.
     */
    private String orderNo;
    private String userId;
    private String memberId;
    private String patId;
    private String patName;
    private String patSex;
    private String patBirth;
    private String idcardType;
    private String patIdcard;
    private String patType;
    private String patMobile;
    private String operMobile;
    private String hisOrderNo;
    private String hospitalCode;
    private String deptId;
    private String deptName;
    private String regId;
    private String regName;
    /**
     * Read by getRegClassName, where null, empty and "01" all give the same label and any code not
     * matched falls to the last branch.
     */
    private String regClassId;
    private String regMode;
    private String doctorId;
    private String doctorName;
    private String regDate;
    /**
     * Kept apart from scheduleFlagName, and nothing in this class derives one from the other, so
     * the two can disagree if only one is set.
     */
    private String scheduleFlag;
    private String beginTime;
    private String endTime;
    /**
     * regFee, treatFee, recordFee and cardFee are the first of three groups that use the same reg,
     * treat, record and card split. The pay group starting at regPay and the refund group starting
     * at regRefund repeat that split. All are text, so no sum is computed or checked here.
     */
    private String regFee;
    private String treatFee;
    private String recordFee;
    private String cardFee;
    /**
     * Read by getvisitTypeName, where only "1", null and empty mean a first visit.
     */
    private String visitType;
    private String diseaseId;
    private String diseaseName;
    private String regTime;
    private String cancelTime;
    private String hisPayNo;
    private String payTime;
    private String receiptNo;
    /**
     * payAmount is stored beside the four per-part pay fields without any check that it matches
     * their total.
     */
    private String payAmount;
    private String regPay;
    private String treatPay;
    private String recordPay;
    private String cardPay;
    private String refundTime;
    private String hisRefundNo;
    /**
     * refundAmount is stored beside the four per-part refund fields without any check that it
     * matches their total.
     */
    private String refundAmount;
    private String regRefund;
    private String treatRefund;
    private String recordRefund;
    private String cardRefund;
    /**
     * Read by getOrderStateName; only "0", "1", "8", "9", null and empty get a non-empty label.
     */
    private String orderState;
    private String dealState;
    private String cancelReason;
    private String refundReason;
    private String visitLoc;
    private String orderDate;
    private String hospitalName;
    /**
     * These three fields are written last by writeToParcel and read last by the Parcel
     * constructor, in the same order. Any field meant
     * to cross a Parcel needs a write and a read at the same position in both lists.
     */
    private String regDaysName;
    /**
     * Set from outside and carried through the Parcel; no method here fills it from scheduleFlag.
     */
    private String scheduleFlagName;
    /**
     * Kept as a string, not a boolean, so callers compare its text; this class gives no meaning to
     * any value.
     */
    private String needPay;

    public String getRegDaysName() {
        return regDaysName;
    }

    public void setRegDaysName(String regDaysName) {
        this.regDaysName = regDaysName;
    }

    public String getScheduleFlagName() {
        return scheduleFlagName;
    }

    public void setScheduleFlagName(String scheduleFlagName) {
        this.scheduleFlagName = scheduleFlagName;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatSex() {
        return patSex;
    }

    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }

    public String getPatBirth() {
        return patBirth;
    }

    public void setPatBirth(String patBirth) {
        this.patBirth = patBirth;
    }

    public String getIdcardType() {
        return idcardType;
    }

    public void setIdcardType(String idcardType) {
        this.idcardType = idcardType;
    }

    public String getPatIdcard() {
        return patIdcard;
    }

    public void setPatIdcard(String patIdcard) {
        this.patIdcard = patIdcard;
    }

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

    public String getOperMobile() {
        return operMobile;
    }

    public void setOperMobile(String operMobile) {
        this.operMobile = operMobile;
    }

    public String getHisOrderNo() {
        return hisOrderNo;
    }

    public void setHisOrderNo(String hisOrderNo) {
        this.hisOrderNo = hisOrderNo;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getRegClassId() {
        return regClassId;
    }

    public void setRegClassId(String regClassId) {
        this.regClassId = regClassId;
    }

    public String getRegMode() {
        return regMode;
    }

    public void setRegMode(String regMode) {
        this.regMode = regMode;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getScheduleFlag() {
        return scheduleFlag;
    }

    public void setScheduleFlag(String scheduleFlag) {
        this.scheduleFlag = scheduleFlag;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRegFee() {
        return regFee;
    }

    public void setRegFee(String regFee) {
        this.regFee = regFee;
    }

    public String getTreatFee() {
        return treatFee;
    }

    public void setTreatFee(String treatFee) {
        this.treatFee = treatFee;
    }

    public String getRecordFee() {
        return recordFee;
    }

    public void setRecordFee(String recordFee) {
        this.recordFee = recordFee;
    }

    public String getCardFee() {
        return cardFee;
    }

    public void setCardFee(String cardFee) {
        this.cardFee = cardFee;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getHisPayNo() {
        return hisPayNo;
    }

    public void setHisPayNo(String hisPayNo) {
        this.hisPayNo = hisPayNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getRegPay() {
        return regPay;
    }

    public void setRegPay(String regPay) {
        this.regPay = regPay;
    }

    public String getTreatPay() {
        return treatPay;
    }

    public void setTreatPay(String treatPay) {
        this.treatPay = treatPay;
    }

    public String getRecordPay() {
        return recordPay;
    }

    public void setRecordPay(String recordPay) {
        this.recordPay = recordPay;
    }

    public String getCardPay() {
        return cardPay;
    }

    public void setCardPay(String cardPay) {
        this.cardPay = cardPay;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getHisRefundNo() {
        return hisRefundNo;
    }

    public void setHisRefundNo(String hisRefundNo) {
        this.hisRefundNo = hisRefundNo;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRegRefund() {
        return regRefund;
    }

    public void setRegRefund(String regRefund) {
        this.regRefund = regRefund;
    }

    public String getTreatRefund() {
        return treatRefund;
    }

    public void setTreatRefund(String treatRefund) {
        this.treatRefund = treatRefund;
    }

    public String getRecordRefund() {
        return recordRefund;
    }

    public void setRecordRefund(String recordRefund) {
        this.recordRefund = recordRefund;
    }

    public String getCardRefund() {
        return cardRefund;
    }

    public void setCardRefund(String cardRefund) {
        this.cardRefund = cardRefund;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getVisitLoc() {
        return visitLoc;
    }

    public void setVisitLoc(String visitLoc) {
        this.visitLoc = visitLoc;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * Maps orderState to a status label. Null, "" or "0" give the booking-in-progress label, "1"
     * the booked label, "8" the cancelled label and "9" the returned-registration label. Any other
     * code, for example "2", matches no branch and the method returns an empty string.
     */
    public String getOrderStateName(){
        String orderStateName="";
        // The null test comes first so equals is never called on null. With || the checks stop at
        // the first true test, so null, "0" and "" all reach the same label.
        if(orderState==null ||orderState.equals("0") ||orderState.equals("")){orderStateName="预约中";}
        else if(orderState.equals("1")) {orderStateName="已预约";}
        else if(orderState.equals("8")) {orderStateName="已取消";}
        else if(orderState.equals("9")) {orderStateName="已退号";}
        // Codes other than the four listed leave the initial empty string, so a caller gets "" for
        // them, the same result as having no label.
        return orderStateName;
    }

    /**
     * Maps regClassId to a clinic class label: null, "" or "01" give the ordinary label, "02" the
     * expert label and "03" the emergency label. The final else has no test, so every other code,
     * for example "04" or "99", gives the special-need label. The method therefore never returns
     * the initial empty string.
     */
    public String getRegClassName(){
        String regClassName="";
        if(regClassId==null ||regClassId.equals("01") ||regClassId.equals("")){ regClassName="普通号"; }
        else if(regClassId.equals("02")) { regClassName="专家号"; }
        else if(regClassId.equals("03")) { regClassName="急诊号";}
        else { regClassName="特需号";}
        return regClassName;
    }

    /**
     * Two-way mapping: null, "" or "1" give the first-visit label, and every other value,
     * including "0" and "2", gives the follow-up label, so the method never returns an empty
     * string. The lowercase v in the name is part of the signature callers use.
     */
    public String getvisitTypeName(){
        String visitTypeName="";
        if(visitType==null ||visitType.equals("1") ||visitType.equals("")){ visitTypeName="初诊"; }
        else { visitTypeName="复诊";}
        return visitTypeName;
    }

    /**
     * Android rebuilds objects from a Parcel by looking up this public static field named CREATOR,
     * and unmarshalling fails if it is removed or renamed. createFromParcel hands the Parcel to
     * the constructor, which must read in writeToParcel's order.
     */
    public static final Creator<RegOrderInfo> CREATOR = new Creator<RegOrderInfo>() {
        @Override
        public RegOrderInfo createFromParcel(Parcel source) {
            return new RegOrderInfo(source);
        }

        @Override
        public RegOrderInfo[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; no order objects
            // are created here.
            return new RegOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors, which fits since only strings are
        // written.
        return 0;
    }

    /**
     * Writes 60 strings in a fixed order, which the Parcel constructor reads back one by one. A
     * Parcel stores no field names. Inserting, removing or swapping a line here without the same
     * change in the constructor shifts every later value into the wrong field, and no error is
     * raised. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderNo);
        parcel.writeString(userId);
        parcel.writeString(memberId);
        parcel.writeString(patId);
        parcel.writeString(patName);
        parcel.writeString(patSex);
        parcel.writeString(patBirth);
        parcel.writeString(idcardType);
        parcel.writeString(patIdcard);
        parcel.writeString(patType);
        parcel.writeString(patMobile);
        parcel.writeString(operMobile);
        parcel.writeString(hisOrderNo);
        parcel.writeString(hospitalCode);
        parcel.writeString(deptId);
        parcel.writeString(deptName);
        parcel.writeString(regId);
        parcel.writeString(regName);
        parcel.writeString(regClassId);
        parcel.writeString(regMode);
        parcel.writeString(doctorId);
        parcel.writeString(doctorName);
        parcel.writeString(regDate);
        parcel.writeString(scheduleFlag);
        parcel.writeString(beginTime);
        parcel.writeString(endTime);
        parcel.writeString(regFee);
        parcel.writeString(treatFee);
        parcel.writeString(recordFee);
        parcel.writeString(cardFee);
        parcel.writeString(visitType);
        parcel.writeString(diseaseId);
        parcel.writeString(diseaseName);
        parcel.writeString(regTime);
        parcel.writeString(cancelTime);
        parcel.writeString(hisPayNo);
        parcel.writeString(payTime);
        parcel.writeString(receiptNo);
        parcel.writeString(payAmount);
        parcel.writeString(regPay);
        parcel.writeString(treatPay);
        parcel.writeString(recordPay);
        parcel.writeString(cardPay);
        parcel.writeString(refundTime);
        parcel.writeString(hisRefundNo);
        parcel.writeString(refundAmount);
        parcel.writeString(regRefund);
        parcel.writeString(treatRefund);
        parcel.writeString(recordRefund);
        parcel.writeString(cardRefund);
        parcel.writeString(orderState);
        parcel.writeString(dealState);
        parcel.writeString(cancelReason);
        parcel.writeString(refundReason);
        parcel.writeString(visitLoc);
        parcel.writeString(orderDate);
        parcel.writeString(hospitalName);
        parcel.writeString(regDaysName);
        parcel.writeString(scheduleFlagName);
        parcel.writeString(needPay);
    }

    /**
     * Reads in exactly the order writeToParcel writes, from orderNo first to needPay last.
     * Fields not read here keep the Java default of null.
     */
    public RegOrderInfo(Parcel in){
        // Parcel.writeString accepts null and readString gives it back as null. A field left unset
        // before writing is therefore still null after reading, and the label methods then fall to
        // their null branches.
        orderNo = in.readString();
        userId = in.readString();
        memberId = in.readString();
        patId = in.readString();
        patName = in.readString();
        patSex = in.readString();
        patBirth = in.readString();
        idcardType = in.readString();
        patIdcard = in.readString();
        patType = in.readString();
        patMobile = in.readString();
        operMobile = in.readString();
        hisOrderNo = in.readString();
        hospitalCode = in.readString();
        deptId = in.readString();
        deptName = in.readString();
        regId = in.readString();
        regName = in.readString();
        regClassId = in.readString();
        regMode = in.readString();
        doctorId = in.readString();
        doctorName = in.readString();
        regDate = in.readString();
        scheduleFlag = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        regFee = in.readString();
        treatFee = in.readString();
        recordFee = in.readString();
        cardFee = in.readString();
        visitType = in.readString();
        diseaseId = in.readString();
        diseaseName = in.readString();
        regTime = in.readString();
        cancelTime = in.readString();
        hisPayNo = in.readString();
        payTime = in.readString();
        receiptNo = in.readString();
        payAmount = in.readString();
        regPay = in.readString();
        treatPay = in.readString();
        recordPay = in.readString();
        cardPay = in.readString();
        refundTime = in.readString();
        hisRefundNo = in.readString();
        refundAmount = in.readString();
        regRefund = in.readString();
        treatRefund = in.readString();
        recordRefund = in.readString();
        cardRefund = in.readString();
        orderState = in.readString();
        dealState = in.readString();
        cancelReason = in.readString();
        refundReason = in.readString();
        visitLoc = in.readString();
        orderDate = in.readString();
        hospitalName = in.readString();
        regDaysName = in.readString();
        scheduleFlagName = in.readString();
        needPay = in.readString();
    }

}
