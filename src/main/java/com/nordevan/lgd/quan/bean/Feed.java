/*
 * Holds one page of posts as a list of DataBean. Each DataBean carries a post's author, text,
 * images, vote, channels, quoted symbols and counters. Most fields are read-only; the few setters
 * (author fields, liked, followed, official, contentUrls, the counts and the vote state) allow
 * in-place updates. For a Parcel, the whole bean, nested lists included, is written as one Gson
 * JSON string and rebuilt from it.
 */
package com.nordevan.lgd.quan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A page of community posts (feeds).
 */
public class Feed extends Status {
    private List<DataBean> data;

    /**
     * Null until a page is filled; there is no setter.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * One post: its author, text, images, vote, topics (channels), quoted symbols and counters. Handed
     * between screens as a Parcelable, written as its JSON.
     */
    public static class DataBean implements Parcelable {
        private String id;
        private String uid;
        private String nick;
        private String avatar;
        private String content;
        private String created_at;
        private String device;
        private String city;
        private String media;
        private String share_url;
        private int official;
        /**
         * official, is_vip, is_elite, is_friend and top are ints, not booleans, as are liked and
         * followed.
         */
        private int is_vip;
        private int is_elite;
        private int is_friend;
        private int top;
        private int liked;
        private int followed;
        private List<String> images;
        private List<Medal.DataBean> medals;
        private List<ChannelBean> channels;
        private List<CommentsBean> comments;
        private List<Symbol> symbols;
        private VotesBean votes;
        private CounterBean counter;
        private List<ContentUrl> contentUrls;

        /**
         * Gson uses this public no-argument constructor when it rebuilds a bean from JSON in
         * CREATOR.
         */
        public DataBean() {
        }

        public String getId() {
            return id;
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

        public String getContent() {
            return content;
        }

        /**
         * The text a QuanTextView shows: the content with its markup, which the view renders.
         */
        public String getQuanTextContent() {
            // Returns content unchanged, the same value as getContent; no markup is parsed or
            // stripped here.
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDevice() {
            return device;
        }

        public String getCity() {
            return city;
        }

        public String getMedia() {
            return media;
        }

        public String getShareUrl() {
            return share_url;
        }

        public int getOfficial() {
            return official;
        }

        public void setOfficial(int official) {
            this.official = official;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public int getIs_elite() {
            return is_elite;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public int getTop() {
            return top;
        }

        public int getLiked() {
            return liked;
        }

        /**
         * liked and followed are plain ints with setters, so a screen can change them on an
         * existing bean without a reload.
         */
        public void setLiked(int liked) {
            this.liked = liked;
        }

        public int getFollowed() {
            return followed;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
        }

        public List<String> getImages() {
            // Lists are returned as held, not copied, so a caller's changes show in the bean and
            // in anything later parcelled.
            return images;
        }

        public List<Medal.DataBean> getMedals() {
            return medals;
        }

        public List<ChannelBean> getChannels() {
            return channels;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public List<Symbol> getSymbols() {
            return symbols;
        }

        public VotesBean getVotes() {
            return votes;
        }

        public CounterBean getCounter() {
            return counter;
        }

        public List<ContentUrl> getContentUrls() {
            return contentUrls;
        }

        /**
         * contentUrls is the only list with a setter; the others are fixed once the bean is built.
         */
        public void setContentUrls(List<ContentUrl> contentUrls) {
            this.contentUrls = contentUrls;
        }

        @Override
        public int describeContents() {
            // The parcel holds only a string and no file descriptors, so this returns 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The whole bean, nested beans and lists included, goes in as one JSON string. Gson
            // leaves out null fields by default, and those come back null; flags is not used.
            dest.writeString(new Gson().toJson(this));
        }

        /**
         * Android finds a Parcelable's factory through a public static field named CREATOR, so
         * renaming or removing it breaks unparcelling.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // This must mirror writeToParcel, one readString for its one writeString, or later
                // parcel data would be read from the wrong position.
                return new Gson().fromJson(in.readString(), DataBean.class);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * A channel tag on the post holds only id and name, fewer fields than
         * ChannelInfo.DataBean.
         */
        public static class ChannelBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * A comment preview holds the commenter's nick, avatar and text.
         */
        public static class CommentsBean {
            private String nick;
            private String avatar;
            private String content;

            public String getNick() {
                return nick;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Both counts can be changed in place through setters and start at 0.
         */
        public static class CounterBean {
            private int like_count;
            private int comment_count;

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public int getComment_count() {
                return comment_count;
            }

            public void setComment_count(int comment_count) {
                this.comment_count = comment_count;
            }
        }

        /**
         * One option of a vote; num and isVote can be set, while id and name stay fixed.
         */
        public static class OptionsBean {
            private String id;
            private String name;
            private int num;
            private int isVote;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getIsVote() {
                return isVote;
            }

            public void setIsVote(int isVote) {
                this.isVote = isVote;
            }
        }

        /** A market symbol quoted in the post. */
        public static class Symbol {
            private String symbol;
            private String c_name;

            public String getSymbol() {
                return symbol;
            }

            public String getC_name() {
                return c_name;
            }
        }

        /**
         * Holds a post's vote: its title, the isMultiSelect flag, isVote (its only settable
         * field), endTime and its options list.
         */
        public static class VotesBean {
            private String id;
            private String title;
            private int isMultiSelect;
            private int isVote;
            private long endTime;
            private List<OptionsBean> options;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getIsMultiSelect() {
                return isMultiSelect;
            }

            public int getIsVote() {
                return isVote;
            }

            public void setIsVote(int isVote) {
                this.isVote = isVote;
            }

            /** Seconds since the epoch. */
            public long getEndTime() {
                return endTime;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }
        }
    }
}
