/*
 * Declares callbacks for a publish-info response, a load failure carrying no detail, and a delete
 * result given as a status string.
 */
package com.bravolin.community.mvp.v;

import com.bravolin.community.model.MineCommunityResponse;
import com.dalverix.library.framework.base.IView;

/**
 * 我的发布
 */

public interface CommunityPublishView extends IView {

    void getPublishInfo(MineCommunityResponse response);

    void getPublishInfoFail();

    void deleteCommunityPublish(String status);

    default void showNetErrorView(String netErrorInfo, String netErrorCode) {

    }
}
