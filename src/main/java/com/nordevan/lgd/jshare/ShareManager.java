/*
 * Sends a share request to the handler for one platform. share logs the click, then isShareable
 * checks that the platform's manifest metadata is set, that the media is usable and that the
 * target app is installed. It then builds a fresh PlatformConfig from the metadata, records an
 * analytics count, and passes the config and then the media to a handler. getHandler creates that
 * handler on first use and caches it per platform. The single instance is reached through
 * getInstance.
 */
package com.nordevan.lgd.jshare;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.dingtalk.DingTalkShare;
import com.nordevan.lgd.jshare.media.BaseMedia;
import com.nordevan.lgd.jshare.media.IMedia;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.jshare.media.TextMedia;
import com.nordevan.lgd.jshare.qq.QqPlatform;
import com.nordevan.lgd.jshare.sina.SinaPlatform;
import com.nordevan.lgd.jshare.util.AppInstallUtil;
import com.nordevan.lgd.jshare.util.MetaDataReader;
import com.nordevan.lgd.jshare.util.ToastUtils;
import com.nordevan.lgd.jshare.wechat.WechatShareHandler;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享管理器
 */

public class ShareManager {

    /**
     * Created lazily in getInstance; share writes the latest config through it.
     */
    private static ShareManager instance;
    private final String tag = getClass().getSimpleName();
    private PlatformConfig config;
    /**
     * One handler per platform, created on first request and reused after that.
     */
    private Map<PlatformType, ShareListener> handlers = new HashMap<>();

    private ShareManager() {
    }

