/*
 * Carries an app id, a question and a maximum result count, all held as strings, with setters that
 * return the same instance for chaining.
 */
package com.selmeria.chatlibrary.bean;

public class SuggestBean {
    private String appID;
    private String question;
    /**
     * Stored as text rather than a number, so callers pass the limit already formatted.
     */
    private String maxReturn;

    public String getAppID() {
        return appID;
    }

    public SuggestBean setAppID(String appID) {
        this.appID = appID;
        return this;
    }

    public String getQuestion() {
        return question;
    }

    public SuggestBean setQuestion(String question) {
        this.question = question;
        return this;
    }

    public String getMaxReturn() {
        return maxReturn;
    }

    public SuggestBean setMaxReturn(String maxReturn) {
        this.maxReturn = maxReturn;
        return this;
    }
}
