package com.meltezo.novel.model.data.common.params;

import com.meltezo.novel.model.common.CommonParams;

/**
 * 简介：请求参数
 */
public class UpdateParams extends CommonParams {
}
