/*
 * Plain holder of three strings for one comment. The class applies no masking, formatting or
 * checks, so mobileNo is stored exactly as received.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One comment on a knowledge article (element of "commentInfo"). The author's mobileNo is shown
 * masked, so it is expected to hold a full phone number.
 */
public class MessageComment {

    private String mobileNo;
    /**
     * Kept as text in whatever format the reply uses; nothing here parses it.
     */
    private String commentDate;
    private String comments;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
