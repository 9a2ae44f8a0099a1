package com.meltezo.novel.model.data.book.api;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import com.meltezo.novel.model.remote.http.response.ApiResponse;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.novel.model.database.entity.Chapter;

import java.util.List;
import java.util.Map;

/**
 * Declares the Retrofit endpoints for book data. Each method is a form-encoded POST whose fields
 * come from a Map built by BookParams. Each response body is parsed into an ApiResponse wrapping
 * the typed payload and returned as an RxJava Observable. All six endpoints send the header
 * Domain-Name: browser.
 */
public interface BookApi {

    @FormUrlEncoded
    @Headers("Domain-Name: browser")
    @POST("/book/list")
    Observable<ApiResponse<List<BookPreviewBean>>> getBookList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers("Domain-Name: browser")
    @POST("/book/detail")
    Observable<ApiResponse<BookDetailBean>> getBookDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers("Domain-Name: browser")
    @POST("/book/catalog")
    Observable<ApiResponse<List<CatalogBean>>> getCatalog(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers("Domain-Name: browser")
    @POST("/chapter/content")
    Observable<ApiResponse<Chapter>> getChapterContent(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers("Domain-Name: browser")
    @POST("/book/search/getMatchNames")
    Observable<ApiResponse<List<String>>> getMatchNames(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers("Domain-Name: browser")
    @POST("/book/search/getMatchBooks")
    Observable<ApiResponse<List<BookPreviewBean>>> searchBooks(@FieldMap Map<String, Object> params);
}
