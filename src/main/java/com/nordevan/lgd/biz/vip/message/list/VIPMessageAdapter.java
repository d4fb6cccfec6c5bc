/*
 * Binds each Push to a VIP message row whose body can be expanded or collapsed. A tap on the row
 * or on its text sends non-VIP users to a VIP profile web page. For VIP users the same tap logs
 * the click, reports statistics and opens the push through PushAdapter. The expanded state is
 * stored on the Push itself, so bindItem restores it on every bind and the image span click flips
 * it. sendLogClick and reportStatistics both inspect the Push extras in the same order, flash id
 * first and URL second.
 */
package com.nordevan.lgd.biz.vip.message.list;

import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.push.his.Push;
import com.nordevan.lgd.biz.push.his.PushAdapter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.textview.QuoteTextView;
import com.nordevan.lgd.biz.vip.message.bean.VIPMessageChannel;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.support.util.VipManager;

import java.util.Collections;
import java.util.List;

/**
 * VIP 消息适配器
 */
public class VIPMessageAdapter extends BaseQuickAdapter<Push, BaseViewHolder> {
    /**
     * Gives the channel name used as referer, as log tag and as the suffix of the statistics block
     * name; every click path dereferences it.
     */
    private VIPMessageChannel channel;
    private final String pagePath;
    private String statisticPath="";

    /**
     * Rows inflate item_list_vip_message; pagePath and statisticPath are only forwarded to
     * reportStatistics.
     */
    VIPMessageAdapter(@Nullable List<Push> data, VIPMessageChannel channel, String pagePath, String statisticPath) {
        super(R.layout.item_list_vip_message, data);
        this.channel = channel;
        this.pagePath = pagePath;
        this.statisticPath=statisticPath;
    }

