/*
 * Retrofit endpoint that fetches the folder list as an Observable, sent with the Domain-Name
 * header user.
 */
package com.dalverix.filemanager.api;

import com.dalverix.filemanager.entity.FolderResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface FolderApiService {
    @GET("mfile/folder/list")
    @Headers({"Domain-Name:user"})
    Observable<FolderResponse> getFolderList();
}
