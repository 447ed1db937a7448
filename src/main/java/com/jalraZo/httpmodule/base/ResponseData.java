package com.jalraZo.httpmodule.base;

/**
 * The server's envelope {"code", "msg", "data"}. Code 0 means success.
 */
public class ResponseData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