    @Override
    protected void convert(BaseViewHolder helper, Push item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, final Push item) {
        // setGone shows the view when the flag is true: the title group only for a non-blank
        // title, the lock only for non-VIP users, and the content only for VIP users with a
        // non-blank message.
        helper.setGone(R.id.vg_title, TextCheckUtils.isNotBlank(item.getTitle()));
        helper.setGone(R.id.iv_vip_lock, VipManager.isNotVip());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setGone(R.id.tv_content, !TextCheckUtils.isBlank(item.getMessage()) && !VipManager.isNotVip());

        helper.setText(R.id.tv_time, formatTime(item.getTime()));

        QuoteTextView tvContent = helper.getView(R.id.tv_content);

        // The listener is set again on every bind because row views are reused, and it captures
        // this row's item so clicks act on the Push currently shown.
        tvContent.setImageSpanListener(new QuoteTextView.ImageSpanListener() {
            @Override
            public void onImageSpanClick() {
                // Toggling changes the Push so the state survives scrolling: collapsing caps the
                // text at 2 lines and expanding raises the cap to 100, then setQuote redraws with
                // the same trailing image and ellipsis.
                if (item.isOpen()) {
                    item.setOpen(false);
                    tvContent.setMaxLines(2);
                    tvContent.setQuote(item.getMessage(), "", "<img src='biz_inv_more'/>", "...", 3);
                } else {
                    // Only expanding is reported and logged; collapsing sends nothing.
                    reportStatistics(item, "展开文本");
                    SessionModule.instance().sendLogSelectFunc("展开交易头条内容", Collections.singletonList(VIPMessageAdapter.this.channel.getName()));
                    item.setOpen(true);
                    tvContent.setMaxLines(100);
                    tvContent.setQuote(item.getMessage(), "", "<img src='biz_inv_more'/>", "...", 3);
                }
            }

            @Override
            public void onTextClick() {
                // Non-VIP users record the channel as referer before the web page opens; VIP users
                // go through sendLogClick, reportStatistics and PushAdapter, the same as a
                // whole-row tap.
                if (VipManager.isNotVip()) {
                    SessionUtil.setEBREFERER(VIPMessageAdapter.this.channel.getName());
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("url", "https://cdn.vendor.example/app_pages/vip_profile/index.html")
                            .withString(ReferTrack.REFERER_KEY, VIPMessageAdapter.this.channel.getName()).navigation();
                } else {
                    sendLogClick(item, VIPMessageAdapter.this.channel.getName());
                    reportStatistics(item, "内容");
                    PushAdapter.openPushWithReferer(item,
                            VIPMessageAdapter.this.channel.getName());
                }
            }
        });

        // Applies the stored expanded state so a reused view does not keep the line limit of the
        // row it showed before.
        if (item.isOpen()) {
            tvContent.setMaxLines(100);
            tvContent.setQuote(item.getMessage(), "", "<img src='biz_inv_more'/>", "...", 3);
        } else {
            tvContent.setMaxLines(2);
            tvContent.setQuote(item.getMessage(), "", "<img src='biz_inv_more'/>", "...", 3);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VipManager.isNotVip()) {
                    SessionUtil.setEBREFERER(VIPMessageAdapter.this.channel.getName());
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("url", "https://cdn.vendor.example/app_pages/vip_profile/index.html")
                            .withString(ReferTrack.REFERER_KEY, VIPMessageAdapter.this.channel.getName()).navigation();
                } else {
                    sendLogClick(item, VIPMessageAdapter.this.channel.getName());
                    reportStatistics(item, "内容");
                    PushAdapter.openPushWithReferer(item,VIPMessageAdapter.this.channel.getName());
                }
            }
        });
    }

    /**
     * A non-blank flash id wins. Otherwise a URL together with a non-blank push type logs audio by
     * push id, or web by URL. Anything else logs only the channel. Example: extras with a URL and
     * push_type "vip" take the web branch.
     */
    public static void sendLogClick(Push item, String channel) {
        if (item.getExtras() != null && TextCheckUtils.isNotBlank(item.getExtras().getFlash_id())) {//快讯
            SessionModule.instance().sendLogSelectFuncId("flash", item.getExtras().getFlash_id(), "交易头条内容", Collections.singletonList(channel));
        } else if (item.getExtras() != null && TextCheckUtils.isNotBlank(item.getExtras().getUrl()) && TextCheckUtils.isNotBlank(item.getExtras().getPush_type())) {//原内容为URL
            if (item.getExtras().getPush_type().equals("audio")) {
                SessionModule.instance().sendLogSelectFuncId("交易头条内容", item.getId() + "", "audio", Collections.singletonList(channel));
            } else {
                SessionModule.instance().sendLogSelectFuncIdUrl("交易头条内容", null, "web", item.getExtras().getUrl(), Collections.singletonList(channel));
            }
        } else {
            SessionModule.instance().sendLogSelectFunc("交易头条内容", Collections.singletonList(channel));
        }
    }


    private String formatTime(String dateTime) {
        DateUtils.parseDateTime(dateTime);
        return DateUtils.convertDateFormat(dateTime, "yyyy/MM/dd HH:mm:ss");
    }

    /**
     * Position is indexOf plus one, so the first row reports 1. The target page is the flash
     * detail page, the page name JumpRouter gives for the URL, or the push detail page, checked in
     * that order. Unlike sendLogClick, the URL branch here does not require a push type.
     */
    public void reportStatistics(Push item, String type) {
        if (item.getExtras() != null && TextCheckUtils.isNotBlank(item.getExtras().getFlash_id())) {//快讯
            StatisticsReporter.reportNavigationBlockClickWithMap(getData().indexOf(item) + 1, "flash", item.getExtras().getFlash_id(), 1, null, null, pagePath, statisticPath, "内容块|" + channel.getName(), null, type, "快讯详情页");
        } else if (item.getExtras() != null && TextCheckUtils.isNotBlank(item.getExtras().getUrl())) {//原内容为URL
            StatisticsReporter.reportNavigationBlockClickWithMap(getData().indexOf(item) + 1, null, null, 1, item.getExtras().getUrl(), null, pagePath, statisticPath, "内容块|" + channel.getName(), null, type, JumpRouter.getPageName(item.getExtras().getUrl()));
        } else {
            StatisticsReporter.reportNavigationBlockClickWithMap(getData().indexOf(item) + 1, null, null, 1, null, item.getTitle(), pagePath, statisticPath, "内容块|" + channel.getName(), null, type, "推送详情页");
        }
    }
}
