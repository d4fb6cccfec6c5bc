/*
 * Binds each AudioHotBlock into a card with its title, description, cover, a background that
 * depends on the theme, and up to three book titles. A tap on a card sends a statistics report and
 * then opens a detail screen. convert passes every row to bindBlock, which subclasses can
 * override, and bindBlock calls fillBlock, where all the view work happens. The nightMode field is
 * shared by all rows: each title view's skin listener compares it with the current theme, so a
 * theme switch causes one full rebind. Typefaces are applied again whenever a row view is attached
 * to the window.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.AudioBlock;
import com.nordevan.lgd.biz.news.bean.AudioHotBlock;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import java.util.HashMap;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public class AudioHotBlockAdapter extends BaseQuickAdapter<AudioHotBlock, BaseViewHolder> {
    /**
     * The referer is passed to the next screen and is also part of the statistics key; pagePath is
     * the page part of that same key.
     */
    private String referer;
    private String pagePath;
    /**
     * Set to the theme at construction and updated by applySkin. The first listener that sees a
     * change updates this field, so the other rows find the values equal and do not call
     * notifyDataSetChanged again.
     */
    protected boolean nightMode = SkinUtils.isSkinThemeNight();

    public AudioHotBlockAdapter(int layoutResId, List<AudioHotBlock> data,String referer,String pagePath) {
        super(layoutResId, data);
        this.referer = referer;
        this.pagePath = pagePath;
    }


    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs on every attach, so recycled row views also get the typeface again. The cast
        // requires the item layout's root to be a ViewGroup.
        TypefaceApplier.applyTypefaceToViewGroup(mContext, (ViewGroup) holder.itemView);
    }


    @Override
    protected void convert(BaseViewHolder helper, AudioHotBlock item) {
        bindBlock(helper, item);
    }

    /**
     * Protected step between convert and fillBlock, so a subclass can add to or replace the
     * binding.
     */
    protected void bindBlock(BaseViewHolder helper, AudioHotBlock item) {
        fillBlock(helper, item);
    }

    private void fillBlock(BaseViewHolder helper, final AudioHotBlock item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_desc, item.getDesc());
        ImageLoader3.load(item.getImg_url(), (ImageView) helper.getView(R.id.iv_cover));
        SkinTextView skinTextView = helper.getView(R.id.tv_title);
        // Set again on each bind, replacing the listener a recycled view already held. It reads
        // the adapter's shared nightMode, not anything from this item.
        skinTextView.setSkinListener(new SkinCompatSupportable() {
            @Override
            public void applySkin() {
                boolean nightMode = SkinUtils.isSkinThemeNight();
                if (AudioHotBlockAdapter.this.nightMode != nightMode) {
                    AudioHotBlockAdapter.this.nightMode = nightMode;
                    notifyDataSetChanged();
                }
            }
        });
        // Night theme uses dark_outside_bg_img and day theme uses outside_bg_img. A null or empty
        // URL falls back to the biz_test drawable, so a recycled view never keeps another row's
        // background.
        if (SkinUtils.isSkinThemeNight()) {
            if (!TextUtils.isEmpty(item.getDark_outside_bg_img())) {
                ImageLoader3.load(item.getDark_outside_bg_img(), (ImageView) helper.getView(R.id.img_bg));
            } else {
                helper.setImageResource(R.id.img_bg, R.drawable.biz_test);
            }
        } else {
            if (!TextUtils.isEmpty(item.getOutside_bg_img())) {
                ImageLoader3.load(item.getOutside_bg_img(), (ImageView) helper.getView(R.id.img_bg));
            } else {
                helper.setImageResource(R.id.img_bg, R.drawable.biz_test);
            }
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> data= new HashMap<>();
                // One-based position for the report, so the first item gives 1. indexOf matches by
                // equals and returns the first match.
                int order = AudioHotBlockAdapter.this.getData().indexOf(item)+1;
                data.put("order", order);
                // Only a display_type of exactly "card" opens InvestmentActivity; any other value,
                // null included, opens AudioCollectionActivity. Both branches copy the same fields
                // into an AudioBlock and pass it as the Parcelable extra "bean".
                if ("card".equals(item.getDisplay_type())){
                    AudioBlock audioBlock = new AudioBlock();
                    audioBlock.setImg_url(item.getImg_url());
                    audioBlock.setBg_img_url(item.getBg_img_url());
                    // Concatenating with "" gives the string form, so 12 becomes "12".
                    audioBlock.setCategory_id(item.getCategory_id()+"");
                    audioBlock.setDesc(item.getDesc());
                    audioBlock.setIntroduction(item.getIntroduction());
                    audioBlock.setName(item.getName());
                    audioBlock.setType(item.getType());
                    audioBlock.setIntro_url(item.getIntro_url());
                    // The report is sent before navigation. It uses the order map and the same
                    // pagePath and referer that make up the JStatisticPath extra below.
                    StatisticsReporter.reportContentBlockEventMapFirst(
                            data,
                            item.getName(),
                            "商品详情页",
                            AudioHotBlockAdapter.this.pagePath,
                            AudioHotBlockAdapter.this.referer,
                            "商品块",
                            "商品");
                    ARouter.getInstance().build("/app/InvestmentActivity")
                            .withString(ReferTrack.REFERER_KEY, AudioHotBlockAdapter.this.referer)
                            .withParcelable("bean", audioBlock)
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey( AudioHotBlockAdapter.this.pagePath, AudioHotBlockAdapter.this.referer, "商品块"))
                            .navigation();
                }else{
                    AudioBlock audioBlock = new AudioBlock();
                    audioBlock.setImg_url(item.getImg_url());
                    audioBlock.setBg_img_url(item.getBg_img_url());
                    audioBlock.setCategory_id(item.getCategory_id()+"");
                    audioBlock.setDesc(item.getDesc());
                    audioBlock.setIntroduction(item.getIntroduction());
                    audioBlock.setName(item.getName());
                    audioBlock.setType(item.getType());
                    audioBlock.setIntro_url(item.getIntro_url());
                    StatisticsReporter.reportContentBlockEventMapFirst(
                            data,
                            item.getName(),
                            "商品详情页",
                            AudioHotBlockAdapter.this.pagePath,
                            AudioHotBlockAdapter.this.referer,
                            "商品块",
                            "商品");
                    ARouter.getInstance().build("/app/AudioCollectionActivity")
                            .withString(ReferTrack.REFERER_KEY, AudioHotBlockAdapter.this.referer)
                            .withParcelable("bean", audioBlock)
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey( AudioHotBlockAdapter.this.pagePath, AudioHotBlockAdapter.this.referer, "商品块"))
                            .navigation();
                }
            }
        });
                // Fills tv_book1 to tv_book3 from the first three list entries at most and blanks
                // the rest, so a recycled row never shows another item's titles. With two entries,
                // for example, book1 and book2 are set and book3 is cleared.
                if (item.getList().size()>=3) {
                    helper.setText(R.id.tv_book1, item.getList().get(0).getTitle());
                    helper.setText(R.id.tv_book2, item.getList().get(1).getTitle());
                    helper.setText(R.id.tv_book3, item.getList().get(2).getTitle());
                } else if (item.getList().size()>=2) {
                    helper.setText(R.id.tv_book1, item.getList().get(0).getTitle());
                    helper.setText(R.id.tv_book2, item.getList().get(1).getTitle());
                    helper.setText(R.id.tv_book3, "");
                } else if (item.getList().size()>=1) {
                    helper.setText(R.id.tv_book1, item.getList().get(0).getTitle());
                    helper.setText(R.id.tv_book2, "");
                    helper.setText(R.id.tv_book3, "");
                }else{
                    helper.setText(R.id.tv_book1,"");
                    helper.setText(R.id.tv_book2, "");
                    helper.setText(R.id.tv_book3, "");
                }
            }
        }
