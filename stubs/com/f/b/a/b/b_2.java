/*
 * Stand-in for the WeChat pay SDK's response: a() is the response type (5 for a pay response),
 * field a the error code (0 paid, -2 cancelled / unpaid).
 */
package com.f.b.a.b;

public class b_2 {

    public static final int TYPE_PAY = 5;

    public int a;

    private final int type;

    public b_2(int type, int errCode) {
        this.type = type;
        this.a = errCode;
    }

    public int a() {
        return type;
    }
}
