/*
 * Replacement of OkGo's response (not served): holds the converted body (null on failure).
 */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
