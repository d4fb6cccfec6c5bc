/*
 * Base for the news rows in a history list. It holds the referer and the date-display switch that
 * subclasses pass to the time formatter. bind installs the row click: in edit mode the tap goes to
 * the inherited item click, otherwise openNews runs. openNews logs audio taps, sends a click
 * statistic, converts the item and navigates. It uses the inherited pagePath and pageTag for the
 * statistic and the navigation path.
 */
package com.nordevan.lgd.biz.history.holder.news;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.history.holder.EditHolder;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.statistics.EventReporter;

import java.util.Collections;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public abstract class NewsHolder  extends EditHolder<News> {

    /**
     * The referer is passed to every navigation and to the audio log. When it is empty, the audio
     * log gets null instead of a list.
     */
    private String referer;

    public NewsHolder(View itemView) {
        super(itemView);
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * Defaults to true. Subclasses pass it to NewsAdapter.formatRelativeTimeString to choose the
     * date format.
     */
    private boolean showDatetime =true;

    public boolean isShowDatetime() {
        return showDatetime;
    }

    public void setShowDatetime(boolean showDatetime) {
        this.showDatetime = showDatetime;
    }

    @Override
    public void bind(BaseViewHolder helper, final News news) {
        // Subclasses call super.bind first, so every row gets this click handler before adding its
        // own views and child clicks.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode()) performItemClick();
                else openNews(news);
            }
        });
    }


    /**
     * The extras carry the id as a string, the source type and a VIP level code built from both
     * VIP flags. The page path supplies the filter, path and page name, and the page tag supplies
     * the module name.
     */
    private void sendClickStat(News news) {
        HashMap<String, Object> extMap = new HashMap<>();
        extMap.put("id", "" + news.getId());
        extMap.put("source_type", news.getType());
        extMap.put("is_vip", StatisticsReporter.toVipLevelCode(news.getVip(), news.getElite_vip()));

        new EventReporter.EventBuilder()
                .setFilter(StatisticsReporter.toPageKey(pagePath))
                .setPath(StatisticsReporter.appendSuffix(pagePath, ""))
                .setPageName(StatisticsReporter.lastPathSegmentSafe(pagePath))
                .setModuleName(pageTag)
                .setOperateName(1)
                .setOperateType("内容")
                .setExtras(extMap)
                .send();
    }

    private void openNews(final News news) {
        // Only audio items send the selection log. The referer is wrapped in a one-element list
        // when it is not empty.
        if ("audio".equals(news.getType())) {
            if (TextUtils.isEmpty(referer))
                SessionModule.instance().sendLogSelectFuncId("点击文案", String.valueOf(news.getId()), "audio", null);
            else
                SessionModule.instance().sendLogSelectFuncId("点击文案", String.valueOf(news.getId()), "audio", Collections.singletonList(referer));
        }
        sendClickStat(news);
        // The News item is converted to a NewsItem by serialising it to JSON and parsing it back.
        // Fields are carried over by matching JSON names.
        NewsItem nitem = JsonUtils.fromJson(JsonUtils.toJson(news), NewsItem.class);
        String tempPagePath;
        // A non-blank tag is appended after "|", so pagePath "a/b" with pageTag "hist" becomes
        // "a/b|hist". A blank tag leaves the path unchanged.
        if (StringUtils.isNotBlank(pageTag)) {
            tempPagePath = pagePath + "|" + pageTag;
        } else {
            tempPagePath = pagePath;
        }
        if (news.getType().equals("video")) {
            // A play type of 1, set for example by NewsAudioHeadHolder during bind, sends a video
            // to the detail route. The route is started with request code 1 from the row's
            // activity. Every other item goes through NewsRouter.
            if (news.getPlay_type() == 1) {
                ARouter.getInstance().build("/vsplay/detail")
                        .withString("id", String.valueOf(news.getId()))
                        .withString(ReferTrack.REFERER_KEY, referer)
                        .withString("JStatisticPath", tempPagePath)
                        .navigation(DensityUtils.getActivity(itemView), 1);
            } else NewsRouter.openNewsItemWithPath(referer, nitem, tempPagePath);
        } else {
            NewsRouter.openNewsItemWithPath(referer, nitem, tempPagePath);
        }
    }
}
