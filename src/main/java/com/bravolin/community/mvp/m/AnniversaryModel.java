/*
 * Thin model over AnniversaryApiService that returns each request as an RxJava Observable. The
 * service is created once per model instance in a field initializer, and every method passes its
 * argument straight through.
 */
package com.bravolin.community.mvp.m;

import com.bravolin.community.api.AnniversaryApiService;
import com.bravolin.community.model.AnniversaryResponse;
import com.bravolin.community.model.SummaryResponse;
import com.bravolin.community.model.TopicConfigResponse;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

public class AnniversaryModel extends BaseModel {

    AnniversaryApiService apiService = ApiClient.getInstance().create(AnniversaryApiService.class);

    public Observable<SummaryResponse> getSummaryApi() {
        return apiService.getSummary();
    }

    public Observable<AnniversaryResponse> getTab(String topicId) {
        return apiService.getTab(topicId);
    }

    /**
     * Both topic-config methods return TopicConfigResponse but call different service methods with
     * the same topicId.
     */
    public Observable<TopicConfigResponse> getTopicConfig(String topicId) {
        return apiService.getTopicConfig(topicId);
    }

    public Observable<TopicConfigResponse> getBirthdayTopicConfig(String topicId) {
        return apiService.getBirthdayTopicConfig(topicId);
    }

}
