/*
 * Collects name/value query parameters through a Builder and exposes them as a list. build shares
 * the builder's list rather than copying it, so params added after build also appear in the built
 * object.
 */
package com.nordevan.lgd.common.bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UrlParams {
    /**
     * Typed as Object; every element that addParam adds is a BasicNameValuePair.
     */
    private final List<Object> list;

    private UrlParams(Builder builder) {
        list = builder.list;
    }

    public List<Object> getList() {
        return list;
    }

    public static class Builder {
        private List<Object> list = new ArrayList<>();

        public UrlParams build() {
            return new UrlParams(this);
        }

        public Builder addParam(String name, String value) {
            list.add(new BasicNameValuePair(name, value));
            return this;
        }
    }
}
