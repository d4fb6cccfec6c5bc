/*
 * Loads one page of listening history from AudioApi, stores each entry in the local audio table,
 * regroups the entries under day headers and hands the result to the view. All steps run as one Rx
 * chain bound to the view's destroy event, so a page that arrives after the activity is destroyed
 * is not delivered. saveAudioDetail, buildSections and dateLabel serve that chain and keep no
 * state of their own.
 */
package com.nordevan.lgd.audio.module.historylist;

import android.support.annotation.Nullable;

import com.nordevan.lgd.audio.api.AudioApi;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.entity.HistorySection;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.DateUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class HistoryPresenter {
    private final String tag = this.getClass().getSimpleName();
    private HistoryContract.HistoryView view;

    HistoryPresenter(HistoryContract.HistoryView view) {
        this.view = view;
    }

    /**
     * The page argument is captured so the view knows whether to replace or append. If the request
     * or a map step fails, onSuccess is not reached and the view is not called.
     */
    public void loadHistory(final int page, int count) {
        AudioApi.getHistory(page, count)
                .map(new Function<List<AudioDetail>, List<AudioDetail>>() {
                    @Override
                    public List<AudioDetail> apply(List<AudioDetail> list) throws Exception {
                        // Every entry is written to the database before grouping, one lookup and
                        // one insert or update per entry.
                        for (AudioDetail item : list) {
                            saveAudioDetail(item);
                        }
                        return list;
                    }
                })
                .map(new Function<List<AudioDetail>, List<HistorySection>>() {
                    @Override
                    public List<HistorySection> apply(List<AudioDetail> list) throws Exception {
                        return buildSections(list);
                    }
                })
                .compose(HttpTransformers.<List<HistorySection>>applySchedulers())
                .compose(view.<List<HistorySection>>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<HistorySection>>() {
                    @Override
                    protected void onSuccess(@Nullable List<HistorySection> sections) throws Exception {
                        view.onSectionsLoaded(page, sections);
                    }
                });
    }

    private void saveAudioDetail(AudioDetail audio) {
        // blockingFirst waits for the first query result, so this step holds the thread running
        // the map until the lookup answers.
        String sql = "SELECT * FROM tb_audio_detail WHERE _id = " + audio.getId();
        AudioDetail audioDetail = DatabaseManager.getInstance().query("tb_wealth_story_detail", sql)
                .mapToOneOrDefault(AudioDetail.MAPPER, new AudioDetail(-1L)).blockingFirst();
        // The id -1 is the default that mapToOneOrDefault yields when no row matches. In that case
        // a full record with the server id is inserted; otherwise the existing row is updated by
        // _id and its id is left untouched.
        if (audioDetail.getId() == -1L) {
            DatabaseManager.getInstance().insert("tb_audio_detail", new AudioDetail.Builder()
                    .id(audio.getId())
                    .bookName(audio.getBook_name())
                    .bookBg(audio.getBook_bg())
                    .bookImg(audio.getBook_img())
                    .narratorName(audio.getNarrator_name())
                    .title(audio.getTitle())
                    .vip(audio.getVip())
                    .playTime(DateUtils.parseDateTime(audio.getUpdated_at()))
                    .progress(audio.getProgress())
                    .audioDuration(audio.getAudio_duration())
                    .audioUrl(audio.getAudio_url())
                    .playType(audio.getPlay_type())
                    .build());
        } else {
            DatabaseManager.getInstance().update("tb_audio_detail", new AudioDetail.Builder()
                            .bookName(audio.getBook_name())
                            .bookBg(audio.getBook_bg())
                            .bookImg(audio.getBook_img())
                            .narratorName(audio.getNarrator_name())
                            .title(audio.getTitle())
                            .vip(audio.getVip())
                            .playTime(DateUtils.parseDateTime(audio.getUpdated_at()))
                            .progress(audio.getProgress())
                            .audioDuration(audio.getAudio_duration())
                            .audioUrl(audio.getAudio_url())
                            .playType(audio.getPlay_type())
                            .build(),"_id = ?", audio.getId()+"");
        }
    }

    private List<HistorySection> buildSections(List<AudioDetail> history) {
        // The LinkedHashSet keeps each day label once, in the order it first appears in the page.
        Set<String> daySet = new LinkedHashSet<>();
        for (AudioDetail audio : history) {
            daySet.add(dateLabel(DateUtils.parseDateTime(audio.getUpdated_at())));
        }
        List<HistorySection> sections = new ArrayList<>();
        // Each day gets a header row, then every entry with that label in server order. Entries A
        // today, B yesterday, C today give [today header, A, C, yesterday header, B]; an empty
        // page gives an empty list.
        for (String day : daySet) {
            sections.add(new HistorySection(true, day));
            for (AudioDetail audio : history) {
                if (day.equals(dateLabel(DateUtils.parseDateTime(audio.getUpdated_at())))) {
                    sections.add(new HistorySection(audio));
                }
            }
        }
        return sections;
    }

    /**
     * Returns the today or yesterday label for those days, otherwise the date as yyyy-MM-dd, so
     * entries from the same earlier day share one header.
     */
    private String dateLabel(long timestamp) {
        if (DateUtils.isToday(timestamp)) {
            return "今天";
        }
        if (DateUtils.isYesterday(timestamp)) {
            return "昨天";
        }
        return DateUtils.formatTime(timestamp, "yyyy-MM-dd");
    }
}
