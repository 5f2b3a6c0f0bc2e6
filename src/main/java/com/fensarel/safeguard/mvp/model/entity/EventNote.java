package com.fensarel.safeguard.mvp.model.entity;

/**
 * Posted by OneKeyLoginActivity after it tried to open its auth page; the screens that receive it
 * close.
 */
public class EventNote {
}
