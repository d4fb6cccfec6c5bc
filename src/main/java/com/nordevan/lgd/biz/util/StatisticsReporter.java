/*
 * Builds and sends analytics events for user actions on news, search, topic and quote screens.
 * Every reporter fills an EventReporter.EventBuilder and then calls send. The builder gets a
 * filter from toPageKey, usually a path from getStatisticsKey, a page name, a pipe-separated
 * module name, an operate name code, an operate type and object, an optional params map and
 * sometimes a next page. Module names are assembled from the literal "内容块" prefix, a module name
 * and an optional suffix joined by "|". For news and search items the next page comes from the
 * redirect URL or the item type, and the VIP flag comes from toVipLevelCode. The class has no
 * fields, so its static calls need no particular order.
 */
package com.nordevan.lgd.biz.util;

import android.text.TextUtils;

import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.TopicItem;
import com.nordevan.lgd.biz.search.bean.SearchNews;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;


import java.util.HashMap;
import java.util.List;

/**
 * Stateless holder of static string builders and event reporters; each reporter builds and sends
 * one event per call.
 */
public class StatisticsReporter {

    /**
     * Joins base and suffix with a pipe and returns base untouched when suffix is empty; for
     * example ("A", "B") gives "A|B".
     */
    public static String appendSuffix(String base, String suffix) {
        if (StringUtils.isEmpty(suffix)) {
            return base;
        }
        return base + "|" + suffix;
    }

    /**
     * Composes page, the literal "内容块" and block, and adds the item as a fourth pipe-separated
     * part only when it is non-empty; ("P", "B", "I") yields "P|内容块|B|I". Nothing is sent here.
     */
    public static String buildContentBlockKey(String pageName, String blockName, String itemName) {
        String key;
        if (StringUtils.isEmpty(itemName)) {
            key = pageName + "|内容块|" + blockName;
        } else {
            key = pageName + "|内容块|" + blockName + "|" + itemName;
        }
        return key;
    }

    /**
     * Sends a content event for a news item and returns the module label it used, so a caller can
     * reuse exactly the same string elsewhere.
     */
    public static String buildNewsItemLabel(int position, String pageKey, String pageName, String moduleName,
                                            NewsItem item, String suffix) {
        // Params carry list position, item type, id and the VIP level code, so each event
        // identifies which entry was acted on and at which position.
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", position);
        params.put("source_type", item.getType());
        params.put("id", item.getId());
        params.put("is_vip", toVipLevelCode(item.getVip(), item.getElite_vip()));
        // Next page is chosen in priority order: a non-empty redirect URL is resolved by
        // JumpRouter; otherwise the item type picks a fixed page label; an unknown type leaves it
        // empty. The same chain appears inline in several reporters and in resolvePageName, so a
        // mapping change has to be made in each copy.
        String detailKey = "";
        if (StringUtils.isNotEmpty((CharSequence) item.getWeb_redirect_url())) {
            detailKey = JumpRouter.getPageName(item.getWeb_redirect_url());
        } else if ("news".equals(item.getType())) {
            detailKey = "文章详情页";
        } else if ("video".equals(item.getType())) {
            // For video and audio, play type 1 selects the alternate page; for topics, is_video 1
            // selects the video topic page instead of the article one.
            detailKey = item.getPlay_type() == 1 ? "竖屏视频页" : "视频详情页";
        } else if ("audio".equals(item.getType())) {
            detailKey = item.getPlay_type() == 1 ? "文章详情页" : "音频详情页";
        } else if ("topic".equals(item.getType())) {
            detailKey = item.getIs_video() == 1 ? "视频话题页" : "文章话题页";
        }
        String qualifier = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        // The suffix is appended only when a module name exists: module "M" with suffix "S" gives
        // "内容块|M|S", while an empty module gives plain "内容块" and the suffix is dropped.
        String label = "内容块" + (StringUtils.isEmpty(moduleName) ? "" : "|" + moduleName + qualifier);
        // Filter and path both come from pageKey, while pageName is sent as the readable page
        // name; operate name 1 and type "内容" are fixed.
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(label).setOperateName(1).setOperateType("内容").setOperateObject(null)
                .setOperateParams(params).setNextPage(detailKey).send();
        return label;
    }

