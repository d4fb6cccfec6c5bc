package com.nordevan.lgd.biz.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.message.bean.UnfoldDetail;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.vsplay.api.VideoApi;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.nordevan.statistics.EventReporter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class UnfoldAdapter extends BaseMultiItemQuickAdapter<UnfoldDetail, BaseViewHolder> {
    private String statPath, statPageId;
    private RxAppCompatActivity activity;

    @Deprecated
    public UnfoldAdapter() {
        super(new ArrayList<>());
        addItemType(1, R.layout.view_msg_news);
        addItemType(2, R.layout.view_msg_video);
    }

    public UnfoldAdapter(RxAppCompatActivity activity, String path, String statPageId) {
        super(new ArrayList<>());
        this.statPath = path;
        this.statPageId = statPageId;
        this.activity = activity;
        addItemType(1, R.layout.view_msg_news);
        addItemType(2, R.layout.view_msg_video);
    }

    @BindDimen(R.dimen.news_small_image_radius)
    int radius;

    @Override
    protected void convert(BaseViewHolder helper, UnfoldDetail item) {
        bindUnfoldItem(helper, item);
    }


    protected void bindUnfoldItem(BaseViewHolder helper, final UnfoldDetail item) {
        ButterKnife.bind(this, helper.itemView);
        helper.setText(R.id.tv_title, item.getContent());
        ImageView img = helper.getView(R.id.iv_pic);
        ImageLoader.loadNewsImage(item.getImage(), img, SkinUtils.getResId(R.drawable.placeholder_news));

        helper.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(item.getCreate_time()));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getItemType() == 1) {
                    ARouter.getInstance().build("/app/NewsDetailActivity")
                            .withString("id", String.valueOf(item.getExtras().getId()))
                            .withString("group", "消息")
                            .withString("type", item.getExtras().getType())
                            .withString("JStatisticPath", statPath)
                            .navigation();

                } else if (item.getItemType() == 2) {
                    VideoApi.getVideoDetail(
                            "video", item.getExtras().getId())
                            .compose(HttpTransformers.<SmallVideo>applySchedulers())
                            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new Consumer<SmallVideo>() {
                                @Override
                                public void accept(SmallVideo video) throws Exception {
                                    if (video.getPlay_type() == 1) {
                                        ARouter.getInstance().build("/vsplay/tiktok")
                                                .withString("id", String.valueOf(item.getExtras().getId()))
                                                .withString("JStatisticPath", statPath)
                                                .navigation();
                                    } else {
                                        ARouter.getInstance().build("/app/VideoDetailActivity")
                                                .withString("id", String.valueOf(item.getExtras().getId()))
                                                .withString("group", "消息")
                                                .withString("JStatisticPath", statPath)
                                                .navigation();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Toast.makeText(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("source_type", item.getExtras().getType());
                    params.put("id", item.getExtras().getId());


                    new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(statPath))
                            .setPath(StatisticsReporter.appendSuffix(statPath,""))
                            .setPageName(statPageId)
                            .setOperateName(1)
                            .setOperateType("内容")
                            .setOperateParams(params)
                            .send();
                }
                catch (Exception e){

                }
            }
        });

    }

    public String getLastItemId() {
        return String.valueOf(getData().get(getData().size() - 1).getId());
    }
}
