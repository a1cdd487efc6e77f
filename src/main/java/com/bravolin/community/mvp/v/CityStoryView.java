/*
 * Adds to the inherited like and comment callbacks ones for area essay data, region and country
 * lists, and an essay failure given as a string.
 */
package com.bravolin.community.mvp.v;

import com.bravolin.community.model.AreaEssayResponse;
import com.bravolin.community.model.RegionResponse;

import java.util.List;

/**
 * 城市一日故事
 */

public interface CityStoryView extends IStoryView {
    void getAreaEssayData(AreaEssayResponse.Entity response);

    void getRegion(List<RegionResponse.Entity> regionResponse);

    void getCountry(List<RegionResponse.Entity> regionCountryResponse);

    void getAreaEssayDataErr(String name);
}
