/*
 * Base dialog fragment for remark popups. onCreateDialog reads the "lock" and "vipLevel"
 * arguments, inflates one of three subclass-supplied layouts and binds it with ButterKnife. It
 * then shows or hides the VIP tag, routes open-VIP clicks to onClick, and lets the subclass fill
 * the view through bindContent. The first onStart moves the window relative to a screen Y and
 * plays a grow-and-fade-in animation; clickClose plays the reverse and dismisses when it ends.
 * contentView is created in onCreateDialog, so bindContent, onStart and clickClose all rely on
 * that having run first.
 */
package com.nordevan.lgd.biz.flash.remark;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.DensityUtil;

public abstract  class RemarkDialog extends AppCompatDialogFragment implements View.OnClickListener {

    private Boolean locked;
    private int vipLevel;

    protected View contentView;

    /**
     * -1 means not yet measured; onStart then fills it from where contentView sits on screen.
     */
    private int anchorY = -1;//弹窗定位用的屏幕Y坐标

    private boolean needsEntryAnimation = true;//仅首次显示时定位并播放入场动画

    protected abstract int getDefaultLayout();

    protected int getLockLayout() { return R.layout.view_blank; }//锁定用户显示的详情区域，默认为空layout

    protected int getVipLayout() { return R.layout.view_blank; }//vip用户显示的详情区域，默认为空layout

    protected abstract String getDialogTag();

    /**
     * Called from onCreateDialog after contentView is inflated and bound, before the dialog wraps
     * it.
     */
    protected abstract void bindContent();

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, getDialogTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on the first pass, so later onStart calls, such as returning from the
        // background, neither reposition nor re-animate the dialog.
        if (needsEntryAnimation) {
            needsEntryAnimation = false;
            Window window = getDialog().getWindow();
            if (anchorY == -1) {//未指定时取内容视图在屏幕上的Y坐标
                int[] loc = new int[2];
                contentView.getLocationOnScreen(loc);
                anchorY = loc[1];
            }
            //设置弹窗的y
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: with anchorY 600 and dp2px returning 160 for 80f, lp.y becomes 440.
            lp.y = anchorY - DensityUtil.dp2px(getContext(), 80f);
            window.setAttributes(lp);

            // Passing true makes the set's interpolator apply to both children; the view scales
            // from 10% to full size about its centre while alpha goes from 0 to 1, over 300 ms.
            AnimationSet as = new AnimationSet(true);
            ScaleAnimation ca = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            AlphaAnimation aa = new AlphaAnimation(0f, 1f);

            as.addAnimation(ca);
            as.addAnimation(aa);
            as.setInterpolator(new AccelerateInterpolator());
            as.setDuration(300);
            contentView.startAnimation(as);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any entry or close animation still running on the view being torn down.
        contentView.clearAnimation();
    }

    /**
     * Only a stored true counts; Bundle.getBoolean gives false when "lock" was never put, so
     * dialogs built without it are unlocked.
     */
    public boolean isLocked() {
        return true == locked;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        locked = getArguments().getBoolean("lock");
        vipLevel = getArguments().getInt("vipLevel");

        //按锁定状态和会员等级选择布局
        if(isLocked()){
            this.contentView = LayoutInflater.from(getActivity()).inflate(getLockLayout(), null);
        }else if(vipLevel==1){
            this.contentView = LayoutInflater.from(getActivity()).inflate(getVipLayout(), null);
        }else{
            this.contentView = LayoutInflater.from(getActivity()).inflate(getDefaultLayout(), null);
        }
        // The binding requires an iv_close view in whichever layout was chosen, or binding throws.
        ButterKnife.bind(this, contentView);

        //设置vip标记
        ImageView iv_tag = (ImageView) contentView.findViewById(R.id.iv_tag);
        if( iv_tag !=null ){
            if (vipLevel >= 1 ){
                iv_tag.setVisibility(View.VISIBLE);
            }else {
                iv_tag.setVisibility(View.GONE);
            }
        }

        // The open-VIP button and the cover, when present, both lead to the same payment page
        // through onClick.
        View viewOpenVip = contentView.findViewById(R.id.layout_open_vip);
        if(viewOpenVip!=null){
            viewOpenVip.setOnClickListener(this);
        }

        View coverLayout = contentView.findViewById(R.id.layout_vip_cover);
        if(coverLayout!=null){
            coverLayout.setOnClickListener(this);
        }

        bindContent();


        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.remark_dialog);
        // The layout was inflated without a parent, so these params give it full width and content
        // height.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The clicked view is ignored; every registered view opens the payment URL in the routed web
     * activity.
     */
    @Override
    public void onClick(View view) {
        //开vip跳转
        ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
    }

    @OnClick(R.id.iv_close)
    public void clickClose() {
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation ca = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation aa = new AlphaAnimation(1, 0);

        as.addAnimation(ca);
        as.addAnimation(aa);
        as.setInterpolator(new DecelerateInterpolator());
        // Keeps the view at zero scale and alpha after the 200 ms run, so it does not snap back
        // before dismissal.
        as.setFillAfter(true);
        as.setDuration(200);
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal waits for the animation to end, so a close tap takes effect after
                // about 200 ms.
                getDialog().dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(as);

    }

}