    /**
     * Sends the author in params with operate name 8; the module name ends in a trailing pipe, so
     * module "M" becomes "内容块|M|", and an empty module gives an empty string.
     */
    public static void reportAuthorEvent(String pageKey, String pageName, String moduleName, String author) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("author", author);
        String suffix = StringUtils.isEmpty(moduleName) ? "" : "内容块|" + moduleName + "|";
        new EventReporter.EventBuilder().setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(suffix).setOperateName(8)
                .setOperateType("内容").setOperateObject(null).setOperateParams(params).send();
    }

    /**
     * Button-style event with no params and no next page; the caller picks the operate type and
     * object, and the module uses the same trailing-pipe form as reportAuthorEvent.
     */
    public static void reportButtonEvent(String pageKey, String pageName, String operateObject, String moduleName, String operateType) {
        String qualifier = StringUtils.isEmpty(moduleName) ? "" : "内容块|" + moduleName + "|";
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(qualifier).setOperateName(8).setOperateType(operateType)
                .setOperateObject(operateObject).send();
    }

    /**
     * Code and exchange go into params, and the next page is fixed to "行情详情页". The module name is
     * "内容块|M", then the optional suffix, then "|功能块": module "M" with suffix "S" gives
     * "内容块|M|S|功能块".
     */
    public static void reportButtonEventWithSource(String pageKey, String pageName, String moduleName, String code,
                                                   String exchange, String suffix) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("exchange", exchange);
        String qualifier = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName("内容块|" + moduleName + qualifier + "|功能块")
                .setOperateName(1).setOperateType("按钮").setOperateObject("行情")
                .setOperateParams(params).setNextPage("行情详情页").send();
    }

    /**
     * Card event with code, exchange and position. The module name starts with "内容块|" even when
     * moduleName is empty, because no emptiness check is made on it, and no next page is set.
     */
    public static void reportCardEvent(String pageKey, String pageName, String moduleName, String code,
                                       String exchange, String suffix, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("exchange", exchange);
        params.put("order", position);
        String qualifier = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName("内容块|" + moduleName + qualifier)
                .setOperateName(1).setOperateType("卡片").setOperateObject(null)
                .setOperateParams(params).setNextPage(null).send();
    }

    /**
     * Sends the whole channel list as a single params entry under "list". pageName drives filter
     * and path, moduleName is sent as the event's page name, and the module name is null.
     */
    public static void reportChannelListEvent(String pageName, String moduleName, List<String> channels) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("list", channels);
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageName)).setPath(getStatisticsKey(pageName, ""))
                .setPageName(moduleName).setModuleName(null).setOperateName(5)
                .setOperateType("频道").setOperateObject(null).setOperateParams(params)
                .setNextPage(null).send();
    }

    /**
     * Uses an empty path instead of one from getStatisticsKey and builds the module as
     * "内容块|module|label" with no emptiness checks; no params are attached.
     */
    public static void reportContentBlockEvent(String operateObject, String nextPage, String pageName, String moduleName,
                                               String label, String operateType) {
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageName)).setPath("").setPageName(pageName)
                .setModuleName("内容块|" + moduleName + "|" + label).setOperateName(1).setOperateType(operateType)
                .setOperateObject(operateObject).setNextPage(nextPage).send();
    }

    /**
     * Like reportContentBlockEvent but with a path from getStatisticsKey; params stay null unless
     * result is non-empty, in which case the map holds only that result.
     */
    public static void reportContentBlockEventDetailed(String result, String operateObject, String nextPage, String pageKey,
                                                       String pageName, String moduleName, String label, String operateType) {
        HashMap<String, Object> params = null;
        if (!StringUtils.isEmpty(result)) {
            params = new HashMap<>();
            params.put("result", result);
        }
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName("内容块|" + moduleName + "|" + label)
                .setOperateName(1).setOperateType(operateType).setOperateObject(operateObject)
                .setOperateParams(params).setNextPage(nextPage).send();
    }

    /**
     * Operate-name-8 event whose module uses the trailing-pipe form "内容块|M|", or an empty string
     * when moduleName is empty.
     */
    public static void reportContentBlockEventFull(String pageKey, String pageName, String operateObject, String moduleName,
                                                   String operateType, String id, String sourceType, String isVip,
                                                   String url) {
        // Each of id, source type, VIP flag and url is kept only when non-empty.
        HashMap<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!StringUtils.isEmpty(sourceType)) {
            params.put("source_type", sourceType);
        }
        if (!StringUtils.isEmpty(isVip)) {
            params.put("is_vip", isVip);
        }
        if (!StringUtils.isEmpty(url)) {
            params.put("url", url);
        }
        // An event with no collected details sends null params rather than an empty map.
        HashMap<String, Object> branch = params.isEmpty() ? null : params;
        String qualifier = StringUtils.isEmpty(moduleName) ? "" : "内容块|" + moduleName + "|";
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, "")).setPageName(pageName)
                .setModuleName(qualifier).setOperateName(8).setOperateType(operateType)
                .setOperateObject(operateObject).setOperateParams(branch).send();
    }

    /**
     * Forwards the caller's params map as given, which may be null; it differs from
     * reportContentBlockEventWithMap only in parameter order.
     */
    public static void reportContentBlockEventMapFirst(HashMap<String, Object> params, String operateObject, String nextPage,
                                                       String pageName, String moduleName, String label, String operateType) {
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageName)).setPath("").setPageName(pageName)
                .setModuleName("内容块|" + moduleName + "|" + label).setOperateName(1).setOperateType(operateType)
                .setOperateObject(operateObject).setOperateParams(params).setNextPage(nextPage).send();
    }

    /**
     * Same payload as reportContentBlockEventMapFirst with the map moved to the last argument; the
     * path is empty here too.
     */
    public static void reportContentBlockEventWithMap(String operateObject, String nextPage, String pageName, String moduleName,
                                                      String label, String operateType, HashMap<String, Object> params) {
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageName)).setPath("").setPageName(pageName)
                .setModuleName("内容块|" + moduleName + "|" + label).setOperateName(1).setOperateType(operateType)
                .setOperateObject(operateObject).setOperateParams(params).setNextPage(nextPage).send();
    }

    /**
     * Source type, id and VIP flag are put unconditionally, so they appear as keys even when their
     * values are null or empty. moduleName is passed through without the "内容块" prefix, and no
     * operate object is set.
     */
    public static void reportContentClickWithSource(String pageKey, String pageName, String moduleName, String sourceType,
                                                    String id, String isVip, String nextPage) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("source_type", sourceType);
        params.put("id", id);
        params.put("is_vip", isVip);
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(moduleName).setOperateName(1)
                .setOperateType("内容").setOperateParams(params).setNextPage(nextPage).send();
    }

    /**
     * The only reporter here that passes moduleName as the sub key to getStatisticsKey; every
     * other path uses an empty sub key or an empty path.
     */
    public static void reportContentEvent(String moduleName, String nextPage, String pageKey, String pageName, String operateObject) {
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, moduleName))
                .setPageName(pageName).setModuleName(moduleName).setOperateName(1)
                .setOperateType("按钮").setOperateObject(operateObject).setNextPage(nextPage).send();
    }

    /**
     * Details are added only when isNotBlank passes, and unlike the other optional-detail
     * reporters the params map is sent even when it is empty.
     */
    public static void reportContentBlockEventOptional(String pageKey, String pageName, String moduleName, String sourceType,
                                                       String id, String isVip, String url, String operateType) {
        HashMap<String, Object> params = new HashMap<>();
        if (StringUtils.isNotBlank(sourceType)) {
            params.put("source_type", sourceType);
        }
        if (StringUtils.isNotBlank(id)) {
            params.put("id", id);
        }
        if (StringUtils.isNotBlank(isVip)) {
            params.put("is_vip", isVip);
        }
        if (StringUtils.isNotBlank(url)) {
            params.put("url", url);
        }
        // With module "M" this yields "内容块|M" without a trailing pipe; an empty moduleName is
        // forwarded as is instead of being replaced.
        String qualifier = !StringUtils.isEmpty(moduleName) ? "内容块|" + moduleName : moduleName;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(qualifier).setOperateName(1)
                .setOperateType(operateType).setOperateParams(params).send();
    }

    /**
     * Button in the fixed "功能块" module. Up to five optional details are collected, and an empty
     * collection is sent as null params.
     */
    public static void reportFeatureBlockEvent(String pageKey, String pageName, String operateObject, String id,
                                               String sourceType, String isVip, String url, String result) {
        HashMap<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!StringUtils.isEmpty(sourceType)) {
            params.put("source_type", sourceType);
        }
        if (!StringUtils.isEmpty(isVip)) {
            params.put("is_vip", isVip);
        }
        if (!StringUtils.isEmpty(url)) {
            params.put("url", url);
        }
        if (!StringUtils.isEmpty(result)) {
            params.put("result", result);
        }
        HashMap<String, Object> branch = params.isEmpty() ? null : params;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName("功能块").setOperateName(1)
                .setOperateType("按钮").setOperateObject(operateObject).setOperateParams(branch).send();
    }

    /**
     * operateType is stored under "code" and operateObject under "exchange"; label becomes the
     * operate object and moduleName becomes the page name. Callers must pass their arguments in
     * this mapping.
     */
    public static void reportFeatureSwitchEvent(String pageName, String moduleName, String label, String operateType, String operateObject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", operateType);
        params.put("exchange", operateObject);
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageName)).setPath(getStatisticsKey(pageName, ""))
                .setPageName(moduleName).setModuleName("功能块").setOperateName(1)
                .setOperateType("按钮").setOperateObject(label).setOperateParams(params).setNextPage(null).send();
    }

    /**
     * Appends "导航块" to the optional trailing-pipe prefix: module "M" gives "内容块|M|导航块", and an
     * empty module gives "导航块". The operate name comes from the caller.
     */
    public static void reportNavigationBlockClick(int position, String pageKey, String pageName, String operateObject,
                                                  int operateName, String moduleName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", position);
        String qualifier = StringUtils.isEmpty(moduleName) ? "" : "内容块|" + moduleName + "|";
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(qualifier + "导航块").setOperateName(operateName)
                .setOperateType("按钮").setOperateObject(operateObject).setOperateParams(params).send();
    }

    /**
     * Negative order and an isVip of -2 mean "not set" and are left out of the params.
     */
    public static void reportNavigationBlockClickWithMap(int order, String sourceType, String id, int isVip,
                                                         String url, String text, String pageKey,
                                                         String pageName, String moduleName, String operateObject,
                                                         String operateType, String nextPage) {
        // Under these checks, order 0 is kept while -1 is dropped, and isVip 0 is sent while -2 is
        // dropped. moduleName is passed through without any prefix.
        HashMap<String, Object> params = new HashMap<>();
        if (order >= 0) {
            params.put("order", order);
        }
        if (!StringUtils.isEmpty(sourceType)) {
            params.put("source_type", sourceType);
        }
        if (!StringUtils.isEmpty(url)) {
            params.put("url", url);
        }
        if (!StringUtils.isEmpty(text)) {
            params.put("text", text);
        }
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (-2 != isVip) {
            params.put("is_vip", isVip);
        }
        // When nothing was collected, null params are sent instead of an empty map.
        HashMap<String, Object> branch = params.isEmpty() ? null : params;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(moduleName).setOperateName(1)
                .setOperateType(operateType).setOperateObject(operateObject).setOperateParams(branch).setNextPage(nextPage).send();
    }

    /**
     * Delegates next-page resolution to resolvePageName and uses pageName for filter, path and
     * page name alike. The module always begins with "内容块|" because moduleName is not checked for
     * emptiness.
     */
    public static void reportNewsItemClick(int position, String pageName, String moduleName, NewsItem item, String suffix) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", position);
        params.put("source_type", item.getType());
        params.put("id", item.getId());
        params.put("is_vip", toVipLevelCode(item.getVip(), item.getElite_vip()));
        String detailKey = resolvePageName(item.getWeb_redirect_url(), item.getType(), item.getPlay_type(), item.getIs_video());
        String qualifier = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageName)).setPath(getStatisticsKey(pageName, ""))
                .setPageName(pageName).setModuleName("内容块|" + moduleName + qualifier).setOperateName(1)
                .setOperateType("内容").setOperateObject(null).setOperateParams(params).setNextPage(detailKey).send();
    }

    /**
     * Same next-page chain as buildNewsItemLabel, with the author put in params only when it is
     * non-empty.
     */
    public static void reportNewsItemClickWithAuthor(String author, int position, String pageKey, String pageName,
                                                     String moduleName, NewsItem item, String suffix) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", position);
        params.put("source_type", item.getType());
        params.put("id", item.getId());
        if (!StringUtils.isEmpty(author)) {
            params.put("author", author);
        }
        params.put("is_vip", toVipLevelCode(item.getVip(), item.getElite_vip()));
        String detailKey = "";
        if (StringUtils.isNotEmpty((CharSequence) item.getWeb_redirect_url())) {
            detailKey = JumpRouter.getPageName(item.getWeb_redirect_url());
        } else if ("news".equals(item.getType())) {
            detailKey = "文章详情页";
        } else if ("video".equals(item.getType())) {
            detailKey = item.getPlay_type() == 1 ? "竖屏视频页" : "视频详情页";
        } else if ("audio".equals(item.getType())) {
            detailKey = item.getPlay_type() == 1 ? "文章详情页" : "音频详情页";
        } else if ("topic".equals(item.getType())) {
            detailKey = item.getIs_video() == 1 ? "视频话题页" : "文章话题页";
        }
        String qualifier = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        // The module is empty when moduleName is empty; otherwise it is "内容块|M" plus the optional
        // suffix.
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(StringUtils.isEmpty(moduleName) ? "" : "内容块|" + moduleName + qualifier)
                .setOperateName(1).setOperateType("内容").setOperateObject(null).setOperateParams(params).setNextPage(detailKey).send();
    }

    /**
     * For the same inputs this sends the same module label and next page as buildNewsItemLabel,
     * but returns nothing.
     */
    public static void reportNewsItemAction(int position, String pageKey, String pageName, String moduleName,
                                            NewsItem item, String suffix) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", position);
        params.put("source_type", item.getType());
        params.put("id", item.getId());
        params.put("is_vip", toVipLevelCode(item.getVip(), item.getElite_vip()));
        String detailKey = "";
        if (StringUtils.isNotEmpty((CharSequence) item.getWeb_redirect_url())) {
            detailKey = JumpRouter.getPageName(item.getWeb_redirect_url());
        } else if ("news".equals(item.getType())) {
            detailKey = "文章详情页";
        } else if ("video".equals(item.getType())) {
            detailKey = item.getPlay_type() == 1 ? "竖屏视频页" : "视频详情页";
        } else if ("audio".equals(item.getType())) {
            detailKey = item.getPlay_type() == 1 ? "文章详情页" : "音频详情页";
        } else if ("topic".equals(item.getType())) {
            detailKey = item.getIs_video() == 1 ? "视频话题页" : "文章话题页";
        }
        String qualifier = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName("内容块" + (StringUtils.isEmpty(moduleName) ? "" : "|" + moduleName + qualifier))
                .setOperateName(1).setOperateType("内容").setOperateObject(null).setOperateParams(params).setNextPage(detailKey).send();
    }

    /**
     * Caller chooses operate type and object; no "内容块" prefix is added to the module name.
     */
    public static void reportNewsItemDetailClick(int position, String pageKey, String pageName, String moduleName,
                                                 NewsItem item, String suffix, String operateObject, String operateType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", position);
        params.put("source_type", item.getType());
        params.put("id", item.getId());
        params.put("is_vip", toVipLevelCode(item.getVip(), item.getElite_vip()));
        String nextPage = "";
        if (StringUtils.isNotEmpty((CharSequence) item.getWeb_redirect_url())) {
            nextPage = JumpRouter.getPageName(item.getWeb_redirect_url());
        } else if ("news".equals(item.getType())) {
            nextPage = "文章详情页";
        } else if ("video".equals(item.getType())) {
            nextPage = item.getPlay_type() == 1 ? "竖屏视频页" : "视频详情页";
        } else if ("audio".equals(item.getType())) {
            nextPage = item.getPlay_type() == 1 ? "文章详情页" : "音频详情页";
        } else if ("topic".equals(item.getType())) {
            nextPage = item.getIs_video() == 1 ? "视频话题页" : "文章话题页";
        }
        // Playing in place does not open another page
        if ("播放".equals(operateType)) {
            nextPage = null;
        }
        // The pipe before the suffix is omitted when moduleName is empty: ("", "S") gives "S", and
        // ("M", "S") gives "M|S".
        String branch;
        if (StringUtils.isEmpty(moduleName)) {
            branch = StringUtils.isEmpty(suffix) ? "" : suffix;
        } else {
            branch = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        }
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(moduleName + branch).setOperateName(1)
                .setOperateType(operateType).setOperateObject(operateObject).setOperateParams(params).setNextPage(nextPage).send();
    }

    /**
     * Page-close event: the optional percent joins the usual id, type, VIP and url details, each
     * kept only when non-empty, and an empty set becomes null params.
     */
    public static void reportPageCloseEvent(String pageKey, String pageName, String moduleName, String id,
                                            String sourceType, String isVip, String url, String percent) {
        HashMap<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!StringUtils.isEmpty(sourceType)) {
            params.put("source_type", sourceType);
        }
        if (!StringUtils.isEmpty(isVip)) {
            params.put("is_vip", isVip);
        }
        if (!StringUtils.isEmpty(url)) {
            params.put("url", url);
        }
        if (!StringUtils.isEmpty(percent)) {
            params.put("percent", percent);
        }
        HashMap<String, Object> branch = params.isEmpty() ? null : params;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(moduleName).setOperateName(1)
                .setOperateType("页面关闭").setOperateObject(null).setOperateParams(branch).send();
    }

    /**
     * Button in the fixed "周期" module carrying code and exchange, with the operate name supplied
     * by the caller.
     */
    public static void reportPeriodSwitchEvent(String pageKey, String pageName, String operateObject, int operateName,
                                               String code, String exchange) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("exchange", exchange);
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName("周期").setOperateName(operateName)
                .setOperateType("按钮").setOperateObject(operateObject).setOperateParams(params).send();
    }

    /**
     * Page-level event with operate name 8 and no module, type or object; only code and exchange
     * are sent.
     */
    public static void reportQuotePageEvent(String pageKey, String pageName, String code, String exchange) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("exchange", exchange);
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(null).setOperateName(8)
                .setOperateType(null).setOperateObject(null).setOperateParams(params).send();
    }

    /**
     * This reporter uses operate name 4 and sets no next page.
     */
    public static void reportQuoteItemEvent(String pageKey, String pageName, String moduleName, String code,
                                            String exchange, String suffix, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("exchange", exchange);
        params.put("order", position);
        // On the "行情列表页" page the module is used bare; on any other page it gets the "内容块|"
        // prefix. With module "M" and suffix "S" that gives "M|S" or "内容块|M|S".
        String qualifier = !"行情列表页".equals(pageName) ? "内容块|" + moduleName : moduleName;
        String detail = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(qualifier + detail).setOperateName(4)
                .setOperateType("行情").setOperateObject(null).setOperateParams(params).setNextPage(null).send();
    }

    /**
     * Same module naming as reportQuoteItemEvent, with operate name 1, fixed operate object "行情"
     * and next page "行情详情页".
     */
    public static void reportQuoteItemClick(String pageKey, String pageName, String moduleName, String code,
                                            String exchange, String suffix, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("exchange", exchange);
        params.put("order", position);
        String detail = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        String qualifier = !"行情列表页".equals(pageName) ? "内容块|" + moduleName : moduleName;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(qualifier + detail).setOperateName(1)
                .setOperateType("行情").setOperateObject("行情").setOperateParams(params)
                .setNextPage("行情详情页").send();
    }

    /**
     * Same module naming; the caller supplies the operate object, and the next page is null.
     */
    public static void reportQuoteButtonEvent(String pageKey, String pageName, String moduleName, String code,
                                              String exchange, String suffix, String operateObject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("exchange", exchange);
        String detail = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        String qualifier = !"行情列表页".equals(pageName) ? "内容块|" + moduleName : moduleName;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(qualifier + detail).setOperateName(1)
                .setOperateType("按钮").setOperateObject(operateObject).setOperateParams(params).setNextPage(null).send();
    }

    public static void reportQuoteClickEvent(String pageKey, String pageName, String moduleName, String suffix,
                                             String operateType, String operateObject) {
        // Same page test with the condition written the other way round, so the results match the
        // reporters above.
        String qualifier = "行情列表页".equals(pageName) ? moduleName : "内容块|" + moduleName;
        String detail = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        // Sends no params.
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(qualifier + detail).setOperateName(1)
                .setOperateType(operateType).setOperateObject(operateObject).setOperateParams((HashMap<String, Object>) null).setNextPage(null).send();
    }

    /**
     * As reportQuoteClickEvent, but the caller's map is forwarded as params.
     */
    public static void reportQuoteClickWithMap(String pageKey, String pageName, String moduleName, String suffix,
                                               String operateType, String operateObject, HashMap<String, Object> params) {
        String qualifier = "行情列表页".equals(pageName) ? moduleName : "内容块|" + moduleName;
        String detail = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(qualifier + detail).setOperateName(1)
                .setOperateType(operateType).setOperateObject(operateObject).setOperateParams(params).setNextPage(null).send();
    }

    /**
     * Search variant: pageName drives filter and path, moduleName is sent as the page name, and
     * label fills the module part, so label "L" with suffix "S" gives "内容块|L|S".
     */
    public static void reportSearchNewsEvent(int position, String pageName, String moduleName, String label, SearchNews item, String suffix) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", position);
        params.put("source_type", item.getType());
        params.put("id", item.getId());
        params.put("is_vip", toVipLevelCode(item.getVip(), item.getElite_vip()));
        String detailKey = "";
        if (StringUtils.isNotEmpty((CharSequence) item.getWeb_redirect_url())) {
            detailKey = JumpRouter.getPageName(item.getWeb_redirect_url());
        } else if ("news".equals(item.getType())) {
            detailKey = "文章详情页";
        } else if ("video".equals(item.getType())) {
            detailKey = item.getPlay_type() == 1 ? "竖屏视频页" : "视频详情页";
        } else if ("audio".equals(item.getType())) {
            detailKey = item.getPlay_type() == 1 ? "文章详情页" : "音频详情页";
        } else if ("topic".equals(item.getType())) {
            detailKey = item.getIs_video() == 1 ? "视频话题页" : "文章话题页";
        } else if ("flash".equals(item.getType())) {
            detailKey = "快讯详情页";
        }
        String qualifier = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageName)).setPath(getStatisticsKey(pageName, ""))
                .setPageName(moduleName).setModuleName("内容块" + (StringUtils.isEmpty(label) ? "" : "|" + label + qualifier))
                .setOperateName(1).setOperateType("内容").setOperateObject(null)
                .setOperateParams(params).setNextPage(detailKey).send();
    }

    /**
     * Same as reportSearchNewsEvent except that the next page comes from the redirectUrl argument
     * instead of the item's own redirect URL.
     */
    public static void reportSearchNewsEventWithAction(int position, String pageName, String moduleName, String label,
                                                       SearchNews item, String suffix, String redirectUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", position);
        params.put("source_type", item.getType());
        params.put("id", item.getId());
        params.put("is_vip", toVipLevelCode(item.getVip(), item.getElite_vip()));
        String detailKey = "";
        if (StringUtils.isNotEmpty((CharSequence) redirectUrl)) {
            detailKey = JumpRouter.getPageName(redirectUrl);
        } else if ("news".equals(item.getType())) {
            detailKey = "文章详情页";
        } else if ("video".equals(item.getType())) {
            detailKey = item.getPlay_type() == 1 ? "竖屏视频页" : "视频详情页";
        } else if ("audio".equals(item.getType())) {
            detailKey = item.getPlay_type() == 1 ? "文章详情页" : "音频详情页";
        } else if ("topic".equals(item.getType())) {
            detailKey = item.getIs_video() == 1 ? "视频话题页" : "文章话题页";
        } else if ("flash".equals(item.getType())) {
            detailKey = "快讯详情页";
        }
        String qualifier = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageName)).setPath(getStatisticsKey(pageName, ""))
                .setPageName(moduleName).setModuleName("内容块" + (StringUtils.isEmpty(label) ? "" : "|" + label + qualifier))
                .setOperateName(1).setOperateType("内容").setOperateObject(null)
                .setOperateParams(params).setNextPage(detailKey).send();
    }

    /**
     * Minimal operate-name-8 event with only the operate object set: no module, type or params.
     */
    public static void reportSimpleContentEvent(String pageKey, String pageName, String operateObject) {
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName(null).setOperateName(8)
                .setOperateType(null).setOperateObject(operateObject).send();
    }

    /**
     * Topic entries carry position, type and id but no VIP code. The next page is an empty string
     * rather than null, and the operate type is fixed to "专题".
     */
    public static void reportTopicItemEvent(int position, String pageKey, String pageName, String moduleName,
                                            TopicItem item, String suffix) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", position);
        params.put("source_type", item.getType());
        params.put("id", item.getId());
        String qualifier = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName("内容块" + (StringUtils.isEmpty(moduleName) ? "" : "|" + moduleName + qualifier))
                .setOperateName(1).setOperateType("专题").setOperateObject(null)
                .setOperateParams(params).setNextPage("").send();
    }

    /**
     * Identical to reportTopicItemEvent except that the operate type comes from the caller.
     */
    public static void reportTopicItemEventWithAction(int position, String pageKey, String pageName, String moduleName,
                                                      TopicItem item, String suffix, String operateType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", position);
        params.put("source_type", item.getType());
        params.put("id", item.getId());
        String qualifier = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        new EventReporter.EventBuilder()
                .setFilter(toPageKey(pageKey)).setPath(getStatisticsKey(pageKey, ""))
                .setPageName(pageName).setModuleName("内容块" + (StringUtils.isEmpty(moduleName) ? "" : "|" + moduleName + qualifier))
                .setOperateName(1).setOperateType(operateType).setOperateObject(null)
                .setOperateParams(params).setNextPage("").send();
    }

    /**
     * Not tied to a caller page: filter "vip", an empty path and page "会员页" are fixed, and the
     * module ends in "|功能块". Result, code and exchange are always put in params.
     */
    public static void reportVipWarningEvent(String result, String code, String exchange, String moduleName, String suffix) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        params.put("code", code);
        params.put("exchange", exchange);
        String qualifier = StringUtils.isEmpty(suffix) ? "" : "|" + suffix;
        new EventReporter.EventBuilder()
                .setFilter("vip").setPath("")
                .setPageName("会员页").setModuleName("内容块|" + moduleName + qualifier + "|功能块")
                .setOperateName(1).setOperateType("按钮").setOperateObject("机会警报")
                .setOperateParams(params).send();
    }

    /**
     * Delegates path computation to StatisticsSupport.
     */
    public static String getStatisticsKey(String pageKey, String subKey) {
        return StatisticsSupport.getStatisticsKey(pageKey, subKey);
    }

    /**
     * Returns the text after the last slash. String.split drops trailing empty strings, so "a/b/"
     * yields "b", and "/" splits to an empty array, which the length check turns into "". An empty
     * url is returned unchanged.
     */
    public static String lastPathSegment(String url) {
        if (!StringUtils.isEmpty(url)) {
            String[] segments = url.split("/");
            return segments.length > 0 ? segments[segments.length - 1] : "";
        }
        return url;
    }

    /**
     * Same extraction, but any exception is printed and swallowed. Each case without a segment
     * returns "", so a null url, which TextUtils.isEmpty treats as empty, also gives "".
     */
    public static String lastPathSegmentSafe(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                String[] segments = url.split("/");
                if (segments.length > 0) {
                    return segments[segments.length - 1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A non-empty redirect URL wins and is resolved by JumpRouter; otherwise the type picks a
     * label. Without a redirect URL, type "video" with play type 1 gives "竖屏视频页", type "audio"
     * with play type 0 gives "音频详情页", and an unknown type gives "".
     */
    public static String resolvePageName(String redirectUrl, String type, int playType, int isVideo) {
        String nextPage = "";
        if (StringUtils.isNotEmpty((CharSequence) redirectUrl)) {
            nextPage = JumpRouter.getPageName(redirectUrl);
        } else if ("news".equals(type)) {
            nextPage = "文章详情页";
        } else if ("video".equals(type)) {
            nextPage = playType == 1 ? "竖屏视频页" : "视频详情页";
        } else if ("audio".equals(type)) {
            nextPage = playType == 1 ? "文章详情页" : "音频详情页";
        } else if ("topic".equals(type)) {
            nextPage = isVideo == 1 ? "视频话题页" : "文章话题页";
        }
        return nextPage;
    }

    /**
     * Elite status outranks plain VIP: elite 1 gives "2" whatever vip is, vip 1 with elite 0 gives
     * "1", and any other pair gives "0".
     */
    public static String toVipLevelCode(int vip, int eliteVip) {
        if (eliteVip == 1) {
            return "2";
        }
        if (vip == 1) {
            return "1";
        }
        return "0";
    }

    /**
     * Delegates to StatisticsSupport; every reporter here except reportVipWarningEvent uses it for
     * the event filter.
     */
    public static String toPageKey(String pageUrl) {
        return StatisticsSupport.toPageKey(pageUrl);
    }
}
