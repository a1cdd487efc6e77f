/*
 * Declares the Retrofit endpoints behind the home screens: channel tabs, searchable materials, hot
 * tags and tag topics, hot search words, grammar Q&A lists and tags, QA labels and lists, praised
 * materials, goods details, brand bar codes, toast text and operation logs. Each method returns a
 * cold RxJava Observable, so each subscription issues a new request, and every request carries the
 * header Domain-Name: gate. Filters go either into query maps on GET calls or into string-map
 * bodies on POST calls, and several calls also take an ERR-TRACE-ID header value that Retrofit
 * leaves out when it is null.
 */
package com.bravolin.material.api.home;

import com.bravolin.material.model.GambitDetailBean;
import com.bravolin.material.model.HomeChannelBean;
import com.bravolin.material.model.HotTagTopicBean;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean;
import com.bravolin.material.model.faddish.LanguageSkillListBean;
import com.bravolin.material.model.faddish.LanguageSkillTagsBean;
import com.bravolin.material.model.qa.QaLabelRes;
import com.bravolin.material.model.qa.QaListRes;
import com.bravolin.material.model.search.QueryToastBean;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.model.search.SearchHotWordRes;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The two grammar Q&A list methods send the same arguments to different services,
 * abmapp/languageSkill/list and content-material-app/app/languageSkill/list, and parse both into
 * LanguageSkillListBean, so the caller chooses the backend by choosing the method. The
 * operation-log path is also declared in MaterialCollectService.
 */
public interface MaterialHomeService {
    //获取TAB标签数据
    @GET("content-material-app/app/channel/list")
    @Headers({"Domain-Name: gate"})
    Observable<HomeChannelBean> getChannelList(@QueryMap Map<String, Object> map);

    //获取分类列表中的素材
    @GET("content-material-app/app/search/material")
    @Headers({"Domain-Name: gate"})
    Observable<MaterialSuperBean> getHomeMaterial(@Header("ERR-TRACE-ID") String traceId,@QueryMap Map<String, String> map);

    //获取所有HOT标签
    @GET("content-material-app/app/tag/hotTagTopic")
    @Headers({"Domain-Name: gate"})
    Observable<HotTagTopicBean> getHotTagTopic();


    /**
     * 标签主题详情
     *
     * @param tagId 标签ID
     */
    @GET("content-material-app/app/tag/tagTopicDetail")
    @Headers({"Domain-Name: gate"})
    Observable<GambitDetailBean> getGambitDetail(@Query("tagId") String tagId);

    //查询热文
    @GET("content-material-app/app/search/getHotSearchWord")
    @Headers({"Domain-Name: gate"})
    Observable<SearchHotWordBean> getHotSearchWord();

    //语法问答列表
    @POST("abmapp/languageSkill/list")
    @Headers({"Domain-Name: gate"})
    Observable<LanguageSkillListBean> getLanguageSkillList(@Header("ERR-TRACE-ID") String traceId, @Body Map<String, String> map);

    /**
     * 获取语法问答列表数据
     */
    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/languageSkill/list")
    Observable<LanguageSkillListBean> getNewLanguageSkillList(@Header("ERR-TRACE-ID") String traceId, @Body Map<String, String> map);

    //语法问答Tag
    @GET("abmapp/languageSkill/tags")
    @Headers({"Domain-Name: gate"})
    Observable<LanguageSkillTagsBean> getLanguageSkillTags(@Header("ERR-TRACE-ID") String traceId, @Query("goodsId") String goodsId);

    /**
     * 获取搜索热词及联想词
     *
     * @param map 查询参数
     */
    @Headers({"Domain-Name: gate"})
    @POST("api/tag-center/app/hotword/index")
    Observable<SearchHotWordRes> getMaterialHotWord(@Body Map<String, String> map);


    /**
     * Fetches the children of the tag parentId and returns the raw body as a String. Retrofit
     * throws when the request is built if parentId is null, because path values may not be null.
     * MaterialBrandPavilionService.getLabel uses the same path but also sends a brandId query.
     */
    @GET("content-material-app/app/tag/childs/{parentId}")
    @Headers({"Domain-Name: gate"})
    Observable<String> getLabel(@Header("ERR-TRACE-ID") String traceId, @Path("parentId") String parentId);

    /**
     * The query-map values are typed Object, so Retrofit sends each one in its string form. A map
     * with a null key or value is rejected when the request is built, so callers should leave
     * absent filters out of the map rather than map them to null.
     */
    @GET("api/material/app/issue/queryContentProperty")
    @Headers({"Domain-Name: gate"})
    Observable<QaLabelRes> getQaLabel(@QueryMap Map<String, Object> map);

    //     根据QA标签及标题查询QA问答列表
    @Headers({"Domain-Name: gate"})
    @POST("api/material/app/issue/pageList")
    Observable<QaListRes> getQaList(@Body Map<String, String> map);

    //获取赞一赞的素材列表
    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/shopComment/search")
    Observable<MaterialSuperBean> getPraiseMaterial(@Header("ERR-TRACE-ID") String traceId, @Body Map<String, String> map);

    /**
     * 获取商品详情
     * @param goodsId goodsId
     */
    @GET("content-material-app/app/goods/getById")
    @Headers({"Domain-Name: gate"})
    Observable<GoodDetailBean> getGoodsDetail(@Query("id") String goodsId);

    //记录用户操作日志
    @POST("content-material-app/app/material/operate/log")
    @Headers({"Domain-Name: gate"})
    Observable<String> uploadOperateLog(@Body Map<String, String> map);


    /***
     * 查询该用户的品牌码
     */
    @GET("abmapp/userBrand/brandBarCodeUserTotal")
    @Headers({"Domain-Name: gate"})
    Observable<BrandBarCodeUserTotalBean> getbrandBarCodeUserTotal(@Query("goodsId") String goodsId);

    /***
     * queryToast
     */
    @GET("content-material-app/app/material/goods/queryToast")
    @Headers({"Domain-Name: gate"})
    Observable<QueryToastBean> getqueryToast(@Query("level") String level, @Query("goodsId") String goodsId);
}
