/*
 * Single-row adapter that shows a hot block's name as a title, with a ViewFlipper cycling through
 * one single-line text view per news title. Views are injected by ButterKnife in bindItem, and
 * flipping is started and stopped as the row is attached to and detached from the window. Tapping
 * the row copies the block's fields into an AudioBlock and opens the investment page through
 * ARouter. A skin listener on the title rebinds the row whenever the night-mode state changes.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.news.bean.AudioBlock;
import com.nordevan.lgd.biz.news.bean.AudioHotBlock;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import skin.support.widget.SkinCompatSupportable;

public class SlideInvestmentAdapter extends SingleViewAdapter {
    /**
     * Null until bindItem first runs ButterKnife.bind, which is why the flipping helpers check it
     * first.
     */
    @BindView(R.id.view_flipper)
    ViewFlipper viewFlipper;

    @BindView(R.id.tv_title)
    SkinTextView tvTitle;
    private AudioHotBlock hotBlock;

    /**
     * Last night-mode state seen by the skin listener; the row is rebound only when this value
     * changes.
     */
    protected boolean nightMode;

    /**
     * Passed as the referer extra when the investment page is opened.
     */
    private String referer;

    public SlideInvestmentAdapter(AudioHotBlock hotBlock) {
        this.hotBlock = hotBlock;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SingleViewHolder) holder, position);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_slide_investment;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        startFlipping((SingleViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        stopFlipping((SingleViewHolder) holder);
    }

    /**
     * 开始视图翻页显示
     * 在 onViewAttachedToWindow 回调中调用
     */
    public void startFlipping(@NonNull SingleViewHolder holder) {
        // The attach override delegates here, so the base behaviour is kept by calling super from
        // this method.
        super.onViewAttachedToWindow(holder);
        // Starting only when the flipper is not already flipping avoids restarting a flipper that
        // is already running.
        if (viewFlipper != null && !viewFlipper.isFlipping()) {
            viewFlipper.startFlipping();
        }
    }

    /**
     * 结束视图翻页显示
     * 在 onViewDetachedFromWindow 回调中调用
     */
    public void stopFlipping(@NonNull SingleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (viewFlipper != null) {
            viewFlipper.stopFlipping();
        }
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        ButterKnife.bind(this, holder.itemView);

        // Clearing first keeps rebinds, such as those caused by night-mode changes, from stacking
        // duplicate title views.
        viewFlipper.removeAllViews();

        tvTitle.setText(hotBlock.getName());

        for (NewsItem newsItem : hotBlock.getList()) {
            final SkinTextView textView = new SkinTextView(context);
            textView.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
            textView.setLines(1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(newsItem.getTitle());
            // Each title view reapplies the dark text colour by itself when the skin changes.
            textView.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    textView.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
                }
            });
            viewFlipper.addView(textView);
        }

        tvTitle.setSkinListener(new SkinCompatSupportable() {
            @Override
            public void applySkin() {
                boolean nightMode = SkinUtils.isSkinThemeNight();
                // Comparing with the stored state keeps repeated skin callbacks with no real
                // change from triggering a rebind.
                if (SlideInvestmentAdapter.this.nightMode != nightMode) {
                    SlideInvestmentAdapter.this.nightMode = nightMode;
                    notifyDataSetChanged();
                }
            }
        });
        // Flipping also starts at bind time, not only at attach time.
        viewFlipper.startFlipping();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioBlock audioBlock = new AudioBlock();
                audioBlock.setImg_url(hotBlock.getImg_url());
                audioBlock.setBg_img_url(hotBlock.getBg_img_url());
                // The numeric category id is turned into a string, e.g. 12 becomes "12".
                audioBlock.setCategory_id(hotBlock.getCategory_id() + "");
                audioBlock.setDesc(hotBlock.getDesc());
                audioBlock.setIntroduction(hotBlock.getIntroduction());
                audioBlock.setName(hotBlock.getName());
                audioBlock.setType(hotBlock.getType());
                audioBlock.setIntro_url(hotBlock.getIntro_url());
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/app/InvestmentActivity")
                        .withString(ReferTrack.REFERER_KEY, referer)
                        .withParcelable("bean", audioBlock)
                        .navigation();

            }
        });

    }
}
