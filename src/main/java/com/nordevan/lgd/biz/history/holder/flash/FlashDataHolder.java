/*
 * Binds a data-release flash into its row: date, formatted message, country flag, expected,
 * previous and published values, star rank and an effect tag. The item is copied into a Live
 * through a JSON round-trip so that Live's formatting supplies the message and display values.
 * Text color depends on the importance flag and on the layout the holder was built with. The row
 * click forwards to the adapter in edit mode and otherwise opens the flash detail through
 * FlashHolder.
 */
package com.nordevan.lgd.biz.history.holder.flash;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.util.PriceEffectHelper;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlash;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.rankview.RankView;

public class FlashDataHolder extends FlashHolder {

    private final String simpleName = this.getClass().getSimpleName();

    TextView dateView;
    TextView contentView;
    ImageView flagView;
    TextView expectView;
    TextView prevView;
    TextView publishView;
    RankView rankView;
    SkinTextView tagView;

    /**
     * Layout this holder was inflated from; bind uses it to pick the normal text color.
     */
    int layoutId;

    public FlashDataHolder(View view, int layoutId) {
        super(view);
        dateView = view.findViewById(R.id.tv_date);
        contentView = view.findViewById(R.id.tv_content);
        flagView = view.findViewById(R.id.iv_country);
        expectView = view.findViewById(R.id.tv_expect_value);
        prevView = view.findViewById(R.id.tv_pre_value);
        publishView = view.findViewById(R.id.tv_publish_value);
        rankView = view.findViewById(R.id.rank_view);
        tagView = view.findViewById(R.id.tv_tag);

        this.layoutId = layoutId;
    }

    @Override
    public void bind(BaseViewHolder baseViewHolder, NewsFlash newsFlash) {
        super.bind(baseViewHolder, newsFlash);
        // The views are read through the passed holder, cast to this type.
        FlashDataHolder flashDataHolder = (FlashDataHolder) baseViewHolder;

        // The flag passed is false only for the row at layout position 0, so the first row handles
        // line0 differently from every later row.
        flashDataHolder.setGone(R.id.line0, flashDataHolder.getLayoutPosition() != 0);

        // Falls back to the raw time when the display datetime is blank.
        if (TextCheckUtils.isNotBlank(newsFlash.getDisplay_datetime())) {
            flashDataHolder.dateView.setText(newsFlash.getDisplay_datetime());
        }
        else {
            flashDataHolder.dateView.setText(newsFlash.getTime());
        }

        Live live = JsonUtils.fromJson(JsonUtils.toJson(newsFlash), Live.class);
        // Type 1 is set before formatLive runs, and the message and data shown below are read from
        // this formatted copy rather than from the flash.
        live.setType(1);
        live.formatLive();
        flashDataHolder.contentView.setText(live.getMessage());

        // Importance 1 draws the content in a fixed red; any other value uses the light skin color
        // for fxpanel_item_list_news_flash_data and the dark one for every other layout.
        if (newsFlash.getImportant() == 1) {
            flashDataHolder.contentView.setTextColor(Color.parseColor("#F05046"));
        }
        else {
            int textColor;
            if (layoutId == R.layout.fxpanel_item_list_news_flash_data) {
                textColor = SkinUtils.getColor(R.color.base_text_color_light);
            }
            else {
                textColor = SkinUtils.getColor(R.color.base_text_color_dark);
            }
            flashDataHolder.contentView.setTextColor(textColor);
        }

        ImageLoader3.load(live.getData().getFlagUrl(), flashDataHolder.flagView);
        flashDataHolder.expectView.setText("预期：" + live.getData().getShowExpect());
        flashDataHolder.prevView.setText("前值：" + live.getData().getShowPrev());
        flashDataHolder.publishView.setText("公布：" + live.getData().getShowPublish());

        flashDataHolder.rankView.setCurrentLevel(newsFlash.getData().getStar());

        // The fixed label is kept while the actual value is empty; once it is present, the helper
        // derives the label from type, affect, actual, consensus and previous.
        String effectLabel = "未公布";
        if (!TextUtils.isEmpty(live.getData().getActual())) {
            effectLabel = PriceEffectHelper.getInstance().getEffectLabel(live.getData().getType(),
                                                                         live.getData().getAffect(),
                                                                         live.getData().getActual(),
                                                                         live.getData().getConsensus(),
                                                                         live.getData().getPrevious());
        }
        PriceEffectHelper.getInstance()
                         .applyStyle(flashDataHolder.tagView,
                                     effectLabel,
                                     live.getData().getStar(),
                                     R.color.base_text_color_light,
                                     R.color.effect_green,
                                     R.color.effect_red,
                                     R.color.effect_orange);

        // Set on every bind so the listener acts on the current item; in edit mode the click goes
        // to the adapter's item listener instead of the detail screen.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode()) {
                    performItemClick();
                }
                else {
                    openFlashDetail(newsFlash);
                }
            }
        });
    }

}
