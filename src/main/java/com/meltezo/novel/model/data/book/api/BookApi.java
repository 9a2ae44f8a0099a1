package com.meltezo.novel.model.data.book.api;

import a.a.d_2;

import c.b.d;
import c.b.e;
import c.b.k;
import c.b.o;

import com.meltezo.novel.model.remote.http.response.ApiResponse;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.novel.model.database.entity.Chapter;

import java.util.List;
import java.util.Map;

/**
 * Every method takes a parameter map built by BookParams and carries the same "Domain-Name:
 * browser" value. New endpoints should keep both to stay consistent.
 */
public interface BookApi {

    @e
    @k(a = "Domain-Name: browser")
    @o(a = "/book/list")
    d_2<ApiResponse<List<BookPreviewBean>>> getBookList(@d Map<String, Object> params);

    @e
    @k(a = "Domain-Name: browser")
    @o(a = "/book/detail")
    d_2<ApiResponse<BookDetailBean>> getBookDetail(@d Map<String, Object> params);

    @e
    @k(a = "Domain-Name: browser")
    @o(a = "/book/catalog")
    d_2<ApiResponse<List<CatalogBean>>> getCatalog(@d Map<String, Object> params);

    @e
    @k(a = "Domain-Name: browser")
    @o(a = "/chapter/content")
    d_2<ApiResponse<Chapter>> getChapterContent(@d Map<String, Object> params);

    /**
     * Both search endpoints read the search text under the "keywords" key set in BookParams.
     */
    @e
    @k(a = "Domain-Name: browser")
    @o(a = "/book/search/getMatchNames")
    d_2<ApiResponse<List<String>>> getMatchNames(@d Map<String, Object> params);

    @e
    @k(a = "Domain-Name: browser")
    @o(a = "/book/search/getMatchBooks")
    d_2<ApiResponse<List<BookPreviewBean>>> searchBooks(@d Map<String, Object> params);
}
