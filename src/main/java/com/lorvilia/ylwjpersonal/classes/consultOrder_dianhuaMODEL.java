/*
 * Adds three text fields to the text-consultation order it extends. A telephone order therefore
 * carries the parent's number, date, state, type, problem and doctor id plus these. The video
 * model inherits all of them unchanged.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One telephone consultation order of the history list (type R): a text order plus the booked
 * time, the doctor's picture and the end time.
 */
public class consultOrder_dianhuaMODEL extends consultOrder_tuwenMODEL {

    private String bookDate;
    private String doctorHead;
    private String finishDate;

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getDoctorHead() {
        return doctorHead;
    }

    public void setDoctorHead(String doctorHead) {
        this.doctorHead = doctorHead;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }
}
