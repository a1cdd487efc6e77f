/*
 * Process-wide singleton that forwards release-button visibility, refresh completion and sort-type
 * queries to whichever BaseCommunityActivity was last bound, and does nothing when none is bound.
 * An activity binds itself and later removes itself. Removal compares identity, so an older
 * activity leaving cannot drop a newer one bound after it.
 */
package com.bravolin.community.util;

import com.bravolin.community.ui.activity.BaseCommunityActivity;

/**
 * 转发绑定页面的发布按钮显示、刷新及排序状态
 */
public class AnniversaryHelper {

    private static AnniversaryHelper helper;
    private BaseCommunityActivity anniversaryActivity;
    public static AnniversaryHelper getInstance(){
        if(helper == null){
            synchronized (AnniversaryHelper.class){
                helper = new AnniversaryHelper();
            }
        }
        return helper;
    }

    public void bindAnniversaryActivity(BaseCommunityActivity anniversaryActivity){
        this.anniversaryActivity = anniversaryActivity;
    }

    public void removeAnniversaryActivity(BaseCommunityActivity anniversaryActivity){
        if(this.anniversaryActivity == anniversaryActivity){
            this.anniversaryActivity = null;
        }
    }

    public synchronized void changeReleaseView(boolean isShow){
        if(null != anniversaryActivity){
            if(isShow){
                anniversaryActivity.showReleaseView();
            }else{
                anniversaryActivity.hideReleaseView();
            }
        }
    }

    public void refreshFinish() {
        if (null != anniversaryActivity) {
            anniversaryActivity.refreshFinish();
        }
    }

    public int getSortType(){
        // Falls back to sort type 1 when no activity is bound.
        return null != anniversaryActivity ? anniversaryActivity.getSortType() : 1;
    }

    /**
     * MOVE_UP hides the release view, while MOVE_DOWN and MOVE_DONE both show it.
     */
    public void onScrolled(MoveType move){
        if(null != anniversaryActivity){
            switch (move){
                case MOVE_UP:
                    anniversaryActivity.hideReleaseView();
                    break;
                case MOVE_DOWN:
                case MOVE_DONE:
                    anniversaryActivity.showReleaseView();
                   break;
            }
        }
    }

    /**
     * Drops the singleton, so the next getInstance builds a fresh helper with no activity bound.
     */
    public void destroy(){
        helper = null;
    }

    public enum MoveType{
        MOVE_UP,MOVE_DOWN,MOVE_DONE
    }
}
