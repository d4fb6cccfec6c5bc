/*
 * Builds the exists_mult request body: a list of item id and type pairs, set only through setters
 * because the object only carries data out.
 */
package com.nordevan.lgd.biz.news.investment.bean;

import java.util.List;

/**
 * Body of exists_mult: the items whose favourite state is asked.
 */
public class FavGetBean {
    private List<MapListBean> map_list;

    public void setMap_list(List<MapListBean> map_list) {
        this.map_list = map_list;
    }

    public static class MapListBean {
        /**
         * Item ids are strings here, as in the FavBean answer that comes back.
         */
        private String item_id;
        private String type;

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
