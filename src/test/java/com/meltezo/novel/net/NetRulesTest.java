/*
 * Checks the network layer against the stub server AppHost starts. ExceptionMapper turns Retrofit,
 * HTTP, connection, parse and server failures into ApiException codes and texts. The response
 * converter treats success codes, bodies without a wrapper and non-JSON bodies in set ways, and
 * ApiObserver toasts failures. The remaining tests check that a ServerException records the path
 * of its own request, that LoggingInterceptor lets a body containing % go through, and that
 * UrlRouter rewrites a request's base only for a known Domain-Name header.
 */
package com.meltezo.novel.net;

import android.app.Application;

import com.bikan.novel.R;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.model.ResourceIds;
import com.meltezo.novel.model.data.book.api.BookApi;
import com.meltezo.novel.model.data.book.params.BookParams;
import com.meltezo.novel.model.net.exception.ApiException;
import com.meltezo.novel.model.net.exception.ExceptionMapper;
import com.meltezo.novel.model.net.http.HttpClient;
import com.meltezo.novel.model.net.http.ServiceRegistry;
import com.meltezo.novel.model.net.http.url.UrlRouter;
import com.meltezo.novel.model.remote.exception.ServerException;
import com.meltezo.novel.model.remote.http.interceptor.LoggingInterceptor;
import com.meltezo.novel.model.remote.http.response.ApiObserver;
import com.meltezo.novel.model.remote.http.response.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules that network errors rest on: ExceptionMapper's codes and texts, the converter's success codes and fallback, UrlRouter. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

    /**
     * Two calls that the real APIs lack: an unknown path on the browser domain, and a path on the
     * "closed" domain, which the test points at a port with no listener.
     */
    interface Probe {
        @Headers("Domain-Name: browser")
        @GET("/no/such/api")
        Observable<ApiResponse<Object>> missing();

        @Headers("Domain-Name: closed")
        @GET("/book/list")
        Observable<ApiResponse<Object>> closed();
    }

    private static ApiException failure(Observable<?> call) {
        // materialize turns the error into a notification, so blockingFirst returns it instead of
        // throwing, and the error is then mapped.
        return ExceptionMapper.toApiException(call.materialize().blockingFirst().getError());
    }

    private static void assertMapped(int code, String message, ApiException e) {
        assertEquals(code, e.getCode());
        assertEquals(message, e.getErrorMessage());
    }

    @Test
    public void exceptionMapperCodesAndTexts() throws Exception {
        Application app = AppHost.start(true);
        // The ids ResourceIds holds are checked first, so a mismatch fails here instead of showing
        // up as a wrong text below.
        assertEquals(R.string.no_net, ResourceIds.StringIds.no_net);
        assertEquals(R.string.common_net_error, ResourceIds.StringIds.common_net_error);
        assertEquals(R.string.ticket_error, ResourceIds.StringIds.ticket_error);
        assertEquals(R.string.server_error, ResourceIds.StringIds.server_error);

        Probe probe = HttpClient.getInstance().getRetrofit().create(Probe.class);
        // A path the stub server does not serve maps to 1003 with common_net_error, and an HTTP
        // 401 maps to the same code with ticket_error; only the text tells them apart.
        assertMapped(1003, app.getString(R.string.common_net_error), failure(probe.missing()));
        assertMapped(1003, app.getString(R.string.ticket_error), ExceptionMapper.toApiException(
                new HttpException(Response.error(401, ResponseBody.create(null, "")))));
        // A server answer with its own code passes through: the detail request for book 999 gives
        // the server's 404 and its message.
        assertMapped(404, "书籍不存在", failure(ServiceRegistry.getInstance().get(BookApi.class)
                .getBookDetail(BookParams.bookIdParams(999))));
        // Binds a free port and closes it at once, so connecting there is refused; that connection
        // failure maps to 1002 with no_net.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        UrlRouter.getInstance().putDomain("closed", "http://127.0.0.1:" + port + "/");
        assertMapped(1002, app.getString(R.string.no_net), failure(probe.closed()));
        // A JSON syntax error maps to 1001, and any other exception falls back to 1000 with
        // server_error.
        assertMapped(1001, app.getString(R.string.common_net_error),
                ExceptionMapper.toApiException(new JsonSyntaxException("bad json")));
        assertMapped(1000, app.getString(R.string.server_error),
                ExceptionMapper.toApiException(new IllegalStateException()));
    }

    @Test
    public void converterSuccessCodesAndFallback() throws Exception {
        AppHost.start(true);
        Retrofit retrofit = HttpClient.getInstance().getRetrofit();
        // Converters are taken from the app's Retrofit just as it resolves them for a declared
        // return type: one for the ApiResponse wrapper and one for a plain list.
        Converter<ResponseBody, ApiResponse<List<String>>> wrapped = retrofit.responseBodyConverter(
                new TypeToken<ApiResponse<List<String>>>() { }.getType(), new Annotation[0]);
        Converter<ResponseBody, List<String>> plain = retrofit.responseBodyConverter(
                new TypeToken<List<String>>() { }.getType(), new Annotation[0]);
        MediaType json = MediaType.parse("application/json");

        // The bodies below use three key spellings, c/m/d, code/message and ret/msg, and the
        // wrapper reads each of them; code 200 is a success.
        ApiResponse<List<String>> ok = wrapped.convert(ResponseBody.create(json, "{\"c\":200,\"m\":\"ok\",\"d\":[\"a\"]}"));
        assertTrue(ok.isSuccess());
        assertEquals(Arrays.asList("a"), ok.getData());
        // no ApiResponse shape: parsed as the plain type; not JSON at all: null
        assertEquals(Arrays.asList("x", "y"), plain.convert(ResponseBody.create(json, "[\"x\",\"y\"]")));
        assertNull(plain.convert(ResponseBody.create(json, "<html>")));
        try {
            // Code 500 is thrown from the converter as a ServerException carrying the code and
            // message, which the mapper keeps unchanged.
            wrapped.convert(ResponseBody.create(json, "{\"code\":500,\"message\":\"boom\"}"));
            fail();
        } catch (ServerException e) {
            assertMapped(500, "boom", ExceptionMapper.toApiException(e));
        }

        // 1100 passes the converter but is no success for the observer, which toasts its message
        ApiResponse<List<String>> later = wrapped.convert(ResponseBody.create(json, "{\"ret\":1100,\"msg\":\"later\"}"));
        assertFalse(later.isSuccess());
        // onSuccess fails the test, so onNext with the 1100 response must take the failure path
        // instead.
        ApiObserver<List<String>> observer = new ApiObserver<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                fail();
            }
        };
        observer.onNext(later);
        assertEquals("later", ShadowToast.getTextOfLatestToast());
        // a session code toasts nothing
        try {
            wrapped.convert(ResponseBody.create(json, "{\"code\":10008,\"message\":\"expired\"}"));
            fail();
        } catch (ServerException e) {
            // The 10008 exception is passed to onError by hand; the count of 1 below is the 1100
            // toast alone.
            new ApiObserver<Object>() {
                @Override
                public void onSuccess(Object data) {
                    fail();
                }
            }.onError(e);
        }
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** A server error keeps the host and path of the request that failed, not of the one before it. */
    @Test
    public void serverErrorKeepsItsRequestPath() throws Exception {
        AppHost.start(true);
        BookApi api = ServiceRegistry.getInstance().get(BookApi.class);
        // A successful list request runs first, so a path left over from it would show up in the
        // next error.
        api.getBookList(BookParams.pageParams(0)).blockingFirst();
        Throwable error = api.getBookDetail(BookParams.bookIdParams(999)).materialize().blockingFirst().getError();
        Field path = ServerException.class.getDeclaredField("requestPath");
        path.setAccessible(true);
        // The recorded path is the host followed by the path, with no scheme, port or query.
        assertEquals(HttpUrl.parse(AppHost.stubUrl()).host() + "/book/detail", path.get(error));
    }

    /** Logging a JSON body that holds a bare "%" leaves the request to go on. */
    @Test
    public void loggedBodyWithPercentSignIsSent() throws Exception {
        AppHost.start(true);
        // Logging runs before a last interceptor that answers 200 without any network call, so
        // port 9 is never contacted.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor(LoggingInterceptor.Level.ALL))
                .addInterceptor(chain -> new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(null, "")).build()).build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"note\":\"100% read\"}");
        // A 200 means that logging the body with its lone % threw nothing and the chain went on.
        assertEquals(200, client.newCall(new Request.Builder().url("http://127.0.0.1:9/").post(body).build()).execute().code());
    }

    @Test
    public void urlRouterSendsDomainRequestsToTheirBase() throws Exception {
        AppHost.start(true);
        List<Request> seen = new ArrayList<>();
        // The recording interceptor is added after UrlRouter has set up the builder, and seen
        // holds each request as it left the router's handling.
        OkHttpClient client = UrlRouter.getInstance().with(new OkHttpClient.Builder()).addInterceptor(chain -> {
            seen.add(chain.request());
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(null, "")).build();
        }).build();
        String from = "http://elsewhere.example:81/book/list?pageNum=2";
        // Three requests from the same URL: one with the browser header, one with no header, one
        // with an unknown domain name.
        for (String domain : new String[]{"browser", null, "nowhere"}) {
            Request.Builder request = new Request.Builder().url(from);
            client.newCall(domain == null ? request.build() : request.header("Domain-Name", domain).build()).execute();
        }
        // Only the known domain is rerouted: scheme, host and port come from the stub base, while
        // the path and query /book/list?pageNum=2 stay, and the header is removed. No header, or
        // an unknown name, leaves the URL unchanged.
        assertEquals(HttpUrl.parse(AppHost.stubUrl()).resolve("/book/list?pageNum=2"), seen.get(0).url());
        assertNull(seen.get(0).header("Domain-Name"));
        assertEquals(from, seen.get(1).url().toString());
        assertEquals(from, seen.get(2).url().toString());
    }
}
