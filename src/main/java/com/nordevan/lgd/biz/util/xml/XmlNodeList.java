package com.nordevan.lgd.biz.util.xml;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Same-named child elements of an XmlNode, in document order.
 */
public class XmlNodeList {
    private final JSONArray array;

    XmlNodeList(JSONArray array) {
        this.array = array;
    }

    public int size() {
        return array.size();
    }

    /**
     * The i-th element's value: its text, or an object (JSON) when it has children.
     */
    public Object get(int i) {
        return array.get(i);
    }

    public XmlNode item(int i) {
        Object value = array.get(i);
        return new XmlNode(value instanceof JSONObject ? (JSONObject) value : null);
    }
}
