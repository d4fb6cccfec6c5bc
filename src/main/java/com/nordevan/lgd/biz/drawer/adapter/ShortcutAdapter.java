/*
 * Binds the drawer's shortcut grid. The numeric type of each Shortcut picks its icon, and for
 * types 14 and 17 a JSON payload in the shortcut's value is parsed while the row is bound. In
 * normal mode a click logs the title, closes the drawer and then routes on the same type, through
 * ARouter paths or activity start helpers; the JSON in getValue() supplies extra arguments for
 * several types. In edit mode every row shows a minus badge, and a click only removes it from this
 * list. toggleMode switches between the two modes and rebinds all rows.
 */
package com.nordevan.lgd.biz.drawer.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.bean.SubNavBar;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.drawer.UserDrawer;
import com.nordevan.lgd.biz.drawer.bean.Shortcut;
import com.nordevan.lgd.biz.market.all.ListActivity;
import com.nordevan.lgd.biz.news.audio.FreeBooksActivity;
import com.nordevan.lgd.biz.news.audio.LatestAudioActivity;
import com.nordevan.lgd.biz.news.bean.AudioBlock;
import com.nordevan.lgd.biz.news.bean.Report;
import com.nordevan.lgd.biz.news.report.ReportActivity;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBook;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.statistics.EventReporter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutAdapter extends BaseQuickAdapter<Shortcut, BaseViewHolder> {

    /**
     * When false, every row is in edit (remove) mode.
     */
    private boolean normalMode = true;
    private UserDrawer drawer;
    /**
     * This is sent as the referer extra only by the type 1 and type 2 routes.
     */
    private String entranceName = "快捷入口";

    public ShortcutAdapter(UserDrawer drawer, boolean normalMode) {
        super(R.layout.view_fun_item);
        this.drawer = drawer;
        this.normalMode = normalMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, Shortcut shortcut) {
        /**
         * 类型值 1快讯故事 2新闻 3视频 4市场 5主题 6视频专题 8web 11 FM首页 12 FM电台
         * */
        AudioBlock audioBlock = null;
        // These are filled in only for types 14 and 17 while the row is bound, and the click
        // handler then reuses them instead of parsing again.
        Report report = null;
        // A type with no branch here, or a type 14/17 payload whose type is none of the three
        // checked strings, makes no call to set an icon.
        if (shortcut.getType() == 1) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_flash);
        } else if (shortcut.getType() == 2) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_news);
        } else if (shortcut.getType() == 3 || shortcut.getType()==9) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_video);
        } else if (shortcut.getType() == 5 || shortcut.getType() == 6) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_topic);
        } else if (shortcut.getType() == 8) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_web);
        } else if (shortcut.getType() == 4 || shortcut.getType()==20) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_market);
        } else if (shortcut.getType() == 13 ) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_tv);
        } else if (shortcut.getType() == 11 || shortcut.getType() == 12) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_fm);
        } else if (shortcut.getType() == 10  ) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_audio);
        } else if (shortcut.getType() == 16) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_audio);
        } else if (shortcut.getType() == 14) {
            try {
                // The value must be a JSON object whose "jsonStr" field holds another JSON string.
                // For example {"jsonStr":"{\"type\":\"audio\"}"} gives an AudioBlock of type audio
                // and the audio icon.
                JSONObject jsonObject = new JSONObject(shortcut.getValue());
                String json = jsonObject.getString("jsonStr");
                Gson gson = new Gson();
                audioBlock = gson.fromJson(json, AudioBlock.class);
                if (audioBlock != null) {
                    if ("video".equals(audioBlock.getType())) {
                        holder.setImageResource(R.id.iv_pic, R.drawable.short_video);
                    } else if ("news".equals(audioBlock.getType())) {
                        holder.setImageResource(R.id.iv_pic, R.drawable.short_news);
                    } else if ("audio".equals(audioBlock.getType())) {
                        holder.setImageResource(R.id.iv_pic, R.drawable.short_audio);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (shortcut.getType() == 15 || shortcut.getType() == 19) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_audio);
        } else if (shortcut.getType() == 17 ) {
            try {
                JSONObject jsonObject = new JSONObject(shortcut.getValue());
                String json = jsonObject.getString("jsonStr");
                Gson gson = new Gson();
                report = gson.fromJson(json, Report.class);
                if (report != null) {
                    if ("video".equals(report.getType())) {
                        holder.setImageResource(R.id.iv_pic, R.drawable.short_video);
                    } else if ("news".equals(report.getType())) {
                        holder.setImageResource(R.id.iv_pic, R.drawable.short_news);
                    } else if ("audio".equals(report.getType())) {
                        holder.setImageResource(R.id.iv_pic, R.drawable.short_audio);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (shortcut.getType() == 18 ) {
            holder.setImageResource(R.id.iv_pic, R.drawable.short_video);
        }

        ImageView ivBadge = holder.getView(R.id.iv_badge);

        if (normalMode) {
            ivBadge.setVisibility(View.GONE);

            // The anonymous listener can only capture effectively final locals, and audioBlock and
            // report are assigned after they are declared, so final copies are taken here.
            final AudioBlock audio = audioBlock;
            final Report rp = report;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //快捷栏点击埋点
                    logStatistic("快捷块", shortcut.getData().getTitle());
                    SessionModule.instance().sendLogSelectFunc("点击快捷入口-" + shortcut.getData().getTitle());
                    // The drawer is closed before any routing, so it also closes when a type below
                    // opens nothing, for example when its JSON is bad or login is refused.
                    if (drawer != null) {
                        drawer.finishAction();
                    }
                    if (shortcut.getType() == 1) {
                        // Most routes pass the shortcut's data id and a statistic path. Type 4
                        // sends code and exchange instead, type 8 sends a URL, and several later
                        // types read their arguments from the JSON value.
                        ARouter.getInstance().build("/app/LiveDetailActivity")
                                .withString("id", shortcut.getData().getId())
                                .withString(ReferTrack.REFERER_KEY, entranceName)
                                .withString("JStatisticPath","侧滑页|快捷块")
                                .navigation();
                    } else if (shortcut.getType() == 2) {
                        ARouter.getInstance().build("/app/NewsDetailActivity")
                                .withString("id", shortcut.getData().getId())
                                .withString(ReferTrack.REFERER_KEY, entranceName)
                                .withString("JStatisticPath","侧滑页|快捷块")
                                .navigation();
                    } else if (shortcut.getType() == 3) {
                        ARouter.getInstance().build("/app/VideoDetailActivity")
                                .withString("id", shortcut.getData().getId())
                                .withString("group", "shortcut")
                                .withString("JStatisticPath","侧滑页|快捷块")
                                .navigation();
                    } else if (shortcut.getType() == 5) {
                        ARouter.getInstance().build("/app/NewsTopicActivity")
                                .withString("id", shortcut.getData().getId())
                                .withString("JStatisticPath","侧滑页|快捷块")
                                .navigation();
                    } else if (shortcut.getType() == 8) {
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("url", shortcut.getData().getUrl())
                                .withString("JStatisticPath","侧滑页|快捷块")
                                .navigation();
                    } else if (shortcut.getType() == 4) {
                        ARouter.getInstance().build("/kline/MarketDetailActivity")
                                .withString("code", shortcut.getData().getCode())
                                .withString("exchange", shortcut.getData().getExchange())
                                .withString("JStatisticPath","侧滑页|快捷块")
                                .navigation();
                    } else if (shortcut.getType() == 6) {
                        ARouter.getInstance().build("/app/VideoTopicActivity")
                                .withString("id", shortcut.getData().getId())
                                .withString("JStatisticPath","侧滑页|快捷块")
                                .navigation();
                    } else if (shortcut.getType() == 9) {
                        ARouter.getInstance().build("/vsplay/tiktok")
                                .withString("id", shortcut.getData().getId())
                                .withString("JStatisticPath","侧滑页|快捷块")
                                .navigation();
                    }
                    //电视
                    else if (shortcut.getType() == 13) { //电视直播
                        try {
                            JSONObject jsonObject = new JSONObject(shortcut.getValue());
                            // A payload without "tabType" opens nothing. Any exception from
                            // parsing or routing is caught and printed.
                            if (jsonObject.has("tabType")) {
                                ARouter.getInstance().build("/tv/main").withString("tabType", jsonObject.getString("tabType"))
                                        .withString("JStatisticPath","侧滑页|快捷块")
                                        .navigation();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (shortcut.getType() == 11) {//FM首页
                        try {
                            Log.i(TAG, "onClick: " + shortcut.getValue());
                            JSONObject jsonObject = new JSONObject(shortcut.getValue());
                            // "tabName" wins when both keys are present. The fmBook object is
                            // stored as a JSON string inside the payload and is decoded a second
                            // time before it is passed on.
                            if (jsonObject.has("tabName")) {
                                ARouter.getInstance().build("/fm/main").withString("tabName", jsonObject.getString("tabName"))
                                        .withString("JStatisticPath","侧滑页|快捷块")
                                        .navigation();
                            } else if (jsonObject.has("fmBook")) {
                                FmBook fmBook = JsonUtils.fromJson(jsonObject.getString("fmBook"), FmBook.class);
                                ARouter.getInstance().build("/fm/book").withSerializable("fmBook", fmBook)
                                        .withString("JStatisticPath","侧滑页|快捷块")
                                        .navigation();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (shortcut.getType() == 12) {// Fm电台
                        ARouter.getInstance().build("/fm/live")
                                .withString("JStatisticPath","侧滑页|快捷块")
                                .navigation();
                    } else if (shortcut.getType() == 10 ) {   // 快捷入口伴听
                        ARouter.getInstance().build("/voice/detail")
                                .withString("id", shortcut.getData().getId())
                                .withString("JStatisticPath","侧滑页|快捷块")
                                .navigation();
                    } else if (shortcut.getType() == 16) { //快捷入口伴听历史
                        // The history page opens only when this check returns true.
                        if (LoginManager.checkLoginOrNavigate()) {
                            ARouter.getInstance().build("/audio/history")
                                    .withString("JStatisticPath","侧滑页|快捷块")
                                    .navigation();
                        }
                    } else if (shortcut.getType() == 14) {
                        // audio is the block parsed at bind time, and it is null if that parse
                        // failed or found no block.
                        if (audio != null) {
                            ARouter.getInstance().build("/app/AudioCollectionActivity")
                                    .withParcelable("bean", audio)
                                    .withString("JStatisticPath","侧滑页|快捷块")
                                    .navigation();
                        }
                    } else if (shortcut.getType() == 15) {
                        try {
                            JSONObject jsonObject = new JSONObject(shortcut.getValue());
                            // The value is read as a JSON object whose "id" string is passed to
                            // the starter.
                            FreeBooksActivity.start(mContext, jsonObject.getString("id"), "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (shortcut.getType() == 17) {
                        if (rp != null) {
                            // This sends a second log line with the report name, in addition to
                            // the title log above.
                            SessionModule.instance().sendLogSelectFunc("点击" + rp.getName(), null);
                            ReportActivity.start(mContext, rp, null);

                        }
                    }
                    else if (shortcut.getType() == 18) {
                        try {
                            JSONObject jsonObject = new JSONObject(shortcut.getValue());
                            // Every field except vip and playType is read with getString, so any
                            // missing key throws a JSONException, which is caught and means
                            // nothing opens.
                            ARouter.getInstance().build("/app/VideoChannelActivity")
                                    .withString("type", jsonObject.getString("type"))
                                    .withString("id", jsonObject.getString("id"))
                                    .withString("name", jsonObject.getString("name"))
                                    .withInt("vip", Integer.parseInt("" + jsonObject.get("vip")))
                                    .withInt("playType", Integer.parseInt("" + jsonObject.get("playType")))
                                    .withString("subId", jsonObject.getString("subId"))
                                    .withString("JStatisticPath","侧滑页|快捷块")
                                    .navigation();
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (shortcut.getType() == 19) {
                        try {
                            JSONObject jsonObject = new JSONObject(shortcut.getValue());
                            String json = jsonObject.getString("jsonStr");
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic List<SubNavBar> type so that Gson
                            // can build the list elements.
                            List<SubNavBar> navBars = gson.fromJson(json, new TypeToken<List<SubNavBar>>() {
                            }.getType());
                            LatestAudioActivity.start(mContext, navBars, "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if (shortcut.getType() == 20) {
                        try {
                            JSONObject jsonObject = new JSONObject(shortcut.getValue());
                            // Both "mainCate" and "id" must be present in the JSON, or the catch
                            // stops the page from opening.
                            ListActivity.start(mContext, jsonObject.getString("mainCate"), jsonObject.getString("id"), "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Edit mode marks every row with the minus badge, whatever its type.
            ivBadge.setVisibility(View.VISIBLE);
            ivBadge.setImageResource(R.drawable.badge_sub);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogSelectFunc("删除" + shortcut.getData().getTitle());
                    // Unlike FunAdapter, the removed shortcut is not handed to any other adapter.
                    // The position check skips holders that are being removed and so report a
                    // negative position.
                    if (holder.getAdapterPosition() >= 0) {
                        remove(holder.getAdapterPosition());
                    }
                }
            });
        }

        // This runs after both branches, so the title is set in both modes.
        holder.setText(R.id.tv_name, shortcut.getData().getTitle()); // 函数中data为空会抛出空指针异常
    }

    private void logStatistic(String module, String name) {
        new EventReporter.EventBuilder()
                .setPageName("侧滑页")
                .setModuleName(module)
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject(name)
                .send();
    }

    public void toggleMode() {
        // Every row is rebound, so all badges and click listeners switch to the new mode together.
        normalMode = !normalMode;
        notifyDataSetChanged();
    }
}
