package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravolin.community.ui.activity.AnniversaryActivity;
import com.bravolin.community.ui.activity.CityStoryActivity;
import com.bravolin.community.ui.activity.SummaryActivity;
import com.bravolin.community.ui.activity.TeamStoryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Group "community": the anniversary page, its city and team story lists (the anniversary banners'
 * actions; extras topicId, areaCode, areaName, title) and the personal summary. The summary's Autowired
 * boolean "is_show_summary" is listed (0 = TypeKind.BOOLEAN) so a URI query param reaches it.
 */
public class ARouter$$Group$$community implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/community/anniversary", RouteMeta.build(RouteType.ACTIVITY, AnniversaryActivity.class, "/community/anniversary", "community", null, -1, -2147483648));
        atlas.put("/community/cityStory", RouteMeta.build(RouteType.ACTIVITY, CityStoryActivity.class, "/community/cityStory", "community", null, -1, -2147483648));
        atlas.put("/community/teamStory", RouteMeta.build(RouteType.ACTIVITY, TeamStoryActivity.class, "/community/teamStory", "community", null, -1, -2147483648));
        Map<String, Integer> summaryParams = new HashMap<>();
        summaryParams.put("is_show_summary", 0);
        atlas.put("/community/summary", RouteMeta.build(RouteType.ACTIVITY, SummaryActivity.class, "/community/summary", "community", summaryParams, -1, -2147483648));
    }
}
