package com.meltezo.novel.model.data.common.api;

import a.a.d_2;

import c.b.d;
import c.b.e;
import c.b.k;
import c.b.o;

import com.meltezo.novel.model.remote.http.response.ApiResponse;
import com.meltezo.novel.model.data.common.bean.UpdateBean;

import java.util.Map;

/**
 * Declared with the same annotations and header string as CategoryApi; only the path differs.
 */
public interface UpdateApi {

    /**
     * 检测更新
     */
    @k(a = "Domain-Name: browser")
    @e
    @o(a = "/config/appUpdate")
    d_2<ApiResponse<UpdateBean>> fetchUpdate(@d Map<String, Object> params);
}
