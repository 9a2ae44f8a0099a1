package com.meltezo.novel.model.data.category.api;

import a.a.d_2;

import c.b.d;
import c.b.e;
import c.b.k;
import c.b.o;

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
    @k(a = "Domain-Name: browser")
    @e
    @o(a = "/category/list")
    d_2<ApiResponse<CategoryListBean>> fetchCategories(@d Map<String, Object> params);
    /**
     * @param params
     * @return 获取书的类别中的图书
     */
    @k(a = "Domain-Name: browser")
    @e
    @o(a = "/category/book/list")
    d_2<ApiResponse<List<BookPreviewBean>>> fetchCategoryBooks(@d Map<String, Object> params);

}
