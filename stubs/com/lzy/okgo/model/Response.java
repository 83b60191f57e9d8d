package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response, written for this project. What a callback gets: the converted
 * body on success, the exception on error, and the HTTP code and message when a reply came.
 */
public class Response<T> {

    private final T body;
    private final int code;
    private final String message;
    private final Throwable exception;

    /**
     * code is -1 when no HTTP reply came.
     */
    public Response(T body, int code, String message, Throwable exception) {
        this.body = body;
        this.code = code;
        this.message = message;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }
}
