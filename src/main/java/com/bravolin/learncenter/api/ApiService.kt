/*
 * Declares the Retrofit endpoints of the learning center, covering search, course columns and
 * labels, courses and packages, sections, progress upload, hot content, collecting, likes and
 * certificates. Each method returns an RxJava Observable. With Retrofit's RxJava adapter, the HTTP
 * call runs when that Observable is subscribed. Every endpoint carries a Domain-Name header with
 * value gate. Some spell it without a space after the colon, which Retrofit trims to the same
 * value. Paths have no leading slash, so they resolve under the base URL's path.
 */
package com.bravolin.learncenter.api

import com.bravolin.learncenter.model.AllCourseCategoryResp
import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.CertificateShareBean
import com.bravolin.learncenter.model.CompulsoryPackageBean
import com.bravolin.learncenter.model.CourseColumnBean
import com.bravolin.learncenter.model.CourseDetailBean
import com.bravolin.learncenter.model.CourseListRequest
import com.bravolin.learncenter.model.CourseListResp
import com.bravolin.learncenter.model.HotAreaInfoBean
import com.bravolin.learncenter.model.HotContentBean
import com.bravolin.learncenter.model.LearnSearchEntity
import com.bravolin.learncenter.model.PackageDetailBean
import com.bravolin.learncenter.model.PackageListBean
import com.bravolin.learncenter.model.SearchCourseBean
import com.bravolin.learncenter.model.SectionBean
import com.bravolin.learncenter.model.ToCollectBean
import com.bravolin.learncenter.model.UserCollectBean
import com.bravolin.learncenter.model.UserInfoEntity
import com.bravolin.learncenter.model.refactor.CourseDataRequest
import com.bravolin.learncenter.model.refactor.CourseDataResp
import com.bravolin.learncenter.model.refactor.CourseLabelResp
import com.bravolin.material.model.search.SearchHotWordRes

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Path and query arguments are written into the URL with toString, e.g. getAllCourseCategory(true)
 * requests classificationList/true. Map and model bodies are serialized by the configured
 * converter.
 */
interface ApiService {
    /**
     * The ERR-TRACE-ID header takes its value from the caller on each request, here and on the
     * other methods that declare it.
     */
    @Headers("Domain-Name: gate")
    @POST("api/learning-center/app/search/list")
    fun getSearchCourse(@Body learnSearchEntity: LearnSearchEntity, @Header("ERR-TRACE-ID") traceId : String) : Observable<SearchCourseBean>
    /**
     * 课程专栏 - 分类专栏
     */
    @Headers("Domain-Name: gate")
    @GET("api/tag-center/app/channel/listByParentIdAppCode")
    fun getListByParentIdAppCode(@Query("appCode") appCode: String,
                                 @Query("sceneId") sceneId: Int,
                                 @Header("ERR-TRACE-ID") traceId : String
    ): Observable<CourseColumnBean>

    /**
     * 课程专栏 - 根据专栏描述查询标签
     */
    @Headers("Domain-Name: gate")
    @GET("api/tag-center/app/tag/listByParentIdAppCode")
    fun getLabelByParentIdAppCode(@Query("appCode") appCode: String, @Query("parentId") parentId: Int): Observable<CourseLabelResp>
    /**
     * 课程专栏 - 课程列表
     */
    @Headers("Domain-Name: gate")
    @POST("api/learning-center/app/search/coursePackage/list")
    fun getCourseData(@Body requestBody: CourseDataRequest, @Header("ERR-TRACE-ID") traceId : String): Observable<CourseDataResp>

    /**
     * 获取用户信息
     */
    @Headers("Domain-Name:gate")
    @GET("abmapp/study/course/getUserInfo")
    fun getUserInfo(): Observable<UserInfoEntity>

    /**
     * 学习中心热词接口
     */
    @Headers("Domain-Name: gate")
    @POST("api/tag-center/app/hotword/index")
    fun getStudyHotWord(@Body map: Map<String, String>): Observable<SearchHotWordRes>

