/*
 * Holds a content payload of banners, article lists, slides, audio blocks, reports, videos,
 * analysts, push entries and paging counters as plain fields with getters and setters, with no
 * logic between them. The field names are snake_case like JSON keys, so under Gson's default
 * naming each unannotated field binds to the key of the same name. A missing key leaves the field
 * at its default: null for objects and lists, 0 for numbers. Getters return the stored references
 * as they are, so changing a returned list changes the list held here. The nested DataBean repeats
 * paging and list data under X-suffixed Java names, using @SerializedName to keep the plain JSON
 * keys.
 */
package com.nordevan.lgd.biz.news.bean;

import com.google.gson.annotations.SerializedName;
import com.nordevan.lgd.biz.push.his.Push;

import java.util.List;

public class NewsData {

    private List<NavBarAdBean> banners;
    /**
     * top_articles and list share the NewsItem element type but stay separate lists; nothing in
     * this class merges one into the other or removes duplicates between them.
     */
    private List<NewsItem> top_articles;

    private List<Slide> slides;
    private String mobile_bg_img;
    private String title;
    private String introduction;
    private String mobile_nav_bg_img;
    private String mobile_detail_icon_img;
    private List<NewsItem> list;
    /**
     * total and page are long while page_size is int. The counters are stored as received: nothing
     * here checks that page times page_size stays within total, or that page_size is above zero
     * before a caller divides by it.
     */
    private long total;
    private long page;
    private int page_size;
    private HotTopicList hot_topics;

    public List<NavBarAdBean> getBanners() {
        return banners;
    }

    public List<NewsItem> getTop_articles() {
        return top_articles;
    }

    public void setTop_articles(List<NewsItem> top_articles) {
        this.top_articles = top_articles;
    }

    public void setBanners(List<NavBarAdBean> banners) {
        this.banners = banners;
    }

    /**
     * Java resolves fields regardless of where they are declared, so hot_block being declared
     * below its accessors has no effect on behaviour.
     */
    public List<AudioHotBlock> getHot_block() {
        return hot_block;
    }

    public void setHot_block(List<AudioHotBlock> hot_block) {
        this.hot_block = hot_block;
    }

    private List<AudioHotBlock> hot_block;
    private List<AudioBlock> audio_block;
    private List<Report> exclusive_report;

    public List<AudioBlock> getAudio_block() {
        return audio_block;
    }

    public void setAudio_block(List<AudioBlock> audio_block) {
        this.audio_block = audio_block;
    }

    public List<Report> getExclusive_report() {
        return exclusive_report;
    }

    public void setExclusive_report(List<Report> exclusive_report) {
        this.exclusive_report = exclusive_report;
    }

    public PortraitVideoList getPortrait_videos() {
        return portrait_videos;
    }

    public void setPortrait_videos(PortraitVideoList portrait_videos) {
        this.portrait_videos = portrait_videos;
    }

    private PortraitVideoList portrait_videos;
    private List<AnalystBean> analyst;

    public List<AnalystBean> getAnalyst() {
        return analyst;
    }

    public void setAnalyst(List<AnalystBean> analyst) {
        this.analyst = analyst;
    }

    /**
     * show_vip_flag is kept as an int rather than a boolean, so the number is stored as sent and
     * an absent key reads as 0.
     */
    public int getShow_vip_flag() {
        return show_vip_flag;
    }

    public void setShow_vip_flag(int show_vip_flag) {
        this.show_vip_flag = show_vip_flag;
    }

    private int show_vip_flag;

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    private Story story;

    public List<String> getSubscription_ids() {
        return subscription_ids;
    }

    public void setSubscription_ids(List<String> subscription_ids) {
        this.subscription_ids = subscription_ids;
    }

    /**
     * The ids are kept as strings, so matching them against numeric ids elsewhere needs a
     * conversion.
     */
    private List<String> subscription_ids;

    public String getMobile_detail_icon_img() {
        return mobile_detail_icon_img;
    }

