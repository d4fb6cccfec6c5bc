/*
 * Binds float-window entries to list rows through BaseQuickAdapter: convert passes each row to
 * bindItem, which shows a gauge layout for type "1" entries and an audio layout for every other
 * type. setNewData reorders the incoming list before the base adapter receives it, moving the
 * first type "2" entry to just before the last row. One RotateAnimation, built in the constructor,
 * is shared by every audio row's cover. Each bind decides whether that animation runs, from
 * FmPlayerManager's playing state and the type of its source data.
 */
package com.nordevan.lgd.biz.floatwindow.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.view.ImageViewGif;
import com.nordevan.lgd.biz.floatwindow.view.SmallChartView;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.image.ImageLoader3;

import java.util.List;

public class FloatWindowListAdapter extends BaseQuickAdapter<FloatWindowBean, BaseViewHolder> {
    /**
     * Shared by all rows: it is set on a cover while audio plays and cleared otherwise, so several
     * visible covers can hold the same instance.
     */
    private RotateAnimation rotateAnimation;

    public FloatWindowListAdapter(int layoutResId, @Nullable List<FloatWindowBean> data) {
        super(layoutResId, data);
        initAnimation();
    }

    private void initAnimation() {
        // One full turn from 0 to 360 degrees around the view's own centre. With the linear
        // interpolator and the 7000 ms duration set below, the speed is a constant 360/7, about 51
        // degrees per second, and it repeats without end.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(1000 * 7);//设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);//执行前的等待时间
    }

    @Override
    protected void convert(BaseViewHolder helper, final FloatWindowBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, FloatWindowBean item) {
        // Taps on the close icon go to the adapter's child click listener, whichever one the
        // caller has registered.
        helper.addOnClickListener(R.id.img_close);
        ImageViewGif imgGif = helper.getView(R.id.img_bg);

        // Type "1" shows the small chart and the pulsing background; every other type hides them
        // and shows the audio icon and cover instead.
        if ("1".equals(item.getType())) {
            //大众
            helper.getView(R.id.img_audio).setVisibility(View.GONE);
            helper.getView(R.id.dash_board).setVisibility(View.GONE);
            helper.getView(R.id.smallChartView).setVisibility(View.VISIBLE);
            imgGif.setVisibility(View.VISIBLE);

            DashBoard dashBoard = helper.getView(R.id.dash_board);
            SmallChartView smallChartView = helper.getView(R.id.smallChartView);
            // The gauge still receives the value even though it was hidden just above.
            dashBoard.setProgress(item.getValue());
            String text = "";
            // Three bands by value: up to 30 is green "平淡", 31 to 60 is orange "有机会", above 60 is
            // red "火热". For example, value 45 gives the orange drawable and the text title +
            // 「有机会」.
            if (item.getValue() <= 30) {
                text = "平淡";
                imgGif.setImageDrawable(imgGif.getDrawableGreen());
            } else if (item.getValue() > 30 && item.getValue() <= 60) {
                text = "有机会";
                imgGif.setImageDrawable(imgGif.getDrawableOrg());
            } else {
                text = "火热";
                imgGif.setImageDrawable(imgGif.getDrawableRed());
            }
            // Every bind starts a new pulse, so rebinding a recycled row starts another alpha
            // animation.
            imgGif.startPulse();
            smallChartView.setShowAnimation(true);
            smallChartView.setCenterText(item.getValue() + "");
            smallChartView.setProgress(100, item.getValue());
            helper.setText(R.id.tv_content, item.getTitle() + "「" + text + "」");
            imgGif.setVisibility(View.VISIBLE);
        } else {
            //交易  VIP
            imgGif.setVisibility(View.GONE);
            // Trade entries get the phone icon, a placeholder logo, and a label that depends on
            // whether text-to-speech is speaking. That state is read only at bind time, so the
            // label changes only when the row is rebound.
            if (item.isTrade()) {

                helper.setImageResource(R.id.img_audio,R.drawable.biz_phone);

                if (TextToSpeechHelper.isSpeaking()){
                    helper.setText(R.id.tv_content, "交易急电接听中");
                }else {
                    helper.setText(R.id.tv_content, "交易急电");
                }
               ImageLoader3.loadWithPlaceholder(item.getAudioImage(), (ImageView) helper.getView(R.id.iv_cover), R.drawable.biz_urgent_logo);
            } else {
                helper.setImageResource(R.id.img_audio,R.drawable.fmplayer_ic_earphone);
                helper.setText(R.id.tv_content, item.getTitle());
                Glide.with(mContext).load(item.getAudioImage()).into((ImageView) helper.getView(R.id.iv_cover));
            }

            helper.getView(R.id.img_audio).setVisibility(View.VISIBLE);
            helper.getView(R.id.dash_board).setVisibility(View.GONE);
            helper.getView(R.id.smallChartView).setVisibility(View.GONE);
            imgGif.setVisibility(View.GONE);
            // 播放旋转动画
            if (FmPlayerManager.getInstance().isPlaying() && ((FmPlayerManager.getInstance().getSource().getData()instanceof AudioBean) ||    FmPlayerManager.getInstance().getSource().getData()instanceof AudioDetail)){
                helper.getView(R.id.iv_cover).setAnimation(rotateAnimation);
            }else {
                helper.getView(R.id.iv_cover).clearAnimation();
            }
        }
    }

    @Override
    public void setNewData(@Nullable List<FloatWindowBean> data) {
        FloatWindowBean trade=null;
        // Finds the first type "2" entry. The loop breaks straight after removing it, so the
        // for-each iterator never advances over the changed list.
        for (FloatWindowBean item:data){
            if ("2".equals(item.getType())){
                trade=item;
                data.remove(trade);
                break;
            }
        }
        if (null!=trade){
            // Inserting at size-1 of the shortened list puts the entry second from last: [A,T,B,C]
            // becomes [A,B,C] and then [A,B,T,C]. With only [T], the index is max(0,-1)=0 and the
            // list ends up as before.
            data.add(Math.max(0, data.size()-1),trade);
        }
        // The caller's own list object has been reordered in place before it is passed on.
        super.setNewData(data);
    }
}
