/*
 * Binds an event or news flash row: date, optional title, HTML content, an optional picture and a
 * two-column grid of remark links. Content comes from the item's data when it has any and
 * otherwise from the flash title. Remarks with id 1024 are left out of the grid; instead they add
 * a trailing icon to the content and redirect the row click to the first remark link. The layout
 * id given at construction picks the link item layout, the icon and the normal text color, and
 * each click handler checks edit mode first, forwarding to the adapter's item click when it is on.
 */
package com.nordevan.lgd.biz.history.holder.flash;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.image.FlashImages;
import com.nordevan.lgd.biz.view.GridSpaceItemDecoration;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsFlashAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsFlashLinkAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlash;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlashRemark;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.DrawableSpanUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.imagegallery.ImageGallery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.font.FontSettings;

public class FlashEventHolder extends FlashHolder {

    private static final String TAG = "FlashEventHolder";

    /**
     * One decoration per holder, with 8 as its spacing value, so bind can remove and re-add the
     * same instance.
     */
    GridSpaceItemDecoration spaceDecoration = new GridSpaceItemDecoration(8E0f);

    TextView dateView;
    TextView titleView;
    TextView contentView;
    RecyclerView linkList;
    ImageView picView;

    /**
     * Context of the item view, used for the grid layout manager and to find the activity for the
     * image gallery.
     */
    Context context2;
    int layoutId;
    /**
     * Title colors as inflated, captured before any bind recolors the title, so non-important
     * items can get them back.
     */
    ColorStateList defaultTitleColors;

    public FlashEventHolder(View view, int layoutId) {
        super(view);
        dateView = view.findViewById(R.id.tv_date);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        linkList = view.findViewById(R.id.rv_link);
        picView = view.findViewById(R.id.iv_pic);
        // Some layouts have no title view, so every title access is null-checked.
        if (titleView != null) {
            defaultTitleColors = titleView.getTextColors();
        }

        context2 = view.getContext();

        this.layoutId = layoutId;
    }

