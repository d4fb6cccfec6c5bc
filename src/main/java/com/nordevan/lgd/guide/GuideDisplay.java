/*
 * Static entry points that show guide masks, most of them only once. Every show method except
 * showUseSkillTips reads its own boolean flag through SpHelper and, unless the always argument is
 * true, returns false when the flag is set. Otherwise it builds a guide through
 * GuideController.newBuilder with a fixed view id and one or two GuideItems, shows it on a
 * container or an activity, stores the flag as true and returns true. The dismiss methods and the
 * in-guide click handlers remove a mask by that same id. Tapping the use-skill guide chains into a
 * paged tips banner whose page changes are logged through SessionModule.
 */
package com.nordevan.lgd.guide;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.guide.highlight.GuideItem;
import com.nordevan.lgd.guide.listener.GuideListener;
import com.nordevan.lgd.guide.listener.ViewFactory;
import com.nordevan.lgd.guide.GuideUtil;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuideDisplay {
    private static final String TAG = "a";
    /**
     * Page the tips banner last snapped to, compared with the new page to log the swipe direction.
     * It is static, so it starts at 0, the first page, and is set back to 0 each time the tips are
     * shown.
     */
    private static int lastStepPosition;

    /**
     * 技巧
     */
    public static boolean showUseSkill(View target, int offsetX, int offsetY, final ViewGroup container, boolean isAlways) {
        // Delegates with no listener.
        return showUseSkill(target, offsetX, offsetY, container, null, isAlways);
    }

    public static void dismissUseSkill(Activity activity) {
        GuideController.removeViewById(activity, R.id.guide_use_skill);
    }

    @SuppressWarnings("UnusedReturnValue")
    public static boolean showUseSkill(View target, int offsetX, int offsetY, final ViewGroup container, GuideListener listener, boolean isAlways) {
        // The flag is written right after show is requested below, so the guide counts as seen as
        // soon as this returns true, whether or not the user closed it.
        boolean has = SpHelper.getInstance().getBoolean("sp_app_guide_use_skill", false);

        // With isAlways true the flag is ignored and the guide shows on every call; otherwise only
        // the first call shows it and later calls return false.
        if (!isAlways && has) {
            return false;
        }
        // Captured so the click handler can remove this mask from the activity that owns target.
        final Activity activity = GuideUtil.getActivity(target);
        // dismissUseSkill removes by the id set here; with cancelable off, the image's own click
        // is what closes this guide.
        GuideController.newBuilder()
                .setColor(R.id.guide_use_skill)
                .setCancelable(false)
                .setListener(listener)
                .addItem(GuideItem.newBuilder()
                        .setView(target)
                        .setViewFactory(new ViewFactory() {
                            @Override
                            public View inflate(LayoutInflater inflater, ViewGroup container) {
                                final ImageView imageView = new ImageView(inflater.getContext());
                                imageView.setImageResource(R.drawable.guide_ic_use_skill);
                                imageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The small guide is removed before the tips open, so only
                                        // the tips mask remains; the tips use the clicked view's
                                        // activity.
                                        dismissUseSkill(activity);
                                        showUseSkillTips(GuideUtil.getActivity(v));
                                    }
                                });
                                return imageView;
                            }
                        })
                        .setRadius(6)
                        .setPadding(32)
                        .setOffsetX(offsetX)
                        .setOffsetY(offsetY)
                        .build()
                )
                .show(container);
        SpHelper.getInstance().putBoolean("sp_app_guide_use_skill", true);
        return true;
    }

    public static void showUseSkillTips(final Activity activity) {
        // Logs the tap that opened the tips before the banner is built.
        SessionModule.instance().sendLogSelectFunc("点击查看技巧");
        lastStepPosition = 0;

        GuideController.newBuilder()
                .addItem(GuideItem.newBuilder()
                        .setView(activity.findViewById(android.R.id.content))
                        .setViewFactory(new ViewFactory() {
                            @Override
                            public View inflate(LayoutInflater inflater, ViewGroup container) {
                                View view = inflater.inflate(R.layout.guide_dialog_use_skill_step, container, false);
                                final RecyclerView bannerView = (RecyclerView) view.findViewById(R.id.rv_banner);
                                final ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
                                // Horizontal and not reversed, so a higher adapter position lies
                                // further to the right.
                                final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                                bannerView.setLayoutManager(layoutManager);
                                // The page count never changes, so the RecyclerView's own size
                                // need not be recomputed on adapter updates.
                                bannerView.setHasFixedSize(true);
                                bannerView.setAdapter(new StepAdapter());
                                // PagerSnapHelper makes each drag or fling settle on one whole
                                // page, which findSnapView reports below.
                                final PagerSnapHelper helper = new PagerSnapHelper();
                                helper.attachToRecyclerView(bannerView);
                                final RadioGroup indicator = (RadioGroup) view.findViewById(R.id.rg_indicator);
                                // onScrollStateChanged fires on every state change (dragging,
                                // settling, idle), so the same page can be seen several times;
                                // comparing with lastStepPosition logs each real page change once.
                                bannerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);
                                        // The snapped view's adapter position is the current page,
                                        // 0 to 3 for the four images.
                                        final View view = helper.findSnapView(layoutManager);
                                        final int cur = layoutManager.getPosition(view);
                                        // Exactly one button is left checked. Buttons are read at
                                        // even child positions, with page cur mapping to child cur
                                        // * 2; for example, the third page (cur 2) checks child 4.
                                        // The indicator layout therefore has to keep one other
                                        // child between buttons.
                                        indicator.clearCheck();
                                        ((RadioButton) indicator.getChildAt(cur * 2)).setChecked(true);
                                        // Example: moving from page 0 to page 1 gives cur 1 > 0
                                        // and logs the first label; going back to 0 logs the
                                        // second; either way lastStepPosition then follows cur.
                                        if (lastStepPosition != cur) {
                                            if (cur > lastStepPosition) {
                                                SessionModule.instance().sendLogSelectFunc("左滑", Arrays.asList("快讯使用技巧弹窗"));
                                            } else {
                                                SessionModule.instance().sendLogSelectFunc("右滑", Arrays.asList("快讯使用技巧弹窗"));
                                            }
                                            lastStepPosition = cur;
                                        }
                                    }
                                });
                                return view;
                            }
                        })
                        .setSize(new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT})
                        .build())
                .setListener(new GuideListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        SessionModule.instance().sendLogSelectFunc("关闭使用技巧", Arrays.asList("快讯使用技巧弹窗"));
                    }
                })
                .show(activity);
    }

    /**
     * Feeds the tip images to the banner, one page each, in the order the constructor adds them.
     */
    private static class StepAdapter extends RecyclerView.Adapter {

        private static class StepViewHolder extends RecyclerView.ViewHolder {

            StepViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Its size is the page count, and with it the range of cur that the indicator lookup above
         * relies on.
         */
        private List<Integer> imageIds;

        public StepAdapter() {
            this.imageIds = new ArrayList<>();
            imageIds.add(R.drawable.guide_ic_use_skill_step_430_1);
            imageIds.add(R.drawable.guide_ic_use_skill_step_430_2);
            imageIds.add(R.drawable.guide_ic_use_skill_step_430_3);
            imageIds.add(R.drawable.guide_ic_use_skill_step_430_4);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns a StepViewHolder.
            bindStepHolder((StepViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createStepHolder(parent, viewType);
        }

        @NonNull
        public StepViewHolder createStepHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the item gets layout params from
            // parent and RecyclerView adds it itself.
            return new StepViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.guide_dialog_use_skill_step_item, parent, false));
        }

        public void bindStepHolder(@NonNull StepViewHolder bindHolder, int position) {
            View bindView = bindHolder.itemView;
            // The image view is looked up again on each bind rather than kept in the holder.
            ImageView imageView = bindView.findViewById(R.id.iv);
            imageView.setImageResource(imageIds.get(position));
        }

        @Override
        public int getItemCount() {
            return imageIds.size();
        }
    }

    /**
     * 日历财经
     */
    public static boolean showCalendarFinanceData(View target, int offsetX, int offsetY, boolean isAlways) {
        // Delegates with no listener.
        return showCalendarFinanceData(target, offsetX, offsetY, (GuideListener) null, isAlways);
    }

    @SuppressWarnings("SameParameterValue")
    public static boolean showCalendarFinanceData(View target, int offsetX, int offsetY, GuideListener listener, boolean isAlways) {
        // Same once-only flag rule as showUseSkill, under its own key.
        boolean has = SpHelper.getInstance().getBoolean("sp_app_guide_calendar_finance_data", false);
        if (!isAlways && has) {
            return false;
        }
        // Unlike the button guides, this one does not call setCancelable, and it passes 150 to
        // setAlpha.
        GuideController.newBuilder()
                .setColor(R.id.guide_calendar_finance_data)
                .setAlpha(150)
                .setListener(listener)
                .addItem(GuideItem.newBuilder()
                        .setView(target)
                        .setViewFactory(new ViewFactory() {
                            @Override
                            public View inflate(LayoutInflater inflater, ViewGroup container) {
                                ImageView imageView = new ImageView(inflater.getContext());
                                imageView.setImageResource(R.drawable.guide_ic_calendar_finance_data);
                                return imageView;
                            }
                        })
                        .setRadius(6)
                        .setPadding(32)
                        .setPadding(GuideUtil.dp(9.0F))
                        .setShape(1)
                        .setOffsetX(offsetX)
                        .setOffsetY(offsetY)
                        .build()
                )
                .show(GuideUtil.getActivity(target));
        SpHelper.getInstance().putBoolean("sp_app_guide_calendar_finance_data", true);
        return true;
    }

    /**
     * 我的订阅
     */
    public static boolean showMySubscribe(View target, int offsetX, int offsetY, int offsetX2, int offsetY2, boolean isAlways) {
        // Delegates with no listener.
        return showMySubscribe(target, offsetX, offsetY, offsetX2, offsetY2, null, isAlways);
    }

    public static boolean showMySubscribe(View target, int offsetX, int offsetY, int offsetX2, int offsetY2, GuideListener listener, boolean isAlways) {
        // Same once-only flag rule, under its own key.
        boolean has = SpHelper.getInstance().getBoolean("sp_app_guide_my_subscribe", false);
        if (!isAlways && has) {
            return false;
        }
        // The activity is needed both as the second item's anchor and for show.
        Activity activity = GuideUtil.getActivity(target);
        // Two items share one mask. The first highlights target with a layout 300dp wide, placed
        // by offsetX and offsetY. The second is an image anchored on the whole content view at
        // full width, placed by offsetX2 and offsetY2.
        GuideController.newBuilder()
                .setColor(R.id.guide_my_subscribe)
                .setAlpha(150)
                .setListener(listener)
                .addItem(GuideItem.newBuilder()
                        .setView(target)
                        .setShape(1)
                        .setViewFactory(new ViewFactory() {
                            @Override
                            public View inflate(LayoutInflater inflater, ViewGroup container) {
                                return inflater.inflate(R.layout.guide_view_push_notification, container, false);
                            }
                        })
                        .setRadius(7)
                        .setPadding(32)
                        .setSize(new int[]{GuideUtil.dp(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT})
                        .setOffsetX(offsetX)
                        .setOffsetY(offsetY)
                        .build()
                )
                .addItem(GuideItem.newBuilder()
                        .setView(activity.findViewById(android.R.id.content))
                        .setShape(-1)
                        .setViewFactory(new ViewFactory() {
                            @Override
                            public View inflate(LayoutInflater inflater, ViewGroup container) {
                                ImageView imageView = new ImageView(inflater.getContext());
                                imageView.setImageResource(R.drawable.guide_ic_dealer_diary);
                                return imageView;
                            }
                        })
                        .setSize(new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT})
                        .setOffsetX(offsetX2)
                        .setOffsetY(offsetY2)
                        .build()
                )
                .show(activity);
        SpHelper.getInstance().putBoolean("sp_app_guide_my_subscribe", true);
        return true;
    }

    /**
     * 摇一摇
     */
    public static boolean showShake(Activity activity, int offsetX, int offsetY, boolean isAlways) {
        // Delegates with no listener.
        return showShake(activity, offsetX, offsetY, null, isAlways);
    }

    /**
     * Here the parameter is named always, but it plays the same part as isAlways elsewhere.
     */
    public static boolean showShake(Activity activity, int offsetX, int offsetY, GuideListener listener, boolean always) {
        boolean has = SpHelper.getInstance().getBoolean("sp_app_guide_shake", false);
        if (!always && has) {
            return false;
        }
        // One item anchored on the content view, its inflated layout placed by the two offsets.
        GuideController.newBuilder()
                .setColor(R.id.guide_shake)
                .setAlpha(150)
                .setListener(listener)
                .addItem(GuideItem.newBuilder()
                        .setView(activity.findViewById(android.R.id.content))
                        .setShape(-1)
                        .setViewFactory(new ViewFactory() {
                            @Override
                            public View inflate(LayoutInflater inflater, ViewGroup container) {
                                return inflater.inflate(R.layout.guide_view_shake, container, false);
                            }
                        })
                        .setOffsetX(offsetX)
                        .setOffsetY(offsetY)
                        .build()
                )
                .show(activity);
        SpHelper.getInstance().putBoolean("sp_app_guide_shake", true);
        return true;
    }

    /**
     * TTS按钮
     */
    @SuppressWarnings({"SameParameterValue", "UnusedReturnValue"})
    public static boolean showTts(View target, int offsetX, int offsetY, final ViewGroup container, GuideListener listener, boolean isAlways) {
        // Same once-only flag rule, under its own key.
        boolean has = SpHelper.getInstance().getBoolean("sp_app_guide_tts", false);

        if (!isAlways && has) {
            return false;
        }
        // Captured so the image's click can remove this mask by guide_tts, the same call
        // dismissTts makes.
        final Activity activity = GuideUtil.getActivity(target);
        // With cancelable off, tapping the TTS image is the in-guide way to close it.
        GuideController.newBuilder()
                .setColor(R.id.guide_tts)
                .setCancelable(false)
                .setListener(listener)
                .addItem(GuideItem.newBuilder()
                        .setView(target)
                        .setViewFactory(new ViewFactory() {
                            @Override
                            public View inflate(LayoutInflater inflater, ViewGroup container) {
                                final ImageView imageView = new ImageView(inflater.getContext());
                                imageView.setImageResource(R.drawable.guide_ic_tts);
                                imageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        GuideController.removeViewById(activity, R.id.guide_tts);
                                    }
                                });
                                return imageView;
                            }
                        })
                        .setRadius(3)
                        .setPadding(32)
                        .setOffsetX(offsetX)
                        .setOffsetY(offsetY)
                        .build()
                )
                .show(container);
        SpHelper.getInstance().putBoolean("sp_app_guide_tts", true);
        return true;
    }

    /**
     * 移除TTS按钮
     */
    @SuppressWarnings({"UnusedReturnValue", "BooleanMethodIsAlwaysInverted"})
    public static boolean dismissTts(Activity activity) {
        // Returns true whether or not a TTS guide was on screen, because removeViewById ignores a
        // missing view.
        GuideController.removeViewById(activity, R.id.guide_tts);
        return true;
    }


    /**
     * Push按钮
     */
    @SuppressWarnings("SameParameterValue")
    public static boolean showPush(View target, int offsetX, int offsetY, final ViewGroup container, GuideListener listener, boolean isAlways) {
        // Same once-only flag rule, under its own key.
        boolean has = SpHelper.getInstance().getBoolean("sp_app_guide_push", false);

        if (!isAlways && has) {
            return false;
        }
        final Activity activity = GuideUtil.getActivity(target);
        GuideController.newBuilder()
                .setColor(R.id.guide_push)
                .setCancelable(false)
                .setListener(listener)
                .addItem(GuideItem.newBuilder()
                        .setView(target)
                        .setViewFactory(new ViewFactory() {
                            // This container is the factory's parameter, which shadows the
                            // method's container argument, and it is the view raised by setZ.
                            // Integer.MAX_VALUE + 0.1f is evaluated in float as about 2.147e9, far
                            // above ordinary elevations, so the container draws over its siblings.
                            @Override
                            public View inflate(LayoutInflater inflater, ViewGroup container) {
                                // 置于最上层
                                ViewCompat.setZ(container, Integer.MAX_VALUE + 0.1f);
                                final ImageView imageView = new ImageView(inflater.getContext());
                                imageView.setImageResource(R.drawable.guide_ic_push_and_color_settings);
                                imageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Closes by id, the same call dismissPush makes.
                                        GuideController.removeViewById(activity, R.id.guide_push);
                                    }
                                });
                                return imageView;
                            }
                        })
                        .setRadius(4)
                        .setPadding(16)
                        .setOffsetX(offsetX)
                        .setOffsetY(offsetY)
                        .build()
                )
                .show(container);
        SpHelper.getInstance().putBoolean("sp_app_guide_push", true);
        return true;
    }

    /**
     * 移除Push按钮
     */
    @SuppressWarnings({"UnusedReturnValue", "BooleanMethodIsAlwaysInverted"})
    public static boolean dismissPush(Activity activity) {
        // Returns true whether or not a push guide was on screen.
        GuideController.removeViewById(activity, R.id.guide_push);
        return true;
    }


    /**
     * 视频倍速按钮
     */
    @SuppressWarnings("SameParameterValue")
    public static boolean showVideoSpeed(View target, int offsetX, int offsetY, final ViewGroup container, GuideListener listener, boolean isAlways) {
        // Same once-only flag rule, under its own key.
        boolean has = SpHelper.getInstance().getBoolean("sp_app_guide_video_speed", false);
        if (!isAlways && has) {
            return false;
        }
        final Activity activity = GuideUtil.getActivity(target);
        GuideController.newBuilder()
                .setColor(R.id.guide_video_speed)
                .setCancelable(false)
                .setListener(listener)
                .addItem(GuideItem.newBuilder()
                        .setView(target)
                        .setViewFactory(new ViewFactory() {
                            // As in showPush, the factory's own container parameter is the view
                            // lifted above its siblings.
                            @Override
                            public View inflate(LayoutInflater inflater, ViewGroup container) {
                                // 置于最上层
                                ViewCompat.setZ(container, Integer.MAX_VALUE + 0.1f);
                                final ImageView imageView = new ImageView(inflater.getContext());
                                imageView.setImageResource(R.drawable.guide_ic_video_speed);
                                imageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Closes by id, the same call dismissVideoSpeed makes.
                                        GuideController.removeViewById(activity, R.id.guide_video_speed);
                                    }
                                });
                                return imageView;
                            }
                        })
                        .setRadius(4)
                        .setPadding(32)
                        .setOffsetX(offsetX)
                        .setOffsetY(offsetY)
                        .build()
                )
                .show(container);
        SpHelper.getInstance().putBoolean("sp_app_guide_video_speed", true);
        return true;
    }

    /**
     * 移除视频倍速按钮
     */
    @SuppressWarnings({"UnusedReturnValue", "BooleanMethodIsAlwaysInverted"})
    public static boolean dismissVideoSpeed(Activity activity) {
        // Returns true whether or not a video speed guide was on screen.
        GuideController.removeViewById(activity, R.id.guide_video_speed);
        return true;
    }

}
