/*
 * Binds rows of a VIP live list whose items are Push or AudioHotBlock objects. Each row gets a
 * name, a badge, an optional logo and one line of content. Every bound row gets handlers on the
 * more button, the whole row and the content text, and each handler logs session or statistics
 * events before routing through ARouter or JumpRouter. Push content taps go through logPushClick,
 * then, for VIP users, logPushEntry and openPushDetail. All three pick a branch in the same order:
 * flash id, then extras URL, then a fallback. The night-mode flag and the app config are read at
 * construction and shared across binds.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.click.DebouncedClickListener;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.bean.AudioBlock;
import com.nordevan.lgd.biz.news.bean.AudioHotBlock;
import com.nordevan.lgd.biz.push.his.Push;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.support.util.VipManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

public class VipLiveAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Theme state seen at the last full refresh. Several rows each hold a skin listener, so the
     * first listener to see a theme change updates this flag and refreshes; the rest then find it
     * equal and do nothing.
     */
    private boolean nightMode;
    /**
     * Used as the page name when building statistics keys and navigation-block reports.
     */
    private String pageName;
    private String referer;
    private AppConfig appConfig;

    public VipLiveAdapter(int layoutResId, @Nullable List<Object> data, String referer, String pageName) {
        super(layoutResId, data);
        nightMode = SkinUtils.isSkinThemeNight();
        this.appConfig = null;
        this.referer = referer;
        this.pageName = pageName;
        // Fetched once here, so config changes made after construction reach rows only through a
        // new adapter; it may be null.
        appConfig = JumpRouter.getAppConfig();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // Every bind registers a skin listener on the name view. When the theme has changed, the
        // full refresh re-runs convert, so colors and drawables from SkinUtils resolve again for
        // the new theme.
        final TextView tvMore = helper.itemView.findViewById(R.id.tv_more);
        ((SkinTextView) helper.itemView.findViewById(R.id.tv_name)).setSkinListener(
                new SkinCompatSupportable() {
                    @Override
                    public void applySkin() {
                        if (nightMode != SkinUtils.isSkinThemeNight()) {
                            nightMode = SkinUtils.isSkinThemeNight();
                            notifyDataSetChanged();
                        }
                    }
                }
        );
        // Items that are neither Push nor AudioHotBlock get only the skin listener, and their
        // views keep whatever text and listeners the recycled holder last had.
        if (item instanceof Push) {
            final Push push = (Push) item;
            helper.setText(R.id.tv_content, push.getTitle() + "");
            helper.setImageResource(R.id.img_badge, SkinUtils.getResId(R.drawable.vip_message_badge));
            helper.setText(R.id.tv_name, "交易头条");
            helper.setTextColor(R.id.tv_name, SkinUtils.getColor(R.color.biz_elite_text));
            // Both item branches set the logo visibility, so a recycled holder does not carry the
            // other type's logo state.
            helper.itemView.findViewById(R.id.img_logo).setVisibility(View.GONE);
            // The more button logs a session event and a content block event, while the row
            // handler below logs only the session event. Both open the channel page with the
            // referer and a statistics key built from page name, referer and the channel label.
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogSelectFuncId("交易头条入口", null, null, Collections.singletonList(referer));
                    StatisticsReporter.reportContentBlockEvent("交易头条", null, "会员页", referer, "栏目", "按钮");
                    ARouter.getInstance().build("/app/VIPMessageChannelActivity")
                            .withString(ReferTrack.REFERER_KEY, referer)
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(pageName, referer, "交易头条"))
                            .navigation();
                }
            });
            helper.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick() {
                    SessionModule.instance().sendLogSelectFuncId("交易头条入口", null, null, Collections.singletonList(referer));
                    ARouter.getInstance().build("/app/VIPMessageChannelActivity")
                            .withString(ReferTrack.REFERER_KEY, referer)
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(pageName, referer, "交易头条"))
                            .navigation();
                }
            });
            // Content taps report the click first, then branch on VIP status. VIP users get the
            // entry log and the detail page chosen from the push extras; others are sent to the
            // channel page instead.
            helper.itemView.findViewById(R.id.tv_content).setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick() {
                    logPushClick(push, "内容");
                    SessionModule.instance().sendLogSelectFuncId("交易头条内容", "" + push.getId(), "push", Collections.singletonList(referer));
                    Map<String, String> statisticsExtras = new HashMap<>();
                    if (VipManager.isVip()) {
                        logPushEntry(push, referer);
                        openPushDetail(push, referer);
                    } else {
                        ARouter.getInstance().build("/app/VIPMessageChannelActivity")
                                .withString(ReferTrack.REFERER_KEY, referer)
                                .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(pageName, referer, "交易头条"))
                                .navigation();
                    }
                }
            });
        } else if (item instanceof AudioHotBlock) {
            final AudioHotBlock hotBlock = (AudioHotBlock) item;
            // Only the first entry of the block's list is shown and opened, so the list must hold
            // at least one entry when the row is bound or get(0) throws.
            helper.setText(R.id.tv_content, hotBlock.getList().get(0).getTitle());
            helper.setTextColor(R.id.tv_name, SkinUtils.getColor(R.color.biz_vip_text_44));
            helper.setText(R.id.tv_name, hotBlock.getName());
            helper.setImageResource(R.id.img_badge, SkinUtils.getResId(R.drawable.biz_live_badge));
            ImageView imgLogo = helper.itemView.findViewById(R.id.img_logo);
            // The logo is shown only when the constructor's config exists and carries a non-empty
            // logo URL.
            if (appConfig != null && !StringUtils.isEmpty(appConfig.getInvestmentLogo())) {
                ImageLoader3.load(appConfig.getInvestmentLogo(), imgLogo);
                imgLogo.setVisibility(View.VISIBLE);
            } else {
                imgLogo.setVisibility(View.GONE);
            }
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the hot block's display fields into a new AudioBlock passed as the
                    // parcelable "bean" extra. Concatenation turns the category id into a String,
                    // e.g. 12 becomes "12".
                    AudioBlock audioBlock = new AudioBlock();
                    audioBlock.setImg_url(hotBlock.getImg_url());
                    audioBlock.setBg_img_url(hotBlock.getBg_img_url());
                    audioBlock.setCategory_id(hotBlock.getCategory_id() + "");
                    audioBlock.setDesc(hotBlock.getDesc());
                    audioBlock.setIntroduction(hotBlock.getIntroduction());
                    audioBlock.setName(hotBlock.getName());
                    audioBlock.setType(hotBlock.getType());
                    audioBlock.setIntro_url(hotBlock.getIntro_url());
                    // Only the more button reports a content block event; the row handler below
                    // builds the same bean and opens the same page without it.
                    StatisticsReporter.reportContentBlockEvent(hotBlock.getName(), null, "会员页", referer, "栏目", "按钮");
                    ARouter.getInstance().build("/app/InvestmentActivity")
                            .withString(ReferTrack.REFERER_KEY, referer)
                            .withParcelable("bean", audioBlock)
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(pageName, referer, hotBlock.getName()))

                            .navigation();
                }
            });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioBlock audioBlock = new AudioBlock();
                    audioBlock.setImg_url(hotBlock.getImg_url());
                    audioBlock.setBg_img_url(hotBlock.getBg_img_url());
                    audioBlock.setCategory_id(hotBlock.getCategory_id() + "");
                    audioBlock.setDesc(hotBlock.getDesc());
                    audioBlock.setIntroduction(hotBlock.getIntroduction());
                    audioBlock.setName(hotBlock.getName());
                    audioBlock.setType(hotBlock.getType());
                    audioBlock.setIntro_url(hotBlock.getIntro_url());
                    ARouter.getInstance().build("/app/InvestmentActivity")
                            .withString(ReferTrack.REFERER_KEY, referer)
                            .withParcelable("bean", audioBlock)
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(pageName, referer, hotBlock.getName()))

                            .navigation();
                }
            });
            helper.itemView.findViewById(R.id.tv_content).setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick() {
                    // Logs the first entry's id and type, and reports a navigation click whose
                    // target page name comes from the entry's detail URL. It then routes to that
                    // URL with an empty referer argument and this block's statistics key.
                    SessionModule.instance().sendLogSelectFuncId("点击" + hotBlock.getName() + "内容", "" + hotBlock.getList().get(0).getId(),
                            hotBlock.getList().get(0).getType(), Collections.singletonList(referer));
                    StatisticsReporter.reportNavigationBlockClickWithMap(1, null, null, 1, hotBlock.getList().get(0).getDetail_url(), null, pageName, pageName,
                            "内容块|" + referer + "|" + hotBlock.getName(), null, "内容", JumpRouter.getPageName(hotBlock.getList().get(0).getDetail_url()));
                    JumpRouter.routeUrl(hotBlock.getList().get(0).getDetail_url(), "", StatisticsReporter.buildContentBlockKey(pageName, referer, hotBlock.getName()));
                }
            });
        }
    }

    /**
     * Reports a content click on a push, choosing the target by priority. A non-blank flash id
     * reports a flash target with that id; otherwise a non-blank extras URL reports the URL and
     * its page name; otherwise the title is reported against the push detail label. A push with
     * null extras always takes the last branch. The from argument names the tapped element.
     */
    public void logPushClick(Push push, String from) {
        if (push.getExtras() != null && TextCheckUtils.isNotBlank(push.getExtras().getFlash_id())) {
            StatisticsReporter.reportNavigationBlockClickWithMap(1, "flash", push.getExtras().getFlash_id(), 1, null, null, pageName, pageName,
                    "内容块|" + referer + "|交易头条", null, from, "快讯详情页");
        } else if (push.getExtras() != null && TextCheckUtils.isNotBlank(push.getExtras().getUrl())) {
            StatisticsReporter.reportNavigationBlockClickWithMap(1, null, null, 1, push.getExtras().getUrl(), null, pageName, pageName,
                    "内容块|" + referer + "|交易头条", null, from, JumpRouter.getPageName(push.getExtras().getUrl()));
        } else {
            StatisticsReporter.reportNavigationBlockClickWithMap(1, null, null, 1, null, push.getTitle(), pageName, pageName,
                    "内容块|" + referer + "|交易头条", null, from, "推送详情页");
        }
    }

    /**
     * Static, so the referer comes in as a parameter rather than from the field. Every branch
     * sends the same entry event with the referer, so the outcome does not depend on the extras.
     */
    public static void logPushEntry(Push push, String referer) {
        if (push.getExtras() != null && TextCheckUtils.isNotBlank(push.getExtras().getFlash_id())) {
            SessionModule.instance().sendLogSelectFunc("交易头条入口", Collections.singletonList(referer));
        } else if (push.getExtras() != null && TextCheckUtils.isNotBlank(push.getExtras().getUrl()) && TextCheckUtils.isNotBlank(push.getExtras().getPush_type())) {
            if (push.getExtras().getPush_type().equals("audio")) {
                SessionModule.instance().sendLogSelectFunc("交易头条入口", Collections.singletonList(referer));
            } else {
                SessionModule.instance().sendLogSelectFunc("交易头条入口", Collections.singletonList(referer));
            }
        } else {
            SessionModule.instance().sendLogSelectFunc("交易头条入口", Collections.singletonList(referer));
        }
    }

    /**
     * Opens a push using the same priority as logPushClick. A flash id goes to the live detail
     * page; otherwise the extras URL goes through JumpRouter; otherwise the whole push goes to the
     * history detail page as a serializable extra. The referer parameter shadows the field: the
     * referer extra uses the parameter, while the statistics key uses this.referer. Convert passes
     * the field, so both match there.
     */
    public void openPushDetail(Push push, String referer) {
        if (push.getExtras() != null && TextCheckUtils.isNotBlank(push.getExtras().getFlash_id())) {
            ARouter.getInstance().build("/app/LiveDetailActivity")
                    .withString("id", String.valueOf(push.getExtras().getFlash_id()))
                    .withString(ReferTrack.REFERER_KEY, referer)
                    .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(pageName, this.referer, "交易头条"))

                    .navigation();
        } else if (push.getExtras() != null && TextCheckUtils.isNotBlank(push.getExtras().getUrl())) {
            // Set before routing, so the session already holds the referer when routeUrl opens the
            // target.
            SessionUtil.setEBREFERER(referer);
            JumpRouter.routeUrl(push.getExtras().getUrl(), referer, StatisticsReporter.buildContentBlockKey(pageName, this.referer, "交易头条"));
        } else {
            ARouter.getInstance().build("/app/PushHisDetailActivity")
                    .withSerializable("push", push)
                    .withString(ReferTrack.REFERER_KEY, referer)
                    .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(pageName, this.referer, "交易头条"))
                    .navigation();
        }
    }


}
