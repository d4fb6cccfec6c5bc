package com.nordevan.lgd.biz.flash.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.AppMenu;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.splash.util.ImageLoadHelper;
import com.nordevan.statistics.EventReporter;

import java.util.List;

import skin.support.widget.SkinCompatSupportable;

/**
 * Grid of quick-entry menus on the flash page. springMode is fixed at construction and switches
 * every row to the spring image, text colour and badge background.
 */
public class FlashMenuAdapter extends BaseQuickAdapter<AppMenu, BaseViewHolder> {

    private int unreadCount;
    private String menuTitle;
    private String menuSubtitle;
    private boolean springMode;
    private boolean nightMode;

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public FlashMenuAdapter(int layoutResId, @Nullable List<AppMenu> data, String menuTitle, String menuSubtitle, boolean springMode) {
        super(layoutResId, data);
        this.menuTitle = menuTitle;
        this.menuSubtitle = menuSubtitle;
        this.springMode = springMode;
        // Remembered so the skin listener below can tell a real day/night switch from a repeated
        // skin callback.
        nightMode = SkinUtils.isSkinThemeNight();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppMenu item) {
        convertMenu(helper, item);
    }

    protected void convertMenu(@NonNull BaseViewHolder helper, final AppMenu item) {
        helper.setText(R.id.tv_title, item.getName());
        SkinTextView productName = helper.getView(R.id.tv_title);
        if (productName != null) {
            // Every bound row installs a listener. Comparing with nightMode means only the first
            // callback after a switch rebinds the list, which makes SkinUtils colours get fetched
            // again.
            productName.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    if (nightMode != SkinUtils.isSkinThemeNight()) {
                        nightMode = SkinUtils.isSkinThemeNight();
                        notifyDataSetChanged();
                    }
                }
            });
            productName.setText(item.getName());
        }
        if (springMode) {
            helper.setTextColor(R.id.tv_title, SkinUtils.getColor(R.color.biz_spring_item_text));
            ImageLoadHelper.loadImage(item.getSpringImg(), helper.getView(R.id.img));
            helper.setBackgroundRes(R.id.tv_number, SkinUtils.getResId(R.drawable.biz_spring_user_drawer_bg));
        } else {
            helper.setTextColor(R.id.tv_title, SkinUtils.getColor(R.color.base_text_color_dark));
            ImageLoadHelper.loadImage(item.getImg(), helper.getView(R.id.img));
            helper.setBackgroundRes(R.id.tv_number, SkinUtils.getResId(R.drawable.biz_user_drawer_bg));
        }
        TextView number = helper.getView(R.id.tv_number);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before routing, so the event is sent even if the jump
                // leaves the page.
                new EventReporter.EventBuilder()
                        .setFilter(StatisticsReporter.toPageKey("快讯页"))
                        .setPageName("快讯页")
                        .setModuleName("快捷块")
                        .setOperateName(1)
                        .setOperateType("按钮")
                        .setOperateObject(item.getName())
                        .send();
                JumpRouter.routeUrl(item.getUrl(), "快讯页", "快讯页|快捷块");
            }
        });

        // 只有 id 为 2 的菜单显示未读数角标
        if (item.getId() == 2) {
            if (unreadCount == 0) {
                number.setVisibility(View.GONE);
            } else if (unreadCount > 0 && unreadCount < 99) {
                number.setVisibility(View.VISIBLE);
                number.setText(unreadCount + "");
            } else {
                number.setVisibility(View.VISIBLE);
                number.setText("99+");
            }
        }else {
            number.setVisibility(View.GONE);
        }
    }
}
