/*
 * A response carrying a Data payload whose tags list holds FbTagItem entries; data and tags stay
 * null until filled, and tags has no setter.
 */
package com.nordevan.lgd.feedback.detail;

import com.nordevan.lgd.feedback.BaseResponse;

import java.util.List;

public class FbTagResultBean extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<FbTagItem> tags;

        public List<FbTagItem> getTags() {
            return tags;
        }

    }
}
