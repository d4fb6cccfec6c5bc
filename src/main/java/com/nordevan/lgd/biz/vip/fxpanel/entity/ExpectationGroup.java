/*
 * Groups a list of ExpectationData under an organization name and URL string, all set and read
 * through plain accessors.
 */
package com.nordevan.lgd.biz.vip.fxpanel.entity;

import java.util.ArrayList;
import java.util.List;

public class ExpectationGroup {
    private String organization_name;
    private String organization_url;

    public String getOrganization_url() {
        return organization_url;
    }

    public void setOrganization_url(String organization_url) {
        this.organization_url = organization_url;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    /**
     * Starts as an empty list, so getList returns non-null until setList is handed null; setList
     * keeps the given list itself.
     */
    private List<ExpectationData> list = new ArrayList<>();

    public List<ExpectationData> getList() {
        return list;
    }

    public void setList(List<ExpectationData> list) {
        this.list = list;
    }
}
