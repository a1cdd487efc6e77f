/*
 * Extends CommonFollowData with four more string fields: inviter phone, card level, leader line
 * and registration time, each with a plain getter and setter. All inherited fields stay available,
 * and unset ones remain null.
 */
package com.dalverix.sdk.lxim.entity;

/**
 * 经销商推送跟随
 */
public class DealerData extends CommonFollowData {
    private String inviterPhone;
    private String cardLevel;
    private String leaderLine;
    private String registerTime;
    
    public String getInviterPhone() {
        return inviterPhone;
    }
    
    public void setInviterPhone(String inviterPhone) {
        this.inviterPhone = inviterPhone;
    }
    
    public String getCardLevel() {
        return cardLevel;
    }
    
    public void setCardLevel(String cardLevel) {
        this.cardLevel = cardLevel;
    }
    
    public String getLeaderLine() {
        return leaderLine;
    }
    
    public void setLeaderLine(String leaderLine) {
        this.leaderLine = leaderLine;
    }
    
    public String getRegisterTime() {
        return registerTime;
    }
    
    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }
    
}
