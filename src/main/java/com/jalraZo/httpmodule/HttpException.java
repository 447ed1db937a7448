/*
 * Turns an HTTP response, or a synthetic one built for a local failure, into a runtime exception
 * carrying a numeric code and a user-facing message. The Response-taking constructors copy the
 * status code and request, read the error body, and then pick the message. Known status codes and
 * the local codes 600 to 604 get fixed text; other codes take the caller's message, or else the
 * body's JSON msg field.
 */
package com.jalraZo.httpmodule;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Response;

public class HttpException extends RuntimeException {

    private static final long serialVersionUID = 1L;


    public static final int TOKEN_TIMEOUT_CODE = 401;
    public static final int NETWORK_CONNECTION_TIME_OUT_CODE = 600;//网络连接超时
    public static final int NETWORK_CONNECTION_ERROR_CODE = 601;//网络连接错误
    public static final int UNKNOWN_ERROR_CODE = 602;//未知错误
    public static final int PARSE_ERROR_CODE = 603;//解析错误
    public static final int NO_RESPONSEBODY_CODE = 604;//无数据

    /**
     * Default message, kept when no response is given or the body can't be read.
     */
    private String strMsg = "请求失败";
    private int code = 0;
    private int state = 0;

    private Response response;
    private Request request;


    public HttpException(int code, String strMsg) {
        this.code = code;
        if (!TextUtils.isEmpty(strMsg))
            this.strMsg = strMsg;
        else
            this.strMsg = "请求失败";
    }


    /**
     * Keeps the throwable as the cause. If reading the error body throws IOException, the code has
     * already been set but the message stays at its default.
     */
    public HttpException(Throwable throwable, Response response) {
        super(throwable);
        try {
            init(response, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public HttpException(Response response) {
        try {
            init(response, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public HttpException(Response response, String msg) {
        try {
            init(response, msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void init(Response response, String msg) throws IOException {
        if (response == null)
            return;
        this.response = response;
        this.code = response.code();

        this.request = response.raw().request();
        // string() reads the whole error body, so it can't be read again afterwards. The body text
        // goes in as msg and the caller's message as strMsg.
        String strMsg = getErrorMessage(code, response.errorBody().string(), msg);
        if (!TextUtils.isEmpty(strMsg))
            this.strMsg = strMsg;
    }

    private String getErrorMessage(int code, String msg, String strMsg) {
        switch (code) {
            case 400: // 响应体错误
                return "数据请求格式有误，请检查";
            case 401: //身份认证过期
                return "登录失效，请重新登录";
            case 403:
            case 428:
                return "非法访问";
            case 500:
            case 503:
                return "请求失败";
            case 413:
                return "请求文件过大";
            case 426:
                return "用户号或密码错误";
            case NETWORK_CONNECTION_TIME_OUT_CODE:
                return "请求超时，请保持网络通畅";
            case NETWORK_CONNECTION_ERROR_CODE:
                return "网络连接错误";
            case UNKNOWN_ERROR_CODE:
                return "未知错误";
            case PARSE_ERROR_CODE:
                return "请求数据解析异常";
            case NO_RESPONSEBODY_CODE:
                return "请求失败";
            default: //平台错误
                return getResponsErrorMessage(msg, strMsg);
        }
    }


    /**
     * An explicit caller message wins. Otherwise the body is parsed as JSON and its msg field is
     * used, e.g. code 422 with body {"msg":"bad phone"} gives "bad phone". An empty msg gives the
     * default text, and a failed parse, such as an HTML page, lands in the catch.
     */
    private String getResponsErrorMessage(String msg, String strMsg) {
        if (strMsg != null)
            return strMsg;
        try {
            String strError = JSON.parseObject(msg).getString("msg");
            if (TextUtils.isEmpty(strError))
                return "请求失败";
            return strError;
        } catch (Exception e) {
            //可能是个json 也可能是网页
            return "网络出了点小意外";
        }

    }

    /**
     * 获取ERROR CODE
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取错误描述
     */
    public String getMessage() {
        return strMsg;
    }


    /**
     * 获取错误请求
     */
    public Request getRequest() {
        return request;
    }

    /**
     * 获取错误回执
     */
    public Response getResponse() {
        return response;
    }

    public int getState() {
        return state;
    }

    /**
     * Also logs the stored response, when there is one, at debug level.
     */
    @Override
    public void printStackTrace() {
        super.printStackTrace();
        if (response != null)
            Log.d("HTTPException", response.toString());
    }
}
