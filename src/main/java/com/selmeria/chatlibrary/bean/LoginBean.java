/*
 * Holds a UID, a time sample and follow data as strings. setUID and setTimeSample return this for
 * chaining, while setFollowData returns void.
 */
package com.selmeria.chatlibrary.bean;

public class LoginBean {
  private String UID;
  private String timeSample;
  private String followData;

  public String getUID() {
    return UID;
  }

  public LoginBean setUID(String UID) {
    this.UID = UID;
    return this;
  }

  public String getTimeSample() {
    return timeSample;
  }

  public LoginBean setTimeSample(String timeSample) {
    this.timeSample = timeSample;
    return this;
  }

  public String getFollowData() {
    return followData;
  }

  public void setFollowData(String followData) {
    this.followData = followData;
  }
}
