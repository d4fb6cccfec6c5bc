/*
 * Holds one ad reply on three levels: the reply's status and message, the ad in DataBean, and its
 * display details in ExtrasBean, where item_list holds the pictures of a multi-picture ad. Only
 * data, display, tabName and close have setters; every other field has only a getter, so it
 * changes only when the object is filled from the reply.
 */
package com.nordevan.lgd.biz.vip.bean;

import java.util.List;

/**
 * One ad of the ad service (ad2/single, ad2/single_unread): the server's status and data, plus the
 * display and tab name of the request, which the presenter stamps on after loading.
 */
public class SingleAd {
    private int status;
    private String message;
    /**
     * Replaceable through setData, so code holding the reply can swap the ad or set it to null.
     */
    private DataBean data;
    /**
     * display and tabName describe the request, not the ad, so they sit beside data rather than
     * inside it.
     */
    private String display;
    private String tabName;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * The ad itself: its id, type, title, link and image, plus the extras that shape how it is
     * shown.
     */
    public static class DataBean {
        private String id;
        private String type;
        private String title;
        private String url;
        private String image;
        /** Closed by the user in this run; not sent by the server. */
        private boolean close;
        private ExtrasBean extras;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }

        /**
         * A new DataBean starts with close false, so an ad counts as open until setClose(true) is
         * called.
         */
        public boolean isClose() {
            return close;
        }

        public void setClose(boolean close) {
            this.close = close;
        }

        public ExtrasBean getExtras() {
            return extras;
        }

        /**
         * Presentation details for the ad. The int fields read as 0 when the reply leaves them
         * out.
         */
        public static class ExtrasBean {
            private int index;
            private String title;
            private String sub_title;
            private String btn_title;
            private String label;
            private String tip;
            private String image;
            private String out_image;
            private String hs_image;
            /**
             * show_after and dismiss_after are plain ints, so a value left out is 0, which cannot
             * be told apart from an explicit 0.
             */
            private int show_after;
            private int dismiss_after;
            /**
             * Left null when the reply has no list, so callers should check it before iterating.
             */
            private List<ItemListBean> item_list;

            public int getIndex() {
                return index;
            }

            public String getTitle() {
                return title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getBtn_title() {
                return btn_title;
            }

            public String getLabel() {
                return label;
            }

            public String getImage() {
                return image;
            }

            /** The corner word of an ad row in the flash list (the list shows "广告" when empty). */
            public String getTip() {
                return tip;
            }

            public String getOut_image() {
                return out_image;
            }

            public String getHs_image() {
                return hs_image;
            }

            public int getShow_after() {
                return show_after;
            }

            public int getDismiss_after() {
                return dismiss_after;
            }

            public List<ItemListBean> getItem_list() {
                return item_list;
            }

            /** One picture of a multi-picture ad, with where it leads. */
            public static class ItemListBean {
                /**
                 * Each picture carries its own id and link, so a tap on one picture can lead
                 * somewhere different from the ad's own url.
                 */
                private String id;
                private String image;
                private String url;

                public String getId() {
                    return id;
                }

                public String getImage() {
                    return image;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
