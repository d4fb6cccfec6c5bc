/*
 * Turns app link strings into in-app navigation through ARouter and derives readable page names
 * for them. routeUrl tests the url against a chain of prefixes in order, builds a route with
 * extras such as the referer and the statistics path, and returns whether it navigated. Detail
 * links that carry a query string are handed to navigateWithPath, which rebuilds them into a route
 * URI that keeps the original query. getPageName first rewrites http links with the regex rules
 * from the app config, which getAppConfig parses from shared preferences and keeps in a static
 * field, then maps the rewritten link to a page label.
 */
package com.nordevan.lgd.biz.jump.interceptor;

import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.bean.UrlReplace;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.regex.Pattern;

import com.nordevan.lgd.biz.view.textview.StringUtils;

/**
 * 链接跳转管理类
 *
 */

public class JumpRouter {

    private static final String TAG = "a";
    /**
     * Cached config shared by every static call; it stays null until getAppConfig parses it from
     * preferences.
     */
    private static AppConfig appConfig;

    /**
     * 链接跳转
     */
    public static boolean routeUrl(String url, String referer, String statPath) {

        // Returns true only when a navigation call was issued; an empty url, an unmatched scheme,
        // a voice detail link with neither playtype, or a detail link without a query string all
        // yield false.
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        // Every link starting with "http" opens inside the app: the radio host goes to the radio
        // screen, and every other host goes to the web page screen with the link in "url".
        if (url.startsWith("http")) {
            if (url.contains("://fm.news.example/")) {
                ARouter.getInstance()
                        .build("/fm/main")
                        .withString(ReferTrack.REFERER_KEY, referer)
                        .withString("JStatisticPath", statPath)
                        .navigation();
            } else if (url.contains("://datacenter.news.example") || url.contains("://dc.news.example")) {
                // Data-center links containing "organization" open the web page without the
                // noTitle extra, while the rest set it to false explicitly.
                if (url.contains("organization")) {
                    ARouter.getInstance()
                            .build("/app/WebActivity")
                            .withString("url", url)
                            .withString(ReferTrack.REFERER_KEY, referer)
                            .withString("JStatisticPath", statPath)
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/app/WebActivity")
                            .withString("url", url)
                            .withBoolean("noTitle", false)
                            .withString(ReferTrack.REFERER_KEY, referer)
                            .withString("JStatisticPath", statPath)
                            .navigation();
                }
            } else {
                ARouter.getInstance()
                        .build("/app/WebActivity")
                        .withString("url", url)
                        .withString(ReferTrack.REFERER_KEY, referer)
                        .withString("JStatisticPath", statPath)
                        .navigation();
            }
            // An http link always counts as handled, whichever of the three routes was taken.
            return true;
        } else if (url.startsWith("jinapp://vip/main")) {
            ARouter.getInstance()
                    .build("/app/MainActivity")
                    .withInt("curSelIndex", 2)
                    .withInt("subSelIndex", 0)
                    .withString(ReferTrack.REFERER_KEY, referer)
                    .withString("JStatisticPath", statPath)
                    .navigation();
            return true;
        } else if (url.startsWith("jinapp://fm/main")) {
            ARouter.getInstance()
                    .build("/fm/main")
                    .withString(ReferTrack.REFERER_KEY, referer)
                    .withString("JStatisticPath", statPath)
                    .navigation();
            return true;
        } else if (url.startsWith("jinapp://message/main")) {
            ARouter.getInstance()
                    .build("/app/GlobalMessageActivity")
                    .withString(ReferTrack.REFERER_KEY, referer)
                    .withString("JStatisticPath", statPath)
                    .navigation();
            return true;
        } else if (url.startsWith("jinapp://video/main")) {
            // Same main screen, but on tab 1 with sub-tab 1.
            ARouter.getInstance()
                    .build("/app/MainActivity")
                    .withInt("curSelIndex", 1)
                    .withInt("subSelIndex", 1)
                    .withString(ReferTrack.REFERER_KEY, referer)
                    .withString("JStatisticPath", statPath)
                    .navigation();
            return true;
        } else if (url.startsWith("jinapp://vip/")) {
            ARouter.getInstance()
                    .build("/app/MainActivity")
                    .withInt("curSelIndex", 2)
                    .withString("data", url.substring("jinapp://".length(), url.length()))
                    .navigation();
            return true;
        } else if (url.startsWith("jinapp://rili/main")) {
            ARouter.getInstance()
                    .build("/app/MainActivity")
                    .withInt("curSelIndex", 4)
                    .withString(ReferTrack.REFERER_KEY, referer)
                    .withString("JStatisticPath", statPath)
                    .navigation();
            return true;
        } else if (url.startsWith("jinapp://weibo/main")) {
            ARouter.getInstance()
                    .build("/app/QuanHomeActivity")
                    .withString("tabName", "hero")
                    .withString("JStatisticPath", statPath)
                    .navigation();
            return true;
        } else if (url.startsWith("jinapp://tv/detail")) {
            String id = getQueryParam(url, "id");
            ARouter.getInstance()
                    .build("/tv/main")
                    .withBoolean("isLive", true)
                    .withString("tabId", id)
                    .withString("JStatisticPath", statPath)
                    .navigation();
            return true;
        } else if (url.startsWith("jinapp://tv/")) {
            int index = url.lastIndexOf("/");
            if (index > -1) {
                String type = url.substring(index + 1);
                ARouter.getInstance()
                        .build("/tv/main")
                        .withString("tabType", type)
                        .withString("JStatisticPath", statPath)
                        .navigation();
            } else {
                ARouter.getInstance()
                        .build("/tv/main")
                        .withString("JStatisticPath", statPath)
                        .navigation();
            }
            return true;
        } else if (url.startsWith("jinapp://jiaoyiquan")) {//交易圈消息跳转
            // Only a "jiaoyiquan/message" link that carries a non-empty uid opens the private chat
            // with that user; every other link under this prefix opens the circle home.
            String uid = getQueryParam(url, "uid");
            if (url.startsWith("jinapp://jiaoyiquan/message") && !com.nordevan.lgd.biz.view.textview.StringUtils.isEmpty(uid)) {
                //私信消息页面
                ARouter.getInstance().build("/app/PrivateChatActivity")
                        .withString("JStatisticPath", statPath)
                        .withString("targetUserId", uid)
                        .navigation();
            } else {
                String name = url.replace("jinapp://jiaoyiquan/", "");
                ARouter.getInstance()
                        .build("/app/QuanHomeActivity")
                        .withString("JStatisticPath", statPath)
                        .withString("tabName", name)
                        .navigation();
            }
            return true;
        } else if (url.startsWith("jinapp://hero/user")) {//用户信息主页
            // The uid is empty when the link has no uid parameter, and the profile screen still
            // opens.
            String uid = getQueryParam(url, "uid");
            ARouter.getInstance()
                    .build("/quan/UserInfoActivity")
                    .withString("uid", uid)
                    .withString("JStatisticPath", statPath)
                    .navigation();
            return true;
        } else if (url.startsWith("jinapp://flash/detail")) {
            // 跳转到快讯详情
            return navigateWithPath(url, "/app/LiveDetailActivity", referer, statPath);
        } else if (url.startsWith("jinapp://news/detail")) {
            // 跳转到文章详情
            return navigateWithPath(url, "/app/NewsDetailActivity", referer, statPath);
        } else if (url.startsWith("jinapp://voice/detail")) {
            // 跳转到“语音”详情
            if (StringUtils.contains(url, "playtype=1")) { // playtype = 1，跳转至文章详情
                // Voice links are routed on the playtype text found anywhere in the url; with
                // neither playtype=1 nor playtype=0 the branch ends and the method returns false.
                return navigateWithPath(url, "/app/NewsDetailActivity", referer, statPath);
            } else if (StringUtils.contains(url, "playtype=0")) { // playtype = 0，语音详情
                return navigateWithPath(url, "/voice/detail", referer, statPath);
            }
        } else if (url.startsWith("jinapp://video/detail")) {
            // 跳转到 "短视频"详情
            if (StringUtils.contains(url, "playtype=1")) { // playtype = 1，跳转至短视频页面
                return navigateWithPath(url, "/vsplay/tiktok", referer, statPath);
            } else {
                // Any video detail link without playtype=1, including one with no playtype at all,
                // opens the regular video detail screen.
                return navigateWithPath(url, "/app/VideoDetailActivity", referer, statPath);
            }
        } else if (url.startsWith("jinapp://topic/video/detail")) {
            // 跳转到"视频专题" 详情
            return navigateWithPath(url, "/app/VideoTopicActivity", referer, statPath);
        } else if (url.startsWith("jinapp://topic/news/detail")) {
            // 跳转到"新闻专题" 详情
            return navigateWithPath(url, "/app/NewsTopicActivity", referer, statPath);
        } else if (url.startsWith("jinapp://video/list")) {
            // 跳转到 "视频" 列表
            return navigateWithPath(url, "/app/VideoChannelActivity", referer, statPath);
        } else if (url.startsWith("jinapp://http")) {
            // 跳转到外链网页
            String realUrl = url.replace("jinapp://", "");
            ARouter.getInstance()
                    .build("/app/WebActivity")
                    .withString("url", realUrl)
                    .withString(ReferTrack.REFERER_KEY, referer)
                    .withString("JStatisticPath", statPath)
                    .navigation();
            return true;
        }

        return false;
    }

