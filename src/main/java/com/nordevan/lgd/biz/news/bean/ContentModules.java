/*
 * Models a VIP column page module as a tree of read-only beans. A module holds its layout fields
 * and category ids, ExtraBean holds column-page extras, and each ColumnsBean nests a button and
 * sub-columns. All five classes implement Serializable, so a whole module can be put into a Bundle
 * or Intent as one value.
 */
package com.nordevan.lgd.biz.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A module of the VIP column page: a titled block of news, laid out by its mode, with the columns
 * and sub-columns of a column page in its extra part.
 */
public class ContentModules implements Serializable {
    private String title;
    private String mode;
    private String type;
    private String display_type;
    /**
     * A String here but an int in ExtraBean. Code that reads both must convert one before
     * comparing.
     */
    private String nav_bar_id;
    /**
     * 0 when the answer leaves it out.
     */
    private int page_size;
    private List<String> category_ids;
    private ExtraBean extra;

    public String getTitle() {
        return title;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public String getNav_bar_id() {
        return nav_bar_id;
    }

    public int getPage_size() {
        return page_size;
    }

    public List<String> getCategory_ids() {
        return category_ids;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    /**
     * Must stay Serializable because serializing the outer module also serializes this field. A
     * non-serializable type here would throw NotSerializableException.
     */
    public static class ExtraBean implements Serializable {
        private String display_type;
        private int nav_bar_id;
        private String web_redirect_url;
        private String bg_img_url;
        private List<ColumnsBean> columns;

        public String getDisplay_type() {
            return display_type;
        }

        public int getNav_bar_id() {
            return nav_bar_id;
        }

        public String getWeb_redirect_url() {
            return web_redirect_url;
        }

        public String getBg_img_url() {
            return bg_img_url;
        }

        public List<ColumnsBean> getColumns() {
            return columns;
        }

        /**
         * A column may hold sub-columns, which repeat its fields but have no btn and no
         * subcolumns, so the tree is at most two column levels deep.
         */
        public static class ColumnsBean implements Serializable {
            private String title;
            private String type;
            private String intro;
            private String icon_img_url;
            /**
             * String ids, matching the module's own category_ids.
             */
            private List<String> category_ids;
            private BtnBean btn;
            private List<SubcolumnsBean> subcolumns;

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getIntro() {
                return intro;
            }

            public String getIcon_img_url() {
                return icon_img_url;
            }

            public List<String> getCategory_ids() {
                return category_ids;
            }

            public BtnBean getBtn() {
                return btn;
            }

            public List<SubcolumnsBean> getSubcolumns() {
                return subcolumns;
            }

            /**
             * The title and target of a column's button. redirect_url is kept as a plain String
             * and is not parsed here.
             */
            public static class BtnBean implements Serializable {
                private String title;
                private String redirect_url;

                public String getTitle() {
                    return title;
                }

                public String getRedirect_url() {
                    return redirect_url;
                }
            }

            /**
             * Must also stay Serializable, since it sits inside ColumnsBean's list.
             */
            public static class SubcolumnsBean implements Serializable {
                private String title;
                private String type;
                private String intro;
                private String icon_img_url;
                private List<String> category_ids;

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public String getIntro() {
                    return intro;
                }

                public String getIcon_img_url() {
                    return icon_img_url;
                }

                public List<String> getCategory_ids() {
                    return category_ids;
                }
            }
        }
    }
}
