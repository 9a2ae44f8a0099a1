/*
 * Declares the Retrofit endpoint for the update check: a form-encoded POST to /config/appUpdate
 * with the Domain-Name: browser header, whose map entries become form fields and whose body is
 * read as ApiResponse<UpdateBean>.
 */
package com.meltezo.novel.model.data.common.api;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import com.meltezo.novel.model.remote.http.response.ApiResponse;
import com.meltezo.novel.model.data.common.bean.UpdateBean;

import java.util.Map;

public interface UpdateApi {

    /**
     * 检测更新
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST("/config/appUpdate")
    Observable<ApiResponse<UpdateBean>> fetchUpdate(@FieldMap Map<String, Object> params);
}
