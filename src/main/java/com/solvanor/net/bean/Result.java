package com.solvanor.net.bean;

/**
 * A book server answer. Codes: -1 no network, 0 nothing more, 200 ok, 400 the server refused,
 * 1024 bad data.
 */
public class Result<T> {
    private final int code;
    private final T data;

    public Result(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
