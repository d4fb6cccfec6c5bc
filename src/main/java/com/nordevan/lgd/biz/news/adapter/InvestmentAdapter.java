/*
 * Binds each NewsItem into a list row: time text, title, favourite icon, tag strip, author block
 * and comment count. It also wires click handlers that first report the tap through
 * StatisticsReporter and SessionModule, then open a screen through ARouter or JumpRouter. convert
 * does the per-row work and calls bindVarieties and bindAuthor; the time text comes from
 * formatRelativeTime, which falls back to formatTime for older items. statPath and statRef are
 * fixed at construction and go into every report. Favourite taps only act once setFavListener has
 * supplied a presenter and the user is logged in.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvetix.expandabletextview.ExpandableTextView;
import com.belvetix.superlayout.SuperImageView;
import com.google.gson.Gson;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.fav.FavPresenterImpl;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.bean.InvestmentBean;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.biz.util.DateFormatUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InvestmentAdapter extends BaseQuickAdapter<NewsItem, BaseViewHolder> {

    /**
     * One parser shared by every bound row, used to read the JSON string held in each category's
     * value.
     */
    private Gson gson;
    private int sortMode = 0;
    /**
     * Statistics path passed to every report, and forwarded as JStatisticPath or as the JumpRouter
     * argument when navigating.
     */
    private String statPath;
    /**
     * Referrer value that accompanies statPath in every StatisticsReporter call.
     */
    private String statRef;
    private Drawable moreIcon;
    /**
     * Stays null until setFavListener is called; while it is null, favourite taps neither report
     * nor change anything.
     */
    private FavPresenterImpl favListener;

    /**
     * layout is the row layout resource handed to the base adapter; it must contain every view id
     * that convert, bindVarieties and bindAuthor look up.
     */
    public InvestmentAdapter(int layout, String statPath, String statRef) {
        super(layout);
        gson = new Gson();
        moreIcon = SkinUtils.getDrawable(R.drawable.biz_inv_more);
        this.statPath = statPath;
        this.statRef = statRef;
    }

    public void setFavListener(FavPresenterImpl favListener) {
        this.favListener = favListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final NewsItem item) {
        // Comment tap: an item without a web redirect URL opens the news detail screen with
        // slideComment set to true, and an item with one is routed to that URL instead.
        holder.getView(R.id.tv_comment_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionModule.instance().sendLogSelectFuncId("点击评论", String.valueOf(item.getId()), item.getType(), new ArrayList<>());
                // The position is looked up at tap time, so it follows later list changes; indexOf
                // gives -1 for an item no longer in the list, which is reported as position 0.
                int position = getData().indexOf(item);
                StatisticsReporter.reportNavigationBlockClickWithMap(position + 1, item.getType(), item.getId(), item.getVip(), null, null, statPath, statRef, null, null, "评论", "文章详情页");
                if (StringUtils.isEmpty(item.getWeb_redirect_url())) {
                    ARouter.getInstance().build("/app/NewsDetailActivity")
                            .withString("id", "" + item.getId())
                            .withString("type", "news")
                            .withBoolean("slideComment", true)
                            .withString("JStatisticPath", statPath)
                            .navigation();
                } else {
                    JumpRouter.routeUrl(item.getWeb_redirect_url(), "", statPath);
                }
            }
        });
        holder.getView(R.id.ly_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get no reaction here: no report and no favourite change.
                if (LoginManager.isNotLoggedIn()) {
                    return;
                }
                // position of the first item with the same id
                int index = 0;
                // Matching is by id rather than by object, so an earlier row sharing the id wins;
                // if nothing matches, index stays 0.
                for (int i = 0; i < getData().size(); i++) {
                    if (item.getId().equals(getData().get(i).getId())) {
                        index = i;
                        break;
                    }
                }
                if (null != favListener) {
                    // The current isFav flag picks the action: true cancels, false adds. The
                    // presenter receives the id-matched index, while the report uses the indexOf
                    // position.
                    if (item.isFav()) {
                        int position = getData().indexOf(item);
                        StatisticsReporter.reportNavigationBlockClickWithMap(position + 1, item.getType(), item.getId(), item.getVip(), null, null, statPath, statRef, null, null, "取消收藏", null);
                        SessionModule.instance().sendLogSelectFuncId("取消收藏", item.getId() + "", item.getType(), null);
                        favListener.cancelFavoriteWithPosition(item.getId(), item.getType(), index);
                    } else {
                        int position = getData().indexOf(item);
                        StatisticsReporter.reportNavigationBlockClickWithMap(position + 1, item.getType(), item.getId(), item.getVip(), null, null, statPath, statRef, null, null, "收藏", null);
                        SessionModule.instance().sendLogSelectFuncId("点击收藏", item.getId() + "", item.getType(), null);
                        favListener.addFavoriteWithPosition(new FavItem(item), index);
                    }
                }
            }
        });

        // The VIP frame is hidden on every bind, so a recycled row never keeps it visible; its
        // click listener below is still attached.
        View fm_vip = holder.getView(R.id.fm_vip);
        fm_vip.setVisibility(View.GONE);

        final ExpandableTextView contentView = holder.getView(R.id.tv_content);
        contentView.setTextColor(SkinUtils.getColor(R.color.base_text_color_666));
        // The text is applied in a posted Runnable, which runs on the UI thread after convert has
        // returned rather than during binding.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.updateForRecyclerView(item.getText_content(), 0);
            }
        });
        // Tapping the content and tapping anywhere else on the row report, log and route the same
        // way, to the item's detail URL.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getData().indexOf(item);
                StatisticsReporter.reportNavigationBlockClickWithMap(position + 1, item.getType(), item.getId(), item.getVip(), null, null, statPath, statRef, null, null, "内容", JumpRouter.getPageName(item.getDetail_url()));
                SessionModule.instance().sendLogSelectFuncId("点击投行内容", item.getId() + "", item.getType(), null);
                JumpRouter.routeUrl(item.getDetail_url(), "", statPath);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getData().indexOf(item);
                StatisticsReporter.reportNavigationBlockClickWithMap(position + 1, item.getType(), item.getId(), item.getVip(), null, null, statPath, statRef, null, null, "内容", JumpRouter.getPageName(item.getDetail_url()));
                SessionModule.instance().sendLogSelectFuncId("点击投行内容", item.getId() + "", item.getType(), null);
                JumpRouter.routeUrl(item.getDetail_url(), "", statPath);
            }
        });
        // Opens the pay URL from GlobalUrl in the web screen, passing statPath along.
        fm_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionModule.instance().sendLogSelectFuncIdUrl("投行开通VIP", item.getId(), item.getType(), null, null);
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("url", GlobalUrl.getPayUrl())
                        .withString("JStatisticPath", statPath)
                        .navigation();
            }
        });

        // date_format 0 gives relative text such as 25分钟前, and 1 gives
        // DateFormatUtils.formatInGmt8 output. Any other value, or an empty display time, clears
        // the field so a recycled row does not show an old time.
        if (item.getDate_format() == 0 && !TextUtils.isEmpty(item.getDisplay_datetime())) {
            holder.setText(R.id.tv_time, formatRelativeTime(item.getDisplay_datetime()));
        } else if (item.getDate_format() == 1 && !TextUtils.isEmpty(item.getDisplay_datetime())) {
            holder.setText(R.id.tv_time, DateFormatUtils.formatInGmt8(item.getDisplay_datetime()));
        } else {
            holder.setText(R.id.tv_time, "");
        }


        holder.setText(R.id.tv_title, item.getTitle());
        // Both branches set an icon, so a recycled row's old favourite state is always
        // overwritten.
        if (item.isFav()) {
            holder.setImageResource(R.id.img_fav, R.drawable.biz_common_fav_yes);
        } else {
            holder.setImageResource(R.id.img_fav, R.drawable.biz_common_fav);
        }
        bindVarieties(holder, item);
        bindAuthor(holder, item);
        // Zero comments hides the count; any other value, negatives included, is shown as plain
        // digits.
        if (item.getCommentNumber() != 0) {
            holder.setText(R.id.tv_comment_number, item.getCommentNumber() + "");
            holder.setVisible(R.id.tv_comment_number, true);
        } else {
            holder.setVisible(R.id.tv_comment_number, false);
        }
    }


    /**
     * Absolute time for items past the yesterday window, parsed to epoch millis first. A time
     * today shows only HH:mm:ss, one earlier this year adds the MM-dd prefix, and anything older
     * gets the full yyyy-MM-dd prefix.
     */
    private String formatTime(String dateTime) {
        long time = com.nordevan.lgd.support.util.DateUtils.parseDateTime(dateTime);
        String result;
        if (com.nordevan.lgd.support.util.DateUtils.isToday(time)) {
            result = com.nordevan.lgd.support.util.DateUtils.convertDateFormat(dateTime, "HH:mm:ss");
        } else if (com.nordevan.lgd.support.util.DateUtils.isThisYear(time)) {
            result = com.nordevan.lgd.support.util.DateUtils.convertDateFormat(dateTime, "MM-dd HH:mm:ss");
        } else {
            result = com.nordevan.lgd.support.util.DateUtils.convertDateFormat(dateTime, "yyyy-MM-dd HH:mm:ss");
        }
        return result;
    }

    // "just now", minutes ago, hours ago (today), yesterday, or a full date
    private String formatRelativeTime(String dateTime) {
        // Elapsed milliseconds since the item time. At 10:30: 45 s gives "刚刚", 25 min "25分钟前", 3 h
        // "3小时前", 20 h (under 10.5 + 24 h) "昨天 HH:mm", and 40 h falls through to formatTime. A
        // future time gives a negative value, which also yields "刚刚".
        long time = System.currentTimeMillis() - com.nordevan.lgd.support.util.DateUtils.parseDateTime(dateTime);
        long sinceMidnight = com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsAdapter.sinceMidnight();
        String result;
        if (time < 60 * 1000) {
            result = "刚刚";
        } else if (time < 60 * 60 * 1000) {
            // Integer division truncates, so 119 s elapsed gives 1分钟前, not 2.
            result = time / (60 * 1000) + "分钟前";
        } else if (time < sinceMidnight) {
            // Also truncated, so 3 h 59 min reads 3小时前; the upper bound is the sinceMidnight value
            // taken from NewsAdapter.
            result = time / (60 * 60 * 1000) + "小时前";
        } else if (time < sinceMidnight + 24L * 60 * 60 * 1000) {
            // Anything in the 24 hours before that bound is labelled 昨天 followed by the item's own
            // HH:mm.
            result = "昨天 " + com.nordevan.lgd.support.util.DateUtils.convertDateFormat(dateTime, "HH:mm");
        } else {
            result = formatTime(dateTime);
        }
        return result;
    }

    private int currentHour() {
        final String hour = "HH";
        SimpleDateFormat df2 = new SimpleDateFormat(hour, Locale.getDefault());
        return Integer.parseInt(df2.format(new Date()));
    }

    /**
     * Rebuilds the tag strip on each bind, since the row may be recycled. Each category of type
     * tag with a non-empty parsed name becomes a clickable TextView, and a " · " separator goes
     * before every name after the first. Categories [tag A, other B, tag C] render as A · C. The
     * strip and its tag icon are shown only when at least one view was added.
     */
    public void bindVarieties(final BaseViewHolder holder, final NewsItem item) {
        LinearLayout varietyLayout = holder.getView(R.id.tv_variety);
        ImageView iv_tag = holder.getView(R.id.iv_tag);
        varietyLayout.removeAllViews();
        // Missing flags or a missing category list hides the strip and icon at once. An empty list
        // instead passes through the loop and is hidden by the child-count check.
        if (item.getFlags() == null || item.getFlags().getCategory() == null) {
            varietyLayout.setVisibility(View.GONE);
            iv_tag.setVisibility(View.GONE);
            return;
        }
        // lastName only records whether a name has been added yet, which decides whether a
        // separator comes first.
        String lastName = "";
        for (final NewsItem.FlagsBean.CategoryBean category : item.getFlags().getCategory()) {
            // The value is parsed into an InvestmentBean before the type is checked, so this
            // happens for non-tag categories too.
            final InvestmentBean bean = gson.fromJson(category.getValue(), InvestmentBean.class);
            if ("tag".equals(category.getType()) && !StringUtils.isEmpty(bean.getName())) {
                if (!TextUtils.isEmpty(lastName)) {
                    TextView tv = new TextView(mContext);
                    tv.setText(" · ");
                    tv.setTextColor(SkinUtils.getColor(R.color.vip_main_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    varietyLayout.addView(tv);
                }
                TextView nameView = new TextView(mContext);
                nameView.setText(bean.getName());
                nameView.setTextColor(SkinUtils.getColor(R.color.vip_main_color));
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tag without an id is inert: no report and no navigation.
                        if (TextUtils.isEmpty(bean.getId())) {
                            return;
                        }
                        // The position counts every category, tag or not, so in [other, tag X] a
                        // tap on X reports 2.
                        int position = item.getFlags().getCategory().indexOf(category);
                        StatisticsReporter.reportNavigationBlockClickWithMap(position + 1, null, null, -2, null, null, statPath, statRef, null, bean.getName(), "标签", "标签列表页");
                        SessionModule.instance().sendLogSelectFuncId("点击投行标签", bean.getId() + "", item.getType(), null);
                        // The id must be a decimal long; Long.parseLong throws
                        // NumberFormatException for anything else.
                        ARouter.getInstance().build("/app/TagActivity")
                                .withLong("id", Long.parseLong(bean.getId()))
                                .withString("name", bean.getName())
                                .withString("JStatisticPath", statPath)
                                .navigation();
                    }
                });
                varietyLayout.addView(nameView);
                lastName = bean.getName();
            }
        }
        if (varietyLayout.getChildCount() > 0) {
            varietyLayout.setVisibility(View.VISIBLE);
            iv_tag.setVisibility(View.VISIBLE);
        } else {
            varietyLayout.setVisibility(View.GONE);
            iv_tag.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the author block: nick, optional intro, avatar with a placeholder, and a tap target
     * that opens the author page. The name layout is shown only when the author has a non-empty
     * id, and is hidden when there is no author at all.
     */
    public void bindAuthor(BaseViewHolder holder, final NewsItem item) {
        SuperImageView imgAv = holder.getView(R.id.img_av);
        TextView tvDesc = holder.getView(R.id.tv_desc);
        ConstraintLayout lyName = holder.getView(R.id.ly_name);
        if (item.getAuthor() != null) {
            // An empty nick clears the name field rather than leaving a recycled one.
            if (!TextUtils.isEmpty(item.getAuthor().getNick())) {
                holder.setText(R.id.tv_name, item.getAuthor().getNick());
            } else {
                holder.setText(R.id.tv_name, "");
            }
            boolean hasAbstract = false;
            // hasAbstract is true exactly when the author id is non-empty; it later decides
            // whether ly_name is visible.
            if (!StringUtils.isEmpty(item.getAuthor().getId())) {
                hasAbstract = true;
            }
            if (!TextUtils.isEmpty(item.getAuthor().getIntro())) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(item.getAuthor().getIntro());
            } else {
                tvDesc.setVisibility(View.GONE);
            }
            ImageLoader3.loadWithPlaceholder(item.getAuthor().getAvatar(), imgAv, R.drawable.biz_video_def);
            // The listener reads item.getAuthor() at tap time. Position -1 is reported because the
            // author block has no list index. Long.valueOf needs the id as a decimal number, and
            // the log call runs only after navigation() returns.
            holder.getView(R.id.ly_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(item.getAuthor().getId())) {
                        return;
                    }
                    StatisticsReporter.reportNavigationBlockClickWithMap(-1, null, null, -2, null, null, statPath, statRef, null, item.getAuthor().getNick(), "作者", "作者列表页");
                    ARouter.getInstance().build("/app/AuthorActivity")
                            .withLong("id", Long.valueOf(item.getAuthor().getId()))
                            .withString("avatar", item.getAuthor().getAvatar())
                            .withString("nick", item.getAuthor().getNick())
                            .withString("intro", item.getAuthor().getIntro())
                            .withString("JStatisticPath", statPath)
                            .navigation();
                    SessionModule.instance().sendLogSelectFuncId("点击投行标签", item.getAuthor().getId() + "", item.getType(), null);
                }
            });
            if (hasAbstract) {
                lyName.setVisibility(View.VISIBLE);
            } else {
                lyName.setVisibility(View.GONE);
            }
        } else {
            lyName.setVisibility(View.GONE);
        }
    }
}
