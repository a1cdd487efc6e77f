/*
 * Gson wrapper for the in-progress entries found under learningList.
 */
package com.bravolin.learncenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudyLearningResp {


    @SerializedName("learningList")
    public List<LearnProgressInfo> learningList;

}
