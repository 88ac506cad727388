/*
 * Holds one consultation slot as four text values and a boolean. The two composed getters join the
 * stored text with single spaces and apply no formatting. Nothing keeps times, timed and isConsult
 * consistent with one another; callers set them together.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One bookable consultation slot. Gson fills a day (sdate, week, times joined by "|", and the
 * taken times in timed); the bill screen then builds one instance per single time. isConsult
 * tells whether the slot can still be chosen.
 */
public class ConsultTime {

    private String sdate;
    private String week;
    private String timed;
    private String times;
    /**
     * Primitive, so it is false unless set; the accessors are named getIsConsult and setIsConsult
     * rather than using the JavaBean is-prefix.
     */
    private boolean isConsult;

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTimed() {
        return timed;
    }

    public void setTimed(String timed) {
        this.timed = timed;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public boolean getIsConsult() {
        return isConsult;
    }

    public void setIsConsult(boolean isConsult) {
        this.isConsult = isConsult;
    }

    /**
     * Date and time of the slot as sent to the server, in the "yyyy-MM-dd HH:mm" form the bill
     * screen parses.
     */
    public String getDateTime() {
        // Joins the two fields with no null check: with sdate D and times T the result is D, a
        // space, then T, and a null field appears as the text "null", which would then fail the
        // caller's parsing.
        return sdate + " " + times;
    }

    /**
     * Text shown for the chosen slot: date, weekday and time.
     */
    public String getDateTimeDis() {
        // Same joining as getDateTime with the weekday in the middle, so with week W the text is
        // D, W and T separated by single spaces.
        return sdate + " " + week + " " + times;
    }
}
