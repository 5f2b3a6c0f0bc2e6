package com.fensarel.safeguard.app.net.bean;

import java.io.Serializable;

/**
 * Every server answer: code 0 is success, data holds the payload as JSON text (absent when none).
 */
public class BaseBean implements Serializable {

    private int code;
    private String message;
    private String data;

    public BaseBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
