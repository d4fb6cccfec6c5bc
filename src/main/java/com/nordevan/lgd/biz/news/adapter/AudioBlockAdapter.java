/*
 * Shows audio blocks as rows of a vlayout delegate adapter and sends taps to navigation, logging
 * or a play callback. Row types come from the block type and the stored VIP status, but every row
 * is built as an AudioBlockViewHolder. During bind, holders check the shared FmPlayerManager state
 * through isCurrentlyPlaying to pick playing or paused styling, and may overwrite a block's first
 * episode with the one being played. Play taps go to the OnPlayClickListener and do nothing while
 * none is set.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.news.bean.AudioBlock;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.view.DrawableSpan;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import java.util.Arrays;

import pl.droidsonroids.gif.GifImageView;

public class AudioBlockAdapter extends AbsDelegatePagerAdapter<AudioBlock, AbsViewHolder> {

    /**
     * The same LinearLayoutHelper instance is returned on every onCreateLayoutHelper call, so the
     * rows form a single linear list.
     */
    private LayoutHelper layoutHelper = new LinearLayoutHelper();
    private OnPlayClickListener listener;
    /**
     * Prefix for log paths and the referer passed to opened screens; with the default empty
     * string, a block named "Gold" logs as "/Gold板块".
     */
    private String referer = "";
    @BindDimen(R.dimen.news_small_image_radius)
    int smallRadius;


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Returns 2 for an "audio" block when the stored userVipStatus is 1, and 1 for an "audio"
     * block otherwise, including when no status is stored (read as -1). Any other type gives 0.
     * For example, type "audio" with status 0 gives 1.
     */
    @Override
    protected int getDataItemViewType(int position) {
        String type = items.get(position).getType();
        if ("audio".equals(type)) {
            if (1 == SpHelper.getInstance().getInt("userVipStatus", -1)) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * The viewType argument is not consulted: every row gets view_news_audio_block and an
     * AudioBlockViewHolder.
     */
    @Override protected AbsViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_audio_block, parent, false);
        return new AudioBlockViewHolder(view);
    }

    @Override protected void bindDataViewHolder(@NonNull AbsViewHolder holder, final int position) {
        final AudioBlock audioBlock = items.get(position);
        holder.bind(audioBlock);

        // The divider is hidden only on the last row: with three blocks, position 2 hides it and
        // positions 0 and 1 show it. Both branches set visibility because a recycled holder keeps
        // its earlier state.
        if (position == items.size() - 1) {
            holder.setVisibleById(R.id.v_dividing, false);
        } else {
            holder.setVisibleById(R.id.v_dividing, true);
        }

        // A row tap opens the album screen with the block as a parcel and isSendLog set to false,
        // then sends the "点击交易头条" log from here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ARouter.getInstance().build("/app/AudioCollectionActivity")
                        .withString(ReferTrack.REFERER_KEY, referer)
                        .withParcelable("bean", audioBlock)
                        .withBoolean("isSendLog", false)
                        .navigation();
                SessionModule.instance().sendLogSelectFunc("点击交易头条", Arrays.asList(referer + "/" + audioBlock.getName() + "板块"));
            }
        });
    }

    public class AudioBlockViewHolder extends AbsViewHolder<AudioBlock> {
        @BindView(R.id.iv_cover) SuperImageView ivCover;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_desc) TextView tvDesc;
        @BindView(R.id.tv_price) TextView tvPrice;
        @BindView(R.id.iv_play) ImageView ivPlay;
        @BindView(R.id.tv_book_title) SkinTextView tvBookTitle;
        @BindView(R.id.layout_price) LinearLayout layoutPrice;
        @BindView(R.id.img_stop) ImageView imgStop;
        @BindView(R.id.img_play) GifImageView imgPlay;
        @BindView(R.id.fm) RelativeLayout fm;

        @BindDimen(R.dimen.news_small_image_radius) int smallRadius;
        @BindDrawable(R.drawable.audio_item_play) Drawable drawablePlay;

        public AudioBlockViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Prefixes the text with two spaces and draws the drawable, at its intrinsic size, over
         * the first one. "Intro" becomes "  Intro", with the icon at index 0 and one space left
         * before the text.
         */
        private SpannableString buildIconText(Drawable drawablePlay, String text) {
            SpannableString playText = new SpannableString("  " + text);
            drawablePlay.setBounds(0, 0, drawablePlay.getIntrinsicWidth(), drawablePlay.getIntrinsicHeight());
            playText.setSpan(new DrawableSpan(drawablePlay), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return playText;
        }

        @Override public void bind(final AudioBlock block) {


            tvTitle.setText(block.getName());
            ImageLoader3.load(block.getImg_url(), ivCover);
            tvPrice.setText(block.getMoney() + " 元/月");
            ivPlay.setVisibility(View.GONE);
            tvDesc.setText(block.getDesc());
            // The size check guards get(0); an empty block leaves the book title as a recycled
            // holder last set it.
            if (block.getList().size() > 0) {
                tvBookTitle.setText(buildIconText(drawablePlay, block.getList().get(0).getTitle()));
            }

            layoutPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogSelectFunc("点击VIP免费听", Arrays.asList(referer + "/" + block.getName() + "板块"));
                    // VIP status is read at tap time, so a user who became VIP after the row was
                    // bound goes to the album rather than the pay page.
                    if (1 == SpHelper.getInstance().getInt("userVipStatus", -1)) {
                        //进入专辑
                        ARouter.getInstance().build("/app/AudioCollectionActivity")
                                .withParcelable("bean", block)
                                .withString(ReferTrack.REFERER_KEY, referer)
                                .withBoolean("isSendLog", false)
                                .navigation();
                    } else {
                        //购买VIP
                        SessionUtil.setEBREFERER(referer);
                        ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
                    }
                }
            });

            if (block.getList().size() > 0) {
                // When the block's book is playing, the block's first list entry is overwritten
                // with a new NewsItem built from the player's AudioDetail (title, book name, id).
                // Later play taps then pass the episode actually playing.
                if (isCurrentlyPlaying(block.getList().get(0))) {
                    AudioDetail audioDetail = (AudioDetail) FmPlayerManager.getInstance().getSource().getData();
                    NewsItem newsItem = new NewsItem();
                    newsItem.setTitle(audioDetail.getTitle());
                    newsItem.setBook_name(audioDetail.getBook_name());
                    newsItem.setId(audioDetail.getId() + "");
                    block.getList().set(0, newsItem);
                    tvBookTitle.setText(block.getList().get(0).getTitle());
                    tvBookTitle.setTextColorResource(R.color.vip_main_color);
                    imgPlay.setVisibility(View.VISIBLE);
                    imgStop.setVisibility(View.GONE);
                } else {
                    imgStop.setVisibility(View.VISIBLE);
                    tvBookTitle.setText(buildIconText(drawablePlay, block.getList().get(0).getTitle()));
                    tvBookTitle.setTextColorResource(R.color.base_text_color_888);
                    imgPlay.setVisibility(View.GONE);
                }
                // isCurrentlyPlaying runs again after the replacement. The new entry copies the
                // player's book name, so it still reads as playing unless playback stopped in
                // between.
                tvBookTitle.setTag(isCurrentlyPlaying(block.getList().get(0)) ? "play" : "pause");
            }

            fm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null && block.getList().size() > 0) {
                        // The fm area passes tvBookTitle instead of itself, so the listener gets
                        // the view that carries the play/pause tag.
                        listener.onPlayClick(tvBookTitle, block.getList().get(0));
                    }
                }
            });

            tvBookTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null && block.getList().size() > 0) {
                        listener.onPlayClick(v, block.getList().get(0));
                    }
                }
            });

        }


    }

    /**
     * VIP row: a play/pause button with label and icon, plus the first episode title. Button taps
     * go through the listener of the adapter held in the adapter field.
     */
    public class AudioBlockVipViewHolder extends AbsViewHolder<AudioBlock> {
        @BindView(R.id.iv_cover) SuperImageView ivCover;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_desc) SkinTextView tvDesc;
        @BindView(R.id.iv_play) ImageView ivPlay;
        @BindView(R.id.tv_play) TextView tvPlay;
        @BindView(R.id.layout_play) LinearLayout lyPlay;
        @BindView(R.id.img_play) GifImageView imgPlay;
        @BindView(R.id.tv_book_title) SkinTextView tvBookTitle;

        @BindDimen(R.dimen.news_small_image_radius) int smallRadius;
        @BindDrawable(R.drawable.audio_vip_play) Drawable drawablePlay;
        @BindDrawable(R.drawable.audio_vip_stop) Drawable drawableStop;
        @BindDrawable(R.drawable.audio_playing) Drawable drawablePlaying;
        @BindDrawable(R.drawable.audio_item_play) Drawable drawablePlayBottom;
        AudioBlockAdapter adapter;

        protected AudioBlockVipViewHolder() {
            super(null);
        }

        private SpannableString buildIconText(Drawable drawablePlay, String text) {
            SpannableString playText = new SpannableString("  " + text);
            drawablePlay.setBounds(0, 0, drawablePlay.getIntrinsicWidth(), drawablePlay.getIntrinsicHeight());
            playText.setSpan(new DrawableSpan(drawablePlay), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return playText;
        }

        @Override
        public void bind(final AudioBlock block) {
            tvTitle.setText(block.getName());
            ImageLoader3.load(block.getImg_url(), ivCover);
            ivPlay.setImageResource(R.drawable.wealthstory_ic_circle_play);
            tvDesc.setText(block.getDesc());
            if (block.getList().size() > 0) {
                // Same first-entry replacement as in AudioBlockViewHolder. Here the button shows
                // "暂停" with the stop icon while playing and "播放" with the play icon otherwise.
                if (isCurrentlyPlaying(block.getList().get(0))) {
                    AudioDetail audioDetail = (AudioDetail) FmPlayerManager.getInstance().getSource().getData();
                    NewsItem newsItem = new NewsItem();
                    newsItem.setTitle(audioDetail.getTitle());
                    newsItem.setBook_name(audioDetail.getBook_name());
                    newsItem.setId(audioDetail.getId() + "");
                    block.getList().set(0, newsItem);
                    tvPlay.setText(buildIconText(drawableStop, "暂停"));
                    tvBookTitle.setText(block.getList().get(0).getTitle());
                    tvBookTitle.setTextColorResource(R.color.vip_main_color);
                    imgPlay.setVisibility(View.VISIBLE);
                } else {
                    tvPlay.setText(buildIconText(drawablePlay, "播放"));
                    tvBookTitle.setText(buildIconText(drawablePlayBottom, block.getList().get(0).getTitle()));
                    tvBookTitle.setTextColorResource(R.color.base_text_color_888);
                    imgPlay.setVisibility(View.GONE);
                }

                // The tag is set on lyPlay because lyPlay is the view passed to onPlayClick when
                // tapped.
                lyPlay.setTag(isCurrentlyPlaying(block.getList().get(0)) ? "play" : "pause");
            }

            lyPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (adapter.listener != null && block.getList().size() > 0) {
                        adapter.listener.onPlayClick(v, block.getList().get(0));
                    }
                }
            });

        }

    }

    /**
     * True only while the player is playing and one of two checks passes: the item's own
     * AudioDetail equals the player's data, or the player's AudioDetail has the item's book name.
     * So any episode of the playing book matches: an item from book "A" reads as playing while
     * another episode of "A" plays. The item's book name must be non-null, since equals is called
     * on it.
     */
    private static boolean isCurrentlyPlaying(NewsItem newsItem) {
        boolean isPlaying = FmPlayerManager.getInstance().isPlaying();
        boolean result = false;

        if (isPlaying) {
            AudioDetail item = newsItem.getAudioDetail();
            Object data = FmPlayerManager.getInstance().getSource().getData();
            if (item != null && item.equals(data)) {
                result = true;
            }
            if (data instanceof AudioDetail) {
                AudioDetail audioDetail = (AudioDetail) data;
                if (newsItem.getBook_name().equals(audioDetail.getBook_name())) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * The listener is read at tap time, so it may be set or replaced after rows are bound; null
     * makes play taps do nothing.
     */
    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped view, tagged "play" or "pause" at the last bind, and the block's first
     * list entry.
     */
    public interface OnPlayClickListener {
        void onPlayClick(View view, NewsItem newsItem);
    }
}
