/*
 * Declares callbacks through which an implementing view receives topic config, tab data, region
 * and country lists, or the failed tab response; showNetErrorView does nothing unless an
 * implementer overrides it.
 */
package com.bravolin.community.mvp.v;

import com.bravolin.community.model.AnniversaryResponse;
import com.bravolin.community.model.RegionResponse;
import com.bravolin.community.model.TopicConfigResponse;
import com.dalverix.library.framework.base.IView;

import java.util.List;

/**
 * 周年庆
 */

public interface AnniversaryView extends IView {
    void getConfig(TopicConfigResponse.Entity response);

    void getTabData(AnniversaryResponse.Entity response);

    void getRegion(List<RegionResponse.Entity> regionResponse);

    void getCountry(List<RegionResponse.Entity> regionCountryResponse);

    void getTabDataErr(AnniversaryResponse response);

    default void showNetErrorView(String netErrorInfo, String netErrorCode) {

    }
}
