/*
 * Builder wraps one EventReporter.EventBuilder and maps the content-page terms onto its fields:
 * page to page name, block to module name, action to operate name, contentType to operate type,
 * content to operate object. Each method returns this for chaining, and send hands the event to
 * the reporter.
 */
package com.nordevan.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * A statistics event in the terms of the content pages (path, page, block, action, content type,
 * content, properties), sent through EventReporter's builder.
 */
public class StatisticEvent {

    public static class Builder {
        /**
         * One reporter builder lives for the life of this Builder, so every send call goes through
         * the same builder and its fields.
         */
        private final EventReporter.EventBuilder builder = new EventReporter.EventBuilder();

        public Builder path(String path) {
            builder.setPath(path);
            return this;
        }

        public Builder page(String page) {
            builder.setPageName(page);
            return this;
        }

        public Builder block(String block) {
            builder.setModuleName(block);
            return this;
        }

        public Builder action(int action) {
            builder.setOperateName(action);
            return this;
        }

        public Builder contentType(String contentType) {
            builder.setOperateType(contentType);
            return this;
        }

        public Builder content(String content) {
            builder.setOperateObject(content);
            return this;
        }

        public Builder properties(Map<String, ?> properties) {
            // Properties are copied into a HashMap of Object values, the value type the reporter
            // takes; null stays null.
            builder.setOperateParams(properties == null ? null : new HashMap<String, Object>(properties));
            return this;
        }

        public void send() {
            builder.send();
        }
    }
}
