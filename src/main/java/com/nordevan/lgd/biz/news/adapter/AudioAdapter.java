/*
 * Renders audio news items as list rows and decides what a row tap does. bindItem fills each row's
 * text, cover, VIP badge, play icon and "new" badge. It reads the shared FmPlayerManager state
 * through isPlaying so the icon matches what is currently playing. displayMode, fixed at
 * construction, picks relative publish time or duration for the time slot. A tap either logs and
 * opens the item through NewsRouter, or returns the item id to the calling activity and closes it.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.Jin10LoadQuickAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AudioAdapter extends Jin10LoadQuickAdapter<NewsItem, BaseViewHolder> {

    @BindDimen(R.dimen.news_small_image_radius)
    int smallRadius;
    private String refererPath;
    private String referer;
    /**
     * Chooses the row-tap behaviour: true logs and opens the item, false finishes the host
     * activity with the item id as its result.
     */
    private boolean logClick;
    // 0 显示发布时间，1 显示时长
    private int displayMode = 0;
    /**
     * Gates the "new" badge; while false, isRecent returns false for every item.
     */
    private boolean highlightNew = false;

    public AudioAdapter(int displayMode) {
        super(R.layout.view_news_audio);
        this.displayMode = displayMode;
    }

    public AudioAdapter() {
        this(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsItem item) {
        bindItem(helper, item);
    }

    /**
     * Turns a duration in seconds into "时长：MM:SS": 125 gives 2 whole minutes and 5 seconds,
     * "时长：02:05". Zero gives an empty string so the time slot stays blank. Minutes are not folded
     * into hours, so 3725 shows as 62:05.
     */
    public String formatDuration(long duration) {
        if (duration == 0) {
            return "";
        }

        double seconds = duration * 1.0;
        int ms = (int)Math.ceil(seconds % 60);

        return String.format("时长：%02d:%02d", (int)(seconds / 60), ms);
    }

    protected void bindItem(BaseViewHolder vh, final NewsItem item) {
        // Fills this adapter's @BindDimen field smallRadius from the row's context; no views are
        // bound on the adapter itself.
        ButterKnife.bind(this, vh.itemView);

        vh.setText(R.id.tv_book, item.getBookNameAndPeriods());
        vh.setText(R.id.tv_title, item.getTitle());
        if (displayMode == 1) {
            vh.setText(R.id.tv_time, formatDuration(item.getAudio_duration()));
        } else {
            vh.setText(R.id.tv_time, DateUtils.relativeTimeGmt8(item.getDisplay_datetime()));
        }
        vh.setText(R.id.tv_reader, "解读:" + item.getNarrator_name());

        ImageView cover = vh.getView(R.id.iv_cover);
        // Only the first thumbnail is used, so the item must carry at least one; get(0) on an
        // empty list throws.
        ImageLoader3.load(item.getMobile_thumbs().get(0), cover);

        ImageView ivVip = vh.getView(R.id.iv_vip);
        // The VIP badge view may be absent from the layout, in which case getView returns null and
        // the badge is skipped.
        if (ivVip != null) {
            if (item.getVip() == 1) {//会员标识
                ivVip.setVisibility(View.VISIBLE);
            } else {
                ivVip.setVisibility(View.GONE);
            }
        }

        // Icon and tag both come from isPlaying: a playing row shows the pause drawable and has
        // the tag "play", which records that state on the view for the iv_play click handler.
        vh.setImageResource(R.id.iv_play, isPlaying(item) ? R.drawable.wealthstory_ic_circle_pause : R.drawable.wealthstory_ic_circle_play);
        vh.setTag(R.id.iv_play, isPlaying(item) ? "play" : "pause");
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (logClick) {
                    if (TextCheckUtils.isNotBlank(referer)) {
                        SessionModule.instance().sendLogSelectFuncId("点击文案", String.valueOf(item.getId()), "audio", Collections.singletonList(referer));
                    } else {
                        SessionModule.instance().sendLogSelectFuncId("点击文案", String.valueOf(item.getId()), "audio", Collections.singletonList(referer));
                    }
                    NewsRouter.openNewsItem(AudioAdapter.this.referer, item);
                } else {
                    // The host activity gets RESULT_OK with the numeric id and the path
                    // "refererPath/referer", then finishes, so the caller receives the chosen
                    // item.
                    Activity activity = DensityUtils.getActivity(view);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("id", NumberUtils.toLong(item.getId()));
                    returnIntent.putExtra("intent_referer_path", refererPath + "/" + referer);
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                }
            }
        });
        // Play-button taps go to the base adapter's child-click listener, not to the row listener
        // set above.
        vh.addOnClickListener(R.id.iv_play);
        vh.getView(R.id.iv_badge_new).setVisibility(isRecent(item.getDisplay_datetime()) ? View.VISIBLE : View.GONE);

    }

    /**
     * Parses the time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. Returns true
     * only when highlightNew is set and the time lies strictly within the past five days: two days
     * ago gives true, a future time gives false. A parse failure, including a null string, is
     * printed and counts as not recent.
     */
    private boolean isRecent(String display_datetime) {
        try {
            long now = System.currentTimeMillis();
            long publishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()
            ).parse(display_datetime).getTime();

            if (highlightNew) {
                long duration = now - publishTime;

                if (duration > 0 && duration < 5 * TimeUnit.DAYS.toMillis(1)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * True only while the player is playing an AudioDetail whose id equals this item's id parsed
     * as a long; a non-numeric item id throws NumberFormatException.
     */
    private boolean isPlaying(NewsItem item) {
        if (FmPlayerManager.getInstance().isPlaying()) {
            Object data = FmPlayerManager.getInstance().getSource().getData();
            if (data instanceof AudioDetail) {
                AudioDetail audioDetail = (AudioDetail)data;
                if (Long.parseLong(item.getId()) == audioDetail.getId()) {
                    return true;
                }
            }
        }

        return false;
    }
}
