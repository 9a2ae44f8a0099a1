/*
 * Builds the form fields for category requests on top of the common parameter map.
 */
package com.meltezo.novel.model.data.category.params;

import com.meltezo.novel.model.common.CommonParams;

import java.util.Map;

/**
 * @program: novel
 *
 * @description: 请求参数
 **/

public class CategoryParams extends CommonParams {

    /**
     * Example: (3, 12, "a") adds pageNum=3, categoryId=12 and progress=a to the map from
     * createParams.
     */
    public static Map<String,Object> buildParams(int pageNumber,int categoryId,String progress){
        Map<String,Object> params = createParams();
        params.put("pageNum",pageNumber);
        params.put("categoryId",categoryId);
        params.put("progress",progress);
        return  params;
    }
}
