/*
 * Shows incoming push messages as a floating banner, keeping each message twice: one item in a
 * portrait flipper and one in a landscape flipper, with only the layout matching isLandscape
 * visible. show inflates and adds a pair, and pushCount counts pairs and drives both indicators.
 * Each pair leaves through removeItem, either when its ScrollTextView reports it is done or after
 * a tap routes it through handleClick. Touch gestures flip both flippers together or, on an upward
 * swipe, play hideAnimation, whose end calls reset to clear every message.
 */
package com.nordevan.lgd.biz.pushfloat;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.push.his.Push;
import com.nordevan.lgd.biz.urgentcall.ActivityUrgentCall;
import com.nordevan.lgd.quan.view.StatusBarView;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.statistics.EventReporter;
import com.youth.banner.WeakHandler;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.HashMap;

public class PushFloatView extends FrameLayout {

    private View rootView;
    private StatusBarView statusBar;
    private ViewFlipper flipperPortrait,flipperHorizontal;
    private ConstraintLayout layoutPortrait,layoutHorizontal;
    private IndicatorViewPush indicatorPortrait,indicatorHorizontal;
    private Animation hideAnimation;
    /**
     * Raw screen coordinates from the last ACTION_DOWN and ACTION_UP, compared in
     * onInterceptTouchEvent to classify the swipe.
     */
    private float downX,downY,upX,upY;
    private float startX, startY, currentOffsetY = 0;
    private float dragOffsetY;
    private View firstItemView;
    /**
     * Number of message pairs currently held; each flipper holds this many children and both
     * indicators show it.
     */
    private int pushCount = 0;

    protected CompositeDisposable disposables=new CompositeDisposable();

    private WeakHandler handler;

    public PushFloatView(Context context) {
        super(context);
        initViews();
    }

