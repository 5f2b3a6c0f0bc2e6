/*
 * Replacement of OkGo's response (not served): holds the converted body (null on failure).
 */
package com.c.a.j;

public class d_2<T> {

    private final T body;

    public d_2(T body) {
        this.body = body;
    }

    public T a() {
        return body;
    }
}
