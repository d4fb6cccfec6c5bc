/*
 * Shows video channel rows with an icon, a name, an optional intro and a subscribe or cancel
 * button; tapping a row opens the video channel page with the channel id, play type and name.
 * Button taps go through requireLogin, which runs the action directly or after a one-time login
 * prompt, and the action calls setSubscribed and sends a statistics event. setSubscribed posts the
 * item's tags. On a 200 reply it stores the new status, redraws the list and posts each tag on
 * EventBus. Requests are collected in a CompositeDisposable.
 */
package com.nordevan.lgd.biz.device.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.device.subscribe.bean.VideoTopicCategory;
import com.nordevan.lgd.biz.device.subscription.SubscribeModelImpl;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.ApiException;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.view.dialog.AppAlertDialog;
import com.nordevan.statistics.EventReporter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class VideoTopicListAdapter extends BaseQuickAdapter<VideoTopicCategory, BaseViewHolder> {

    /**
     * The disposable of each subscription request is added here.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The listeners read these at click time: the path feeds the navigation extra and the event
     * filter and path, and the source becomes the event page name.
     */
    private String statisticPath = "";
    private String statisticSource = "";

    public VideoTopicListAdapter(@Nullable List<VideoTopicCategory> data, String statisticPath, String statisticSource) {
        super(R.layout.item_list_topic_list, data);
        this.statisticPath = statisticPath;
        this.statisticSource = statisticSource;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoTopicCategory item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull BaseViewHolder holder, VideoTopicCategory item) {
        ImageView ivPic = holder.getView(R.id.iv_pic);
        ImageLoader2.with(ivPic).load(item.getIcon_img()).placeholder(SkinUtils.getDrawable(R.drawable.bg_placeholder_rect_audio))
                .into(ivPic);
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_intro, item.getIntroduction()!=null ?item.getIntroduction().trim() :"");
        // The visibility test uses the untrimmed intro, and blank text counts as absent, so an
        // intro of only spaces hides the view.
        holder.setGone(R.id.tv_intro, StringUtils.isNotBlank(item.getIntroduction()));
        // Status 1 shows the cancel button, 0 the subscribe button, and any other value neither.
        holder.setGone(R.id.subscribe_cancel_view, item.getStatus() == 1);
        holder.setGone(R.id.subscribe_view, item.getStatus() == 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a string by concatenation, the type extra is always video,
                // and the play type is passed as an int.
                ARouter.getInstance().build("/app/VideoChannelActivity")
                        .withString("id", "" + item.getId())
                        .withString("type", "video")
                        .withInt("playType", item.getPlay_type())
                        .withString("name", item.getName())
                        .withString("JStatisticPath", statisticPath)
                        .navigation();
            }
        });

        holder.getView(R.id.subscribe_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireLogin(new Action() {
                    @Override
                    public void run() throws Exception {
                        // setSubscribed returns before the server answers, so the event below
                        // reports the tap and not the outcome.
                        setSubscribed(item, 1);
                        HashMap<String, Object> map = new HashMap<>();
                        // This is the one-based position of the item in the current data, for
                        // example 1 for the first row, or 0 if the item is no longer present.
                        map.put("order", getData().indexOf(item) + 1);
                        map.put("source_type", item.getType());
                        map.put("id", item.getId());
                        new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(statisticPath)).setPath(StatisticsReporter.appendSuffix(statisticPath, "")).setPageName(statisticSource).setOperateName(1).setOperateType("订阅").setOperateParams(map).send();
                    }
                });
            }
        });

        holder.getView(R.id.subscribe_cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireLogin(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Mirrors the subscribe handler, with status 0 and its own operate type
                        // string.
                        setSubscribed(item, 0);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("order", getData().indexOf(item) + 1);
                        map.put("source_type", item.getType());
                        map.put("id", item.getId());
                        new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(statisticPath)).setPath(StatisticsReporter.appendSuffix(statisticPath, "")).setPageName(statisticSource).setOperateName(1).setOperateType("取消订阅").setOperateParams(map).send();
                    }
                });
            }
        });
    }

    /**
     * Marks every tag with the target status and sends them, then writes the status onto the item
     * only once the server answers 200; without tags it does nothing.
     */
    public void setSubscribed(VideoTopicCategory item, int status) {

        if (item.getTags() == null || item.getTags().isEmpty()) {
            return;
        }

        List<Tag> tags = new ArrayList<>();
        for (Tag tag : item.getTags()) {
            // The tags are changed in place before the request, so the error consumer has to
            // restore them.
            tag.setPush(status);
            tag.setStatus(status);
            tags.add(tag);
        }

        Disposable disposable = new SubscribeModelImpl().postTags(null, tags)
                /*return Status -> Object */
                .flatMap(new Function<Object, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(Object o) throws Exception {
                        return mapStatus((Status) o);
                    }

                    // A reply status of 200 becomes one plain object; any other, for example 404,
                    // becomes an ApiException carrying that status and the server message.
                    public ObservableSource<Object> mapStatus(Status baseResponse) throws Exception {
                        if (baseResponse.getStatus() == 200)
                            return Observable.just(new Object());
                        return Observable.error(new ApiException(baseResponse.getStatus(), baseResponse.getMessage()));
                    }
                })
                /*Schedule*/
                .compose(HttpTransformers.applySchedulers())
                /*Subscribe*/
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   // The item takes the requested status only here, and
                                   // notifyDataSetChanged redraws every row so the matching button
                                   // shows.
                                   item.setStatus(status);
                                   notifyDataSetChanged();
                                   for (Tag tag : item.getTags()) {
                                       // Each tag carries the new status when it is posted to the
                                       // default EventBus.
                                       EventBus.getDefault().post(tag);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures are printed, the tags go back to the item status, and the row keeps its previous state.
                                for (Tag tag : item.getTags()) {
                                    // The tags are reset from item.getStatus(), which still holds
                                    // the pre-request value because the item only changes on
                                    // success.
                                    tag.setPush(item.getStatus());
                                    tag.setStatus(item.getStatus());
                                }
                                onError(throwable);
                            }

                            public void onError(@NonNull Throwable t) throws Exception {
                                t.printStackTrace();
                            }
                        });

        // Kept so the pending request can be disposed together with the others.
        disposables.add(disposable);

    }

    /**
     * This is the same login gate as in the topic list adapter: the action runs at once when there
     * is no top activity, the user is logged in, or the prompt flag is already set.
     */
    public static void requireLogin(final Action continueCallback) {
        final Activity context = com.blankj.utilcode.util.ActivityUtils.getTopActivity();

        // the login prompt is shown only once, for a logged-out user
        if (context == null || LoginManager.isLoggedIn() || SpHelper.getInstance().getBoolean("sp_first_add_topic", false)) {
            if (continueCallback != null) {
                try {
                    continueCallback.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // Saving the flag first means the prompt appears at most once, however the dialog is
        // closed.
        SpHelper.getInstance().putBoolean("sp_first_add_topic", true);

        String svrContent = "登录后再订阅专题，可同步保存订阅数据到PC端";

        int color = SkinUtils.getColor(R.color.base_text_color_555);

        int textColor = SkinUtils.getColor(R.color.base_text_color_dark);

        new AppAlertDialog.AppAlertDialogBuilder(context)
                .setTitle("请先登录")
                .setTitleTextColor(color)
                .setContent(svrContent)
                .setContentTextColor(textColor)
                .setNegativeText("下次再说")
                .setPositiveText("登录")
                .setNegativeCallback(new AppAlertDialog.SingleButtonCallback() {
                    // Choosing not to log in still performs the subscription action.
                    @Override
                    public void onClick(AppAlertDialog dialog, TextView v) {
                        if (continueCallback != null) {
                            try {
                                continueCallback.run();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setPositiveCallback(new AppAlertDialog.SingleButtonCallback() {
                    // Logging in opens the login screen without running the action.
                    @Override
                    public void onClick(AppAlertDialog dialog, TextView v) {
                        ARouter.getInstance().build("/login/LoginActivity").navigation();
                    }
                })
                .buildAndShow();
    }

}