    public PushFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PushFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    private void initViews() {
        handler = new WeakHandler();

        // Passing this as root attaches the layout to this FrameLayout and makes inflate return
        // the root, so rootView is this view and animations started on it move the whole banner.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_biz_push_ex, this);

        statusBar = rootView.findViewById(R.id.bar);

        flipperPortrait = rootView.findViewById(R.id.view_flipper);
        layoutPortrait  = rootView.findViewById(R.id.cl_c);
        indicatorPortrait = rootView.findViewById(R.id.indicator_view);

        flipperHorizontal = rootView.findViewById(R.id.view_flipper_h);
        layoutHorizontal  = rootView.findViewById(R.id.cl_h);
        indicatorHorizontal = rootView.findViewById(R.id.indicator_view_h);

        getResources().getDisplayMetrics();
        // When the slide-out finishes, reset removes every queued message, not only the visible
        // one.
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                reset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Set true in onAttachedToWindow and false in reset.
     */
    private boolean viewShown = false;
    public boolean isViewShow() {
        return viewShown;
    }
    public void setViewShow(boolean viewShown) {
        this.viewShown = viewShown;
    }
    public void reset() {
        // Both flippers are cleared together so portrait and landscape items stay paired, with
        // pushCount back at zero.
        if(flipperPortrait!=null && flipperHorizontal!=null){
            flipperPortrait.removeAllViews();
            flipperHorizontal.removeAllViews();
            pushCount = 0;
        }
        if(disposables!=null) {
            disposables.clear();
        }
        // Any pending autoFlipRunnable post is dropped along with the messages.
        handler.removeCallbacks(autoFlipRunnable);
        viewShown = false;
        PushFloatManager.showFloat();
    }

    // 上滑隐藏，左右滑动切换
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw coordinates are used because this view itself moves with setY during the drag, which
        // would shift view-relative coordinates.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            downX = ev.getRawX();
            downY = ev.getRawY();

            startX = ev.getRawX();
            startY = ev.getRawY();
        }
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            // Only upward drags move the banner, following the finger; a downward drag leaves it
            // in place.
            dragOffsetY = ev.getRawY() - startY;
            if (dragOffsetY < 0) {
                PushFloatManager.getFloatView().setY(dragOffsetY);
            }
        }
        if(ev.getAction() == MotionEvent.ACTION_UP){
            upX = ev.getRawX();
            upY = ev.getRawY();
            // The checks run in this order, so a release 60 px up and 150 px left hides the banner
            // rather than flipping it; thresholds are raw pixels, 50 vertical and 100 horizontal.
            if(downY - upY > 50){
                rootView.startAnimation(hideAnimation);
                return true;
            }else if(downX - upX > 100){
                PushFloatManager.getFloatView().setY(0);
                // A leftward swipe shows the next message and a rightward one shows the previous,
                // after snapping the banner back to y = 0.
                showNextItem();
                return true;
            }else if(upX - downX >100){
                PushFloatManager.getFloatView().setY(0);
                showPreviousItem();
                return true;
            } else if (upY - downY > 50) {
                PushFloatManager.getFloatView().setY(0);
                return true;
            }else {
                PushFloatManager.getFloatView().setY(0);
                // Short movements snap back and are forwarded to this view's own onTouchEvent.
                onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }

    public void show(PushData push_data) {
        // A null message hides the banner without touching queued items or pushCount.
        if (push_data == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        if (layoutHorizontal != null && layoutPortrait != null) {
            if (isLandscape()) {
                layoutHorizontal.setVisibility(VISIBLE);
                layoutPortrait.setVisibility(GONE);
            } else {
                layoutHorizontal.setVisibility(GONE);
                layoutPortrait.setVisibility(VISIBLE);
            }
        }

        // Counted before inflating so the indicators below receive the new total.
        pushCount++;
        if(flipperPortrait!=null){
            // Both items are inflated without attaching, so their content and listeners are set
            // before addView; each layout carries its own view with id tv_content.
            View item = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_push_item,flipperPortrait,false);
            View itemH  = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_push_item_h,flipperHorizontal,false);
            if(firstItemView == null){
                firstItemView = item;
            }
            ImageView imgIcon = item.findViewById(R.id.img_logo);
            ImageView imgHIcon = itemH.findViewById(R.id.img_h_logo);
            TextView tvTitle =item.findViewById(R.id.tv_title);
            ScrollTextView tvContent = item.findViewById(R.id.tv_content);
            ScrollTextView tvHContent = itemH.findViewById(R.id.tv_content);
            ImageView img = item.findViewById(R.id.img);
            ImageView imgH = itemH.findViewById(R.id.img);
            item.setLongClickable(true);
            // 推送图标
            if ("marketWarn".equals(push_data.getCategory())) {
                // marketWarn messages get the warning icon in both layouts, and every other
                // category gets the default icon.
                imgIcon.setImageResource(SkinUtils.getResId(R.drawable.biz_push_img_warn));
                imgHIcon.setImageResource(SkinUtils.getResId(R.drawable.biz_push_img_warn));
            } else {
                imgIcon.setImageResource(SkinUtils.getResId(R.drawable.biz_push_img));
                imgHIcon.setImageResource(SkinUtils.getResId(R.drawable.biz_push_img));
            }
            // 标题和内容处理
            if (!TextUtils.isEmpty(push_data.getTitle())) {
                tvTitle.setVisibility(GONE);  // 不显示标题
                tvContent.setMaxLines(2);
                // With a title, the portrait text is the title, a line break and the content, with
                // the title sized 15 dp (the true flag means dip) and capped at two lines; the
                // landscape item shows only the content.
                SpannableString ss = new SpannableString(push_data.getTitle()+"\n"+push_data.getContent());
                ss.setSpan(new AbsoluteSizeSpan(15, true), 0, push_data.getTitle().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvContent.setText(ss);
                tvHContent.setText(""+push_data.getContent());
            } else {
                tvTitle.setVisibility(GONE);
                tvContent.setMaxLines(2);
                tvContent.setText(""+push_data.getContent());
                tvHContent.setText(""+push_data.getContent());
            }

            //图片处理
            if (push_data.getExtras() != null && !TextUtils.isEmpty(push_data.getExtras().getImg())) {
                ImageLoader3.loadWithPlaceholder(push_data.getExtras().getImg(), img,  SkinUtils.getResId(R.drawable.biz_push_pla));
                ImageLoader3.loadWithPlaceholder(push_data.getExtras().getImg(), imgH, SkinUtils.getResId(R.drawable.biz_push_pla));
                img.setVisibility(VISIBLE);
                imgH.setVisibility(VISIBLE);
            } else {
                imgH.setVisibility(GONE);
                img.setVisibility(GONE);
            }
            if(disposables==null) {
                disposables = new CompositeDisposable();
            }
            // item动画完成的回调
            tvContent.setOnRemoveViewListener(new ScrollTextView.OnRemoveViewListener() {
                @Override
                public void onRemoveView() {
                    try{
                        // When the portrait text reports it is done, the whole pair is removed;
                        // removeItem's parent check turns a second call for the same pair into a
                        // no-op.
                        removeItem(item, itemH);
                    }catch (Exception e){

                    }
                }
            });

            // 点击处理逻辑
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(flipperPortrait!=null){
                        tvContent.cancelPending();
                        SessionModule.instance().sendLogCustom("点击应用内推送消息", Arrays.asList("应用内通知弹窗"));
                        // Exceptions from routing or statistics are caught so the tapped pair is
                        // still removed afterwards.
                        try{
                            handleClick(push_data);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        removeItem(item, itemH);
                    }
                }
            });

            // The landscape item uses the same removal, so whichever item of the pair finishes
            // first removes both.
            tvHContent.setOnRemoveViewListener(new ScrollTextView.OnRemoveViewListener() {
                @Override
                public void onRemoveView() {
                    try {
                        removeItem(item, itemH);
                    } catch (Exception e) {}
                }
            });

            // A tap on the landscape item behaves like one on the portrait item and also removes
            // both.
            itemH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(flipperHorizontal!=null){
                        tvHContent.cancelPending();
                        SessionModule.instance().sendLogCustom("点击应用内推送消息", Arrays.asList("应用内通知弹窗"));
                        try{
                            handleClick(push_data);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        removeItem(item, itemH);
                    }
                }
            });

            // New children go to the end of each flipper, so the displayed child does not change
            // when a message arrives.
            indicatorPortrait.setAllNumber(pushCount);
            flipperPortrait.addView(item);

            indicatorHorizontal.setAllNumber(pushCount);
            flipperHorizontal.addView(itemH);

            // With a single message no indicator is shown and its scroll starts at once. With
            // more, both indicators take the portrait flipper's position, which matches the
            // landscape flipper because the two always flip together.
            if(pushCount==1){
                indicatorPortrait.setVisibility(View.GONE);
                indicatorHorizontal.setVisibility(GONE);
                startScrollOfCurrent();
            }else {
                indicatorPortrait.setIndex(flipperPortrait.getDisplayedChild());
                indicatorPortrait.setVisibility(View.VISIBLE);
                indicatorHorizontal.setIndex(flipperPortrait.getDisplayedChild());
                indicatorHorizontal.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Flips to the next message only while more than one is queued; reset and removeItem remove
     * any pending post.
     */
    private final Runnable autoFlipRunnable = new Runnable() {
        @Override
        public void run() {
            if (pushCount > 1) {
                showNextItem();
            }
        }
    };

    /**
     * Branches are tried in order, so category wins over extras, and a trading_call with a url
     * opens the urgent call page. A trading_call or marketWarn without extras falls to the last
     * branch, since every other branch needs extras. order is the 1-based position of the shown
     * portrait item, so child 0 reports 1.
     */
    public void handleClick(PushData pushData) throws Exception{
        if ("trading_call".equals(pushData.getCategory()) && pushData.getExtras() != null) {
            sendStatistics(null, flipperPortrait.getDisplayedChild() + 1,
                    "trading_call", null, pushData.getExtras().getTrading_call_content(), "交易急电详情页");
            ActivityUrgentCall.start(getContext(), pushData);
        } else if ("marketWarn".equals(pushData.getCategory()) && pushData.getExtras() != null) {
            // marketWarn opens the market detail route with code and exchange and sends no
            // statistics event.
            ARouter.getInstance()
                    .build("/kline/MarketDetailActivity")
                    .withString("code",pushData.getExtras().getCode())
                    .withString("exchange",pushData.getExtras().getExchange())
                    .withString("JStatisticPath", "推送弹窗")
                    .navigation();
        } else if (pushData.getExtras() != null && TextCheckUtils.isNotEmpty(pushData.getExtras().getFlash_id())) {
            // 来源推送的快讯详情
            sendStatistics(pushData.getExtras().getFlash_id(), flipperPortrait.getDisplayedChild() + 1,
                    "flash", null, null, "快讯详情页");
            ARouter.getInstance()
                    .build("/app/LiveDetailActivity")
                    .withString("id", pushData.getExtras().getFlash_id())
                    .withSerializable("JStatisticPath", "推送弹窗")
                    .navigation();
        } else if (pushData.getExtras() != null && TextCheckUtils.isNotEmpty(pushData.getExtras().getUrl())) {
            // An empty category is reported as other.
            sendStatistics(null, flipperPortrait.getDisplayedChild() + 1,
                    StringUtils.isEmpty(pushData.getCategory())?"other":pushData.getCategory(),
                    pushData.getExtras().getUrl(), pushData.getContent(), null);
            JumpRouter.routeUrl(pushData.getExtras().getUrl(), "", "推送弹窗");
        } else {
            sendStatistics(null, flipperPortrait.getDisplayedChild()+1, StringUtils.isEmpty(pushData.getCategory())?"other":pushData.getCategory(), null, pushData.getContent(), "推送详情页");
            // Messages matching no route fall back to the push history detail page.
            openPushHistory(pushData);
        }
    }
    /**
     * id, text and url enter the parameters only when non-empty, and order is always sent, so a
     * null url simply leaves that key out.
     */
    public void sendStatistics(String id,int order,String operate_type,String url,String text,String nextPage)
            throws Exception{
        HashMap<String, Object> params =new HashMap<>();
        if(!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if(!StringUtils.isEmpty(text)) {
            params.put("text", text);
        }
        if(!StringUtils.isEmpty(url)) {
            params.put("url", url);
        }
        params.put("order", order);
        new EventReporter.EventBuilder()
                .setPath("")
                .setFilter("push")
                .setPageName("推送弹窗")
                .setModuleName(null)
                .setOperateName(1)
                .setOperateType(operate_type)
                .setNextPage(nextPage)
                .setOperateParams(params)
                .send();
    }
    /**
     * Each orientation has its own ScrollTextView, so only the one in the visible layout is
     * started.
     */
    public void startScrollOfCurrent() {
        if(flipperHorizontal!=null && flipperPortrait!=null ) {
            if (isLandscape()) {
                ScrollTextView tvContentH = flipperHorizontal.getCurrentView().findViewById(R.id.tv_content);
                if (tvContentH != null) {
                    tvContentH.start();
                }
            } else {
                ScrollTextView tvContent = flipperPortrait.getCurrentView().findViewById(R.id.tv_content);
                if (tvContent != null) {
                    tvContent.start();
                }
            }
        }
    }
    /**
     * Both current views must exist; the visible item's text gets restart() before a flip moves
     * away from it.
     */
    public void stopScrollOfCurrent() {
        if(flipperHorizontal!=null && flipperPortrait!=null
                && flipperHorizontal.getCurrentView()!=null && flipperPortrait.getCurrentView()!=null) {
            if (isLandscape()) {
                ScrollTextView tvContentH = flipperHorizontal.getCurrentView().findViewById(R.id.tv_content);
                tvContentH.restart();
            } else {
                ScrollTextView tvContent = flipperPortrait.getCurrentView().findViewById(R.id.tv_content);
                tvContent.restart();
            }
        }
    }
    /**
     * 打开当前的推送详情
     *
     * @param push_data
     */
    private void openPushHistory(PushData push_data) {
        // Time prefers the message's own time and falls back to the extras' push_time, and both it
        // and push_type are copied only when extras exist; title and message are always copied.
        Push push = new Push();
        if (push_data.getExtras() != null) {
            if (!TextUtils.isEmpty(push_data.getTime())) {
                push.setTime(push_data.getTime());
            } else if (!TextUtils.isEmpty(push_data.getExtras().getPush_time())) {
                push.setTime(push_data.getExtras().getPush_time());
            }
            Push.Extras extras = new Push.Extras();
            extras.setPush_type(push_data.getExtras().getPush_type());
            push.setExtras(extras);
        }
        push.setTitle(push_data.getTitle());
        push.setMessage(push_data.getContent());
        ARouter.getInstance().build("/app/PushHisDetailActivity")
                .withSerializable("push", push).withSerializable("JStatisticPath", "推送弹窗")
                .navigation();
    }

    public void removeItem(View item, View itemH){
        // A pair already removed has no parent, so a second call from the other item's scroll end
        // or a tap returns without decrementing pushCount; only the portrait item is checked
        // because both are added and removed together.
        if (item.getParent() == null) {
            return;
        }
        pushCount--;
        if(pushCount>0){
            // After removal the indicators read each flipper's new displayed child, and scrolling
            // starts on that item.
            indicatorPortrait.setAllNumber(pushCount);
            flipperPortrait.removeView(item);
            indicatorPortrait.setIndex(flipperPortrait.getDisplayedChild());

            indicatorHorizontal.setAllNumber(pushCount);
            flipperHorizontal.removeView(itemH);
            indicatorHorizontal.setIndex(flipperHorizontal.getDisplayedChild());
            startScrollOfCurrent();

            // With one message left the indicators are hidden, matching what show does for a
            // single message.
            if(pushCount==1){
                indicatorHorizontal.setVisibility(GONE);
                indicatorPortrait.setVisibility(View.GONE);
            }
        }else{
            // Removing the last message clears everything through reset, which also sets viewShown
            // to false.
            handler.removeCallbacks(autoFlipRunnable);
            reset();
        }
    }
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each orientation keeps its own item views, so on rotation the other layout becomes
        // visible and its current item's scroll is started.
        if (layoutHorizontal != null && layoutPortrait != null) {
            if (isLandscape()) {
                layoutHorizontal.setVisibility(VISIBLE);
                layoutPortrait.setVisibility(GONE);
            } else {
                layoutHorizontal.setVisibility(GONE);
                layoutPortrait.setVisibility(VISIBLE);
            }
        }
        if(pushCount>0){
            startScrollOfCurrent();
        }
    }

    public boolean isLandscape() {
        // The orientation comes from the top activity rather than this view's context, and
        // picture-in-picture on API 26 and later is always treated as portrait; 2 is the value of
        // Configuration.ORIENTATION_LANDSCAPE.
        int orientation = AppContext.getInstance().getTopActivity().getResources().getConfiguration().orientation;
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O &&
                AppContext.getInstance().getTopActivity().isInPictureInPictureMode()) {
            return false;
        }
        return orientation == 2;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The enter animation is set only while PushFloatManager.visible is true, and the flag is
        // cleared so the animation plays once for each time it is set.
        if(rootView!=null&&PushFloatManager.visible){
            rootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_in));
            PushFloatManager.visible=false;
        }
        if (layoutHorizontal != null && layoutPortrait != null) {
            if (isLandscape()) {
                layoutHorizontal.setVisibility(VISIBLE);
                layoutPortrait.setVisibility(GONE);
            } else {
                layoutHorizontal.setVisibility(GONE);
                layoutPortrait.setVisibility(VISIBLE);
            }
        }
        viewShown = true;
        // Undoes any leftover drag offset from setY so the banner reappears at y = 0.
        if(PushFloatManager.getFloatView()!=null){
            PushFloatManager.getFloatView().setY(0);
        }
    }

    /**
     * Both flippers flip together, and the animation pair is set before each flip because both
     * directions share the same flippers; the current text is restarted before the flip and the
     * new one started after.
     */
    public void showPreviousItem(){
        if(pushCount==1){
            return;
        }
        stopScrollOfCurrent();
        flipperPortrait.setInAnimation(getContext(),R.anim.anim_right_in);
        flipperPortrait.setOutAnimation(getContext(), R.anim.anim_right_out);
        flipperPortrait.showPrevious();
        flipperHorizontal.setInAnimation(getContext(),R.anim.anim_right_in);
        flipperHorizontal.setOutAnimation(getContext(), R.anim.anim_right_out);
        flipperHorizontal.showPrevious();
        startScrollOfCurrent();

        // ViewFlipper wraps at the ends, so with 3 messages showing child 0, showPrevious lands on
        // child 2 and both indicators move to 2.
        if(flipperPortrait.getDisplayedChild() > pushCount){
            indicatorPortrait.setIndex(pushCount-1);
            indicatorHorizontal.setIndex(pushCount-1);
        }else if(flipperPortrait.getDisplayedChild() < 0){
            indicatorPortrait.setIndex(0);
            indicatorHorizontal.setIndex(0);
        }else {
            indicatorPortrait.setIndex(flipperPortrait.getDisplayedChild());
            indicatorHorizontal.setIndex(flipperPortrait.getDisplayedChild());
        }
    }

    /**
     * Mirrors showPreviousItem with the left animations, and leaves a single message as it is.
     */
    public void showNextItem(){
        if(pushCount==1){
            return;
        }
        stopScrollOfCurrent();
        flipperPortrait.setInAnimation(getContext(),R.anim.anim_left_in);
        flipperPortrait.setOutAnimation(getContext(), R.anim.anim_left_out);
        flipperPortrait.showNext();

        flipperHorizontal.setInAnimation(getContext(),R.anim.anim_left_in);
        flipperHorizontal.setOutAnimation(getContext(), R.anim.anim_left_out);
        flipperHorizontal.showNext();
        startScrollOfCurrent();

        // With 3 messages showing child 2, showNext wraps to child 0 and the indicators follow.
        if(flipperPortrait.getDisplayedChild() > pushCount){
            indicatorPortrait.setIndex(pushCount-1);
            indicatorHorizontal.setIndex(pushCount-1);
        }else if(flipperPortrait.getDisplayedChild() < 0){
            indicatorPortrait.setIndex(0);
            indicatorHorizontal.setIndex(0);
        }else {
            indicatorPortrait.setIndex(flipperPortrait.getDisplayedChild());
            indicatorHorizontal.setIndex(flipperHorizontal.getDisplayedChild());
        }
    }
}
