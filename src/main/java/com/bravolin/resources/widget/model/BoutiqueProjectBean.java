package com.bravolin.resources.widget.model;

/**
 * One item of the boutique project list: title and how many have learnt it.
 */
public class BoutiqueProjectBean {
    private String title;
    private long learnNum;

    public String getTitle() {
        return title;
    }

    public long getLearnNum() {
        return learnNum;
    }
}
