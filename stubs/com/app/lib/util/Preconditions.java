/*
 * Replacement of the MVP library's argument check (not served).
 */
package com.app.lib.util;

public class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
