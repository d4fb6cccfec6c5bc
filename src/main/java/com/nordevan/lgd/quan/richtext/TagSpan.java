package com.nordevan.lgd.quan.richtext;

/**
 * Marks where a {@code <tag>}'s text begins while the HTML is read, keeping the tag's name, id and
 * type for the link that replaces it.
 */
public class TagSpan {
    private final String name;
    private final String id;
    private final String type;

    public TagSpan(String name, String id, String type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
