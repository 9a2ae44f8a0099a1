/*
 * Returns the API base URL, which is the test host only when EnvUtil reports online-test mode.
 */
package com.meltezo.novel.model.remote.http.config;

import com.meltezo.helper.EnvUtil;

public class ApiConfig {


    public static String getBaseUrl() {
        if (EnvUtil.isOnlineTest()) {
            return "http://test-novel-web.example";
        } else return "https://novel.example";
    }
}
