/*
 * Each test points HttpConstans.HTML_HOST at a new ServerStandIn built over a temporary folder,
 * writes the files a request should find there, and sends the request through call, which
 * registers HttpResponseBodyCall callbacks and idles the main looper until onComplete. The outcome
 * is read from Result as a body or as an HttpException code and message. The tests check
 * code-based success and failure, the error code each failure kind maps to, and answers served
 * from the cache once the server and network are gone.
 */
package com.jalraZo.httpmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jalraZo.httpmodule.base.ResponseData;
import com.jalraZo.httpmodule.cookies.CookiesManager;
import com.melnotor.smarttrain.api.UpdateApi;
import com.melnotor.smarttrain.bean.HelpBean;
import com.melnotor.smarttrain.standin.ServerStandIn;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Requests run as the presenters run them (RetrofitClient, HttpController, HttpService,
 * HttpResponseBodyCall) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpServiceTest {
    /**
     * A new empty folder for each test, deleted after it, so files one test writes never reach
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ServerStandIn server;

    /**
     * Filled by the callbacks of call; body and error stay null for the branch not taken, and done
     * turns true only in onComplete.
     */
    private static class Result<T> {
        T body;
        HttpException error;
        boolean done;
    }

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        HttpModule.init(app, false);
        HttpModule.setCookiesManager(new CookiesManager(app));
        server = new ServerStandIn(folder.getRoot());
        // HTML_HOST is static, so each test repoints it at its own server; the url ends with "/",
        // which the paths below are appended to.
        HttpConstans.HTML_HOST = server.url();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Creates any missing folders under the root and writes UTF-8, so non-ASCII titles keep their
     * characters.
     */
    private void write(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds the API on the given base, which Retrofit needs to end with "/", so tests can aim it
     * at a subfolder.
     */
    private static UpdateApi api(String baseUrl) {
        return RetrofitClient.getApi(baseUrl).create(UpdateApi.class);
    }

    /** Runs one request and idles the main looper until HttpService completes it. */
    private static <T> Result<T> call(Observable<Response<T>> request) throws InterruptedException {
        Result<T> result = new Result<>();
        HttpController.getInstance().getService().setRequsetApi(request).call(new HttpResponseBodyCall<T>() {
            @Override
            public void onSuccessBody(T body) {
                result.body = body;
            }

            @Override
            public void onFailed(HttpException e) {
                result.error = e;
            }

            @Override
            public void onComplete() {
                result.done = true;
            }
        });
        // Robolectric runs main-looper tasks only when idled, so the loop idles it every 10 ms
        // until onComplete sets done or 10 seconds pass; the assertion below then fails a request
        // that hung.
        for (long end = System.currentTimeMillis() + 10000; !result.done && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("request completed", result.done);
        return result;
    }

    private static void assertFailure(Result<?> result, int code, String message) {
        assertNull(result.body);
        assertEquals(code, result.error.getCode());
        assertEquals(message, result.error.getMessage());
    }

    @Test
    public void responseDataCodeZeroGivesTheDataOtherCodesAndHttpErrorsFail() throws Exception {
        write("help/en/2.html", "<html><head><title>Calibrate</title></head></html>");
        write("help/en/1.html", "<html><head><title>Connect the sensor</title></head></html>");
        write("help/cn/1.html", "<html><head><title>连接</title></head></html>");

        // The en list holds only the two en pages, and 1.html comes first though it was written
        // second, so the order is not write order.
        List<HelpBean> pages = call(api(HttpConstans.HTML_HOST).getHelpList("en")).body.getData();
        assertEquals(2, pages.size());
        assertEquals("Connect the sensor", pages.get(0).title);
        // Each page's url is absolute: the server's url plus the file's path.
        assertEquals(server.url() + "help/en/1.html", pages.get(0).url);
        assertEquals("Calibrate", pages.get(1).title);

        // no firmware on the server: code 1 fails with the server's msg
        assertFailure(call(api(HttpConstans.HTML_HOST).checkHardwardVersion()), 1, "no firmware");
        // an HTTP error status fails with that status and the msg of its JSON body
        assertFailure(call(api(server.url() + "missing/").checkHardwardVersion()), 404, "not found: missing/embVersion");
        // a caller's message wins over the body's
        assertEquals("caller", new HttpException(Response.error(404, ResponseBody.create(null, "{\"msg\":\"body\"}")), "caller").getMessage());

        // a body handler that throws runs once
        int[] runs = {0};
        // Called directly through onSusess, with no request, to check that an exception from
        // onSuccessBody propagates after one run.
        HttpResponseBodyCall<ResponseData<Object>> handler = new HttpResponseBodyCall<ResponseData<Object>>() {
            @Override
            public void onSuccessBody(ResponseData<Object> body) {
                runs[0]++;
                throw new IllegalStateException();
            }
        };
        assertThrows(IllegalStateException.class, () -> handler.onSusess(Response.success(new ResponseData<>())));
        assertEquals(1, runs[0]);
    }

    @Test
    public void errorsMapToTheCodeOfTheirKind() throws Exception {
        // Binds port 0 to get a free port and closes it again, so nothing listens there and the
        // connection fails.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertFailure(call(api("http://127.0.0.1:" + closedPort + "/").getHelpList("en")),
                HttpException.NETWORK_CONNECTION_ERROR_CODE, "网络连接错误");

        // data is a string where a list is expected, so decoding fails after the HTTP exchange
        // itself succeeded.
        write("wrongtype/h5Url", "{\"code\":0,\"msg\":\"ok\",\"data\":\"not a list\"}");
        assertFailure(call(api(server.url() + "wrongtype/").getHelpList("en")),
                HttpException.PARSE_ERROR_CODE, "请求数据解析异常");

        // An empty file gives an empty body.
        write("empty/h5Url", "");
        assertFailure(call(api(server.url() + "empty/").getHelpList("en")),
                HttpException.NO_RESPONSEBODY_CODE, "请求失败");
        // a success without a body (204) fails the same way
        assertFailure(call(Observable.just(Response.success(204, null))), HttpException.NO_RESPONSEBODY_CODE, "请求失败");
    }

    @Test
    public void offlineAnswersComeFromTheCacheAndEveryErrorIsAConnectionError() throws Exception {
        write("help/en/1.html", "<html><head><title>Connect the sensor</title></head></html>");
        write("wrongtype/h5Url", "{\"code\":0,\"msg\":\"ok\",\"data\":\"not a list\"}");
        // Kept before close, since the offline requests reuse the same urls.
        String base = server.url();
        // both answers are stored by the client's cache as they come
        assertEquals(1, call(api(base).getHelpList("en")).body.getData().size());
        // Only stored here; its parse failure is checked in the offline run.
        call(api(base + "wrongtype/").getHelpList("en"));
        server.close();
        // With the server closed and no active network, the client can only answer from what it
        // stored.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        // Same title as the online answer, read back from the stored response.
        assertEquals("Connect the sensor", call(api(base).getHelpList("en")).body.getData().get(0).title);
        // the stored answer that does not parse fails as a connection error, not as 603
        assertFailure(call(api(base + "wrongtype/").getHelpList("en")), HttpException.NETWORK_CONNECTION_ERROR_CODE, "网络连接错误");
    }
}
