/*
 * Stand-in for the Shanyan one-key login SDK's auth page configuration. The builder has the
 * setters the app's LoginViewFactory calls; every value is kept under the setter's signature,
 * e.g. "a(int)" or "setAppPrivacyTwo(String,String)" (several arguments are kept as a list).
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ShanYanUIConfig {

    private final Map<String, Object> values;

    private ShanYanUIConfig(Builder builder) {
        this.values = Collections.unmodifiableMap(new HashMap<>(builder.values));
    }

    /** The value given to a setter, by its signature; null if it was not called. */
    public Object get(String setter) {
        return values.get(setter);
    }

    public static class Builder {

        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String setter, Object value) {
            values.put(setter, value);
            return this;
        }

        private Builder putList(String setter, Object... value) {
            values.put(setter, Arrays.asList(value));
            return this;
        }

        public Builder a(int value) {
            return put("a(int)", value);
        }

        public Builder a(float value) {
            return put("a(float)", value);
        }

        public Builder a(boolean value) {
            return put("a(boolean)", value);
        }

        public Builder a(String value) {
            return put("a(String)", value);
        }

        public Builder a(Drawable value) {
            return put("a(Drawable)", value);
        }

        public Builder setLoadingView(View value) {
            return put("setLoadingView(View)", value);
        }

        public Builder a(int first, int second) {
            return putList("a(int,int)", first, second);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return putList("setAppPrivacyOne(String,String)", name, url);
        }

        public Builder setPrivacyText(String first, String second, String third, String fourth, String fifth) {
            return putList("setPrivacyText(String,String,String,String,String)", first, second, third, fourth, fifth);
        }

        public Builder addCustomView(View view, boolean first, boolean second, ShanYanCustomInterface listener) {
            return putList("addCustomView(View,boolean,boolean,ShanYanCustomInterface)", view, first, second, listener);
        }

        public Builder b(int value) {
            return put("b(int)", value);
        }

        public Builder b(boolean value) {
            return put("b(boolean)", value);
        }

        public Builder b(String value) {
            return put("b(String)", value);
        }

        public Builder b(Drawable value) {
            return put("b(Drawable)", value);
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            return putList("setAppPrivacyColor(int,int)", baseColor, privacyColor);
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return putList("setAppPrivacyTwo(String,String)", name, url);
        }

        public Builder c(int value) {
            return put("c(int)", value);
        }

        public Builder c(boolean value) {
            return put("c(boolean)", value);
        }

        public Builder c(Drawable value) {
            return put("c(Drawable)", value);
        }

        public Builder d(int value) {
            return put("d(int)", value);
        }

        public Builder d(boolean value) {
            return put("d(boolean)", value);
        }

        public Builder setUncheckedImgPath(Drawable value) {
            return put("setUncheckedImgPath(Drawable)", value);
        }

        public Builder e(int value) {
            return put("e(int)", value);
        }

        public Builder e(boolean value) {
            return put("e(boolean)", value);
        }

        public Builder setCheckedImgPath(Drawable value) {
            return put("setCheckedImgPath(Drawable)", value);
        }

        public Builder f(int value) {
            return put("f(int)", value);
        }

        public Builder f(boolean value) {
            return put("f(boolean)", value);
        }

        public Builder g(int value) {
            return put("g(int)", value);
        }

        public Builder h(int value) {
            return put("h(int)", value);
        }

        public Builder i(int value) {
            return put("i(int)", value);
        }

        public Builder j(int value) {
            return put("j(int)", value);
        }

        public Builder k(int value) {
            return put("k(int)", value);
        }

        public Builder l(int value) {
            return put("l(int)", value);
        }

        public Builder m(int value) {
            return put("m(int)", value);
        }

        public Builder n(int value) {
            return put("n(int)", value);
        }

        public Builder o(int value) {
            return put("o(int)", value);
        }

        public Builder p(int value) {
            return put("p(int)", value);
        }

        public Builder q(int value) {
            return put("q(int)", value);
        }

        public Builder r(int value) {
            return put("r(int)", value);
        }

        public Builder s(int value) {
            return put("s(int)", value);
        }

        public Builder t(int value) {
            return put("t(int)", value);
        }

        public Builder u(int value) {
            return put("u(int)", value);
        }

        public Builder v(int value) {
            return put("v(int)", value);
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
