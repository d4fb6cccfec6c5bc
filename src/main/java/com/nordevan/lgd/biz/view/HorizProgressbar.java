/*
 * Horizontal progress bar made of a FrameLayout whose background is the track and one child view
 * whose width shows progress. setProgress resizes the child to progress/max of the bar's current
 * width and then notifies the listener. applySkin recolors both parts through the skin library.
 * hide, show and resetHeight switch the bar between a thin divider look and a 2.5dp bar through
 * its LinearLayout parameters.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.orhanobut.logger.Logger;

import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class HorizProgressbar extends FrameLayout implements SkinCompatSupportable {

    private OnProgressChangedListener progressListener;

    private double max = 100D;
    private double progress = 0;
    /**
     * Fills the bar's height; its width is the only thing setProgress changes.
     */
    private View progressView;

    public HorizProgressbar(Context context) {
        super(context);
        init();
    }

    public HorizProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    /**
     * Color resource ids for the track and the fill; the setters replace them and recolor at once.
     */
    private int spoutColorRes = R.color.download_spout_color;
    private int progressColorRes = R.color.blue;

    @Override
    public void applySkin() {

        // An id that checkResourceId maps to 0 is skipped, so that part keeps its current color.
        spoutColorRes = SkinCompatHelper.checkResourceId(spoutColorRes);
        if (spoutColorRes != 0) {
            setBackgroundColor(SkinUtils.getColor(spoutColorRes));
        }

        progressColorRes = SkinCompatHelper.checkResourceId(progressColorRes);
        if (progressColorRes != 0) {
            progressView.setBackgroundColor(SkinUtils.getColor(progressColorRes));
        }

        Logger.d("宽度修改后改皮肤");
    }

    private void init() {
        progressView = new View(getContext());
        addView(progressView, new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT));
        // Must come after progressView is created, because applySkin colors it.
        applySkin();
    }

    public void setSpoutColorRes(int spoutColorRes) {
        this.spoutColorRes = spoutColorRes;
        applySkin();
    }

    public void setProgressColorRes(int progressColorRes) {
        this.progressColorRes = progressColorRes;
        applySkin();
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setOnProgressChanged(OnProgressChangedListener l) {
        this.progressListener = l;
    }

    public void setProgress(double progress) {
        this.progress = progress;
        updateProgressWidth();
        if (progressListener != null)
            progressListener.onProgressChanged(progress, max);
    }

    private void updateProgressWidth() {
        FrameLayout.LayoutParams pl = (FrameLayout.LayoutParams) progressView.getLayoutParams();
        // The width is read at call time: max 100, progress 25 and a 400px bar give 100px, but
        // before the first layout getWidth is 0 and the fill stays 0 wide until setProgress runs
        // again.
        pl.width = (int) ((progress * getWidth()) / max);
        progressView.setLayoutParams(pl);
        Logger.d("修改宽度：" + pl.width + "   " + getWidth());
    }

    /**
     * 设置进度条的高度
     */
    private void setProgressHeight(int height) {
        FrameLayout.LayoutParams pl = (FrameLayout.LayoutParams) progressView.getLayoutParams();
        pl.height = height;
        progressView.setLayoutParams(pl);
        requestLayout();
    }

    public void hide() {
        progressView.setVisibility(View.INVISIBLE);
        setBackgroundColor(SkinUtils.getColor(R.color.base_item_divider_color));
        // hide, show and resetHeight cast the layout params to LinearLayout.LayoutParams, so the
        // bar must already sit inside a LinearLayout.
        LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) getLayoutParams();
        pl.height = getResources().getDimensionPixelSize(R.dimen.dividing_line_height);
        setLayoutParams(pl);
    }

    public void show() {
        progressView.setVisibility(View.VISIBLE);
        applySkin();
        LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) getLayoutParams();
        // Bar and fill get the same 2.5dp height, so the fill covers the whole track.
        pl.height = DensityUtil.dpToPx(getContext(), 2.5f);
        setLayoutParams(pl);
        setProgressHeight(DensityUtil.dpToPx(getContext(), 2.5f));
    }


    public void resetHeight() {
        LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) getLayoutParams();
        pl.height = DensityUtil.dpToPx(getContext(), 2.5f);
        setLayoutParams(pl);
        setProgressHeight(DensityUtil.dpToPx(getContext(), 2.5f));
    }

    public interface OnProgressChangedListener {
        /**
         * Called after the width update, with the new progress and the current max.
         */
        void onProgressChanged(double progress, double max);
    }
}
