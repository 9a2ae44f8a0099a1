/*
 * Turns any request failure into an ApiException carrying a category code and a message from
 * string resources. Types are checked in order. HttpException gets 1003, and ServerException keeps
 * its own code, message and data and is the only kind passed on to ApiErrorHandler. JSON and parse
 * errors get 1001, ConnectException and NoNetworkException get 1002, and anything else gets 1000.
 */
package com.meltezo.novel.model.net.exception;

import android.net.ParseException;

import retrofit2.HttpException;

import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.novel.model.ResourceIds;
import com.meltezo.novel.model.remote.exception.ServerException;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class ExceptionMapper {

    public static ApiException toApiException(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            String url = "";
            // Each link of the response, raw, request, url chain is checked so a partial response
            // leaves url as an empty string instead of throwing.
            if (exception.response() != null && exception.response().raw() != null
                    && exception.response().raw().request() != null && exception.response().raw().request().url() != null) {
                try {
                    URL request = new URL(exception.response().raw().request().url().toString());
                    // Only host and path are kept, so a request to host h with path /a/b?x=1 is
                    // recorded as h/a/b, with scheme, port and query dropped.
                    url = request.getHost() + request.getPath();
                } catch (MalformedURLException e) {
                    // On a malformed URL the exception is printed and url stays empty, so mapping
                    // still completes.
                    e.printStackTrace();
                }
            }
            ApiException apiException = new ApiException(exception, 1003);
            apiException.setUrl(url);
            // Status 401 selects ticket_error, and any other HTTP status, such as 500, selects
            // common_net_error.
            apiException.setErrorMessage(ResourceUtil.getString(exception.code() == HttpURLConnection.HTTP_UNAUTHORIZED
                    ? ResourceIds.StringIds.ticket_error : ResourceIds.StringIds.common_net_error));
            return apiException;
        } else if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            ApiException apiException = new ApiException(exception, exception.getCode());
            apiException.setErrorMessage(exception.getMessage());
            apiException.setData(exception.getData());
            // Called after code, message and data are set, so the handler sees the complete
            // exception.
            ApiErrorHandler.handle(apiException);
            return apiException;
        } else if (throwable instanceof JsonParseException ||
                throwable instanceof JSONException ||
                throwable instanceof ParseException) {
            // Gson, org.json and Android parse failures all share code 1001 and the generic
            // network message.
            ApiException exception = new ApiException(throwable, 1001);
            exception.setErrorMessage(ResourceUtil.getString(ResourceIds.StringIds.common_net_error));
            return exception;
        } else if (throwable instanceof ConnectException) {
            ApiException exception = new ApiException(throwable, 1002);
            exception.setErrorMessage(ResourceUtil.getString(ResourceIds.StringIds.no_net));
            return exception;
        } else if (throwable instanceof NoNetworkException) {
            // Thrown by HttpClient's network interceptor when no network is available, and given
            // the same code and message as a refused connection.
            ApiException exception = new ApiException(throwable, 1002);
            exception.setErrorMessage(ResourceUtil.getString(ResourceIds.StringIds.no_net));
            return exception;
        } else {
            // Also catches socket timeouts, because SocketTimeoutException is not a
            // ConnectException.
            ApiException exception = new ApiException(throwable, 1000);
            exception.setErrorMessage(ResourceUtil.getString(ResourceIds.StringIds.server_error));
            return exception;
        }
    }
}