    private static boolean navigateWithPath(String url, String arouterUrl, String referer,
                                            String statPath) {
        String[] segments = url.split("\\?");
        // Without a query string nothing is navigated and false is returned, so routeUrl reports
        // the link as unhandled; only the text between the first and second "?" is carried over.
        if (segments.length > 1) {
            String newUrl = "jinapp://news.example" + arouterUrl + "?" + segments[1];
            Postcard route = ARouter.getInstance().build(Uri.parse(newUrl));
            // The referer and statistics path are attached only when non-empty, so the empty
            // strings from openUrl add no extras on this route.
            if (StringUtils.isNotEmpty(referer)) {
                route.withString(ReferTrack.REFERER_KEY, referer);
            }
            if (StringUtils.isNoneEmpty(new CharSequence[]{statPath})) {
                route.withString("JStatisticPath", statPath);
            }
            route.navigation();
            return true;
        }
        return false;
    }


    /**
     * Routes with an empty referer and statistics path for callers that have no tracking data.
     */
    @Deprecated
    public static boolean openUrl(String url) {
        return routeUrl(url, "", "");
    }


    /**
     * 获取参数
     */
    public static String getQueryParam(String url, String param) {
        // With no "?" the index is -1 and the whole url is scanned as the query. For "uid" in
        // "a?x=1&uid=9&uid=4" the first match wins and gives "9", a missing parameter gives "",
        // and values are returned without decoding.
        int index = url.indexOf("?");
        String queryStr = url.substring(index + 1);
        String[] params = queryStr.split("&");
        String result = "";
        for (String id : params) {
            if (id.startsWith(param + "=")) {
                result = id.substring(param.length() + 1);
                break;
            }
        }
        return result;
    }

