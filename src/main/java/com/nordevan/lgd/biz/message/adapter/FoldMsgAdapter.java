/*
 * Binds folded message-centre entries to RecyclerView rows. Each FoldMsg item type gets its own
 * layout, and its avatar, nick, status, content, source, time and picture views are filled from
 * the message and its extras. The base adapter calls convert for each row, which hands off to
 * bindItem. bindItem first lets ButterKnife fill radius, then runs one type-specific branch, then
 * attaches the shared avatar, row-click and long-click listeners. Row clicks pick a destination
 * screen from the message category and report a click event tagged with the referer, statPath and
 * moduleName stored by the constructor.
 */
package com.nordevan.lgd.biz.message.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.Jin10LoadMultiItemQuickAdapter;
import com.nordevan.lgd.biz.message.bean.FoldMsg;
import com.nordevan.lgd.biz.util.HtmlUtils;
import com.nordevan.lgd.biz.util.PriceEffectHelper;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.util.ContentFilter;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.loadmore.SimpleLoadMoreView;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.quan.feed.FeedDetailActivity;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.nordevan.lgd.view.rankview.RankView;
import com.nordevan.statistics.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FoldMsgAdapter extends Jin10LoadMultiItemQuickAdapter<FoldMsg, BaseViewHolder> {
    
    /**
     * Page name stored in SessionUtil before some navigations and used as the event page name. It
     * is also combined with statPath through StatisticsReporter.appendSuffix for every statistic
     * path handed to the opened screens.
     */
    private String referer;
    private String statPath;
    private String moduleName;
    /**
     * Corner radius in pixels for rounded thumbnails. It stays zero until ButterKnife.bind in
     * bindItem runs FoldMsgAdapter_ViewBinding, which reads it from resources.
     */
    @BindDimen(R.dimen.news_small_image_radius)
    int radius;
    
    public FoldMsgAdapter(String referer, String statPath, String moduleName) {
        // Starts with an empty list; rows arrive later through the base adapter's data methods,
        // and getLastId needs at least one to be present.
        super(new ArrayList<FoldMsg>());
        this.referer = referer;
        this.statPath = statPath;
        this.moduleName = moduleName;
        // SimpleLoadMoreView supplies the footer row the base adapter shows while loading further
        // pages.
        setLoadMoreView(new SimpleLoadMoreView());
        
        // Each item type maps to one layout: 1 and 2 share the incoming-comment layout and 9 and
        // 10 share the own-comment layout. Type 100 is a blank row that no branch in bindItem
        // fills, so only the shared listeners apply to it.
        addItemType(1, R.layout.view_fold_comment);
        addItemType(2, R.layout.view_fold_comment);
        addItemType(9, R.layout.view_fold_my_comment);
        addItemType(10, R.layout.view_fold_my_comment);
        addItemType(3, R.layout.view_fold_type_msg);
        addItemType(4, R.layout.view_fold_type_dynamic);
        addItemType(5, R.layout.view_fold_type_notice);
        addItemType(6, R.layout.view_fold_type_notice_global);
        addItemType(7, R.layout.view_fold_type_flash_data);
        addItemType(8, R.layout.view_fold_type_flash_event);
        addItemType(11, R.layout.view_fold_type_news);
        addItemType(100, R.layout.view_blank);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, FoldMsg item) {
        // Delegates straight to bindItem, which is protected and so open to subclasses.
        bindItem(helper, item);
    }
    
    private void loadAvatar(final BaseViewHolder holder, String url) {
        // The placeholder is resolved through SkinUtils.getResId, so the default avatar follows
        // the active skin.
        ImageLoader3.loadPlaceholder(url, (ImageView) holder.getView(R.id.iv_avatar), SkinUtils.getResId(R.drawable.ic_unlogged_avatar));
    }
    
    private void loadImage(String url, ImageView view) {
        // An empty or null url hides the view with GONE, collapsing its space, instead of showing
        // a placeholder. Otherwise the image loads with rounded corners using radius.
        if (StringUtils.isNotEmpty((CharSequence) url)) {
            view.setVisibility(View.VISIBLE);
            ImageLoader3.loadRounded(url, view, R.drawable.placeholder_news, radius);
        } else {
            view.setVisibility(View.GONE);
        }
    }
    
    
    protected void bindItem(BaseViewHolder holder, final FoldMsg msg) {
        // Runs on every bind so that radius is set before any loadRounded call below; without it
        // radius would stay zero.
        ButterKnife.bind(this, holder.itemView);
        // For incoming comments, replies, likes and dynamics, tapping the avatar or nick opens the
        // sender's profile using extras uid. A View holds one click listener, so the avatar
        // listeners set here are replaced by the one attached after the type branches.
        if (msg.getItemType() == 2
                || msg.getItemType() == 1
                || msg.getItemType() == 3
                || msg.getItemType() == 4) {
            TextView tvNick = holder.getView(R.id.tv_nick);
            final ImageView ivAvatar = holder.getView(R.id.iv_avatar);
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    UserInfoActivity.start(v.getContext(), msg.getExtras().getUid() + "");
                }
            });
            tvNick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.start(mContext, msg.getExtras().getUid());
                }
            });
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.start(mContext, msg.getExtras().getUid());
                }
            });
        }
        
        // Own comment: avatar and nick come from the logged-in UserSession, not from extras.
        // Status example: data_nick "abc" becomes "评论了abc的帖子", while an empty or null nick gives
        // "评论了帖子".
        if (msg.getItemType() == 9) {
            // 我自己的评论
            loadAvatar(holder, UserSession.getInstance().getAvatar());
            holder.setText(R.id.tv_nick, UserSession.getInstance().getNickname());
            String dataNick = StringUtils.defaultString(msg.getExtras().getData_nick(), "");
            if (StringUtils.isNotEmpty((CharSequence) dataNick)) {
                dataNick += "的";
            }
            holder.setText(R.id.tv_status, "评论了" + dataNick + "帖子");
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(msg.getCreate_time()));
            holder.setText(R.id.tv_content, ContentFilter.filter(msg.getExtras().getComment_content()));
            holder.setText(R.id.tv_source, ContentFilter.filter(msg.getExtras().getData_content()));
            // Only the first entry of data_images is shown; a null or empty list hides the picture
            // with GONE.
            ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
            
            /*【加载图片】 */
            if (msg.getExtras().getData_images() == null || msg.getExtras().getData_images().size() == 0) {
                ivPic.setVisibility(View.GONE);
            } else {
                ivPic.setVisibility(View.VISIBLE);
                ImageLoader3.loadRounded(msg.getExtras().getData_images().get(0), ivPic, R.drawable.placeholder_news, radius);
            }
        } else if (msg.getItemType() == 10) {
            // 我自己的回复
            loadAvatar(holder, UserSession.getInstance().getAvatar());
            // Own reply: the content prefers the message's own content and falls back to extras
            // reply_content. A null reply_content is turned into an empty string before filtering.
            holder.setText(R.id.tv_nick, UserSession.getInstance().getNickname());
            holder.setText(R.id.tv_status, "回复了评论");
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(msg.getCreate_time()));
            if (!TextUtils.isEmpty(msg.getContent())) {
                holder.setText(R.id.tv_content, ContentFilter.filter(msg.getContent()));
            } else if (msg.getExtras() != null) {
                holder.setText(R.id.tv_content, ContentFilter.filter(msg.getExtras().getReply_content() == null ? "" : "" + msg.getExtras().getReply_content()));
            }
            ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
            // For these three reply-to-comment categories the quoted source is the comment that
            // was replied to; for any other category it is the post's data_content.
            if ("shipin_reply_to_comment".equals(msg.getCategory()) || "contents_reply_to_comment".equals(msg.getCategory()) || "hero_my_reply".equals(msg.getCategory())) {
                holder.setText(R.id.tv_source, ContentFilter.filter(msg.getExtras().getComment_content()));
            } else {
                holder.setText(R.id.tv_source, ContentFilter.filter(msg.getExtras().getData_content()));
            }
            /*【加载图片】 */
            if (msg.getExtras().getData_images() == null || msg.getExtras().getData_images().size() == 0) {
                ivPic.setVisibility(View.GONE);
            } else {
                ivPic.setVisibility(View.VISIBLE);
                ImageLoader3.loadRounded(msg.getExtras().getData_images().get(0), ivPic, R.drawable.placeholder_news, radius);
            }
        } else if (msg.getItemType() == 1) {
            
            // Incoming comment on the user's post: comment_content and data_content are set
            // directly, without passing through ContentFilter.
            loadAvatar(holder, msg.getExtras().getAvatar());
            holder.setText(R.id.tv_nick, msg.getExtras().getNick());
            holder.setText(R.id.tv_content, msg.getExtras().getComment_content());
            holder.setText(R.id.tv_source, msg.getExtras().getData_content());
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(msg.getCreate_time()));
            ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
            /*【加载图片】 */
            if (msg.getExtras().getData_images() == null || msg.getExtras().getData_images().size() == 0) {
                ivPic.setVisibility(View.GONE);
            } else {
                ivPic.setVisibility(View.VISIBLE);
                ImageLoader3.loadRounded(msg.getExtras().getData_images().get(0), ivPic, R.drawable.placeholder_news, radius);
            }
            holder.setText(R.id.tv_status, "评论了你的帖子");
            // Registers av_reply as a child click target, so taps on it reach the adapter's
            // item-child click listener rather than the row listener.
            holder.addOnClickListener(R.id.av_reply);
        } else if (msg.getItemType() == 2) {
            
            // Incoming reply: the reply text becomes the content and the comment being replied to
            // becomes the source, both filtered.
            loadAvatar(holder, msg.getExtras().getAvatar());
            
            holder.setText(R.id.tv_nick, msg.getExtras().getNick());
            holder.setText(R.id.tv_content, ContentFilter.filter(msg.getExtras().getReply_content()));
            holder.setText(R.id.tv_source, ContentFilter.filter(msg.getExtras().getComment_content()));
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(msg.getCreate_time()));
            ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
            /*【加载图片】 */
            if (msg.getExtras().getData_images() == null || msg.getExtras().getData_images().size() == 0) {
                ivPic.setVisibility(View.GONE);
            } else {
                ivPic.setVisibility(View.VISIBLE);
                ImageLoader3.loadRounded(msg.getExtras().getData_images().get(0), ivPic, R.drawable.placeholder_news, radius);
            }
            holder.setText(R.id.tv_status, "回复了你的评论");
            holder.addOnClickListener(R.id.av_reply);
        } else if (msg.getItemType() == 3) {
            loadAvatar(holder, msg.getExtras().getAvatar());
            holder.setText(R.id.tv_nick, msg.getExtras().getNick());
            if ("contents_get_comment_like".equals(msg.getCategory()) || "shipin_get_comment_like".equals(msg.getCategory())) {
                if (StringUtils.isNotEmpty((CharSequence) msg.getExtras().getComment_content())) {
                    holder.setVisible(R.id.tv_source, true).setText(R.id.tv_source, msg.getExtras().getComment_content());
                } else {
                    holder.setGone(R.id.tv_source, false);
                }
                
            } else {
                if (StringUtils.isNotEmpty((CharSequence) msg.getExtras().getData_content())) {
                    holder.setVisible(R.id.tv_source, true).setText(R.id.tv_source, msg.getExtras().getData_content());
                } else {
                    holder.setGone(R.id.tv_source, false);
                }
            }
            
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(msg.getCreate_time()));
            if ("hero_follow".equals(msg.getCategory())) {
                holder.setText(R.id.tv_status, "关注了您");
            } else {
                // Every other category shows the server title with each "参考" replaced by "文章". The
                // title must be non-null here, or replace throws.
                holder.setText(R.id.tv_status, msg.getTitle().replace("参考", "文章"));
            }
            TextView tvSource = (TextView) holder.getView(R.id.tv_source);
            ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
            // Loads the first image without rounded corners. The visibility set here feeds the
            // body-block decision below.
            if (msg.getExtras() == null || msg.getExtras().getData_images() == null || msg.getExtras().getData_images().size() <= 0) {
                ivPic.setVisibility(View.GONE);
            } else {
                ivPic.setVisibility(View.VISIBLE);
                ImageLoader3.load(msg.getExtras().getData_images().get(0), ivPic);
            }
            
            // The body block is shown while tv_source or the picture is visible.
            if (tvSource.getVisibility() == View.VISIBLE || ivPic.getVisibility() == View.VISIBLE) {
                holder.setGone(R.id.layout_body_content, true);
            } else {
                holder.setGone(R.id.layout_body_content, false);
            }
            
        } else if (msg.getItemType() == 4) {
            // Dynamic notice: the same source rule as the non-like case above, but the status is
            // the title unchanged and the image is rounded.
            loadAvatar(holder, msg.getExtras().getAvatar());
            holder.setText(R.id.tv_nick, msg.getExtras().getNick());
            if (StringUtils.isNotEmpty((CharSequence) msg.getExtras().getData_content())) {
                holder.setVisible(R.id.tv_source, true).setText(R.id.tv_source, msg.getExtras().getData_content());
            } else {
                holder.setGone(R.id.tv_source, false);
            }
            
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(msg.getCreate_time()));
            holder.setText(R.id.tv_status, msg.getTitle());
            
            ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
            
            /*【加载图片】 */
            if (msg.getExtras().getData_images() == null || msg.getExtras().getData_images().size() == 0) {
                ivPic.setVisibility(View.GONE);
            } else {
                ivPic.setVisibility(View.VISIBLE);
                ImageLoader3.loadRounded(msg.getExtras().getData_images().get(0), ivPic, R.drawable.placeholder_news, radius);
            }
            
        } else if (msg.getItemType() == 5) {
            // The whole source block is collapsed only when data_content is empty and there are no
            // images. If images exist but the text is empty, the block shows with an empty
            // tv_source.
            if (!StringUtils.isNotEmpty((CharSequence) msg.getExtras().getData_content())
                    && (msg.getExtras().getData_images() == null || msg.getExtras().getData_images().size() <= 0)) {
                holder.setGone(R.id.tv_source, false);
                holder.setGone(R.id.layout_source, false);
            } else {
                holder.setGone(R.id.layout_source, true);
                holder.setVisible(R.id.tv_source, true).setText(R.id.tv_source, msg.getExtras().getData_content());
            }
            
            // Reply text wins when it is non-empty; otherwise comment_content is shown after
            // stripping HTML tags.
            if (TextUtils.isEmpty(msg.getExtras().getReply_content())) {
                holder.setText(R.id.tv_content, HtmlUtils.stripHtmlTags(msg.getExtras().getComment_content()));
            } else {
                holder.setText(R.id.tv_content, msg.getExtras().getReply_content());
            }
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(msg.getCreate_time()));
            holder.setText(R.id.tv_status, msg.getTitle());
            
            ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
            
            /*【加载图片】 */
            if (msg.getExtras().getData_images() == null || msg.getExtras().getData_images().size() == 0) {
                ivPic.setVisibility(View.GONE);
            } else {
                ivPic.setVisibility(View.VISIBLE);
                ImageLoader3.loadRounded(msg.getExtras().getData_images().get(0), ivPic, R.drawable.placeholder_news, radius);
            }
            
        } else if (msg.getItemType() == 6) {
            // Global notice: uses the message's own content, title and image, not extras. Tapping
            // the image opens it in ImageGallery; an empty image stays GONE.
            holder.setText(R.id.tv_content, msg.getContent());
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(msg.getCreate_time()));
            holder.setText(R.id.tv_status, msg.getTitle());
            final ImageView image = holder.getView(R.id.iv_pic);
            loadImage(msg.getImage(), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageGallery.start(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(v.getContext()), msg.getImage(), image);
                }
            });
        } else if (msg.getItemType() == 8) {
            // Flash event: the title is the filtered extras content, and the picture comes from
            // extras pic through loadImage.
            holder.setText(R.id.tv_title, ContentFilter.filter(msg.getExtras().getContent()));
            ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(msg.getCreate_time()));
            
            /*【加载图片】 */
            loadImage(msg.getExtras().getPic(), ivPic);
        } else if (msg.getItemType() == 11) {
            // News item: the cover image and title come from the message's own image and content.
            ImageView ivPic = (ImageView) holder.getView(R.id.iv_cover);
            loadImage(msg.getImage(), ivPic);
            holder.setText(R.id.tv_title, msg.getContent());
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(msg.getCreate_time()));
        } else if (msg.getItemType() == 7) {
            // Data row: star level, country flag, effect label, and the previous, expected and
            // published values.
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(msg.getCreate_time()));
            final FoldMsg.ExtrasBean data = msg.getExtras();
            RankView rvLevel = ((RankView) holder.getView(R.id.rv_level));
            rvLevel.setCurrentLevel(data.getStar());
            
            ImageView ivCountry = (ImageView) holder.getView(R.id.iv_country);
            // The flag image URL is built from the country string plus ".png", loaded with a
            // skin-dependent placeholder.
            ImageLoader3.loadWithPlaceholder("https://cdn.example/assets/img/commons/flag/" + data.getCountry() + ".png", ivCountry, SkinUtils.getResId(R.drawable.placeholder_flag));
            
            SkinTextView tvEffect = (SkinTextView) holder.getView(R.id.tv_effect);
            // The effect label is computed from type, affect, actual, consensus and previous.
            // applyStyle then colours tvEffect from that label and the star level.
            String vValue = PriceEffectHelper.getInstance().getEffectLabel(((Number) data.getType()).intValue(), data.getAffect(), data.getActual() + "", data.getConsensus(), data.getPrevious());
            PriceEffectHelper.getInstance().applyStyle(tvEffect, vValue, data.getStar(), R.color.base_text_color_light, R.color.effect_green, R.color.effect_red, R.color.effect_orange);
            // A "%" unit is left off the name and appended to each value instead; any other unit
            // goes on the name only. Example: unit "%" with previous "3.2" gives tv_prev "3.2%",
            // while unit "K" gives a name ending in "K" and tv_prev "3.2".
            String unit = StringUtils.isNotEmpty((CharSequence) data.getUnit()) && !"%".equals(data.getUnit()) ? data.getUnit() : "";
            String name = data.getCountry() + StringUtils.defaultString(data.getTime_period()) + data.getName() + unit;
            holder.setText(R.id.tv_content, name);
            // An empty previous or consensus, or a null actual, shows "--" instead of a value.
            String prev = StringUtils.isEmpty((CharSequence) data.getPrevious()) ? "--" : data.getPrevious() + ("%".equals(data.getUnit()) ? "%" : "");
            holder.setText(R.id.tv_prev, prev);
            String expect = StringUtils.isEmpty((CharSequence) data.getConsensus()) ? "--" : data.getConsensus() + ("%".equals(data.getUnit()) ? "%" : "");
            holder.setText(R.id.tv_expect, expect);
            String publish = data.getActual() == null ? "--" : data.getActual() + ("%".equals(data.getUnit()) ? "%" : "");
            holder.setText(R.id.tv_publish, publish);
        }
        // Runs for every item type. The null check covers layouts without an iv_avatar view, and
        // this listener is the one left on the avatar after binding.
        final ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        if (ivAvatar != null) {
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    UserInfoActivity.start(v.getContext(), msg.getExtras().getUid() + "");
                }
            });
        }
        // Row click routes by category. The early return means a message without extras neither
        // navigates nor reports an event.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                
                if (msg.getExtras() == null) {
                    return;
                }
                String sourceType = "other";
                // The first four hero categories open the feed detail with both data_id and
                // comment_id. The next four open the same screen with a null comment id.
                if ("hero_comment".equals(msg.getCategory()) || "hero_my_comment".equals(msg.getCategory()) ||
                        "hero_my_reply".equals(msg.getCategory()) || "hero_reply".equals(msg.getCategory())) {
                    sourceType = "hero";
                    FeedDetailActivity.startWithItem(mContext, msg.getExtras().getData_id(), msg.getExtras().getComment_id(), StatisticsReporter.appendSuffix(statPath, referer));
                } else if ("hero_praise_feed".equals(msg.getCategory()) || "hero_feed_examine".equals(msg.getCategory()) ||
                        "hero_comment_examine".equals(msg.getCategory()) || "hero_feed".equals(msg.getCategory())) {
                    sourceType = "hero";
                    FeedDetailActivity.startWithItem(mContext, msg.getExtras().getData_id(), null, StatisticsReporter.appendSuffix(statPath, referer));
                } else if ("contents_make_comment".equals(msg.getCategory()) || "contents_reply_to_comment".equals(msg.getCategory()) ||
                        "contents_reply_comment".equals(msg.getCategory()) || "contents_get_comment_like".equals(msg.getCategory())) {
                    sourceType = "news";
                    // Content comment categories open the news detail route with the fixed group
                    // label "我的评论".
                    ARouter.getInstance().build("/app/NewsDetailActivity")
                            .withString("id", msg.getExtras().getData_id())
                            .withString("group", "我的评论")
                            .withString("JStatisticPath", StatisticsReporter.appendSuffix(statPath, referer))
                            .navigation();
                } else if ("shipin_reply_comment".equals(msg.getCategory()) || "shipin_reply_to_comment".equals(msg.getCategory()) ||
                        "shipin_make_comment".equals(msg.getCategory()) || "shipin_get_comment_like".equals(msg.getCategory())) {
                    sourceType = "video";
                    // Video categories open the short-video route when reference_data play_type is
                    // 1. Otherwise, including when reference_data is null, they open the video
                    // detail route.
                    if (msg.getExtras() != null && msg.getExtras().getReference_data() != null && msg.getExtras().getReference_data().getPlay_type() == 1) {
                        ARouter.getInstance().build("/vsplay/tiktok")
                                .withString("id", msg.getExtras().getData_id())
                                .withString("JStatisticPath", StatisticsReporter.appendSuffix(statPath, referer))
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/app/VideoDetailActivity")
                                .withString("id", msg.getExtras().getData_id())
                                .withString("group", "我的评论")
                                .withString("JStatisticPath", StatisticsReporter.appendSuffix(statPath, referer))
                                .navigation();
                    }
                } else if ("flash".equals(msg.getCategory())) {
                    sourceType = "flash";
                    // The referer is stored in SessionUtil before opening flash detail, news web
                    // pages and the fallback web page, but not before the feed, news detail or
                    // video screens.
                    SessionUtil.setEBREFERER(referer);
                    ARouter.getInstance().build("/app/LiveDetailActivity").withString("id", msg.getExtras().getFlash_id())
                            .withString("JStatisticPath", StatisticsReporter.appendSuffix(statPath, referer)).navigation();
                } else if ("news".equals(msg.getCategory())) {
                    sourceType = "news";
                    if (msg.getExtras() != null) {
                        SessionUtil.setEBREFERER(referer);
                        ARouter.getInstance()
                                .build("/app/WebActivity")
                                .withString("url", msg.getExtras().getUrl())
                                .withString("JStatisticPath", StatisticsReporter.appendSuffix(statPath, referer))
                                .navigation();
                    }
                } else {
                    // Any other category opens the extras url in WebActivity only when that url is
                    // non-empty. Otherwise nothing opens, but the click is still reported with
                    // source_type "other".
                    if (msg.getExtras() != null && !TextUtils.isEmpty(msg.getExtras().getUrl())) {
                        SessionUtil.setEBREFERER(referer);
                        ARouter.getInstance()
                                .build("/app/WebActivity")
                                .withString("url", msg.getExtras().getUrl())
                                .withString("JStatisticPath", StatisticsReporter.appendSuffix(statPath, referer))
                                .navigation();
                    }
                }
                if (msg.getExtras() != null) {
                    // Event parameters: source_type from the branch above, the data id and the
                    // is_vip flag.
                    HashMap<String, Object> customData = new HashMap<>();
                    customData.put("source_type", sourceType);
                    customData.put("id", msg.getExtras().getData_id());
                    customData.put("is_vip", msg.getExtras().getIs_vip());
                    // The filter key is derived from the combined statPath and referer path. The
                    // path is that same value passed through appendSuffix once more with an empty
                    // suffix.
                    new EventReporter.EventBuilder()
                            .setFilter(StatisticsReporter.toPageKey(StatisticsReporter.appendSuffix(statPath, referer)))
                            .setPath(StatisticsReporter.appendSuffix(StatisticsReporter.appendSuffix(statPath, referer), ""))
                            .setPageName(referer)
                            .setModuleName(moduleName)
                            .setOperateName(1)
                            .setOperateType("内容")
                            .setOperateParams(customData)
                            .send();
                }
                
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press copies the message's own content, not extras text, to the clipboard.
                // It returns true so the press is consumed and no row click follows.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", msg.getContent()));
                Toast.makeText(mContext, "已为你复制到粘贴板", Toast.LENGTH_SHORT).show();
                
                return true;
            }
        });
    }
    
    
    public String getLastId() {
        // Returns the id of the last loaded message. An empty list makes the index -1 and get
        // throws, so call this only after data has loaded.
        return getData().get(getData().size() - 1).getId();
    }
    
}
