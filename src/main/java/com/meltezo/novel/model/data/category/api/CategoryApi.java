package com.meltezo.novel.model.data.category.api;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import com.meltezo.novel.model.remote.http.response.ApiResponse;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.data.category.bean.CategoryListBean;

import java.util.List;
import java.util.Map;

/**
 * @program: novel
 *
 * @description: 获取类别的API
 **/

public interface CategoryApi {

    /**
     * 获取书的类别
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST("/category/list")
    Observable<ApiResponse<CategoryListBean>> fetchCategories(@FieldMap Map<String, Object> params);
    /**
     * @param params
     * @return 获取书的类别中的图书
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST("/category/book/list")
    Observable<ApiResponse<List<BookPreviewBean>>> fetchCategoryBooks(@FieldMap Map<String, Object> params);

}
