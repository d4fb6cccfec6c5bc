/*
 * Opens the screen that matches a news list entry. A non-empty redirect URL wins and goes to
 * JumpRouter. Otherwise the type string picks an ARouter path or the short-video launcher, passing
 * id, referer and the statistics path as extras. Audio items open either the news detail or the
 * voice detail, and the voice detail first asks for confirmation while text-to-speech is speaking.
 * Unknown types open nothing, and every entry point funnels into openByFieldsWithPath.
 */
package com.nordevan.lgd.biz.news.route;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.vsplay.TikTokLauncher;

import org.apache.commons.lang3.StringUtils;

public class NewsRouter {
    @Deprecated
    public static void openNewsItem(String referer, NewsItem item) {
        openByFieldsWithPath(referer,
                item.getId(),
                item.getPlay_type(),
                item.getWeb_redirect_url(),
                item.getType(),
                item.getIs_video(),
                item.getMobile_nav_bg_img(),
                item.getTitle(),
                item.getVip(),
                "");
    }

    /**
     * Unpacks the item's fields and forwards them with the given path.
     */
    public static void openNewsItemWithPath(String referer, NewsItem item,String path) {
        openByFieldsWithPath(referer,
                item.getId(),
                item.getPlay_type(),
                item.getWeb_redirect_url(),
                item.getType(),
                item.getIs_video(),
                item.getMobile_nav_bg_img(),
                item.getTitle(),
                item.getVip(),
                path);
    }

    @Deprecated
    public static void openByFields(String referer, String id, int playType, String web_redirect_url, String type, int isVideo, String nav_bg_img, String title, int vip) {
        openByFieldsWithPath(referer, id, playType, web_redirect_url, type, isVideo, nav_bg_img, title, vip, "");
    }

    /**
     * type must be non-null whenever the redirect URL is empty, since type.equals is called on it.
     * The referer goes into every ARouter branch except the two topic ones, which pass title and
     * background image instead.
     */
    public static void openByFieldsWithPath(String referer, String id, int playType, String web_redirect_url, String type,
                                            int isVideo, String nav_bg_img, String title, int vip, String JStatisticPath) {
        if (StringUtils.isNotEmpty(web_redirect_url)) {
            // The redirect URL takes priority over type, and the referer is not passed on here.
            JumpRouter.routeUrl(web_redirect_url, "",JStatisticPath);
        } else if (type.equals("news")) {
            ARouter
                    .getInstance()
                    .build("/app/NewsDetailActivity")
                    .withString("id", id)
                    .withString(ReferTrack.REFERER_KEY, referer)
                    .withString("JStatisticPath", JStatisticPath)
                    .navigation();
        } else if (type.equals("video")) {
            // playType 1 sends the video to the short-video player, started from the application
            // context. That path needs a numeric id: "123" parses to 123, but a non-numeric id
            // makes Long.parseLong throw NumberFormatException.
            if (playType == 1) {
                TikTokLauncher.start(AppContext.getInstance().getApplication(), Long.parseLong(id), referer,JStatisticPath);
            } else {
                ARouter
                        .getInstance()
                        .build("/app/VideoDetailActivity")
                        .withString("id", id)
                        .withString(ReferTrack.REFERER_KEY, referer)
                        .withString("JStatisticPath", JStatisticPath)
                        .navigation();
            }
        } else if (type.equals("topic")) {
            // isVideo 1 picks the video topic page, and any other value picks the news topic page.
            if (isVideo == 1) {
                ARouter.getInstance().build("/app/VideoTopicActivity")
                        .withString("bg", nav_bg_img)
                        .withString("id", id)
                        .withString("title", title)
                        .withString("JStatisticPath", JStatisticPath)
                        .navigation();
            } else {
                ARouter.getInstance().build("/app/NewsTopicActivity")
                        .withString("title", title)
                        .withString("bg", nav_bg_img)
                        .withString("id", id)
                        .withString("JStatisticPath", JStatisticPath)
                        .navigation();
            }
        } else if (type.equals("flash")) {
            // Flash items open the live detail page with the same three extras as news.
            ARouter
                    .getInstance()
                    .build("/app/LiveDetailActivity")
                    .withString("id", id)
                    .withString(ReferTrack.REFERER_KEY, referer)
                    .withString("JStatisticPath", JStatisticPath)
                    .navigation();
        } else if (type.equals("audio")) {
            // playType 1 opens the audio item in the news detail page, tagged with type "audio".
            if (playType == 1) {
                ARouter
                        .getInstance()
                        .build("/app/NewsDetailActivity")
                        .withString("id", id)
                        .withString("type", "audio")
                        .withString(ReferTrack.REFERER_KEY, referer)
                        .withString("JStatisticPath", JStatisticPath)
                        .navigation();
            } else {
                // While nothing is being spoken, the voice detail opens directly.
                if (!TextToSpeechHelper.isSpeaking()) {
                    ARouter
                            .getInstance()
                            .build("/voice/detail")
                            .withString("id", id)
                            .withString("type", "audio")
                            .withString(ReferTrack.REFERER_KEY, referer)
                            .withString("JStatisticPath", JStatisticPath)
                            .navigation();
                } else {
                    // ask before interrupting what is currently playing
                    PromptDialog dialog = new PromptDialog(AppContext.getInstance().getTopActivity());
                    // The dialog is attached to the current top activity, and the navigation below
                    // runs only if the positive button is pressed.
                    dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                    dialog.setPositiveText("继续");
                    dialog.setNegativeText("取消");
                    dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                        @Override
                        public void onPositiveClick(View v) {
                            // The dialog is hidden before navigating, and the extras match those
                            // of the direct branch above.
                            dialog.hide();
                            ARouter
                                    .getInstance()
                                    .build("/voice/detail")
                                    .withString("id", id)
                                    .withString("type", "audio")
                                    .withString(ReferTrack.REFERER_KEY, referer)
                                    .withString("JStatisticPath", JStatisticPath)
                                    .navigation();
                        }

                        @Override
                        public void onNegativeClick(View v) {
                            // Cancelling only hides the dialog and opens nothing.
                            dialog.hide();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }
}
