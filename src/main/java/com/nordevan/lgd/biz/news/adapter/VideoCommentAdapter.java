/*
 * Shows a video's comments as RecyclerView rows with sticky section headers, and shows the video
 * description in a separate header holder. convert casts each row holder and item, then
 * bindComment fills the row through CommentViewHolder.bind and attaches click handlers. Like
 * clicks go to the presenter and are logged with sourceType, but only when a login token is
 * stored; otherwise they open the login route. increaseLikeCount updates the local count for a
 * comment id and redraws the list. Rows that report the same header id share one sticky header.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.Jin10LoadQuickAdapter;
import com.nordevan.lgd.biz.news.bean.CommentItem;
import com.nordevan.lgd.biz.news.comment.CommentContract;
import com.nordevan.lgd.biz.news.comment.list.NewsCommentActivity;
import com.nordevan.lgd.biz.news.investment.InvestmentLayout;
import com.nordevan.lgd.biz.view.DrawableSpan;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class VideoCommentAdapter extends Jin10LoadQuickAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private boolean embedded;

    private String videoDesc = "";
    /**
     * Passed as the source argument of every SessionModule log call below; it is null until
     * setSourceType runs.
     */
    private String sourceType;

    /**
     * Receives like requests by comment id; its result reaches this list through
     * increaseLikeCount.
     */
    private CommentContract.CommentPresenter presenter;


    public VideoCommentAdapter(CommentContract.CommentPresenter presenter, String videoDesc) {
        super(R.layout.view_news_comment);
        this.presenter = presenter;
        this.videoDesc= videoDesc;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Assumes the base adapter creates CommentViewHolder instances and holds only CommentItem
        // data; anything else throws ClassCastException here.
        CommentViewHolder holder = (CommentViewHolder) helper;
        CommentItem bean = (CommentItem) item;
        bindComment(holder, bean);
    }

    public boolean isLoggedIn() {
        // The default of "" makes a missing key count as logged out, so only a non-empty stored
        // token returns true.
        if (StringUtils.isNotEmpty((CharSequence) SpHelper.getInstance().get("loginToken", ""))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Listeners are set again on every bind so each one captures the item now shown; a recycled
     * holder therefore never acts on the comment it showed before.
     */
    protected void bindComment(CommentViewHolder holder, CommentItem item) {
        holder.bind(item);
        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoggedIn()) {
                    presenter.like(item.getId());
                    SessionModule.instance().sendLogSelectFuncId("点赞", String.valueOf(item.getId()), sourceType, new ArrayList<String>());
                } else {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .navigation();
                }
            }
        });

        holder.tvChildLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoggedIn()) {
                    // Targets the first sub-reply, the same one bind displays in the child block.
                    presenter.like(item.getSubs().getItems().get(0).getId());
                    SessionModule.instance().sendLogSelectFuncId("点赞", String.valueOf(item.getSubs().getItems().get(0).getId()), sourceType, new ArrayList<String>());
                } else {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .navigation();
                }
            }
        });

        holder.tvReadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionModule.instance().sendLogSelectFuncId("点击查看全部回复", String.valueOf(item.getId()), sourceType, new ArrayList<String>());
                // Opens the full reply thread, then asks an attached InvestmentLayout, if it has a
                // refresh listener, to refresh its bean.
                NewsCommentActivity.start(mContext, item);
                if (investmentLayout != null && investmentLayout.getCommentRefreshListener() != null) {
                    investmentLayout.getCommentRefreshListener().onRefresh(investmentLayout.getBean());
                }

            }
        });

        // These ids are handed to the base adapter's child-click mechanism, so replies are handled
        // by whoever listens for item child clicks, not here.
        holder.addOnClickListener(R.id.tv_reply);
        holder.addOnClickListener(R.id.tv_child_reply);
    }


    @Override
    public long getHeaderId(int i) {
        if (i < 0 || getData().size() == 0) {
            return -1L;
        } else if (i >= getData().size()) {
            return ((CommentItem) getData().get(getData().size() - 1)).getHeaderId();
        } else {
            return ((CommentItem) getItem(i)).getHeaderId();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_comment_header, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the header view
        // is then queried by id in onBindHeaderViewHolder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Unlike getHeaderId, this does no range check, so i must be a valid data position.
        CommentItem bean = (CommentItem) getItem(i);
        TextView tvHeaderTitle = holder.itemView.findViewById(R.id.tv_header_title);
        TextView tvCommentCnt = holder.itemView.findViewById(R.id.tv_comment_cnt);
        tvHeaderTitle.setText(bean.getHeaderTitle());

    }

    public static class HeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_desc_content)
        TextView tvDescContent;
        @BindView(R.id.layout_video_desc)
        LinearLayout layoutVideoDesc;

        @BindView(R.id.tv_header_title)
        TextView tvHeaderTitle;
        @BindView(R.id.tv_comment_cnt)
        TextView tvCommentCnt;

        private boolean expanded = false;
        private String description = "";
        private int collapsedLength = 33; //收起时显示的字符数
        /**
         * Read in bind only to check whether the comment list is empty.
         */
        private VideoCommentAdapter adapter;

        /**
         * Views are bound before bind(null) because bind reads them; bind ignores its argument.
         */
        public HeaderViewHolder(@NonNull View itemView, String description, VideoCommentAdapter adapter) {
            super(itemView);
            this.description = description;
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
            bind(null);
        }

        public void bind(CommentItem bean) {
            // An empty or null description hides the whole block, and no click handler is set.
            if (TextUtils.isEmpty(description)) {
                layoutVideoDesc.setVisibility(View.GONE);
            } else {
                layoutVideoDesc.setVisibility(View.VISIBLE);
                Drawable expander = SkinUtils.getDrawable(R.drawable.video_desc_expander);
                Drawable expanderTop = SkinUtils.getDrawable(R.drawable.video_desc_expander_top);


                // The starting state depends on the comment list: with no comments the full text
                // shows, otherwise the shortened text. The flag is true while the shortened text
                // is shown.
                if (adapter.getData().size() == 0) {
                    expanded = false;
                    tvDescContent.setText(expandedText(expanderTop, description));
                } else {
                    expanded = true;
                    tvDescContent.setText(ellipsizedText(expander, description));
                }


                tvDescContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Each tap flips between shortened and full text and sets the matching
                        // icon.
                        expanded = !expanded;
                        if (expanded) {
                            tvDescContent.setText(ellipsizedText(expander, description));
                        } else {
                            tvDescContent.setText(expandedText(expanderTop, description));

                        }
                    }
                });
            }
        }

        private SpannableString ellipsizedText(Drawable drawable, String text) {
            // The length filter also applies to setText, so it caps shown text at collapsedLength
            // + 5 = 38 characters, exactly the length of a shortened string.
            tvDescContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(collapsedLength + 5)});
            tvDescContent.invalidate();
            // Text of 33 characters or fewer is returned as is, with no icon, since there is
            // nothing to shorten.
            if (text.length() > collapsedLength) {
                // For a 40-character text this keeps 33 characters and adds an ellipsis and two
                // spaces, 38 characters in all.
                String ellipsized = text.substring(0, collapsedLength) + "...  ";
                SpannableString spannable = new SpannableString(ellipsized);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The span covers the first of the two trailing spaces, index 36 in the
                // 38-character example, so the icon replaces it and one space remains after it.
                spannable.setSpan(new DrawableSpan(drawable),
                        ellipsized.length() - 2,
                        ellipsized.length() - 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannable;
            } else {
                return new SpannableString(text);
            }
        }

        private SpannableString expandedText(Drawable drawable, String text) {
            // Raises the cap to 1000 characters so that the shortened mode's 38-character limit no
            // longer cuts the full text.
            tvDescContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            tvDescContent.invalidate();
            if (text.length() > collapsedLength) {
                // Two spaces are appended so the icon can replace the first; a 40-character text
                // gives 42 characters with the icon at index 40.
                String expandedStr = text + "  ";
                SpannableString spannable = new SpannableString(expandedStr);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannable.setSpan(new DrawableSpan(drawable),
                        expandedStr.length() - 2,
                        expandedStr.length() - 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannable;
            } else {
                return new SpannableString(text);
            }
        }
    }

    public static class CommentViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_content)
        TextView tvContent;

        @BindView(R.id.tv_nick)
        TextView tvNick;
        @BindView(R.id.iv_nick_tag)
        ImageView ivNickTag;
        @BindView(R.id.iv_nick_child_tag)
        ImageView ivNickChildTag;
        @BindView(R.id.iv_avatar)
        SuperImageView ivAvatar;
        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_child_content)
        TextView tvChildContent;
        @BindView(R.id.tv_child_nick)
        TextView tvChildNick;
        @BindView(R.id.iv_child_avatar)
        SuperImageView ivChildAvatar;
        @BindView(R.id.tv_child_time)
        TextView tvChildTime;
        @BindView(R.id.tv_child_like)
        TextView tvChildLike;

        @BindView(R.id.tv_like)
        TextView tvLike;

        @BindView(R.id.tv_top)
        TextView tvTop;
        @BindView(R.id.tv_sift)
        TextView tvSift;

        @BindView(R.id.layout_child)
        ConstraintLayout layoutChild;
        @BindView(R.id.tv_read_more)
        TextView tvReadmore;

        @BindDimen(R.dimen.comment_avatar_size)
        int avatarSize;
        @BindDimen(R.dimen.comment_child_avatar_size)
        int childAvatarSize;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets every visibility in both branches of each check, so a recycled row never keeps
         * badges, tags or the child block from an earlier comment.
         */
        public void bind(CommentItem item) {
            // When root and parent differ, the comment answers another reply, so it is prefixed
            // with the parent's nick in the theme blue.
            if (item.getRoot_id() != item.getParent_id()) {
                //显示回复用户
                SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                        .append("回复了")
                        .append(item.getParent_nick())
                        .setForegroundColor(SkinUtils.getColor(R.color.app_theme_color_blue))
                        .append("：")
                        .append(item.getFormatText()).create();
                tvContent.setText(spannableStringBuilder);
            } else {
                tvContent.setText(item.getFormatText());
            }

            // isgood 1 shows the tvTop badge, 2 shows the tvSift badge, and any other value hides
            // both.
            if (item.getIsgood() == 1) {
                tvTop.setVisibility(View.VISIBLE);
                tvSift.setVisibility(View.GONE);
            } else if (item.getIsgood() == 2) {
                tvSift.setVisibility(View.VISIBLE);
                tvTop.setVisibility(View.GONE);
            } else {
                tvSift.setVisibility(View.GONE);
                tvTop.setVisibility(View.GONE);
            }
            // getNick must not be null here, since trim is called on it directly.
            tvNick.setText(item.getNick().trim());
            // VIP takes precedence: a user flagged both VIP and elite gets the VIP tag.
            if (item.getIs_vip() == 1) {
                //vip
                ivNickTag.setImageResource(R.drawable.user_vip_tag);
                ivNickTag.setVisibility(View.VISIBLE);
            } else if (item.getIs_elite() == 1) {
                //vip
                ivNickTag.setImageResource(R.drawable.user_vip_lite_tag);
                ivNickTag.setVisibility(View.VISIBLE);
            } else {
                ivNickTag.setVisibility(View.GONE);
            }

            tvTime.setText(DateUtils.formatTime(item.getCreated_at()));
            // A zero count shows an empty label instead of "0".
            tvLike.setText(item.getUp() == 0 ? "" : String.valueOf(item.getUp()));
            ImageLoader.loadWithPlaceholder(item.getAvatar(), ivAvatar, R.drawable.people);
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.start(v.getContext(), "" + item.getUid());
                }
            });

            // The child block appears only when subs exists with a nonzero total, and it shows
            // just the first sub-item; the items list must then hold at least one entry.
            if (item.getSubs() != null && item.getSubs().getTotal() != 0) {
                layoutChild.setVisibility(View.VISIBLE);
                // The read-more label appears only for totals above 1 and carries the total, so a
                // total of 3 shows the label with 3.
                if (item.getSubs().getTotal() > 1) {
                    tvReadmore.setVisibility(View.VISIBLE);
                    tvReadmore.setText("查看全部" + item.getSubs().getTotal() + "条评论");
                } else {
                    tvReadmore.setVisibility(View.GONE);
                }

                CommentItem itemChild = item.getSubs().getItems().get(0);
                tvChildContent.setText(itemChild.getFormatText());
                tvChildNick.setText(itemChild.getNick().trim());
                if (itemChild.getIs_vip() == 1) {
                    //vip
                    ivNickChildTag.setImageResource(R.drawable.user_vip_tag);
                    ivNickChildTag.setVisibility(View.VISIBLE);
                } else if (itemChild.getIs_elite() == 1) {
                    //vip
                    ivNickChildTag.setImageResource(R.drawable.user_vip_lite_tag);
                    ivNickChildTag.setVisibility(View.VISIBLE);
                } else {
                    ivNickChildTag.setVisibility(View.GONE);
                }
                tvChildTime.setText(DateUtils.formatTime(itemChild.getCreated_at()));
                tvChildLike.setText(itemChild.getUp() == 0 ? "" : String.valueOf(itemChild.getUp()));
                ImageLoader.loadWithPlaceholder(itemChild.getAvatar(), ivChildAvatar, R.drawable.people);

                ivChildAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoActivity.start(v.getContext(), "" + itemChild.getUid());
                    }
                });

            } else {
                layoutChild.setVisibility(View.GONE);
            }
        }
    }

    public void increaseLikeCount(long id) {
        // Scans top-level comments first; a top-level match increments that comment and ends the
        // whole scan.
        for (CommentItem item : (java.util.List<CommentItem>) getData()) {
            if (item.getId() == id) {
                item.setUp(item.getUp() + 1);
                break;
            } else {
                if (item.getSubs() != null && item.getSubs().getTotal() != 0)
                    for (CommentItem subItem : item.getSubs().getItems()) {
                        if (subItem.getId() == id) {
                            subItem.setUp(subItem.getUp() + 1);
                            break;
                        }
                    }
            }
        }
        // Redraws every row, since the changed comment's position is not tracked.
        notifyDataSetChanged();
    }

    /**
     * Checked for null before use by the read-more click handler.
     */
    private InvestmentLayout investmentLayout;
}
