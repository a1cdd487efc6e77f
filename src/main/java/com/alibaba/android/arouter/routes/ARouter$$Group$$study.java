/*
 * Registers the study group: one fragment route for the learning home and twelve activity routes.
 * All of them pass null parameter types, so ARouter copies no query params from a uri into their
 * extras, and callers pass values as extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravolin.learncenter.ui.activity.CertificateShareActivity;
import com.bravolin.learncenter.ui.activity.CoursePackageDetailActivity;
import com.bravolin.learncenter.ui.activity.LearnSearchActivity;
import com.bravolin.learncenter.ui.activity.MineCollectActivity;
import com.bravolin.learncenter.ui.activity.OptionalCourseActivity;
import com.bravolin.learncenter.ui.activity.OptionalImageTexAndAudioCourseDetailActivity;
import com.bravolin.learncenter.ui.activity.OptionalVideoCourseDetailActivity;
import com.bravolin.learncenter.ui.activity.PdfPreviewActivity;
import com.bravolin.learncenter.ui.activity.RequiredCourseActivity;
import com.bravolin.learncenter.ui.activity.refactor.OptionalCourseLabelActivity;
import com.bravolin.learncenter.ui.activity.refactor.OptionalCourseRfActivity;
import com.bravolin.learncenter.ui.activity.refactor.ProductKnowActivity;
import com.bravolin.learncenter.ui.fragment.LearnHomeFragment;

import java.util.Map;

/**
 * Group "study": the paths of LearnCenterRouter (page urls abm://study/...). Every screen reads its
 * extras as strings, so no parameter types are listed.
 */
public class ARouter$$Group$$study implements IRouteGroup {
    /**
     * ARouter calls this when a /study path is first resolved; each put is keyed by the same
     * string passed as the path argument.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The fragment route is handed back as a new LearnHomeFragment instance for the caller to
        // place, and it skips interceptors.
        atlas.put("/study/index", RouteMeta.build(RouteType.FRAGMENT, LearnHomeFragment.class, "/study/index", "study", null, -1, -2147483648));
        // Course detail has two paths with separate activities, courseDetail and
        // videoCourseDetail, and the caller chooses which one to open.
        atlas.put("/study/courseDetail", RouteMeta.build(RouteType.ACTIVITY, OptionalImageTexAndAudioCourseDetailActivity.class, "/study/courseDetail", "study", null, -1, -2147483648));
        // Path names do not track class names: courseList opens OptionalCourseRfActivity and
        // optionalCourseCategory opens OptionalCourseActivity, so check this table before renaming
        // either.
        atlas.put("/study/courseList", RouteMeta.build(RouteType.ACTIVITY, OptionalCourseRfActivity.class, "/study/courseList", "study", null, -1, -2147483648));
        atlas.put("/study/optionalCourseCategory", RouteMeta.build(RouteType.ACTIVITY, OptionalCourseActivity.class, "/study/optionalCourseCategory", "study", null, -1, -2147483648));
        atlas.put("/study/videoCourseDetail", RouteMeta.build(RouteType.ACTIVITY, OptionalVideoCourseDetailActivity.class, "/study/videoCourseDetail", "study", null, -1, -2147483648));
        // courseListOfTag and courseListOfProduct are two list paths, each with its own screen.
        atlas.put("/study/courseListOfTag", RouteMeta.build(RouteType.ACTIVITY, OptionalCourseLabelActivity.class, "/study/courseListOfTag", "study", null, -1, -2147483648));
        atlas.put("/study/courseListOfProduct", RouteMeta.build(RouteType.ACTIVITY, ProductKnowActivity.class, "/study/courseListOfProduct", "study", null, -1, -2147483648));
        atlas.put("/study/certificate", RouteMeta.build(RouteType.ACTIVITY, CertificateShareActivity.class, "/study/certificate", "study", null, -1, -2147483648));
        atlas.put("/study/coursePackageDetail", RouteMeta.build(RouteType.ACTIVITY, CoursePackageDetailActivity.class, "/study/coursePackageDetail", "study", null, -1, -2147483648));
        // coursePackageList opens RequiredCourseActivity, while coursePackageDetail above opens
        // CoursePackageDetailActivity.
        atlas.put("/study/coursePackageList", RouteMeta.build(RouteType.ACTIVITY, RequiredCourseActivity.class, "/study/coursePackageList", "study", null, -1, -2147483648));
        atlas.put("/study/courseSearch", RouteMeta.build(RouteType.ACTIVITY, LearnSearchActivity.class, "/study/courseSearch", "study", null, -1, -2147483648));
        atlas.put("/study/myCollection", RouteMeta.build(RouteType.ACTIVITY, MineCollectActivity.class, "/study/myCollection", "study", null, -1, -2147483648));
        // Adding a study screen means one more put here with the group "study", since the group
        // must be the path's first segment.
        atlas.put("/study/coursePDFBrowser", RouteMeta.build(RouteType.ACTIVITY, PdfPreviewActivity.class, "/study/coursePDFBrowser", "study", null, -1, -2147483648));
    }
}
