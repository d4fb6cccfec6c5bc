/*
 * Renders the header of a feed detail screen from one Feed.DataBean: author avatar, badges, time,
 * location, follow button, images, and a post body that may carry a poll. The constructor binds
 * the views, fills the fixed parts, calls refreshContent for the text and poll, and asks the
 * follow presenter to check the follow state, which setFollowState later applies. Poll rows and
 * the submit button report to onClick, which hands off to handleVoteClick. onVoteTaken applies a
 * submitted vote to the shared feed object and redraws the bars, and topic and link spans call
 * onActionClick.
 */
package com.nordevan.lgd.quan.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.activity.BaseActivity;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.adapter.HomeAdapter;
import com.nordevan.lgd.quan.bean.ContentUrl;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.TakeVote;
import com.nordevan.lgd.quan.commend.ChannelActivity;
import com.nordevan.lgd.quan.common.VoteContract;
import com.nordevan.lgd.quan.compress.UrlExtractor;
import com.nordevan.lgd.quan.official.OfficialUtils;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.nordevan.lgd.quan.userinfo.WallActivity;
import com.nordevan.lgd.quan.view.FlexLayout;
import com.nordevan.lgd.quan.view.QuanTextView;
import com.nordevan.lgd.quan.view.actionview.ActionSpan;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.view.imagegallery.ImageGallery;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Header implements View.OnClickListener, ActionSpan.OnActionClickListener {
    @BindView(R2.id.iv_official)
    ImageView ivAvater, ivNickTag, ivSingle, ivOfficial;
    @BindView(R2.id.tv_medal_count)
    TextView tvNick, tvTime, tvLoc, tvPhone, tvSubscribe, tvMetalCnt;
    @BindView(R2.id.layout_metal)
    FrameLayout layoutMetal;

    @BindView(R2.id.tv_content)
    QuanTextView tvConent;


    @BindColor(R2.color.quan_unfollow_text_color)
    int followTextColor, unfollowTextColor;
    @BindDrawable(R2.drawable.quan_link)
    Drawable drawableLink;

    private Context context;
    private Feed.DataBean feed;
    /**
     * This presenter is used both to query the follow state during construction and to follow or
     * unfollow on click.
     */
    private FeedContract.FeedPresenter followListener;
    private String uid;
    /**
     * A value of -1 means the state is not yet known; a logged-in user's tap on the follow button
     * does nothing until setFollowState stores 0 (not followed) or 1 (followed).
     */
    private int followState = -1;
    @BindView(R2.id.layout_flexlayout)
    FlexLayout flexLayout;

    /**
     * Kept for clickViewBig so the gallery opens on the same list that fills the grid.
     */
    private List<String> images;

    @BindView(R2.id.v_vote)
    View voteView;

    @BindView(R2.id.tv_submit_vote)
    TextView tvStatus, tvEndTime, tvSubmitVote;

    @BindColor(R2.color.quan_vote_text_color)
    int voteTextColor;

    /**
     * Receives the TakeVote requests built in handleVoteClick.
     */
    private VoteContract.VotePresenter voteListener;
    @BindView(R2.id.friend_view)
    View friendView;

    /**
     * Must be called on the UI thread with the inflated header view. The feed is kept by
     * reference, so vote changes this class makes later are written into the caller's object.
     */
    public Header(View headerView, final Feed.DataBean feed, FeedContract.FeedPresenter followListener, VoteContract.VotePresenter voteListener) {
        ButterKnife.bind(this, headerView);
        this.context = headerView.getContext();
        this.followListener = followListener;
        this.voteListener = voteListener;
        this.feed = feed;


        ImageLoader3.loadPlaceholder(feed.getAvatar(), this.ivAvater, R.drawable.quan_people);
        OfficialUtils.setOfficialTextColor(feed.getOfficial() == 1, this.ivOfficial, tvNick, "#4A78B4", "#ff9523");

        images = feed.getImages();

        // A null medal list counts as zero medals, so getMedals().size() is reached only when the
        // list exists.
        int medalCnt = feed.getMedals() == null ? 0 : feed.getMedals().size();
        // Official accounts never show the medal badge; INVISIBLE rather than GONE keeps its space
        // in the row.
        layoutMetal.setVisibility(medalCnt != 0 && feed.getOfficial() != 1 ? View.VISIBLE : View.INVISIBLE);
        if (medalCnt != 0) this.tvMetalCnt.setText(String.valueOf(feed.getMedals().size()));
        // VIP takes precedence over elite when both flags are 1; with neither flag set, the tag is
        // removed from the layout.
        if (feed.getIs_vip() == 1) {
            this.ivNickTag.setImageResource(R.drawable.user_vip_tag);
            this.ivNickTag.setVisibility(View.VISIBLE);
        } else if (feed.getIs_elite() == 1) {
            this.ivNickTag.setImageResource(R.drawable.user_vip_lite_tag);
            this.ivNickTag.setVisibility(View.VISIBLE);
        } else {
            this.ivNickTag.setVisibility(View.GONE);
        }

        tvNick.setText(feed.getNick());
        tvTime.setText(DateUtils.relativeTimeGmt8(feed.getCreated_at()));

        // Friends see the friend marker in place of the device line; for other users the device
        // line appears only when a device name is present.
        if (feed.getIs_friend() == 1) {
            friendView.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.GONE);
        } else {
            friendView.setVisibility(View.INVISIBLE);
            if (StringUtils.isNotBlank(feed.getDevice())) {
                tvPhone.setText("来自" + feed.getDevice());
            } else {
                tvPhone.setVisibility(View.GONE);
            }
        }
        if (StringUtils.isNotBlank(feed.getCity())) {
            tvLoc.setText(feed.getCity());
        } else {
            tvLoc.setVisibility(View.GONE);
        }


        SpannableStringBuilder ssb = new SpannableStringBuilder();

        List<ActionSpan> spans = new ArrayList<>();
        int start = 0;
        if (feed.getChannels() != null)
            for (Feed.DataBean.ChannelBean channel : feed.getChannels()) {
                String topic = "#" + channel.getName() + "# ";
                ssb.append(topic);
                ActionSpan span = new ActionSpan(start, start + topic.length(), followTextColor, false, true, this);
                span.setExtra(channel.getId());
                spans.add(span);
                start += topic.length();
            }
        //添加投票
        boolean isVote = StringUtils.isNotBlank(feed.getMedia()) && feed.getMedia().equalsIgnoreCase("votes") && feed.getVotes() != null;
        voteView.setVisibility(isVote ? View.VISIBLE : View.GONE);

        feed.setContentUrls(UrlExtractor.extractUrls(feed.getContent()));

        refreshContent();
        //关注
        if (UserSession.getInstance().isLoggedIn() && feed.getUid().equals(UserSession.getInstance().getUserId())) {
            this.tvSubscribe.setVisibility(View.GONE);
        } else {
            this.tvSubscribe.setVisibility(View.VISIBLE);
            this.tvSubscribe.setText("+关注");
        }

        this.uid = feed.getUid();
        // The follow state is requested only when a session id exists; otherwise followState stays
        // -1.
        if (StringUtils.isNotEmpty(UserSession.getInstance().getSid())) {
            followListener.checkFollow(feed.getUid(), UserSession.getInstance().getSid());
        }

        //展示图片
        if (feed.getImages() == null || feed.getImages().size() == 0) {
            flexLayout.setVisibility(View.GONE);
            ivSingle.setVisibility(View.GONE);
        } else if (feed.getImages().size() == 1) {
            this.ivSingle.setVisibility(View.VISIBLE);
            this.flexLayout.setVisibility(View.GONE);

            ImageLoader3.loadPlaceholder(feed.getImages().get(0), ivSingle, R.drawable.quan_single_placeholder);
        } else {
            this.ivSingle.setVisibility(View.GONE);
            this.flexLayout.setVisibility(View.VISIBLE);

            showImages(feed.getImages(), flexLayout);
        }


    }


    /**
     * Rebuilds the body text and the poll block from the current feed, so it can be run again
     * after the feed changes. The text shown is QuanTextView.formatContent of the content,
     * prefixed with the poll title on poll posts.
     */
    public void refreshContent() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        List<ActionSpan> spans = new ArrayList<>();
        int start = 0;
        if (feed.getChannels() != null)
            for (Feed.DataBean.ChannelBean channel : feed.getChannels()) {
                // Example: a channel named abc gives "#abc# " of length 6, so its span covers 0 to
                // 6 and the next topic starts at offset 6.
                String topic = "#" + channel.getName() + "# ";
                ssb.append(topic);
                ActionSpan span = new ActionSpan(start, start + topic.length(), followTextColor, false, true, this);
                span.setExtra(channel.getId());
                spans.add(span);
                start += topic.length();
            }
        //添加投票
        boolean isVote = StringUtils.isNotBlank(feed.getMedia()) && feed.getMedia().equalsIgnoreCase("votes") && feed.getVotes() != null;
        voteView.setVisibility(isVote ? View.VISIBLE : View.GONE);

        // Recomputed on every call so that appendContent walks the pieces of the current content.
        feed.setContentUrls(UrlExtractor.extractUrls(feed.getContent()));

        if (isVote) {
            String voteTitle;
            if (feed.getVotes().getIsMultiSelect() == 1) {
                voteTitle = "发起投票「多选」";
            } else {
                voteTitle = "发起投票「单选」";
            }
            ssb.append(voteTitle);
            ssb.setSpan(new ForegroundColorSpan(voteTextColor), start, start + voteTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The content starts right after the title, so start moves forward by the title length
            // before appendContent uses it.
            appendContent(feed, start += voteTitle.length(), ssb, spans);

            String newContent2 = QuanTextView.formatContent(this.feed.getContent(), feed);
            StringBuilder newContent = new StringBuilder(newContent2);
            newContent.insert(0, voteTitle);
            tvConent.setText(newContent.toString());
            tvEndTime.setText("截止：" + DateUtils.formatDateMinute(feed.getVotes().getEndTime()));
            // endTime is in seconds and is scaled to milliseconds to compare with the clock. A
            // poll whose end equals the current millisecond counts as ended, and ended polls get
            // rows that cannot be clicked.
            if (feed.getVotes().getEndTime() * 1000L <= System.currentTimeMillis()) {
                tvStatus.setText("已结束");
                tvStatus.setBackgroundResource(R.drawable.quan_vote_end_bg);
                renderVotes(feed.getVotes(), true);
            } else {
                tvStatus.setText("进行中");
                tvStatus.setBackgroundResource(R.drawable.quan_vote_doing_bg);
                renderVotes(feed.getVotes(), false);
            }
            // Only multi-choice polls need the submit button; single-choice options submit on tap.
            if (feed.getVotes().getIsMultiSelect() == 1) {
                tvSubmitVote.setOnClickListener(this);
            }
            // The button stays hidden until a multi-choice selection is made; INVISIBLE keeps its
            // space so the layout does not shift when it appears.
            tvSubmitVote.setVisibility(View.INVISIBLE);
        } else {
            appendContent(feed, start, ssb, spans);
            String newContent = QuanTextView.formatContent(this.feed.getContent(), feed);
            tvConent.setText(newContent);
        }
    }

    /**
     * The grid has nine fixed slots whose ids come from HomeAdapter.imageIds. Slots past the image
     * count are hidden, images beyond the ninth are not shown, and a null list hides every slot.
     */
    private void showImages(List<String> images, FlexLayout flexLayout) {
        int cnt = images == null ? 0 : images.size();

        for (int i = 0; i < 9; i++) {
            ImageView ivImage = flexLayout.findViewById(HomeAdapter.imageIds[i]);

            if (i < cnt) {
                ivImage.setVisibility(View.VISIBLE);
                ImageLoader3.loadPlaceholder(images.get(i), ivImage, R.drawable.quan_single_placeholder);
            } else {
                ivImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends each content piece at the running offset start. Plain text goes in unchanged, while
     * a link becomes a short label whose leading space is drawn as the link icon and covered by a
     * clickable span carrying the link text. Example: with start at 10, a link piece adds the
     * 5-character label at 10 to 15, and the next piece starts at 15.
     */
    private void appendContent(Feed.DataBean data, int start, SpannableStringBuilder ssb, List<ActionSpan> spans) {
        for (ContentUrl url : data.getContentUrls()) {
            String thisUrl;
            if (url.isUrl()) {
                thisUrl = " 网页链接";
                SpannableString spanString = new SpannableString(thisUrl);
                // ImageSpan draws a drawable within its bounds, so the bounds are set to the
                // icon's own size before use.
                this.drawableLink.setBounds(0, 0, this.drawableLink.getIntrinsicWidth(), this.drawableLink.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(this.drawableLink, DynamicDrawableSpan.ALIGN_BASELINE);
                spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(spanString);
                ActionSpan span = new ActionSpan(start, start + thisUrl.length(), followTextColor, false, true, this);
                span.setExtra(url.getText());
                spans.add(span);
            } else {
                thisUrl = url.getText();
                ssb.append(thisUrl);
            }
            start += thisUrl.length();
        }
    }


    /**
     * Handles both the submit button and the option rows option_0 to option_4. Submit collects
     * every option marked as chosen and sends one vote. An option tap either sends a single-choice
     * vote at once or toggles the choice in a multi-choice poll.
     */
    public void handleVoteClick(View view) {
        if (view.getId() == R.id.tv_submit_vote) {
            int cnt = 0;
            List<String> optionNos = new ArrayList<>();
            for (Feed.DataBean.OptionsBean option : feed.getVotes().getOptions()) {
                if (option.getIsVote() == 1) {
                    cnt++;
                    optionNos.add(option.getId());
                }
            }
            // An empty selection only shows a toast; this cast requires context to be a
            // BaseActivity.
            if (cnt == 0) {
                ((BaseActivity) context).showToast("选择后才可以提交投票");
                return;
            }
            TakeVote takeVote = new TakeVote(feed.getVotes().getId(), optionNos);
            // The device id is sent as-is, and it is also joined with a fixed string and hashed to
            // an MD5 hex digest for the access token.
            String uuid = DeviceUid.getId(AppContext.getInstance().getApplication());
            takeVote.setDevice_token(uuid);
            takeVote.setAccess_token(org.apache.commons.codec.digest.DigestUtils.md5Hex(uuid + "www.sample-site.example"));

            // The vote goes out only when the login check passes; otherwise nothing is sent from
            // here.
            if (LoginManager.checkLoginOrNavigate())
                voteListener.vote(takeVote, UserSession.getInstance().getSid());

        } else {
            int length = 5;
            for (int i = 0; i < length; i++) {
                // Option rows are matched by resource name, so row i maps to option index i.
                // Example: a tap on option_2 picks getOptions().get(2).
                if (context.getResources().getIdentifier("option_" + i, "id", context.getPackageName()) == view.getId()) {
                    // Once a poll has been voted on, further taps are rejected with a toast, for
                    // both poll kinds.
                    if (feed.getVotes().getIsVote() == 1) {
                        ((BaseActivity) context).showToast("您已投过票");
                        return;
                    }
                    if (feed.getVotes().getIsMultiSelect() == 0) {
                        List<String> optionNos = new ArrayList<>();
                        optionNos.add(feed.getVotes().getOptions().get(i).getId());
                        TakeVote takeVote = new TakeVote(feed.getVotes().getId(), optionNos);
                        String uuid = DeviceUid.getId(AppContext.getInstance().getApplication());
                        takeVote.setDevice_token(uuid);
                        takeVote.setAccess_token(org.apache.commons.codec.digest.DigestUtils.md5Hex(uuid + "www.sample-site.example"));
                        if (LoginManager.checkLoginOrNavigate())
                            voteListener.vote(takeVote, UserSession.getInstance().getSid());
                    } else if (feed.getVotes().getIsMultiSelect() == 1) {
                        ImageView ivCheck = view.findViewById(R.id.iv_checked);
                        // The toggle is stored in the option's isVote flag, the same flag the
                        // submit path reads, so selections stay on the feed object until they are
                        // submitted.
                        if (feed.getVotes().getOptions().get(i).getIsVote() == 0) {
                            feed.getVotes().getOptions().get(i).setIsVote(1);
                            ivCheck.setVisibility(View.VISIBLE);
                        } else {
                            feed.getVotes().getOptions().get(i).setIsVote(0);
                            ivCheck.setVisibility(View.GONE);
                        }
                        boolean canVote = false;
                        for (Feed.DataBean.OptionsBean option : feed.getVotes().getOptions()) {
                            if (option.getIsVote() == 1) {
                                canVote = true;
                                break;
                            }
                        }
                        // Submit shows only while the poll is not yet voted and at least one
                        // option is chosen; unchecking the last choice hides it again.
                        if (feed.getVotes().getIsVote() == 0 && canVote) {
                            tvSubmitVote.setVisibility(View.VISIBLE);
                        } else {
                            tvSubmitVote.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills at most five rows, option_0 to option_4, one per option, and hides the rest.
     * Percentages are rounded per option, and the last option, when it has votes, takes whatever
     * remains of 100 so the shown values add up. Example: counts of 1, 1 and 1 give 33, 33 and 100
     * minus 66, which is 34.
     */
    private void renderVotes(Feed.DataBean.VotesBean votes, boolean isEnd) {
        int length = 5;
        int optionsLength = votes.getOptions().size();
        int totalVotes = 0;
        for (Feed.DataBean.OptionsBean option : votes.getOptions()) {
            totalVotes += option.getNum();
        }
        int percentWidth = 100;
        int processed = 0;
        for (int i = 0; i < length; i++) {
            int resId = context.getResources().getIdentifier("option_" + i, "id", context.getPackageName());
            View itemView = voteView.findViewById(resId);
            // Open polls send row taps to onClick; ended polls make their rows unclickable.
            if (!isEnd) {
                itemView.setOnClickListener(this);
            } else {
                itemView.setClickable(false);
            }
            if (i < optionsLength) {
                itemView.setVisibility(View.VISIBLE);
                ProgressBar pbRate = itemView.findViewById(R.id.pb_rate);
                TextView tvOption = itemView.findViewById(R.id.tv_option);
                TextView tvNum = itemView.findViewById(R.id.tv_num);

                tvOption.setText(votes.getOptions().get(i).getName());
                ImageView ivCheck = itemView.findViewById(R.id.iv_checked);
                ivCheck.setVisibility(votes.getOptions().get(i).getIsVote() == 1 ? View.VISIBLE : View.GONE);
                long percent = 0;
                // With no votes at all, every bar stays at 0 and the division by zero is never
                // reached.
                if (totalVotes != 0) {
                    // If the last option has no votes, it takes the rounded path and shows 0
                    // instead of the remainder.
                    if (i == optionsLength - 1 && votes.getOptions().get(i).getNum() != 0) {
                        percent = percentWidth - processed;//使最后一个补齐缺少的
                    } else {
                        percent = Math.round((double) (votes.getOptions().get(i).getNum()) * 100 / totalVotes);
                        processed += percent;
                    }
                }
                pbRate.setMax(100);
                pbRate.setProgress((int) percent);
                // Shows the count followed by the percentage; %% prints a literal percent sign.
                tvNum.setText(String.format("%d票 %d%%", votes.getOptions().get(i).getNum(), percent));
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R2.id.layout_metal)
    public void clickMedal() {
        WallActivity.start(context, feed.getUid(), feed.getAvatar(), feed.getNick());
    }

    @OnClick({R2.id.iv_avater, R2.id.tv_nick})
    public void clickAvater() {
        UserInfoActivity.start(context, feed.getUid());
    }

    /**
     * Follows when followState is 0, unfollows when it is 1, and does nothing while it is -1;
     * logged-out users are sent to the login route instead.
     */
    @OnClick(R2.id.tv_subscribe)
    public void clickSubscribe() {
        if (UserSession.getInstance().isLoggedIn()) {
            if (this.followState == 0) {
                this.followListener.follow(this.uid, UserSession.getInstance().getSid());
            } else if (this.followState == 1) {
                this.followListener.unfollow(this.uid, UserSession.getInstance().getSid());
            }
        } else {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
        }
    }

    /**
     * Each of the nine grid slots opens the gallery at its own position in images; the index comes
     * from matching the clicked id against HomeAdapter.imageIds.
     */
    @OnClick({R2.id.iv_image1, R2.id.iv_image2, R2.id.iv_image3, R2.id.iv_image4, R2.id.iv_image5, R2.id.iv_image6, R2.id.iv_image7, R2.id.iv_image8, R2.id.iv_image9})
    public void clickViewBig(View v) {
        for (int i = 0; i < HomeAdapter.imageIds.length; i++) {
            if (v.getId() == HomeAdapter.imageIds[i]) {
                ImageGallery.start((Activity) context, i, this.images);
            }
        }
    }

    @OnClick(R2.id.iv_single)
    public void clickSingle() {
        // The single image is always at index 0; both gallery calls require context to be an
        // Activity.
        ImageGallery.start((Activity) context, 0, feed.getImages());

    }


    /**
     * Any state other than 1 is shown as not followed. The given value is stored in followState,
     * so a value other than 0 or 1 makes clickSubscribe ignore taps from a logged-in user.
     */
    public void setFollowState(int state) {
        if (state == 0) {
            this.tvSubscribe.setText("+关注");
        } else {
            this.tvSubscribe.setText("已关注");
        }

        tvSubscribe.setText(state == 1 ? "已关注" : "+关注");
        tvSubscribe.setTextColor(state == 1 ? unfollowTextColor : followTextColor);
        tvSubscribe.setBackgroundResource(state == 1 ? R.drawable.quan_unfollow_back : R.drawable.quan_follow_back);
        followState = state;
    }

    /**
     * The one click entry for option rows and the submit button, both of which register this
     * object as their listener.
     */
    @Override
    public void onClick(View v) {
        this.handleVoteClick(v);
    }

    /**
     * Applies a submitted vote to the local poll. If this post is a poll with the same vote id, it
     * marks the poll as voted, marks each chosen option and adds one to its count, then redraws
     * the bars after checking again whether the poll has ended. Votes for other polls are ignored.
     */
    public void onVoteTaken(TakeVote takeVote) {
        if (StringUtils.isNotBlank(this.feed.getMedia()) && this.feed.getMedia().equalsIgnoreCase("votes")) {
            Feed.DataBean.VotesBean votes = this.feed.getVotes();
            if (votes == null) {
                return;
            }
            if (!votes.getId().equals(takeVote.getVoteId())) {
                return;
            }
            votes.setIsVote(1);
            this.tvSubmitVote.setVisibility(View.INVISIBLE);


            for (Feed.DataBean.OptionsBean option : votes.getOptions()) {
                // In a multi-choice poll the chosen options were already flagged by toggling, so
                // here the main change is the count. Example: a chosen option at 4 votes now shows
                // 5.
                if (takeVote.getItemIds().contains(option.getId())) {
                    option.setIsVote(1);
                    option.setNum(option.getNum() + 1);
                }
            }
            this.renderVotes(this.feed.getVotes(), this.feed.getVotes().getEndTime() * 1000L <= System.currentTimeMillis());

        }
    }

    /**
     * A span extra that looks like a URL opens the web page route, with the link appended to a
     * fixed jump page address; any other extra is a channel id from a topic span and opens that
     * channel.
     */
    @Override
    public void onActionClick(View view, ActionSpan span) {
        if (UrlExtractor.isUrl(span.getExtra().toString())) {
            ARouter.getInstance().build("/app/WebActivity").withString("url", "https://cdn.sample-site.example/app_pages/jump.html?url&&$$&&" + span.getExtra().toString()).navigation();
        } else {
            ChannelActivity.start(context, span.getExtra().toString());

        }
    }
}
