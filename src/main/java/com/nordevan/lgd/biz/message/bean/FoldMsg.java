/*
 * Holds one message-list entry and maps its category string to one of the integer item types
 * declared here, so a multi-item list can render each entry by kind. getItemType reads category
 * first, and for the "flash" category it also reads the type value inside the nested ExtrasBean.
 * Categories it does not list fall back on the system-notice flag set through setSystemNoticeData.
 * The other members are plain fields with getters and setters, and ExtrasBean and its
 * ReferenceData hold the per-message details. Nothing is cached, so getItemType reflects whatever
 * the fields hold at the moment it is called.
 */
package com.nordevan.lgd.biz.message.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FoldMsg implements MultiItemEntity {

    /**
     * Item-type codes returned by getItemType; TYPE_BLANK is 100, apart from the run of 1 to 11,
     * and is the result whenever no branch assigns a type.
     */
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_MSG = 3;
    public static final int TYPE_DYNAMIC = 4;
    public static final int TYPE_NOTICE = 5;
    public static final int TYPE_NOTICE_GLOBAL = 6;
    public static final int TYPE_FOLLOW_FLASH_DATA = 7;
    public static final int TYPE_FOLLOW_FLASH_EVENT = 8;
    public static final int TYPE_MY_COMMMENT = 9;
    public static final int TYPE_MY_REPLY = 10;
    public static final int TYPE_MY_NEWS = 11;
    public static final int TYPE_BLANK = 100;


    @Override
    public int getItemType() {
        // Starting at TYPE_BLANK means any path that assigns nothing returns 100, including the
        // default branch when isSystemNoticeData is false.
        int type = TYPE_BLANK;
        // A switch on a String calls category.hashCode(), so category must be set before this runs
        // or a NullPointerException is thrown; matching is exact and case-sensitive, so
        // "Hero_comment" falls to the default branch.
        switch (category) {
            // Several category strings share one type through fall-through; for example, both
            // labels here give TYPE_COMMENT, 1.
            case "hero_comment":
            case "jin10comment":
                type = TYPE_COMMENT;
                break;
            case "hero_reply":
            case "contents_reply_comment":
            case "shipin_reply_comment":
                type = TYPE_REPLY;
                break;
            case "hero_my_comment":
            case "traderDiary_my_comment":
            case "contents_make_comment":
            case "shipin_make_comment":
                type = TYPE_MY_COMMMENT;
                break;
            case "hero_my_reply":
            case "traderDiary_my_reply":
            case "shipin_reply_to_comment":
            case "contents_reply_to_comment":
                type = TYPE_MY_REPLY;
                break;
            // Praise, follow and comment-like categories all collapse into the single TYPE_MSG, 3.
            case "hero_my_praise_feed":
            case "hero_praise_feed":
            case "hero_follow":
            case "shipin_get_comment_like":
            case "contents_get_comment_like":
                type = TYPE_MSG;
                break;
            case "hero_feed":
                type = TYPE_DYNAMIC;
                break;
            case "feedback_reply":
            case "comment_examine_result":
            case "hero_feed_examine":
            case "hero_comment_examine":
                type = TYPE_NOTICE;
                break;
            case "audit_userinfo":
            case "global":
            case "promote":
                type = TYPE_NOTICE_GLOBAL;
                break;
            // Only an Integer equal to 1 from extras.getType() gives TYPE_FOLLOW_FLASH_DATA, 7;
            // null, a Long 1L, the String "1" or any other Integer gives TYPE_FOLLOW_FLASH_EVENT,
            // 8. extras must be non-null here because getType() is called on it.
            case "flash":
                // 1 为数据, 其余为事件
                if (extras.getType() != null && extras.getType() instanceof Integer && extras.getType().equals(1)) {
                    type = TYPE_FOLLOW_FLASH_DATA;
                } else {
                    type = TYPE_FOLLOW_FLASH_EVENT;
                }
                break;
            case "news":
                type = TYPE_MY_NEWS;
                break;
            // For an unlisted category such as "xyz", the result is TYPE_NOTICE_GLOBAL, 6, only
            // after setSystemNoticeData(true); with the flag false it stays 100.
            default:
                if (isSystemNoticeData) {
                    type = TYPE_NOTICE_GLOBAL;
                }
                break;
        }
        return type;
    }

    private String id;
    private String category;
    private String category_id;
    private String title;
    private String content;
    private String image;
    /**
     * getItemType reads the nested details only for the "flash" category; other categories never
     * touch them there.
     */
    private ExtrasBean extras;
    private String create_time;
    /**
     * is_global and is_read are primitive ints, so they read 0 when never set, and getItemType
     * consults neither.
     */
    private int is_global;
    private String message_id;
    private int is_read;
    /**
     * getItemType checks this only in the default branch, so it cannot change the type of a listed
     * category such as "hero_feed".
     */
    private boolean isSystemNoticeData;

    public boolean isSystemNoticeData() {
        return isSystemNoticeData;
    }

    public void setSystemNoticeData(boolean systemNoticeData) {
        isSystemNoticeData = systemNoticeData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    /**
     * getItemType re-reads category on every call, so changing it here changes the item type
     * straight away.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ExtrasBean getExtras() {
        return extras;
    }

    /**
     * Swapping extras can change the type of a "flash" message between data and event, because
     * getItemType reads extras.getType() each time.
     */
    public void setExtras(ExtrasBean extras) {
        this.extras = extras;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_global() {
        return is_global;
    }

    public void setIs_global(int is_global) {
        this.is_global = is_global;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }


    /**
     * One flat class carries detail fields for every category; the primitive fields read 0 when
     * unset, while the boxed Long, Integer and Object fields read null.
     */
    public static class ExtrasBean {
        private String data_id;
        private String comment_id;
        /**
         * An int, while the outer create_time is a String; they are separate fields and nothing
         * here converts one into the other.
         */
        private int created_at;
        private String data_content;
        private String comment_content;
        /**
         * The list is held by reference: setData_images keeps the caller's list and getData_images
         * returns that same instance, so edits through either are shared.
         */
        private List<String> data_images;
        private String uid;
        private String nick;
        private String avatar;
        private String data_nick;
        private String reply_content;
        /**
         * Boxed Long, so it can be null when absent, unlike the int fields around it; unboxing a
         * null value throws a NullPointerException.
         */
        private Long reply_id;
        private String data_type;
        private int is_vip;

        private String url;
        private String name;
        /**
         * Declared as Object, so the stored value keeps its own runtime class; getItemType treats
         * it as the data kind only when it is an Integer equal to 1.
         */
        private Object type;
        private String unit;
        private String country;
        private String consensus;
        /**
         * Untyped like type; nothing in this class inspects it, so callers must check its class
         * before casting.
         */
        private Object revised;
        private String flash_id;
        private String previous;
        /**
         * Boxed Integer, so a missing value is null rather than 0 and callers must handle that
         * before using it as a number.
         */
        private Integer actual;
        private int star;
        private int affect;
        private String measure;
        private String pub_time;
        private int indicator_id;
        private String time_period;
        private int flag;
        private String pic;
        /**
         * Separate from FoldMsg's own content field; the outer getContent never reads this one.
         */
        private String content;
        /**
         * Null until set; getReference_data returns it as is, so a caller must check for null
         * before calling getPlay_type.
         */
        private ReferenceData reference_data;

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public Long getReply_id() {
            return reply_id;
        }

        public void setReply_id(Long reply_id) {
            this.reply_id = reply_id;
        }

        public String getData_nick() {
            return data_nick;
        }

        public void setData_nick(String data_nick) {
            this.data_nick = data_nick;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getData_id() {
            return data_id;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getData_content() {
            return data_content;
        }

        public void setData_content(String data_content) {
            this.data_content = data_content;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public List<String> getData_images() {
            return data_images;
        }

        public void setData_images(List<String> data_images) {
            this.data_images = data_images;
        }


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        /**
         * Returns the raw Object, so callers need an instanceof check before casting, as
         * getItemType does.
         */
        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public Integer getActual() {
            return actual;
        }

        public void setActual(Integer actual) {
            this.actual = actual;
        }

        public int getAffect() {
            return affect;
        }

        public void setAffect(int affect) {
            this.affect = affect;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getMeasure() {
            return measure;
        }

        public void setMeasure(String measure) {
            this.measure = measure;
        }

        public Object getRevised() {
            return revised;
        }

        public void setRevised(Object revised) {
            this.revised = revised;
        }

        public String getFlash_id() {
            return flash_id;
        }

        public void setFlash_id(String flash_id) {
            this.flash_id = flash_id;
        }

        public String getPrevious() {
            return previous;
        }

        public void setPrevious(String previous) {
            this.previous = previous;
        }

        public String getPub_time() {
            return pub_time;
        }

        public void setPub_time(String pub_time) {
            this.pub_time = pub_time;
        }

        public String getConsensus() {
            return consensus;
        }

        public void setConsensus(String consensus) {
            this.consensus = consensus;
        }

        public String getTime_period() {
            return time_period;
        }

        public void setTime_period(String time_period) {
            this.time_period = time_period;
        }

        public int getIndicator_id() {
            return indicator_id;
        }

        public void setIndicator_id(int indicator_id) {
            this.indicator_id = indicator_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ReferenceData getReference_data() {
            return reference_data;
        }

        public void setReference_data(ReferenceData reference_data) {
            this.reference_data = reference_data;
        }

        /**
         * Wraps a single int, play_type, which reads 0 when never set.
         */
        public static class ReferenceData {
            private int play_type;

            public int getPlay_type() {
                return play_type;
            }

            public void setPlay_type(int play_type) {
                this.play_type = play_type;
            }
        }
    }
}
