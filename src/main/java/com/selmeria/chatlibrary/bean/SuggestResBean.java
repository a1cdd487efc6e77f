package com.selmeria.chatlibrary.bean;

import java.util.List;

/**
 * The suggestions for what is being typed; result "0" is an answer.
 */
public class SuggestResBean {
    private String result;
    private List<String> suggestedsquestion;

    public String getResult() {
        return result;
    }

    public List<String> getSuggestedsquestion() {
        return suggestedsquestion;
    }
}
