package com.nordevan.lgd.biz.util.xml;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * An element of a parsed XML document (see XmlParser); toString gives it as JSON.
 */
public class XmlNode {
    private final JSONObject object;

    XmlNode(JSONObject object) {
        this.object = object == null ? new JSONObject() : object;
    }

    /**
     * The first child element of that name; an empty node when there is none or it holds only
     * text.
     */
    public XmlNode element(String name) {
        Object value = object.get(name);
        if (value instanceof JSONArray && !((JSONArray) value).isEmpty()) {
            value = ((JSONArray) value).get(0);
        }
        return new XmlNode(value instanceof JSONObject ? (JSONObject) value : null);
    }

    /**
     * All child elements of that name, or null when there is none.
     */
    public XmlNodeList children(String name) {
        Object value = object.get(name);
        if (value == null) {
            return null;
        }
        JSONArray array;
        if (value instanceof JSONArray) {
            array = (JSONArray) value;
        } else {
            array = new JSONArray();
            array.add(value);
        }
        return new XmlNodeList(array);
    }

    /**
     * The value of a child element or attribute: its text, or a nested object.
     */
    public Object child(String name) {
        return object.get(name);
    }

    @Override
    public String toString() {
        return object.toJSONString();
    }
}
