/*
 * Shared base for flash row holders: it keeps the referer and turns a tap into navigation. A flash
 * opens either as a detail screen or through its first remark's link; both paths first copy it
 * into a Live by JSON and report a content statistic built from pagePath and pageTag. A single
 * remark opens as a dialog, a video screen, a link route or a topic screen depending on its type,
 * and each remark open is logged with a per-type number. The path and tag set through EditHolder
 * feed every statistic and every route path built here.
 */
package com.nordevan.lgd.biz.history.holder.flash;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.flash.remark.ImageTextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.MarketRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;
import com.nordevan.lgd.biz.flash.remark.TextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.VideoRemarkActivityDialog;
import com.nordevan.lgd.biz.history.holder.EditHolder;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlash;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlashRemark;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.statistics.EventReporter;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class FlashHolder extends EditHolder<NewsFlash> {

    public FlashHolder(View view) {
        super(view);
    }

    /**
     * Referer passed to routes, the detail screen and the picture-click report in
     * FlashEventHolder.
     */
    public String referer;

    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * Left empty so subclasses can call super.bind without side effects.
     */
    @Override
    public void bind(BaseViewHolder baseViewHolder, NewsFlash newsFlash) {

    }

    protected void openFirstRemarkLink(NewsFlash newsFlash) {
        // Returns without action for a null flash or one with no remarks.
        if (newsFlash == null) {
            return;
        }

        if (newsFlash.getRemark() == null || newsFlash.getRemark().isEmpty()) {
            return;
        }

        String oldType = newsFlash.getType();

        // The flash's own type is left out of the copy and restored afterwards
        newsFlash.setType(null);
        Live live = JsonUtils.fromJson(JsonUtils.toJson(newsFlash), Live.class);
        newsFlash.setType(oldType);

        // The copy's type becomes the flash type before formatLive runs.
        live.setType(newsFlash.getFlashType());
        live.formatLive();

        trackFlashStat(live);

        // The statistic path is pagePath, joined to pageTag with "|" when StringUtils.isNotBlank(pageTag) holds; for
        // example "a" and "b" give "a|b".
        if (StringUtils.isNotBlank(pageTag)) {
            JumpRouter.routeUrl(newsFlash.getRemark().get(0).getLink(), referer, pagePath + "|" + pageTag);
        }
        else {
            JumpRouter.routeUrl(newsFlash.getRemark().get(0).getLink(), referer, pagePath);
        }
    }

    protected void openFlashDetail(NewsFlash newsFlash) {
        // Same conversion as openFirstRemarkLink: the type is cleared only while the JSON copy is
        // made, then restored on the flash.
        String oldType = newsFlash.getType();

        newsFlash.setType(null);
        Live live = JsonUtils.fromJson(JsonUtils.toJson(newsFlash), Live.class);
        newsFlash.setType(oldType);

        live.setType(newsFlash.getFlashType());
        live.formatLive();

        trackFlashStat(live);
        String JStatisticPath = pagePath;
        if (StringUtils.isNotBlank(pageTag)) {
            JStatisticPath = pagePath + "|" + pageTag;
        }

        // Opens the live detail route with the formatted Live as a parcelable, plus the referer
        // and the statistic path.
        ARouter.getInstance()
               .build("/app/LiveDetailActivity")
               .withParcelable("live", live)
               .withString(ReferTrack.REFERER_KEY, referer)
               .withString("JStatisticPath", JStatisticPath)
               .navigation();
    }

    private void trackFlashStat(Live live) {
        // The payload carries the id as a string, the fixed source type and 1 or 0 for a VIP
        // event; page key, path, page name and module come from pagePath and pageTag.
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("id", live.getId() + "");
        payload.put("source_type", "flash");
        payload.put("is_vip", live.isTypeEventVip() ? 1 : 0);
        new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(pagePath))
                                        .setPath(StatisticsReporter.appendSuffix(pagePath, ""))
                                        .setPageName(StatisticsReporter.lastPathSegmentSafe(pagePath))
                                        .setModuleName(pageTag)
                                        .setOperateName(1)
                                        .setOperateType("内容")
                                        .setOperateParams(payload)
                                        .send();
    }

    protected void openRemark(NewsFlash newsFlash, NewsFlashRemark newsFlashRemark) {
        // VIP event flashes always open with permission 1; other flashes use the remark's own VIP
        // level.
        int permission;
        int logType = 1;
        if (newsFlash.isTypeEventVip()) {
            permission = 1;
        }
        else {
            permission = newsFlashRemark.getVip_level();
        }
        // The remark is copied into a Remark through a JSON round-trip before its type string is
        // matched.
        Remark remark = JsonUtils.fromJson(JsonUtils.toJson(newsFlashRemark), Remark.class);
        RemarkDialog remarkDialog = null;
        if ("content".equals(remark.getType())) {
            remarkDialog = TextRemarkDialog.newInstanceWithLock(remark.getTitle(),
                                                        remark.getContent(),
                                                        remark.getLock(),
                                                        permission);
            logType = 1;
        }
        else if ("image-text".equals(remark.getType())) {
            remarkDialog = ImageTextRemarkDialog.newInstance(remark.getPic(),
                                                             remark.getTitle(),
                                                             remark.getContent(),
                                                             remark.getLock(),
                                                             permission,
                                                             remark.getId() + "");
            logType = 5;
        }
        else if ("video".equals(remark.getType())) {
            // Video remarks start their own screen, so no dialog is left to show below.
            Live live = JsonUtils.convertObject(newsFlash, Live.class);
            VideoRemarkActivityDialog.startWithLock(getContext(),
                                                    remark.getCover(),
                                                    remark.getLink(),
                                                    remark.getContent(),
                                                    remark.getLock(),
                                                    permission,
                                                    remark.getId() + "",
                                                    remark.getLink(),
                                                    remark.getTitle(),
                                                    live);
            logType = 4;
        }
        else if ("market".equals(remark.getType())) {
            // Without market data the dialog gets 1 as time, a null code and the current time in
            // milliseconds as end.
            remarkDialog = MarketRemarkDialog.newInstance(remark.getTitle(),
                                                          remark.getRemarkMarket() == null ?
                                                          1 :
                                                          remark.getRemarkMarket().getTime(),
                                                          remark.getRemarkMarket() == null ?
                                                          null :
                                                          remark.getRemarkMarket().getCode(),
                                                          remark.getRemarkMarket() == null ?
                                                          System.currentTimeMillis() :
                                                          remark.getRemarkMarket().getEnd(),
                                                          remark.getLock(),
                                                          permission);
            logType = 2;
        }
        else if ("link".equals(remark.getType())) {
            logType = 3;
            // Routes with an empty referer and appends "|" and pageTag only when pageTag is not
            // blank.
            JumpRouter.routeUrl(remark.getLink(), "", StringUtils.isNotBlank(pageTag) ? pagePath + "|" + pageTag : pagePath);
        }
        else if ("topic".equals(remark.getType())) {
            logType = 6;
            String pagePath2 = pagePath;
            if (StringUtils.isNotBlank(pageTag)) {
                pagePath2 = pagePath + "|" + pageTag;
            }
            // Topic remarks route to the topic screen with the remark's topic id and the same
            // joined statistic path.
            ARouter.getInstance()
                   .build("/app/NewsTopicActivity")
                   .withString("id", remark.getTopic_id())
                   .withString("JStatisticPath", pagePath2)
                   .navigation();
        }
        else {
            // Unknown remark type: ask the user to update the app
            remarkDialog = TextRemarkDialog.newInstanceWithLock(remark.getTitle(),
                                                        DensityUtils.getString(R.string.flash_remark_update_app_tips),
                                                        false,
                                                        permission);
        }
        // Every branch reaches this report with the flash id, the remark id and the type number,
        // including the unknown-type branch, where logType keeps its starting value 1.
        if (logType != 0) {
            SessionModule.instance()
                         .sendLogReadFlashRemark(newsFlash.getId(), String.valueOf(remark.getId()), logType);
        }
        // Link, topic and video remarks leave the dialog null; the others show it on the fragment
        // manager of the activity found from the item view.
        if (remarkDialog != null) {
            remarkDialog.show(findActivity(this.itemView).getSupportFragmentManager());
        }
    }


    /**
     * Walks the ContextWrapper chain from the view's context until an AppCompatActivity is found;
     * returns null for a null view or when the chain ends without one.
     */
    private AppCompatActivity findActivity(View view) {
        if (view != null) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof AppCompatActivity) {
                    return (AppCompatActivity)context;
                }
                context = ((ContextWrapper)context).getBaseContext();
            }
        }
        return null;
    }
}
