/*
 * Holds per-platform credentials keyed by PlatformType. ConfigBuilder starts with one entry for
 * each of the five types, its setters write app ids and keys into those entries, and build wraps
 * the map in a PlatformConfig that looks entries up by type. The platform classes are plain
 * holders with public fields and a fixed type.
 */
package com.nordevan.lgd.jshare;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    /**
     * This empty map is always replaced by the constructor's argument.
     */
    private Map<PlatformType, Platform> platforms = new HashMap<>();

    public PlatformConfig(Map<PlatformType, Platform> platforms) {
        // The builder's map is stored by reference, as the assignment shows.
        this.platforms = platforms;
    }

    public Platform getPlatform(PlatformType platformType){
        // Returns null for a type with no entry; maps from ConfigBuilder hold all five types.
        return platforms.get(platformType);
    }

    public static class ConfigBuilder{

        private Map<PlatformType, Platform> platforms = new HashMap<>();

        /**
         * The two WeChat types get separate Wechat objects, so each reports its own type, while
         * setWechatAppId gives both the same app id.
         */
        public ConfigBuilder() {
            platforms.put(PlatformType.WECHAT, new Wechat(PlatformType.WECHAT));
            platforms.put(PlatformType.WECHAT_TIMELINE, new Wechat(PlatformType.WECHAT_TIMELINE));
            platforms.put(PlatformType.QQ, new QQ(PlatformType.QQ));
            platforms.put(PlatformType.SINA, new Sina(PlatformType.SINA));
            platforms.put(PlatformType.DINGTALK, new DingTalk(PlatformType.DINGTALK));
        }

        public ConfigBuilder setQqAppId(String appId){
            QQ qq = (QQ) platforms.get(PlatformType.QQ);
            // The cast holds because the constructor put a QQ under this key. The assert only runs
            // when assertions are enabled.
            assert qq != null;
            qq.appId = appId;
            return this;
        }

        public ConfigBuilder setWechatAppId(String appId){
            Wechat wxSession = (Wechat) platforms.get(PlatformType.WECHAT);
            assert wxSession != null;
            wxSession.appId = appId;

            Wechat wxTimeLine = (Wechat) platforms.get(PlatformType.WECHAT_TIMELINE);
            assert wxTimeLine != null;
            wxTimeLine.appId = appId;
            return this;
        }

        /**
         * The scope is stored as passed; ShareManager passes a comma-separated permission list.
         */
        public ConfigBuilder setSinaConfig(String appKey, String redirectUrl, String scope){
            Sina sina = (Sina) platforms.get(PlatformType.SINA);
            assert sina != null;
            sina.appKey = appKey;
            sina.redirectUrl = redirectUrl;
            sina.scope = scope;
            return this;
        }

        public ConfigBuilder setDingTalkAppId(String appId){
            DingTalk dingTalk = (DingTalk) platforms.get(PlatformType.DINGTALK);
            assert dingTalk != null;
            dingTalk.appId = appId;
            return this;
        }

        public PlatformConfig build(){
            return new PlatformConfig(platforms);
        }
    }

    public static class Wechat implements Platform{

        private final PlatformType type;
        public String appId;

        public Wechat(PlatformType type) {
            this.type = type;
        }

        @Override
        public PlatformType getType() {
            return type;
        }
    }

    /**
     * Extends Serializable, so entries can be written with Java serialization.
     */
    public interface Platform extends Serializable {
        public PlatformType getType();
    }

    public static class Sina implements Platform{

        private final PlatformType type;
        public String appKey;
        public String redirectUrl;
        public String scope;

        public Sina(PlatformType type) {
            this.type = type;
        }

        @Override
        public PlatformType getType() {
            return type;
        }
    }

    public static class QQ implements Platform{

        private final PlatformType type;
        public String appId;

        public QQ(PlatformType type) {
            this.type = type;
        }

        @Override
        public PlatformType getType() {
            return type;
        }
    }

    public static class DingTalk implements Platform{

        public String appId;
        private final PlatformType type;

        public DingTalk(PlatformType type) {
            this.type = type;
        }

        @Override
        public PlatformType getType() {
            return type;
        }
    }
}
