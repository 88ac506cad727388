/*
 * Mutable holder for one doctor profile: identity and workplace text, three consultation kinds
 * (text, telephone, video) and a set of counters, each with a plain getter and setter. For each
 * kind an accept flag, a price and a count are stored as separate fields with nothing tying them
 * together, so a caller must read the three values of one kind by their matching names. Nothing is
 * parsed or checked here; all values, numbers included, come and go as the exact text the source
 * sent.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * Profile of one doctor with the consultation offers ("orderInfo" of doctorDetail, flag 1).
 * Every value is text, counts included, since they go straight to setText. The accept flags are
 * "1" when the doctor takes that kind of consultation; a price of "0" or "" means free.
 */
public class DoctorBaseInfo {

    private String doctorId;
    private String realName;
    private String headPic;
    private String officeName;
    private String titleName;
    private String hospitalName;
    private String goodAt;
    /**
     * Text flag kept as received; no boolean form exists, so callers compare it as a string.
     */
    private String familyDoctor;
    /**
     * Compare these with equals("1"); a null flag, from a source that omits it, must be handled by
     * the caller before calling equals on it.
     */
    private String acceptText;
    private String acceptTelephone;
    private String acceptVideo;
    /**
     * Price text is never parsed here. A caller that needs a number must first treat "" as free,
     * because Double.parseDouble("") throws NumberFormatException; a price of "12.5" parses to
     * 12.5.
     */
    private String textPrice;
    private String telephonePrice;
    private String videoPrice;
    /**
     * Counters are text, so sorting or adding them as strings gives wrong results: "9" sorts after
     * "10", and "9" + "1" gives "91".
     */
    private String followerNumber;
    private String answerNumber;
    private String evaluationNumber;
    private String recommendNumber;
    private String textNumber;
    private String telephoneNumber;
    private String videoNumber;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getFamilyDoctor() {
        return familyDoctor;
    }

    public void setFamilyDoctor(String familyDoctor) {
        this.familyDoctor = familyDoctor;
    }

    public String getAcceptText() {
        return acceptText;
    }

    public void setAcceptText(String acceptText) {
        this.acceptText = acceptText;
    }

    public String getAcceptTelephone() {
        return acceptTelephone;
    }

    public void setAcceptTelephone(String acceptTelephone) {
        this.acceptTelephone = acceptTelephone;
    }

    public String getAcceptVideo() {
        return acceptVideo;
    }

    public void setAcceptVideo(String acceptVideo) {
        this.acceptVideo = acceptVideo;
    }

    public String getTextPrice() {
        // Returns the stored text itself; with textNumber and acceptText it forms the
        // text-consultation group.
        return textPrice;
    }

    public void setTextPrice(String textPrice) {
        this.textPrice = textPrice;
    }

    public String getTelephonePrice() {
        return telephonePrice;
    }

    public void setTelephonePrice(String telephonePrice) {
        this.telephonePrice = telephonePrice;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getFollowerNumber() {
        return followerNumber;
    }

    public void setFollowerNumber(String followerNumber) {
        this.followerNumber = followerNumber;
    }

    public String getAnswerNumber() {
        return answerNumber;
    }

    public void setAnswerNumber(String answerNumber) {
        this.answerNumber = answerNumber;
    }

    public String getEvaluationNumber() {
        return evaluationNumber;
    }

    public void setEvaluationNumber(String evaluationNumber) {
        this.evaluationNumber = evaluationNumber;
    }

    public String getRecommendNumber() {
        return recommendNumber;
    }

    public void setRecommendNumber(String recommendNumber) {
        this.recommendNumber = recommendNumber;
    }

    public String getTextNumber() {
        return textNumber;
    }

    public void setTextNumber(String textNumber) {
        this.textNumber = textNumber;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(String videoNumber) {
        this.videoNumber = videoNumber;
    }
}
