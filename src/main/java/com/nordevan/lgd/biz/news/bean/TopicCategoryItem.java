/*
 * Pairs a category name with a list of TopicCategory objects. Equality and hashing use
 * category_name alone, so two groups with the same name but different lists compare equal, and two
 * null names are equal.
 */
package com.nordevan.lgd.biz.news.bean;

import java.util.List;

public class TopicCategoryItem {
    private String category_name;
    /**
     * Null until setList is called; callers must check before iterating.
     */
    private List<TopicCategory> list;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<TopicCategory> getList() {
        return list;
    }

    public void setList(List<TopicCategory> list) {
        this.list = list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicCategoryItem that = (TopicCategoryItem) o;

        return category_name != null ? category_name.equals(that.category_name) : that.category_name == null;
    }

    @Override
    public int hashCode() {
        return category_name != null ? category_name.hashCode() : 0;
    }
}
