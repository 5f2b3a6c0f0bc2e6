package com.fensarel.safeguard.mvp.model.entity;

import java.util.List;

/**
 * Scan event posted on the default EventBus. code tells MainActivity what to do with the list
 * (see MainActivity.receive).
 */
public class EventMessage<T> {

    private int code;
    private String text;
    private int arg1;
    private int arg2;
    private List<T> list;

    public EventMessage(int code, String text, int arg1, int arg2, List<T> list) {
        this.code = code;
        this.text = text;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.list = list;
    }

    public int getCode() {
        return code;
    }

    public List<T> getList() {
        return list;
    }
}
