/*
 * Single-row adapter that shows a hot block's name as a title and all of its news titles joined
 * into one scrolling MarqueeTextView. The marquee is turned on when the row is attached to the
 * window and off when it is detached. Tapping the row opens the investment page with an AudioBlock
 * copied from the block. A skin listener on the title rebinds the row when the night-mode state
 * changes, and the rebind reapplies the text colour.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.news.bean.AudioBlock;
import com.nordevan.lgd.biz.news.bean.AudioHotBlock;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.view.MarqueeTextView;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import skin.support.widget.SkinCompatSupportable;

public class SlideInvestmentAdapterEx extends SingleViewAdapter {
    @BindView(R.id.marquee_text)
    MarqueeTextView marqueeTextView;

    @BindView(R.id.tv_title)
    SkinTextView tvTitle;
    private AudioHotBlock hotBlock;

    protected boolean nightMode;

    private String referer;

    public SlideInvestmentAdapterEx(AudioHotBlock hotBlock) {
        this.hotBlock = hotBlock;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SingleViewHolder) holder, position);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_slide_investment_ex;
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        startMarquee((SingleViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        stopMarquee((SingleViewHolder) holder);
    }

    /**
     * 开始滚动
     * 在 onViewAttachedToWindow 回调中调用
     */
    public void startMarquee(@NonNull SingleViewHolder holder) {
        // The attach override delegates here, so super is called from this method to keep the base
        // behaviour.
        super.onViewAttachedToWindow(holder);
        if (marqueeTextView != null) {
            marqueeTextView.setMarqueeEnable(true);
        }
    }

    /**
     * 停止滚动
     * 在 onViewDetachedFromWindow 回调中调用
     */
    public void stopMarquee(@NonNull SingleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (marqueeTextView != null) {
            marqueeTextView.setMarqueeEnable(false);
        }
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        ButterKnife.bind(this, holder.itemView);

        tvTitle.setText(hotBlock.getName());

        String content = "";
        for (NewsItem newsItem : hotBlock.getList()) {
            // Each title is preceded by six spaces; an empty list leaves content empty.
            content += "      " + newsItem.getTitle();
        }
        // The joined text is repeated once. For titles "A" and "B", one pass is "      A      B"
        // (14 chars) and the doubled text is 28 chars; dropping the first 5 chars leaves " A
        // B      A      B". Text of 6 chars or fewer is kept as is.
        content += content;
        content = content.length() > 6 ? content.substring(5, content.length()) : content;
        tvTitle.setSkinListener(new SkinCompatSupportable() {
            @Override
            public void applySkin() {
                boolean nightMode = SkinUtils.isSkinThemeNight();
                // Rebinds only on a real change of night mode, which reruns the setTextColor call
                // below with the new skin's colour.
                if (SlideInvestmentAdapterEx.this.nightMode != nightMode) {
                    SlideInvestmentAdapterEx.this.nightMode = nightMode;
                    notifyDataSetChanged();
                }
            }
        });
        marqueeTextView.setText(content);
        // Set only at bind time; the marquee has no skin listener of its own and relies on the
        // title listener's rebind.
        marqueeTextView.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioBlock audioBlock = new AudioBlock();
                audioBlock.setImg_url(hotBlock.getImg_url());
                audioBlock.setBg_img_url(hotBlock.getBg_img_url());
                // The numeric category id becomes a string, e.g. 12 becomes "12".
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
