package com.nordevan.lgd.biz.vip.fxpanel.entity;

import java.util.List;

/**
 * The search service's request body: what to search (type: flash, reference, trader), for which
 * place (position), a page, the field conditions (k op v) and the aggregations wanted (k named
 * result over field v).
 */
public class SearchParamReq {

    private String type;
    private String position;
    private int page;
    private int page_size;
    private List<Field> fields;
    private List<Agg> aggs;

    public void setType(String type) {
        this.type = type;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setAggs(List<Agg> aggs) {
        this.aggs = aggs;
    }

    /** One condition: field k matched against v, joined by op (and/or). */
    public static class Field {
        private String k;
        private String op;
        private String v;

        public void setK(String k) {
            this.k = k;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public void setV(String v) {
            this.v = v;
        }
    }

    /** One aggregation: result k over field v. */
    public static class Agg {
        private String k;
        private String v;

        public void setK(String k) {
            this.k = k;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}