    /**
     * Creates the instance on the first call, with no locking.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(Activity activity, PlatformType platformType, IMedia media){
        share(activity, platformType, media, null);
    }

    /**
     * The callback may be null, which is what the three-argument overload passes.
     */
    public void share(Activity activity, PlatformType platformType, IMedia media, ShareCallback callback){
        // For BaseMedia the click is logged before any check, so it is recorded even when the
        // share is then refused. Any other type keeps the generic event name.
        if (media instanceof BaseMedia){
            BaseMedia pMedia = (BaseMedia) media;
            String eventName = "点击第三方分享";
            if (platformType == PlatformType.SINA) {
                eventName = "点击新浪分享";
            } else if (platformType == PlatformType.WECHAT) {
                eventName = "点击微信分享";
            } else if (platformType == PlatformType.WECHAT_TIMELINE) {
                eventName = "点击朋友圈分享";
            } else if (platformType == PlatformType.QQ) {
                eventName = "点击qq分享";
            } else if (platformType == PlatformType.DINGTALK) {
                eventName = "点击钉钉分享";
            }
            // The share-id list is sent only when SessionUtil holds a non-empty value; otherwise
            // null is sent.
            SessionModule.instance().sendLogShareV2(eventName, pMedia.getId(), pMedia.getSource_type(),
                    TextUtils.isEmpty(SessionUtil.getSHARE()) ? null : Arrays.asList(SessionUtil.getSHARE()));
        }
        if (!isShareable(activity, platformType, media)) {
            return;
        }
        // The config is rebuilt from manifest metadata on every share, so no earlier config is
        // reused.
        PlatformConfig config = new PlatformConfig.ConfigBuilder().
                setWechatAppId(MetaDataReader.getWeixinAppId(activity)).
                setQqAppId(MetaDataReader.getQqAppId(activity)).
                setSinaConfig(MetaDataReader.getWeiboAppId(activity), MetaDataReader.getWeiboRedirectUrl(activity),
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write").
                setDingTalkAppId(MetaDataReader.getDingdingAppId(activity)).
                build();
        // Written through the static field, which is the same object as this when reached via
        // getInstance.
        instance.config = config;

        // DingTalk shares record no analytics count here.
        if (platformType == PlatformType.SINA) {
            MobclickAgent.onEvent(activity, "share_wb_num");
        } else if (platformType == PlatformType.QQ) {
            MobclickAgent.onEvent(activity, "share_qq_num");
        } else if (platformType == PlatformType.WECHAT || platformType == PlatformType.WECHAT_TIMELINE) {
            MobclickAgent.onEvent(activity, "share_wx_num");
        }
        // onPlatformShare receives the credentials before onMediaShare receives the media and
        // callback.
        ShareListener handler = getHandler(platformType);
        handler.onPlatformShare(activity, config.getPlatform(platformType));
        handler.onMediaShare(media, callback);
    }

    /**
     * The checks run in a fixed order. Missing metadata (the reader returning "-1") and unusable
     * media only log and return false, while a missing app also shows a toast, so users see a
     * message only in that last case. Example: a QQ share with an empty ImageMedia path stops at
     * the path check without a toast.
     */
    private boolean isShareable(Activity activity, PlatformType platformType, IMedia media) {
        if (platformType == PlatformType.SINA && MetaDataReader.getWeiboAppId(activity).equals("-1")) {
            Log.e(tag, "请在 manifest->application节点 配置MetaData（WEIBO_APP_ID）");
            return false;
        }
        // WECHAT
        if ((platformType == PlatformType.WECHAT || platformType == PlatformType.WECHAT_TIMELINE) &&
                MetaDataReader.getWeixinAppId(activity).equals("-1")) {
            Log.e(tag, "请在 manifest->application节点 配置MetaData（WEIXIN_APP_ID）");
            return false;
        }
        // QQ
        if (platformType == PlatformType.QQ && MetaDataReader.getQqAppId(activity).equals("-1")) {
            Log.e(tag, "请在 manifest->application节点 配置MetaData（QQ_APP_ID）");
            return false;
        }
        // 钉钉
        if (platformType == PlatformType.DINGTALK && MetaDataReader.getDingdingAppId(activity).equals("-1")) {
            Log.e(tag, "请在 manifest->application节点 配置MetaData（DINGDING_APP_ID）");
            return false;
        }

        // Image media needs a non-empty path to a file that exists locally, and text media needs
        // non-empty text; other media types skip both checks.
        if (media instanceof ImageMedia) {
            ImageMedia imageMedia = (ImageMedia) media;
            if (TextUtils.isEmpty(imageMedia.getPath())) {
                Log.e(tag, "图片路径不能填空");
                return false;
            } else if (!new File(imageMedia.getPath()).exists()) {
                Log.e(tag, "图片路径不存在");
                return false;
            }
        }
        if (media instanceof TextMedia) {
            TextMedia textMedia = (TextMedia) media;
            if (TextUtils.isEmpty(textMedia.getText())) {
                Log.e(tag, "请输入文本");
                return false;
            }
        }

        //再检查分享的应用是否安装
        // SINA
        if (platformType == PlatformType.SINA && !AppInstallUtil.isAppInstalled(activity, "com.sina.weibo")) {
            ToastUtils.showToast(activity, "请安装微博");
            return false;
        } else if ((platformType == PlatformType.WECHAT || platformType == PlatformType.WECHAT_TIMELINE) &&
                !AppInstallUtil.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtils.showToast(activity, "请安装微信");
            return false;
            // QQ
        } else if (platformType == PlatformType.QQ && !AppInstallUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtils.showToast(activity, "请安装QQ");
            return false;
            // 钉钉
        } else if (platformType == PlatformType.DINGTALK && !AppInstallUtil.isAppInstalled(activity, "com.alibaba.android.rimet")) {
            ToastUtils.showToast(activity, "请安装钉钉");
            return false;
        }
        return true;
    }

    /**
     * WECHAT_TIMELINE is folded into WECHAT first, so both types share one WechatShareHandler
     * instance. Each handler is created once and returned from the map after that.
     */
    public ShareListener getHandler(PlatformType platformType) {

        if (platformType == PlatformType.WECHAT_TIMELINE) {
            platformType = PlatformType.WECHAT;
        }

        if (handlers.get(platformType) == null) {
            switch (platformType) {
                case QQ:
                    handlers.put(platformType, new QqPlatform());
                    break;
                case SINA:
                    handlers.put(platformType, new SinaPlatform());
                    break;
                case WECHAT:
                case WECHAT_TIMELINE:
                    handlers.put(platformType, new WechatShareHandler());
                    break;
                case DINGTALK:
                    handlers.put(platformType, new DingTalkShare());
                    break;
            }
        }
        return handlers.get(platformType);
    }
}
