/*
 * A popup showing live TV and audio entries: callers push state in through updateFm, updateTv,
 * setFmPaused and the TV item list, and read parts of it back through isFmPaused, isTvOn and
 * isAudioEnabled. The constructor inflates the layout, binds views and colors, then puts the TV
 * section in its off state, so binding must come before any update. Taps on the TV area or a TV
 * interaction button send a statistics event, open the /tv/main route with a tab type and a path
 * built from MenuFragment's static fields, then dismiss the popup. Audio controls get their
 * handlers from outside through setFmControlListener and setClickListener.
 */
package com.nordevan.lgd.biz.live;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.base.MenuFragment;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.statistics.EventReporter.EventBuilder;

import org.apache.commons.lang3.StringUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public class LiveMenu extends PopupWindow {
    @BindView(R2.id.iv_fm_living)
    SuperImageView ivFmCover;
    @BindView(R2.id.iv_tv_living)
    SuperImageView ivTvCover;
    @BindView(R2.id.tv_fm_title)
    TextView tvFmTitle;
    @BindView(R2.id.tv_tv_title)
    TextView tvTvTitle;
    @BindView(R2.id.tv_fm_status)
    TextView tvFmStatus;
    @BindView(R2.id.tv_tv_status)
    TextView tvTvStatus;
    @BindView(R2.id.iv_fm_status)
    GifImageView ivFmStatus;
    @BindView(R2.id.av_fm_remark)
    ActionView avFmRemark;
    @BindView(R2.id.av_tv_remark)
    ActionView avTvRemark;
    @BindView(R2.id.iv_fm_play_pause)
    ImageView ivPlayPause;
    @BindView(R2.id.layout_control)
    FrameLayout layoutControl;
    @BindView(R2.id.layout_audio_control)
    FrameLayout layoutAudioControl;
    @BindView(R2.id.layout_tvs)
    LinearLayout layoutTvs;

    @BindView(R2.id.layout_audio)
    ConstraintLayout layoutAudio;
    @BindView(R2.id.iv_audio_cover)
    SuperImageView ivAudioCover;
    @BindView(R2.id.iv_audio_tag)
    ImageView ivAudioVipTag;
    @BindView(R2.id.tv_audio_title)
    TextView tvAudioTitle;
    @BindView(R2.id.tv_audio_status)
    TextView tvAudioStatus;
    @BindView(R2.id.iv_audio_play_pause)
    ImageView ivAudioPlayPause;

    /**
     * Filled during binding; onColor marks live text, while offColor and remarkOff mark the TV
     * section's off state.
     */
    @BindColor(R2.color.live_is_on)
    int onColor;
    @BindColor(R2.color.live_is_off)
    int offColor;
    @BindColor(R2.color.live_remark_off)
    int remarkOff;
    @BindDimen(R2.dimen.live_avater_radius)
    int radius;

    private Context context;
    /**
     * Mirrors the last updateTv call for isTvOn.
     */
    private boolean tvOn = false;
    /**
     * Starts true; only setFmPaused changes it.
     */
    private boolean fmPaused = true;
    private boolean audioEnabled = true;
    /**
     * Tab sent to /tv/main by the fixed TV area and its button, and read by statisticTvProgram;
     * items from addTvItem carry their own.
     */
    private String tabType = "";

    public LiveMenu(Context context) {
        // Inflated with no parent, so the root's XML layout params are dropped and the popup wraps
        // its content.
        super(LayoutInflater.from(context).inflate(R.layout.view_main_live_menu, null, false), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background is needed for outside touches to dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.context = context;
        View contentView = getContentView();
        // Must come before updateTv below, which reads the bound views and colors.
        ButterKnife.bind(this, contentView);
        TypefaceApplier.applyTypefaceToViewGroup(context, (ViewGroup) contentView);

        updateTv(false, null, null);

        // Replaces the click handler bound by ButterKnife
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Repeats the constructor's typeface pass, but with the anchor's context, before every show.
        TypefaceApplier.applyTypefaceToViewGroup(anchor.getContext(), (ViewGroup) getContentView());
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * A null coverUrl keeps the cover already shown; a null or empty title or status falls back to
     * a default, so updateFm(null, "", null) changes only the texts. The placeholder goes through
     * SkinUtils so it follows the current skin.
     */
    public void updateFm(String coverUrl, String title, String status) {
        if (coverUrl != null) {
            ImageLoader3.loadWithPlaceholder(coverUrl, ivFmCover, SkinUtils.getResId(R.drawable.placeholder_anchor));
        }
        tvFmStatus.setText(StringUtils.defaultIfEmpty(status, "正在直播"));
        tvFmTitle.setText(StringUtils.defaultIfEmpty(title, "听远帆"));
    }

    /**
     * When on, live colors apply and the cover loads only for a non-null coverUrl; when off,
     * coverUrl is ignored and the placeholder shows. E.g. updateTv(false, "url", "") shows the
     * default title, off colors and the placeholder.
     */
    public void updateTv(boolean on, String coverUrl, String title) {
        tvOn = on;
        tvTvTitle.setText(StringUtils.defaultIfEmpty(title, "远帆TV"));
        if (on) {
            tvTvTitle.setTextColor(onColor);
            tvTvStatus.setTextColor(onColor);
            tvTvStatus.setText("正在直播");
            avTvRemark.setThemeColor(onColor);
            if (coverUrl != null) {
                ImageLoader3.loadWithPlaceholder(coverUrl, ivTvCover, R.drawable.placeholder_program);
            }
        } else {
            tvTvTitle.setTextColor(offColor);
            tvTvStatus.setTextColor(offColor);
            tvTvStatus.setText("暂无直播");
            avTvRemark.setThemeColor(remarkOff);
            ivTvCover.setImageResource(R.drawable.placeholder_program);
        }
    }

    /**
     * 清空item
     */
    public void clearTvs() {
        // addTvItem only appends, so call this before rebuilding the list to avoid duplicate
        // items.
        layoutTvs.removeAllViews();
    }

    /**
     * 添加item
     */
    public void addTvItem(String title, String coverUrl, final String tabType) {
        // Inflated against layoutTvs for its layout params, and attached only by the addView at
        // the end.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_pop_tv_item, layoutTvs, false);
        TextView tvTitle = itemView.findViewById(R.id.tv_tv_title);
        tvTitle.setText(title);
        tvTitle.setTextColor(onColor);
        // Shadows the field of the same name; its handler uses the final tabType parameter, not
        // the field.
        ActionView avTvRemark = itemView.findViewById(R.id.av_tv_remark);
        avTvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statisticTvInteract(tabType);
                SessionModule.instance().sendLogSelectFunc("点击远帆TV互动");
                ARouter.getInstance().build("/tv/main").withString("tabType", tabType).withString("JStatisticPath", getStatPath() + "|电台").navigation();
                LiveMenu.this.dismiss();
            }
        });
        TextView tvStatus = itemView.findViewById(R.id.tv_tv_status);
        tvStatus.setTextColor(onColor);
        SuperImageView ivTv = itemView.findViewById(R.id.iv_tv_living);
        ImageLoader3.loadWithPlaceholder(coverUrl, ivTv, R.drawable.placeholder_program);

        layoutTvs.addView(itemView);
    }

    /**
     * 统计tv互动点击
     */
    private void statisticTvInteract(String tabType) {
        // Maps known tab types to a display name; any other value, null included, leaves the
        // event's object null. The path is the static statPath plus the module suffix.
        String typeName = null;
        if ("tv".equals(tabType)) {
            typeName = "远帆早知道";
        } else if ("trading".equals(tabType)) {
            typeName = "同声传译";
        } else if ("tradeCollege".equals(tabType)) {
            typeName = "交易学院";
        } else if ("fangtan".equals(tabType)) {
            typeName = "远帆访谈间";
        }

        String secondPath = getStatPath() + "|电台";
        EventBuilder builder = new EventBuilder()
                .setFilter(StatisticsReporter.toPageKey(secondPath))
                .setPath(StatisticsReporter.appendSuffix(secondPath, ""))
                .setPageName(getStatPage())
                .setModuleName("电台")
                .setOperateName(1)
                .setOperateType("互动")
                .setOperateObject(typeName)
                .setNextPage("tv直播页");
        builder.send();
    }

    /**
     * 统计tv节目点击
     */
    private void statisticTvProgram() {
        // Same event as statisticTvInteract but typed as a program tap, reading the tabType field
        // and setting the path without appendSuffix.
        String typeName = null;
        if ("tv".equals(tabType)) {
            typeName = "远帆早知道";
        } else if ("trading".equals(tabType)) {
            typeName = "同声传译";
        } else if ("tradeCollege".equals(tabType)) {
            typeName = "交易学院";
        } else if ("fangtan".equals(tabType)) {
            typeName = "远帆访谈间";
        }

        String secondPath = getStatPath() + "|电台";
        EventBuilder builder = new EventBuilder()
                .setFilter(StatisticsReporter.toPageKey(secondPath))
                .setPath(secondPath)
                .setPageName(getStatPage())
                .setModuleName("电台")
                .setOperateName(1)
                .setOperateType("节目")
                .setOperateObject(typeName)
                .setNextPage("tv直播页");
        builder.send();
    }

    /**
     * 获取页面路径
     */
    private String getStatPath() {
        // Read at call time, so each event and route uses MenuFragment's path as it stands when
        // the tap happens.
        return MenuFragment.statPath;
    }

    /**
     * 获取页面组
     */
    private String getStatPage() {
        return MenuFragment.statGroup;
    }

    /**
     * An id missing from the popup's layout yields a null view and a NullPointerException; the
     * listener replaces any listener already on that view.
     */
    public void setClickListener(int id, View.OnClickListener listener) {
        View contentView = getContentView();
        View view = contentView.findViewById(id);
        view.setOnClickListener(listener);
    }

    /**
     * Affects only later taps on the fixed TV area and its button.
     */
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    /**
     * Reports a program event, opens /tv/main with the current tabType, then dismisses the popup.
     */
    @OnClick(R2.id.layout_tv)
    public void clickLayoutData() {
        statisticTvProgram();
        ARouter.getInstance().build("/tv/main").withString("tabType", tabType).withString("JStatisticPath", getStatPath() + "|电台").navigation();
        LiveMenu.this.dismiss();
    }

    @OnClick(R2.id.av_tv_remark)
    public void clickData() {
        statisticTvInteract(tabType);
        SessionModule.instance().sendLogSelectFunc("点击远帆TV互动");
        ARouter.getInstance().build("/tv/main").withString("tabType", tabType).withString("JStatisticPath", getStatPath() + "|电台").navigation();
        LiveMenu.this.dismiss();
    }

    @OnClick(R2.id.av_fm_remark)
    public void clickMsg() {
    }

    /**
     * Both audio control containers share one listener, which can tell them apart only by the view
     * it receives.
     */
    public void setFmControlListener(View.OnClickListener listener) {
        layoutControl.setOnClickListener(listener);
        layoutAudioControl.setOnClickListener(listener);
    }

    @OnClick(R2.id.iv_fm_play_pause)
    public void openFm() {
    }

    /**
     * ivFmStatus must hold a GifDrawable or the cast throws. Pausing stops the animation and shows
     * the play icon; resuming starts it and shows the pause icon.
     */
    public void setFmPaused(boolean paused) {
        GifDrawable gifDrawable = (GifDrawable) ivFmStatus.getDrawable();
        fmPaused = paused;
        if (paused) {
            gifDrawable.stop();
            ivPlayPause.setImageResource(R.drawable.menu_fm_play);
        } else {
            gifDrawable.start();
            ivPlayPause.setImageResource(R.drawable.menu_fm_pause);
        }
    }

    public boolean isFmPaused() {
        return fmPaused;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isTvOn() {
        return tvOn;
    }
}