    @Override
    public void bind(BaseViewHolder baseViewHolder, NewsFlash newsFlash) {
        super.bind(baseViewHolder, newsFlash);
        FlashEventHolder flashEventHolder = (FlashEventHolder) baseViewHolder;
        flashEventHolder.setGone(R.id.line0, flashEventHolder.getLayoutPosition() != 0);

        if (TextCheckUtils.isNotBlank(newsFlash.getDisplay_datetime())) {
            // The display datetime is passed through DateUtils.convertDateFormat with the
            // yyyy-MM-dd HH:mm:ss pattern; the raw time is the fallback when it is blank.
            flashEventHolder.dateView.setText(DateUtils.convertDateFormat(newsFlash.getDisplay_datetime(),"yyyy-MM-dd HH:mm:ss"));
        }
        else {
            flashEventHolder.dateView.setText(newsFlash.getTime());
        }

        // The VIP title wins over the plain title; the view is hidden when both are blank or the
        // item has no data.
        if (titleView != null) {
            if (newsFlash.getData() != null) {
                if (TextCheckUtils.isNotBlank(newsFlash.getData().getVip_title())) {
                    titleView.setText(newsFlash.getData().getVip_title());
                    titleView.setVisibility(View.VISIBLE);
                }
                else if (TextCheckUtils.isNotBlank(newsFlash.getData().getTitle())) {
                    titleView.setText(newsFlash.getData().getTitle());
                    titleView.setVisibility(View.VISIBLE);
                }
                else {
                    titleView.setVisibility(View.GONE);
                }
            }
            else {
                titleView.setVisibility(View.GONE);
            }
        }

        // Set when a remark with id 1024 is found; it adds the icon to the content and changes
        // what a row click opens.
        boolean toAppend = false;
        CharSequence content = null;
        if (newsFlash.getData() != null && !TextUtils.isEmpty(newsFlash.getData().getContent())) {
            final NewsFlash.Data flashData = newsFlash.getData();
            if (FontSettings.typefaceMode) {
                content = newsFlash.getData().getContent();
            }
            else {
                content = flashData.getContent();
            }
            // The picture view is only shown, given a click handler and loaded when the data
            // carries a picture; a recycled holder hides it otherwise.
            if (!TextUtils.isEmpty(flashData.getPic())) {
                flashEventHolder.picView.setVisibility(View.VISIBLE);
                flashEventHolder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEditMode()) {
                            performItemClick();
                        }
                        else {
                            // Outside edit mode the tap is reported with the flash id, picture,
                            // type and this holder's referer before the gallery opens on the
                            // picture.
                            SessionModule.instance()
                                         .sendClickFlashImgEx(newsFlash.getId(),
                                                              newsFlash.getData().getPic(),
                                                              newsFlash.getType(),
                                                              Collections.singletonList(referer));

                            ImageGallery.start(NewsFlashAdapter.findActivity(context2), newsFlash.getData().getPic(), v);
                        }
                    }
                });
                // The skin's news placeholder drawable is passed along with the picture and the
                // target view.
                FlashImages.loadImage(flashData.getPic(),
                                 flashEventHolder.picView,
                                 SkinUtils.getResId(R.drawable.placeholder_news));
            }
            else {
                flashEventHolder.picView.setVisibility(View.GONE);
            }
        }
        else {
            // Without data content the flash's own title is shown and no picture.
            content = newsFlash.getTitle();
            flashEventHolder.picView.setVisibility(View.GONE);
        }

        if (newsFlash.getRemark() != null && !newsFlash.getRemark().isEmpty()) {
            final List<NewsFlashRemark> remarkList = new ArrayList<>();
            // A remark with id 1024 is not listed; it adds the "more" icon to the content instead
            for (NewsFlashRemark remark : newsFlash.getRemark()) {
                if (remark.getId() != 1024L) {
                    remarkList.add(remark);
                }
                else {
                    toAppend = true;
                }
            }
            // A list that held only the id 1024 remark hides the grid, just as if there were no
            // remarks.
            if (!remarkList.isEmpty()) {
                flashEventHolder.linkList.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are set on each bind, replacing those of the
                // previous item.
                flashEventHolder.linkList.setLayoutManager(new GridLayoutManager(context2, 2));
                int resId;
                // The link item layout follows the host layout; any layout not named here gets the
                // plain daynight history variant.
                if (layoutId == R.layout.fxpanel_item_list_news_flash) {
                    resId = R.layout.fxpanel_item_list_newsflash_link;
                }
                else if (layoutId == R.layout.fxpanel_item_list_news_flash_daynight) {
                    resId = R.layout.fxpanel_item_list_newsflash_link_daynight;
                }
                else if (layoutId == R.layout.fxpanel_item_list_news_flash_daynight_vip || layoutId == R.layout.fxpanel_item_list_news_flash_daynight_history_vip) {
                    resId = R.layout.fxpanel_item_list_newsflash_link_daynight_history_vip;
                }
                else if (layoutId == R.layout.fxpanel_item_list_news_flash_vip) {
                    resId = R.layout.fxpanel_item_list_newsflash_link_daynight_history_vip_night;
                }
                else {
                    resId = R.layout.fxpanel_item_list_newsflash_link_daynight_history;
                }
                NewsFlashLinkAdapter newsFlashLinkAdapter = new NewsFlashLinkAdapter(resId, remarkList);
                newsFlashLinkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (isEditMode()) {
                            FlashEventHolder.this.performItemClick();
                        }
                        else {
                            // The position indexes remarkList, the filtered list the adapter was
                            // built from, so the id 1024 remark is never opened here.
                            openRemark(newsFlash, remarkList.get(position));
                        }
                    }
                });
                flashEventHolder.linkList.setAdapter(newsFlashLinkAdapter);
                // Removing before adding keeps a reused holder from stacking the same spacing
                // twice.
                flashEventHolder.linkList.removeItemDecoration(spaceDecoration);
                flashEventHolder.linkList.addItemDecoration(spaceDecoration);
            }
            else {
                flashEventHolder.linkList.setVisibility(View.GONE);
            }
        }
        else {
            flashEventHolder.linkList.setVisibility(View.GONE);
        }

        // A null content becomes empty text before the HTML conversion.
        if (content == null) {
            content = "";
        }
        if (toAppend) {
            // Content is parsed as HTML in both branches; the icon goes after the parsed text.
            flashEventHolder.contentView.setText(DrawableSpanUtils.appendIcon(Html.fromHtml(content.toString()),
                                                                              getMoreDrawable()));
        }
        else {
            flashEventHolder.contentView.setText(Html.fromHtml(content.toString()));
        }
        final boolean finalToAppend = toAppend;
        flashEventHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode()) {
                    performItemClick();
                }
                else {
                    // The first entry of the raw remark list is opened, which need not be the id
                    // 1024 remark.
                    if (finalToAppend) {
                        openFirstRemarkLink(newsFlash);
                    }
                    else {
                        openFlashDetail(newsFlash);
                    }
                }
            }
        });

        // Importance 1 colors content and title red. Otherwise the content gets the light color
        // for fxpanel_item_list_news_flash and the dark one elsewhere, and the title is reset to
        // its captured colors so red does not carry over from a previous item.
        if (newsFlash.getImportant() == 1) {
            if (flashEventHolder.titleView != null) {
                flashEventHolder.titleView.setTextColor(Color.parseColor("#F05046"));
            }
            flashEventHolder.contentView.setTextColor(Color.parseColor("#F05046"));
        }
        else {
            int textColor;
            if (layoutId == R.layout.fxpanel_item_list_news_flash) {
                textColor = SkinUtils.getColor(R.color.base_text_color_light);
            }
            else {
                textColor = SkinUtils.getColor(R.color.base_text_color_dark);
            }
            flashEventHolder.contentView.setTextColor(textColor);
            if (flashEventHolder.titleView != null && flashEventHolder.defaultTitleColors != null) {
                flashEventHolder.titleView.setTextColor(flashEventHolder.defaultTitleColors);
            }
        }
    }

    /**
     * Returns the night-skin more icon for the fxpanel_item_list_news_flash layout and the regular
     * one for every other layout.
     */
    private Drawable getMoreDrawable() {
        Drawable moreDrawable;
        if (layoutId == R.layout.fxpanel_item_list_news_flash) {
            moreDrawable = SkinUtils.getDrawable(R.drawable.flash_link_more_night);
        }
        else if (layoutId == R.layout.fxpanel_item_list_news_flash_daynight) {
            moreDrawable = SkinUtils.getDrawable(R.drawable.flash_link_more);
        }
        else {
            moreDrawable = SkinUtils.getDrawable(R.drawable.flash_link_more);
        }
        return moreDrawable;
    }
}
