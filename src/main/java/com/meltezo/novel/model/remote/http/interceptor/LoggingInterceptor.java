/*
 * OkHttp interceptor that stops a call before sending when NetworkUtil reports no network.
 * Depending on Level, it then passes the request, the response, or both to a RequestLogger. A body
 * is read only when its media type passes isReadable. Request bodies become URL-decoded strings.
 * Response bodies are decoded from a clone of the fully buffered source, and gzip or zlib
 * Content-Encoding is unpacked. The original Response is returned, and its body can still be read
 * downstream.
 */
package com.meltezo.novel.model.remote.http.interceptor;

import android.support.annotation.Nullable;

import com.meltezo.commonutil.CompressionUtil;
import com.meltezo.commonutil.NetworkUtil;
import com.meltezo.commonutil.StringUtils;
import com.meltezo.commonutil.log.DebugLog;
import com.meltezo.novel.model.net.exception.NoNetworkException;
import com.meltezo.novel.model.remote.http.logger.DefaultRequestLogger;
import com.meltezo.novel.model.remote.http.logger.RequestLogger;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {

    /**
     * Set once in the constructor. It decides which of the request and the response reach the
     * logger.
     */
    private Level level;
    private RequestLogger logger = new DefaultRequestLogger();

    public LoggingInterceptor(Level level) {
        super();
        this.level = level;
    }

    /**
     * NONE logs nothing, REQUEST logs only the request, RESPONSE logs only the response with
     * timing, and ALL logs both.
     */
    public enum Level {
        NONE,
        REQUEST,
        RESPONSE,
        ALL
    }

    /**
     * Takes the name between '[' and the final character. For a toString() of "X[UTF-8]", indexOf
     * gives 1, the start becomes 2, and "UTF-8" is returned. Without '[', the whole string is
     * used.
     */
    public static String getCharsetName(Charset charset) {
        String charsetName = charset.toString();
        int startIndex = charsetName.indexOf("[");
        if (startIndex == -1) {
            return charsetName;
        }

        startIndex = startIndex + 1;
        return charsetName.substring(startIndex, charsetName.length() - 1);
    }

    /**
     * Returns "" when there is no body, and on IOException or a body that URL decoding rejects
     * returns a JSON-like error string instead of throwing.
     */
    public static String readRequestBody(Request request) {
        try {
            // Writes the body into a separate Buffer, so the request passed to chain.proceed is
            // left untouched.
            RequestBody body = request.newBuilder().build().body();
            if (body == null) {
                return "";
            }

            Buffer buffer = new Buffer();
            body.writeTo(buffer);

            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            // URL decoding turns form escapes into plain text, so "a%20b" becomes "a b". A
            // malformed escape such as "%zz" throws IllegalArgumentException, which is caught
            // below.
            return StringUtils.format(URLDecoder.decode(buffer.readString(charset), getCharsetName(charset)));
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();

            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    @Nullable
    private String readResponseBody(Request req, Response res, boolean logged) {
        try {
            // Callers reach this only with a non-null body. source.request(Long.MAX_VALUE) pulls
            // the whole body into the source's buffer. Only the clone is decoded, so the buffered
            // bytes stay unread for the real consumer.
            ResponseBody responseBodyCopy = res.newBuilder().build().body();

            BufferedSource source = responseBodyCopy.source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            return readBody(responseBodyCopy, res.headers().get("Content-Encoding"), buffer.clone());
        } catch (IOException e) {
            e.printStackTrace();
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    /**
     * Returns "" for an empty buffer. Content-Encoding is matched ignoring case, so "GZIP" is
     * unpacked too. Text is decoded with the Content-Type charset, or UTF-8 if there is none.
     */
    private String readBody(ResponseBody responseBodyCopy, String encoding, Buffer buffer) {
        if (buffer == null || buffer.size() <= 0) {
            return "";
        }
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBodyCopy.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        String result;


        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
            result = CompressionUtil.gunzipToString(buffer.readByteArray(), getCharsetName(charset));
        } else if (encoding != null && encoding.equalsIgnoreCase("zlib")) {
            result = CompressionUtil.inflateToString(buffer.readByteArray(), getCharsetName(charset));
        } else {
            result = buffer.readString(charset);
        }
        return result;
    }

    /**
     * 是否可以解析
     *
     * @param mediaType mediaType
     * @return 是否可以解析
     */
    public static boolean isReadable(MediaType mediaType) {
        // A null media type is never readable, so bodies without a Content-Type are not read.
        // Multipart types match none of these checks.
        return isText(mediaType) || isPlainText(mediaType)
                || isJson(mediaType) || isFormEncoded(mediaType)
                || isHtml(mediaType) || isXml(mediaType);
    }

    public static boolean isText(MediaType mediaType) {
        // The type must equal "text" exactly, while the other checks match a substring of the
        // lowercased subtype.
        if (mediaType == null || mediaType.type() == null) return false;
        return mediaType.type().equals("text");
    }

    public static boolean isPlainText(MediaType mediaType) {
        if (mediaType == null || mediaType.subtype() == null) return false;
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("plain");
    }

    /**
     * Because this is a substring match, subtypes such as "vnd.api+json" also count as JSON.
     */
    public static boolean isJson(MediaType mediaType) {
        if (mediaType == null || mediaType.subtype() == null) return false;
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("json");
    }

    public static boolean isXml(MediaType mediaType) {
        if (mediaType == null || mediaType.subtype() == null) return false;
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("xml");
    }

    public static boolean isHtml(MediaType mediaType) {
        if (mediaType == null || mediaType.subtype() == null) return false;
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("html");
    }

    public static boolean isFormEncoded(MediaType mediaType) {
        if (mediaType == null || mediaType.subtype() == null) return false;
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("x-www-form-urlencoded");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //判断是否有网络。如果没网络，直接抛出异常
        if (!NetworkUtil.isNetworkAvailable()) {
            DebugLog.error("无网络");
            throw new NoNetworkException();
        }
        Request request = chain.request();

        // True only for ALL and REQUEST.
        boolean logRequest = level == Level.ALL ||
                (level != Level.NONE && level == Level.REQUEST);
        if (logRequest) {
            // A request body that is not readable, such as a multipart upload, is logged without
            // its content.
            if (request.body() != null && isReadable(request.body().contentType())) {
                logger.logRequestWithBody(request, readRequestBody(request));
            } else {
                logger.logRequest(request);
            }
        }

        boolean logResponse = level == Level.ALL ||
                (level != Level.NONE && level == Level.RESPONSE);

        // Both timestamps stay 0 when responses aren't logged, so the elapsed time is computed
        // only when it will be used.
        long startNs = logResponse ? System.nanoTime() : 0;

        Response originalResponse;
        try {
            originalResponse = chain.proceed(request);
        } catch (Exception e) {
            // The failure is logged with its URL and rethrown unchanged.
            DebugLog.wtf("Http Error: " + e + ", url : " + request.url());
            throw e;
        }

        long endNs = logResponse ? System.nanoTime() : 0;
        ResponseBody responseBody = originalResponse.body();
        String bodyString = null;

        boolean isReadable = responseBody != null && isReadable(responseBody.contentType());

        if (isReadable) {
            // The body is buffered whenever its type is readable, whatever the level. The string
            // is only used below when logResponse holds.
            bodyString = readResponseBody(request, originalResponse, logResponse);
        }

        if (logResponse) {
            List<String> pathSegments = request.url().pathSegments();

            String headersString = originalResponse.headers().toString();
            int code = originalResponse.code();

            boolean isSuccessful = originalResponse.isSuccessful();
            String message = originalResponse.message();

            String requestUrl = originalResponse.request().url().toString();

            if (isReadable) {
                //noinspection ConstantConditions
                logger.logResponseWithBody(TimeUnit.NANOSECONDS.toMillis(endNs - startNs),
                        isSuccessful, code, headersString, responseBody.contentType(),
                        bodyString, pathSegments, message, requestUrl);
            } else {
                logger.logResponse(TimeUnit.NANOSECONDS.toMillis(endNs - startNs),
                        isSuccessful, code, headersString,
                        pathSegments, message, requestUrl);
            }
        }

        return originalResponse;
    }

}
