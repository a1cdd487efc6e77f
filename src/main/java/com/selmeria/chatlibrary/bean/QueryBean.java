/*
 * Carries two account names, a current session id and a first-query flag, with chainable setters
 * that store each value as given.
 */
package com.selmeria.chatlibrary.bean;

public class QueryBean {
    private String acceptedAccount;
    private String cur_sessionId;
    private String sendAccount;
    /**
     * Defaults to false, so a query built without setIs_first(true) counts as not first.
     */
    private boolean is_first;

    public String getAcceptedAccount() {
        return acceptedAccount;
    }

    public QueryBean setAcceptedAccount(String acceptedAccount) {
        this.acceptedAccount = acceptedAccount;
        return this;
    }

    public String getCur_sessionId() {
        return cur_sessionId;
    }

    public QueryBean setCur_sessionId(String cur_sessionId) {
        this.cur_sessionId = cur_sessionId;
        return this;
    }

    public String getSendAccount() {
        return sendAccount;
    }

    public QueryBean setSendAccount(String sendAccount) {
        this.sendAccount = sendAccount;
        return this;
    }

    public boolean isIs_first() {
        return is_first;
    }

    public QueryBean setIs_first(boolean is_first) {
        this.is_first = is_first;
        return this;
    }
}