    public void setMobile_detail_icon_img(String mobile_detail_icon_img) {
        this.mobile_detail_icon_img = mobile_detail_icon_img;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobile_nav_bg_img() {
        return mobile_nav_bg_img;
    }

    public void setMobile_nav_bg_img(String mobile_nav_bg_img) {
        this.mobile_nav_bg_img = mobile_nav_bg_img;
    }

    public String getMobile_bg_img() {
        return mobile_bg_img;
    }

    public void setMobile_bg_img(String mobile_bg_img) {
        this.mobile_bg_img = mobile_bg_img;
    }

    public HotTopicList getHot_topics() {
        return hot_topics;
    }

    public void setHot_topics(HotTopicList hot_topics) {
        this.hot_topics = hot_topics;
    }

    public List<Slide> getSlides() {
        return slides;
    }

    public void setSlides(List<Slide> slides) {
        this.slides = slides;
    }

    public List<NewsItem> getList() {
        return list;
    }

    public void setList(List<NewsItem> list) {
        this.list = list;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    /**
     * Unlike the snake_case fields around it, pushList is camelCase, so under Gson's default
     * naming it binds to the key pushList, not push_list.
     */
    public List<Push> getPushList() {
        return pushList;
    }

    public void setPushList(List<Push> pushList) {
        this.pushList = pushList;
    }

    private List<Push> pushList;

    public List<ContentModules> getContent_modules() {
        return content_modules;
    }

    public void setContent_modules(List<ContentModules> content_modules) {
        this.content_modules = content_modules;
    }

    private List<ContentModules> content_modules;

    /**
     * Inside this class the simple names AnalystBean and ListBean resolve to the nested classes
     * declared below. The outer analyst field uses a different AnalystBean type, so the two
     * analyst lists hold different classes despite sharing a name.
     */
    public static class DataBean {

        @SerializedName("page")
        private int pageX;
        @SerializedName("page_size")
        private int page_sizeX;
        /**
         * totalX and pageX are int here, whereas the outer class stores total and page as long. A
         * total above 2147483647 therefore fits only the outer field.
         */
        @SerializedName("total")
        private int totalX;
        private List<AnalystBean> analyst;
        /**
         * slidesX has no declared element type, so Gson fills it with generic values (maps, lists,
         * strings, Doubles or Booleans) rather than instances of any slide class.
         */
        @SerializedName("slides")
        private List<?> slidesX;
        @SerializedName("list")
        private List<ListBean> listX;


        public int getPageX() {
            return pageX;
        }

        public void setPageX(int pageX) {
            this.pageX = pageX;
        }

        public int getPage_sizeX() {
            return page_sizeX;
        }

        public void setPage_sizeX(int page_sizeX) {
            this.page_sizeX = page_sizeX;
        }

        public int getTotalX() {
            return totalX;
        }

        public void setTotalX(int totalX) {
            this.totalX = totalX;
        }

        public List<?> getSlidesX() {
            return slidesX;
        }

        public void setSlidesX(List<?> slidesX) {
            this.slidesX = slidesX;
        }

        public List<AnalystBean> getAnalyst() {
            return analyst;
        }

        public void setAnalyst(List<AnalystBean> analyst) {
            this.analyst = analyst;
        }

        public List<ListBean> getListX() {
            return listX;
        }

        public void setListX(List<ListBean> listX) {
            this.listX = listX;
        }

        /**
         * One analyst record. titleX is renamed to read the key title, while introdution binds to
         * a key with exactly that spelling.
         */
        public static class AnalystBean {

            private int category_id;
            private String name;
            @SerializedName("title")
            private String titleX;
            private String introdution;
            private String avatar;

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitleX() {
                return titleX;
            }

            public void setTitleX(String titleX) {
                this.titleX = titleX;
            }

            public String getIntrodution() {
                return introdution;
            }

            public void setIntrodution(String introdution) {
                this.introdution = introdution;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * One list entry. Its flags (comment_status, vip, play_type, original_article, is_big) are
         * ints stored as sent and read as 0 when the key is absent.
         */
        public static class ListBean {

            private int comment_status;
            private String display_datetime;
            private int id;
            private int vip;
            @SerializedName("introduction")
            private String introductionX;
            @SerializedName("title")
            private String titleX;
            private String type;
            private int play_type;
            private int old_id;
            private int original_article;
            /**
             * source and source_url are typed Object and reveal_tags is List<?>, so they hold
             * whatever JSON shape arrives: under Gson a string, Double, Boolean, map, list or
             * null. Callers must check the runtime type before casting.
             */
            private Object source;
            private List<?> reveal_tags;
            private List<String> web_thumbs;
            private List<String> mobile_thumbs;
            private int is_big;
            private Object source_url;

            public int getIs_big() {
                return is_big;
            }

            public void setIs_big(int is_big) {
                this.is_big = is_big;
            }

            public int getOriginal_article() {
                return original_article;
            }

            public void setOriginal_article(int original_article) {
                this.original_article = original_article;
            }

            public Object getSource() {
                return source;
            }

            public void setSource(Object source) {
                this.source = source;
            }

            public String getTitleX() {
                return titleX;
            }

            public void setTitleX(String titleX) {
                this.titleX = titleX;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getComment_status() {
                return comment_status;
            }

            public void setComment_status(int comment_status) {
                this.comment_status = comment_status;
            }

            public Object getSource_url() {
                return source_url;
            }

            public void setSource_url(Object source_url) {
                this.source_url = source_url;
            }

            public int getPlay_type() {
                return play_type;
            }

            public void setPlay_type(int play_type) {
                this.play_type = play_type;
            }

            public String getDisplay_datetime() {
                return display_datetime;
            }

            public void setDisplay_datetime(String display_datetime) {
                this.display_datetime = display_datetime;
            }

            public int getOld_id() {
                return old_id;
            }

            public void setOld_id(int old_id) {
                this.old_id = old_id;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public String getIntroductionX() {
                return introductionX;
            }

            public void setIntroductionX(String introductionX) {
                this.introductionX = introductionX;
            }

            public List<?> getReveal_tags() {
                return reveal_tags;
            }

            public void setReveal_tags(List<?> reveal_tags) {
                this.reveal_tags = reveal_tags;
            }

            public List<String> getWeb_thumbs() {
                return web_thumbs;
            }

            public void setWeb_thumbs(List<String> web_thumbs) {
                this.web_thumbs = web_thumbs;
            }

            public List<String> getMobile_thumbs() {
                return mobile_thumbs;
            }

            public void setMobile_thumbs(List<String> mobile_thumbs) {
                this.mobile_thumbs = mobile_thumbs;
            }
        }
    }
}
