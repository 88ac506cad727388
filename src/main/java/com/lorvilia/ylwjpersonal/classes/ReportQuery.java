/*
 * Plain holder of nine strings for one report: who it is for, who ordered and wrote it, when, its
 * state, and two page addresses. Nothing is parsed or defaulted, so a missing value stays null.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One check or test report (element of "checkList"). reportState "0" means the report is not out
 * yet; homeHttp and homeHttp2 are the report pages.
 */
public class ReportQuery {

    private String patientName;
    private String reportName;
    private String billDate;
    private String billDoctor;
    /**
     * Dates are kept as text in the reply's format; nothing here parses or orders them.
     */
    private String reportDate;
    private String reportDoctor;
    /**
     * Only "0" has a stated meaning; other codes are stored as given, and the value is null when
     * the reply lacks it, so comparisons should put the literal first.
     */
    private String reportState;
    /**
     * Stored as plain strings, like homeHttp2; nothing here checks that they are well-formed
     * addresses or that either is present.
     */
    private String homeHttp;
    private String homeHttp2;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillDoctor() {
        return billDoctor;
    }

    public void setBillDoctor(String billDoctor) {
        this.billDoctor = billDoctor;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getReportDoctor() {
        return reportDoctor;
    }

    public void setReportDoctor(String reportDoctor) {
        this.reportDoctor = reportDoctor;
    }

    public String getReportState() {
        return reportState;
    }

    public void setReportState(String reportState) {
        this.reportState = reportState;
    }

    public String getHomeHttp() {
        return homeHttp;
    }

    public void setHomeHttp(String homeHttp) {
        this.homeHttp = homeHttp;
    }

    public String getHomeHttp2() {
        return homeHttp2;
    }

    public void setHomeHttp2(String homeHttp2) {
        this.homeHttp2 = homeHttp2;
    }
}