    public static AppConfig getAppConfig() {
        // The parse runs only while the cached value is null, so once a config is held, later
        // changes to the stored "appConfig" string are not seen; a null parse result makes the
        // next call read and parse again.
        if (appConfig == null) {
            String appConfigStr = SpHelper.getInstance().getString("appConfig", "");
            Log.i(TAG, "appConfig -> readAppConfig: " + appConfigStr);
            appConfig = JSON.parseObject(appConfigStr, AppConfig.class);
        }
        return appConfig;
    }


    /**
     * 添加夜间模式参数
     */
    public static String appendNightMode(String url) {
        // The url is returned unchanged in day mode; in night mode "night=1" is appended as a
        // query parameter through Uri's builder.
        boolean isNight = SkinUtils.isSkinThemeNight();
        if (!isNight) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("night", isNight ? "1" : "0").build().toString();
    }

    /**
     * 依据 URL 获取所在页面的页面名
     */
    public static String getPageName(String url) {
        boolean isUrlReplaced = false;
        // Only http links are rewritten: the first rule whose regex matches the entire url
        // rewrites it, and later rules are skipped.
        if (url.startsWith("http")) {
            AppConfig appConfig = getAppConfig();
            if (appConfig != null && appConfig.getUrl_replace() != null) {
                // 数据不为空
                for (UrlReplace replace : appConfig.getUrl_replace()) {
                    if (Pattern.matches(replace.getRegular(), url)) {
                        url = url.replaceAll(replace.getRegular(), replace.getReplace());
                        isUrlReplaced = true;
                        break;
                    }
                }
            }
        }

        // Labels are chosen only for rewritten links, so a link that was not rewritten, including
        // an app link passed in directly, or a rewrite matching no prefix below, falls through to
        // the web page label.
        if (isUrlReplaced) {
            if (url.startsWith("jinapp://vip/main")) {
                return "会员页";
            } else if (url.startsWith("jinapp://fm/main")) {
                return "电台直播页";
            } else if (url.startsWith("jinapp://message/main")) {
                return "消息通知页";
            } else if (url.startsWith("jinapp://video/main")) {
                return "视频详情页";
            } else if (url.startsWith("jinapp://vip/")) {
                return "会员页";
            } else if (url.startsWith("jinapp://rili/main")) {
                return "日历页";
            } else if (url.startsWith("jinapp://tv/detail")
                    || url.startsWith("jinapp://tv/main")) {
                return "tv直播页";
            } else if (url.startsWith("jinapp://flash/detail")) {
                return "快讯详情页";
            } else if (url.startsWith("jinapp://news/detail")) {
                return "文章详情页";
            } else if (url.startsWith("jinapp://voice/detail")) {
                // A voice link with neither playtype value gets no label here and ends at the web
                // page label.
                if (StringUtils.contains(url, "playtype=1")) {
                    return "文章详情页";
                } else if (StringUtils.contains(url, "playtype=0")) {
                    return "音频详情页";
                }
            } else if (url.startsWith("jinapp://video/detail")) {
                if (StringUtils.contains(url, "playtype=1")) {
                    return "竖屏视频页";
                } else {
                    return "视频详情页";
                }
            } else if (url.startsWith("jinapp://topic/video/detail")) {
                return "视频话题页";
            } else if (url.startsWith("jinapp://topic/news/detail")) {
                return "文章话题页";
            }
        }

        return "网页详情页";
    }
}
