/*
 * Plain holder of four strings for one message; nothing is parsed or defaulted, so missing values
 * stay null.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One message of the user's message centre ("messageInfo"). messageState "0" is unread, "1" read.
 */
public class SelfMessage {

    private String messageId;
    private String message;
    /**
     * Date text as sent; nothing here parses or orders it.
     */
    private String messageDate;
    /**
     * Values other than "0" and "1", and null, are stored unchanged, so comparisons should put the
     * literal first.
     */
    private String messageState;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getMessageState() {
        return messageState;
    }

    public void setMessageState(String messageState) {
        this.messageState = messageState;
    }
}
