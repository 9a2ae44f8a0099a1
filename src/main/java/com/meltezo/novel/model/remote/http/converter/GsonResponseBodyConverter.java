/*
 * Turns a response body into T by reading the same string twice. The first pass reads it into
 * ApiStatus and throws a ServerException when the status code is not a success. The second pass
 * reads the whole payload through the type's adapter. The ServerException carries the request path
 * from the ThreadLocal that the factory's HostInterceptor sets on the same thread.
 */
package com.meltezo.novel.model.remote.http.converter;

import android.support.annotation.NonNull;

import com.meltezo.commonutil.IoUtils;
import com.meltezo.commonutil.log.DebugLog;
import com.meltezo.novel.model.remote.exception.ServerException;
import com.meltezo.novel.model.remote.http.response.ApiStatus;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;
  private ThreadLocal<String> requestPath;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter,ThreadLocal<String> requestPath) {
    this.gson = gson;
    this.adapter = adapter;
    this.requestPath = requestPath;
  }

  public T parseBody(@NonNull ResponseBody body) throws IOException {
    // body.string() consumes the stream, so the text is kept and later read again from its bytes
    // rather than from the body.
    String result = body.string();
    ApiStatus apiStatus;
    try {
      apiStatus = gson.fromJson(result, ApiStatus.class);
      // A null ApiStatus, as from an empty body, passes through. A reply with no code field keeps
      // code 0, which counts as success.
      if (apiStatus != null && !apiStatus.isSuccess()){
        body.close();
        throw new ServerException(apiStatus.getCode(), apiStatus.getMessage(),requestPath.get());
      }
    }catch (JsonSyntaxException e){
      DebugLog.error("应该是没有 code message, 这里做兼容直接解析json");
      DebugLog.error(result);
    }

    MediaType contentType = body.contentType();
    // A response with no Content-Type is decoded as UTF-8.
    Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");


    InputStream inputStream = new ByteArrayInputStream(result.getBytes(charset));

    Reader reader = new InputStreamReader(inputStream, charset);

    JsonReader jsonReader = gson.newJsonReader(reader);
    try {
      return adapter.read(jsonReader);
    }catch (Exception e){
      e.printStackTrace();

      return null;
    }finally {
      // The body is closed on both the success path and the null-return path.
      IoUtils.closeQuietly(body);
    }
  }

  @Override
  public T convert(@NonNull ResponseBody value) throws IOException {
    return parseBody(value);
  }


}