    /**
     * 课程列表接口
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/study/course/totalCourses")
    fun getAllCourseList(@Body allCourseListRequest: CourseListRequest) : Observable<CourseListResp>

    /**
     * courseId travels as a query parameter, e.g. courseDetail?courseId=12.
     */
    @Headers("Domain-Name: gate")
    @GET("abmapp/study/course/courseDetail")
    fun getCourseDetail(@Query("courseId") courseId : String, @Header("ERR-TRACE-ID") traceId : String) : Observable<CourseDetailBean>
    /**
     * 课程类别列表接口
     */
    @Headers("Domain-Name: gate")
    @GET("abmapp/study/course/classificationList/{flag}")
    fun getAllCourseCategory(@Path("flag") flag: Boolean): Observable<AllCourseCategoryResp>



    /**
     * 分段保存视频播放进度
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/study/course/uploadPlayDuration")
    fun uploadPlayDuration(@Body paramMap : Map<String, String>) : Observable<String>

    //课程包列表
    @Headers("Domain-Name: gate")
    @POST("abmapp/study/course/packageList")
    fun getPackageList(@Body paramMap : Map<String, String>) : Observable<PackageListBean>

    /**
     * The package detail is keyed by a query parameter named sectionId, not by a package id.
     */
    @Headers("Domain-Name: gate")
    @GET("abmapp/study/course/packageDetail")
    fun getPackageDetail(@Query("sectionId") sectionId : String) : Observable<PackageDetailBean>

    /**
     * 获取小节接口
     */
    @Headers("Domain-Name:gate")
    @GET("abmapp/study/course/section")
    fun getSection(@Query("packageId") packageId : String, @Header("ERR-TRACE-ID") traceId : String) : Observable<SectionBean>
    /**
     * 上报视频学习进度
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/study/course/markStudyProgressV2")
    fun setStudyProgress(@Body paramMap : Map<String, String>) : Observable<String>

    /**
     * 学习中心热门内容接口
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/study/hotContent/size/list")
    fun gethotContentSize() : Observable<HotContentBean>
    /**
     * position is passed verbatim as the query value.
     */
    @Headers("Domain-Name: gate")
    @GET("abmapp/hotArea/getHotAreaInfo")
    fun getHotAreaInfo(@Query("position") position : String) : Observable<HotAreaInfoBean>
    /**
     * size is typed as a String and sent unchanged as the query value.
     */
    @Headers("Domain-Name: gate")
    @GET("abmapp/study/course/compulsoryPackage")
    fun getCompulsoryPackage(@Query("size") size : String) : Observable<CompulsoryPackageBean>
    //视频收藏
    @POST("abmapp/study/course/toCollect")
    @Headers("Domain-Name: gate")
    fun getToCollect(@Body paramMap : Map<String, String>) : Observable<ToCollectBean>

    /**
     * The like operation reuses ToCollectBean as its response type, the same as getToCollect.
     */
    @POST("abmapp/study/userLike/operation")
    @Headers("Domain-Name: gate")
    fun getOperation(@Body paramMap : Map<String, String>) : Observable<ToCollectBean>

    /**
     * 根据考试ID获取证书
     */
    @GET("abmapp/study/certificate/getByExamId/{examId}")
    @Headers("Domain-Name:gate")
    fun getByExamId(@Path("examId") examId : String) : Observable<CertificateShareBean>

    /**
     * Retrofit matches parameters by annotation, so the header coming before the body does not
     * change the request.
     */
    @POST("api/learning-center/app/collect/userCollect")
    @Headers("Domain-Name: gate")
    fun getUserCollect(@Header("ERR-TRACE-ID") traceId : String,@Body paramMap : Map<String, String>) : Observable<UserCollectBean>
    /*
     *文章点赞数
     */
    @GET("abmapp/study/userLike/getArticleLikeCount/{contentId}/{type}")
    @Headers("Domain-Name:gate")
    fun getArticleLikeCount(@Path("contentId") contentId: String, @Path("type") type: String) : Observable<ArticleLikeCountBean>

}
