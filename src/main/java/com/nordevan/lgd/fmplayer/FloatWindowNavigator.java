/*
 * Opens the detail screen for whatever the float-window player is currently playing, choosing a
 * route by the type of the source's data. AudioDetail and AudioBean items first send a custom
 * click log through SessionModule with the item's id. An AudioBean goes to a web page when it has
 * a detail URL and to the news detail page otherwise, and any other data is handed to FmNavigator.
 * An AudioDetail with no raw play type is first fetched again from AudioApi and merged, and then
 * openAudioDetailPage picks between the news detail route and the voice detail route by play type.
 */
package com.nordevan.lgd.fmplayer;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.audio.api.AudioApi;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.fmtvlive.helper.FmNavigator;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.AudioDetailUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;

import java.util.Arrays;

public class FloatWindowNavigator {
    /**
     * Passed to most navigation calls; the play-type-1 route in openAudioDetailPage navigates
     * without it.
     */
    private Context context;

    public FloatWindowNavigator(Context context) {
        this.context = context;
    }

    public void openSourceDetail(FmPlayerService.Source audioSource) {
        // A null source opens nothing and logs nothing.
        if (audioSource == null) return;
        Object data = audioSource.getData();
        if (data instanceof AudioDetail) {
            AudioDetail audioDetail = (AudioDetail) data;
            SessionModule.instance().sendLogCustom("点击更多", String.valueOf(audioDetail.getId())
                    , Arrays.asList("音频展开悬浮窗"));
            fetchAndOpenAudio(audioDetail);
        } else if (data instanceof AudioBean) {
            AudioBean audioBean = (AudioBean) data;
            SessionModule.instance().sendLogCustom("点击更多", String.valueOf(audioBean.getDetail_id())
                    , Arrays.asList("音频展开悬浮窗"));
            // A non-blank detail URL wins over the id, so an AudioBean with both opens the web
            // page; only the news route passes the current playback position along.
            if (TextCheckUtils.isNotBlank(audioBean.getDetail_url())) {
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("url", audioBean.getDetail_url())
                        .navigation(context);
            } else {
                ARouter.getInstance().build("/app/NewsDetailActivity")
                        .withString("id", "" + audioBean.getDetail_id())
                        .withLong("currentPosition", audioSource.getCurrentPosition())
                        .navigation(context);
            }
        } else {
            // Any data that is neither audio type, such as FM items or book chapters, is left to
            // FmNavigator.
            FmNavigator.open(audioSource);
        }
    }

    private void fetchAndOpenAudio(final AudioDetail audioDetail) {
        // When the raw play type is null the detail is requested by id first,
        // AudioDetailUtils.merge combines the fetched copy with the local one, and the fetched
        // copy is what gets opened, so its play type decides the route; otherwise the local object
        // is opened at once.
        if (audioDetail.getRawPlayType() == null) {
            AudioApi.getAudioDetail(audioDetail.getId(), "audio")
                    .compose(HttpTransformers.applySchedulers())
                    .subscribe(new DialogHttpObserver<AudioDetail>() {
                        @Override
                        protected void onSuccess(AudioDetail audioDetail2) throws Exception {
                            AudioDetailUtils.merge(audioDetail2, audioDetail);
                            openAudioDetailPage(audioDetail2);
                        }
                    });
        } else {
            openAudioDetailPage(audioDetail);
        }
    }

    private void openAudioDetailPage(AudioDetail audioDetail) {
        // Play type 1 goes to the news detail page with autoplay off; every other value opens the
        // voice detail page with the whole AudioDetail serialized into the extras.
        if (audioDetail.getPlay_type() == 1) {
            ARouter.getInstance().build("/app/NewsDetailActivity")
                    .withString("id", String.valueOf(audioDetail.getId()))
                    .withString("type", "audio")
                    .withBoolean("startPlay", false)
                    .withString("lowStack", "音频弹窗")
                    .navigation();
        } else {
            ARouter.getInstance().build("/voice/detail")
                    .withString("id", String.valueOf(audioDetail.getId()))
                    .withSerializable("audioDetail", audioDetail)
                    .withString("lowStack", "音频弹窗")
                    .navigation(context);
        }
    }
}
