package com.nordevan.statistics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Chained builder for one click event of a content block: the page key is the event's path, the module
 * its module name, the event type its operation, the params its operation parameters and the target page
 * its next page; the path key, channel and block path go with the extras. report() hands it to
 * EventReporter.
 */
public class EventBuilder {

    private String pageKey;
    private String pathKey;
    private String channel;
    private String blockPath;
    private String module;
    private int eventType;
    private Map<String, Object> extra;
    private Map<String, Object> params;
    private String targetPage;

    public EventBuilder pageKey(String pageKey) {
        this.pageKey = pageKey;
        return this;
    }

    public EventBuilder pathKey(String pathKey) {
        this.pathKey = pathKey;
        return this;
    }

    public EventBuilder channel(String channel) {
        this.channel = channel;
        return this;
    }

    public EventBuilder blockPath(String blockPath) {
        this.blockPath = blockPath;
        return this;
    }

    public EventBuilder eventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public EventBuilder module(String module) {
        this.module = module;
        return this;
    }

    public EventBuilder extra(Map<String, Object> extra) {
        this.extra = extra;
        return this;
    }

    public EventBuilder params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public EventBuilder targetPage(String targetPage) {
        this.targetPage = targetPage;
        return this;
    }

    public void report() {
        HashMap<String, Object> extras = new HashMap<>();
        if (extra != null) extras.putAll(extra);
        if (!TextUtils.isEmpty(pathKey)) extras.put("path_key", pathKey);
        if (!TextUtils.isEmpty(channel)) extras.put("channel", channel);
        if (!TextUtils.isEmpty(blockPath)) extras.put("block_path", blockPath);
        new EventReporter.EventBuilder()
                .setPath(pageKey)
                .setModuleName(module)
                .setOperateName(eventType)
                .setOperateParams(params == null ? null : new HashMap<>(params))
                .setNextPage(targetPage)
                .setExtras(extras)
                .send();
    }
}
