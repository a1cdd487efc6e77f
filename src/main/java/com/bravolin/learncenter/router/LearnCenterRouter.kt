/*
 * Route path constants for the learning-center screens, all under the /study prefix. The new and
 * old course-list UIs each have their own entry, so a path can change for one without touching the
 * other.
 */
package com.bravolin.learncenter.router

class LearnCenterRouter {
    /**
     * The companion object lets callers read these as LearnCenterRouter.STUDY_INDEX without an
     * instance; as const vals, they are inlined into callers at compile time.
     */
    companion object {
        //学习中心首页
        const val STUDY_INDEX = "/study/index"
        //19课程详情
        const val GRAPHIC_DETAIL = "/study/courseDetail"
        //19课程目录列表新UI
        const val OPTIONAL_COURSE_NEW = "/study/courseList"
        //19课程目录列表老UI
        const val OPTIONAL_COURSE_CATEGORY = "/study/optionalCourseCategory"
        //视频课程详情
        const val OPTIONAL_COURSE_DETAIL = "/study/videoCourseDetail"
        //指定标签下课程列表
        const val COURSE_TAG = "/study/courseListOfTag"
        //指定产品下课程列表
        const val COURSE_PRODUCT = "/study/courseListOfProduct"
        //证书分享页
        const val CERTIFICATE_SHARE = "/study/certificate"
        //课程包详情
        const val COURSE_PACKAGE_DETAIL = "/study/coursePackageDetail"
        //课程包专栏
        const val COURSE_PACKAGE_LIST = "/study/coursePackageList"
        //课程搜索跳转链接
        const val COURSE_SEARCH = "/study/courseSearch"
        //我的收藏
        const val MY_COLLECTION = "/study/myCollection"
        //pdf浏览器地址
        const val PDF_BROWSER = "/study/coursePDFBrowser"
    }
}
