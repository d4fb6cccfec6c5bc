/*
 * Lists audio news items in two layouts, a regular row (type 0) and a header row (type 1). Rows
 * show the title, book, time or duration, a new badge and a play state read from the shared FM
 * player. A tap on a row has two modes: select mode logs the click and opens the item; otherwise
 * the item's id goes back to the calling Activity, which then finishes. The play controls only get
 * a state tag and a child-click registration here, so the owner's item-child click listener
 * handles the play or pause itself.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.Jin10LoadMultiItemQuickAdapter;
import com.nordevan.lgd.biz.news.audio.AudioNewsItem;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class AudioMultiAdapter extends Jin10LoadMultiItemQuickAdapter<AudioNewsItem, BaseViewHolder> {

    @BindDimen(R.dimen.news_small_image_radius)
    int smallRadius;

    private int itemMode = 0;
    private String referer;
    /**
     * Off by default, so isRecent returns false and no new badge shows until enableNewTag is
     * called and the rows are bound again.
     */
    private boolean newTagEnabled=false;
    private boolean selectMode;
    private String pagePath;

    public AudioMultiAdapter(int itemMode) {
        super(new ArrayList<AudioNewsItem>());
        final int itemType1 = 0;
        final int itemType2 = 1;
        // Type 0 maps to view_news_audio and type 1 to view_news_audio_head; bindItem checks for
        // type 1.
        addItemType(itemType1 , R.layout.view_news_audio);
        addItemType(itemType2 , R.layout.view_news_audio_head);
        this.itemMode = itemMode;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setSelectMode(boolean selectMode){
        this.selectMode = selectMode;
    }

    public void setPagePath(String pagePath){
        this.pagePath = pagePath;
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioNewsItem item) {
        bindItem(helper, item);
    }

    /**
     * Splits whole seconds into minutes and seconds. For 125, m is 2 and s is 5, giving
     * "时长：02:05". Minutes are not capped, so 3725 gives "时长：62:05". The input is a long, so the
     * remainder is already whole and ceil leaves it unchanged.
     */
    public String formatDuration(long audioDuration) {
        //时长为 0 时返回空串
        if (audioDuration ==0){
            return "";
        }
        Double dTime = audioDuration * 1.0;
        //秒数向上取整
        int s = (int) Math.ceil(dTime % 60);
        int m = (int) (dTime / 60);
        return String.format("时长：%02d:%02d",m,s);
    }

    protected void bindItem(BaseViewHolder helper, final AudioNewsItem item) {
        // This bind runs AudioMultiAdapter_ViewBinding, which reads smallRadius from resources on
        // every row.
        ButterKnife.bind(this,helper.itemView);
        helper.setText(R.id.tv_book,item.getBookNameAndPeriods());
        helper.setText(R.id.tv_title,item.getTitle());
        // The item's own type picks the time text. Type 1 shows DateUtils.relativeTimeGmt8 of the
        // display time; other types show the formatted duration plus an earphone icon, the VIP
        // icon when elite_vip is 1.
        if (item.getItemType() == 1){
            helper.setText(R.id.tv_time, DateUtils.relativeTimeGmt8(item.getDisplay_datetime()));
        }else {
            helper.setText(R.id.tv_time,formatDuration(item.getAudio_duration()));
            TextView readerView = helper.getView(R.id.tv_reader);
            int drawableId = item.getElite_vip() == 1 ? R.drawable.audio_ic_earphone_tiny_vip_lite : R.drawable.audio_ic_earphone_tiny;
            Drawable earphone = DensityUtils.getDrawable(drawableId);
            // setCompoundDrawables draws with the drawable's current bounds, which start empty, so
            // they are set to the intrinsic size first.
            earphone.setBounds(0, 0, earphone.getIntrinsicWidth(), earphone.getIntrinsicHeight());
            readerView.setCompoundDrawables(null, null, earphone, null);
        }

        ImageView ivBadgeNew = helper.getView(R.id.iv_badge_new);
        if (isRecent(item.getDisplay_datetime())) {
            ivBadgeNew.setVisibility(View.VISIBLE);
        } else {
            ivBadgeNew.setVisibility(View.GONE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode the click is logged with the item id and referer, and NewsRouter
                // opens the item.
                if (selectMode){
                    if (TextCheckUtils.isNotBlank(referer)){
                        SessionModule.instance().sendLogSelectFuncId("点击文案", String.valueOf(item.getId()), "audio", Collections.singletonList(referer));
                    }else{
                        SessionModule.instance().sendLogSelectFuncId("点击文案", String.valueOf(item.getId()), "audio", Collections.singletonList(referer));
                    }
                    NewsRouter.openNewsItem(referer,item);
                }else {
                    // Otherwise the row acts as a picker: the id, converted by NumberUtils.toLong,
                    // and pagePath + "/" + referer go back as RESULT_OK data, and the host
                    // Activity finishes.
                    Activity context = DensityUtils.getActivity(v);
                    Intent data = new Intent();
                    data.putExtra("id", NumberUtils.toLong(item.getId()));
                    data.putExtra("intent_referer_path", pagePath + "/" + referer);
                    context.setResult(Activity.RESULT_OK, data);
                    context.finish();
                }
            }
        });

        // The holder's view type chooses the controls: header play views for type 1, and cover,
        // narrator and play icon for the other type.
        if (helper.getItemViewType() == 1) {
            View fm = helper.getView(R.id.fm);
            ImageView iv_stop = helper.getView(R.id.img_stop);
            GifImageView iv_play = helper.getView(R.id.img_play);
            TextView tv_play = helper.getView(R.id.tv_play);
            GifImageView iv_playdie = helper.getView(R.id.img_play_die);

            // While this item plays, the animated views show and the stop icon is INVISIBLE, so it
            // still holds its place in the layout.
            if (isPlaying(item)) {
                tv_play.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
                iv_stop.setVisibility(View.INVISIBLE);
                iv_playdie.setVisibility(View.VISIBLE);
            } else {
                tv_play.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.GONE);
                iv_stop.setVisibility(View.VISIBLE);
                iv_playdie.setVisibility(View.GONE);
            }

            // The tag stores the state at bind time, "play" or "pause", for the child click
            // listener registered next to read.
            fm.setTag(isPlaying(item) ? "play" : "pause");
            helper.addOnClickListener(R.id.fm);
        } else {
            helper.setText(R.id.tv_reader, "解读:" + item.getNarrator_name());
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            ImageLoader3.load(item.getMobile_thumbs().get(0), iv_cover);

            ImageView iv_vip = helper.getView(R.id.iv_vip);
            // The null check skips layouts that have no iv_vip; when vip is 1 the icon is shown.
            if(iv_vip != null) {
                if (item.getVip() == 1) {
                    iv_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_vip.setVisibility(View.GONE);
                }
            }

            ImageView iv_play = helper.getView(R.id.iv_play);
            helper.setImageResource(R.id.iv_play, isPlaying(item) ? R.drawable.wealthstory_ic_circle_pause : R.drawable.wealthstory_ic_circle_play);
            iv_play.setTag(isPlaying(item) ? "play" : "pause");
            helper.addOnClickListener(R.id.iv_play);
        }
    }
    //开启新文标签
    public void enableNewTag(){
        newTagEnabled=true;
    }

    /**
     * Parses the text as yyyy-MM-dd HH:mm:ss in the device time zone. It returns true only when
     * new tags are on and the time falls strictly inside the last 432,000,000 ms, a product that
     * fits in an int. A future time gives a negative diff, and any parse failure is caught; both
     * give false.
     */
    private boolean isRecent(String dateTimeString) {
        try {
            long now = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = simpleDateFormat.parse(dateTimeString);
            final long dateTime = date.getTime();
            // 新文标识，限定在 5 天以内
            if (newTagEnabled){
                long diff = now - dateTime;
                if (diff > 0 && diff  < 5*24*60*60*1000) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when the player is playing, its source data is an AudioDetail, and that detail's
     * id equals the item's id parsed as a long.
     */
    private boolean isPlaying(NewsItem item) {
        boolean isPlaying = false;
        if (FmPlayerManager.getInstance().isPlaying()) {
            Object obj = FmPlayerManager.getInstance().getSource().getData();
            if (obj instanceof AudioDetail) {
                if (Long.parseLong(item.getId()) == ((AudioDetail) obj).getId()) {
                    isPlaying = true;
                }
            }
        }
        return isPlaying;
    }


}
