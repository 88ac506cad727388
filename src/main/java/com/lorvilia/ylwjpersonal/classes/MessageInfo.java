/*
 * Holds one article's text fields and two counts, and goes between screens by Java serialization
 * rather than Parcel. Every field is a String or an int, so all of them are written automatically
 * and no write or read code is needed.
 */
package com.lorvilia.ylwjpersonal.classes;

import java.io.Serializable;

/**
 * One knowledge article of the discover page (element of "messageInfo"), passed on with
 * putSerializable("messageinfo"). The like and comment counts are numbers.
 */
public class MessageInfo implements Serializable {

    /**
     * A fixed id keeps serialized objects readable after compatible class changes. Without it, the
     * JVM derives an id from the class shape, and any edit would break reading.
     */
    private static final long serialVersionUID = 1L;

    private String messageId;
    private String title;
    private String message;
    private String messageFrom;
    private String linkUrl;
    private String picUrl;
    /**
     * An int rather than text, so a missing value leaves 0 instead of null, and callers need no
     * null check. Counts above Integer.MAX_VALUE cannot be held.
     */
    private int agreeNumber;
    private int commentNumber;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getAgreeNumber() {
        return agreeNumber;
    }

    public void setAgreeNumber(int agreeNumber) {
        // Stores the count as given; nothing here stops a negative value.
        this.agreeNumber = agreeNumber;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }
}
