/*
 * Adds to the inherited like and comment callbacks ones for area essay data, a team list, and an
 * essay failure.
 */
package com.bravolin.community.mvp.v;

import com.bravolin.community.model.AreaEssayResponse;
import com.bravolin.community.model.TeamResponse;

import java.util.List;

public interface TeamStoryView extends IStoryView {
    void getAreaEssayData(AreaEssayResponse.Entity response);

    void getTeamData(List<TeamResponse.Entity> response);

    void getAreaEssayDataErr(String name);
}
