/*
 * Loads a page of listening history from the API and stores each entry in the local audio table,
 * inserting new rows and updating existing ones. It then groups the entries into day sections with
 * a header row before each group. The stream is bound to the listener's destroy event, and the
 * result is delivered through onPageLoaded with the page number that was asked for.
 */
package com.nordevan.lgd.wealthstory.module.historylist;

import android.support.annotation.Nullable;

import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.wealthstory.api.WealthStoryApi;
import com.nordevan.lgd.wealthstory.entity.HistorySection;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class HistoryListPresenter {
    private final String tag = getClass().getSimpleName();
    private HistoryListContract.PageLoadListener listener;

    HistoryListPresenter(HistoryListContract.PageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * The page value is captured as final so the success callback can report which page the
     * sections belong to.
     */
    public void loadPage(final int page, int pageSize) {
        WealthStoryApi.getHistoryList(page, pageSize)
                .map(new Function<List<WealthStoryDetail>, List<WealthStoryDetail>>() {
                    @Override
                    public List<WealthStoryDetail> apply(List<WealthStoryDetail> list) throws Exception {
                        // Each entry is written to the database before grouping. This happens
                        // inside the stream, so a failed write ends the whole load instead of
                        // delivering a partial page.
                        for (WealthStoryDetail wsd : list) {
                            saveDetail(wsd);
                        }
                        return list;
                    }
                })
                .map(new Function<List<WealthStoryDetail>, List<HistorySection>>() {
                    @Override
                    public List<HistorySection> apply(List<WealthStoryDetail> list) throws Exception {
                        return buildSections(list);
                    }
                })
                .compose(HttpTransformers.<List<HistorySection>>applySchedulers())
                .compose(listener.<List<HistorySection>>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<HistorySection>>() {
                    @Override
                    protected void onSuccess(@Nullable List<HistorySection> sections)
                            throws Exception {
                        listener.onPageLoaded(page, sections);
                    }
                });
    }

    // Inserts the record into the local audio table, or updates it if a row with the same id exists
    private void saveDetail(WealthStoryDetail detail) {
        String sql = "SELECT * FROM tb_audio_detail WHERE _id = " + detail.getId();
        // When no row is found, the mapper falls back to a placeholder whose id is -1.
        // blockingFirst waits for that first answer before deciding between insert and update.
        long id = DatabaseManager.getInstance()
                .query("tb_audio_detail", sql)
                .mapToOneOrDefault(WealthStoryDetail.MAPPER, new WealthStoryDetail(-1L))
                .blockingFirst().getId();
        if (id == -1) {
            DatabaseManager.getInstance().insert("tb_audio_detail",
                    new WealthStoryDetail.Builder()
                            .id(detail.getId())
                            .bookName(detail.getBook_name())
                            .bookImg(detail.getBook_img())
                            .narratorName(detail.getNarrator_name())
                            .title(detail.getTitle())
                            .vip(detail.getVip())
                            .playTime(DateUtils.parseDateTime(detail.getUpdated_at()))
                            .progress(detail.getProgress())
                            .audioDuration(detail.getAudio_duration())
                            .audioUrl(detail.getAudio_url())
                            .playType(detail.getPlay_type())
                            .build());
        } else {
            // The update builder leaves out the id; the row is matched by the "_id = ?" clause,
            // with the id passed as a string argument.
            DatabaseManager.getInstance()
                    .update("tb_audio_detail",
                            new WealthStoryDetail.Builder()
                                    .bookName(detail.getBook_name())
                                    .bookImg(detail.getBook_img())
                                    .narratorName(detail.getNarrator_name())
                                    .title(detail.getTitle())
                                    .vip(detail.getVip())
                                    .playTime(DateUtils.parseDateTime(detail.getUpdated_at()))
                                    .progress(detail.getProgress())
                                    .audioDuration(detail.getAudio_duration())
                                    .audioUrl(detail.getAudio_url())
                                    .playType(detail.getPlay_type())
                                    .build(), "_id = ?", "" + detail.getId());
        }
    }

    // Groups the details under a header per day label, keeping the original order
    private List<HistorySection> buildSections(List<WealthStoryDetail> list) {
        // The set keeps each day label once, in order of first appearance. For example, entries
        // from today, yesterday and today give two labels, today first.
        Set<String> labels = new LinkedHashSet<>();
        for (WealthStoryDetail detail : list) {
            String label = dateLabel(DateUtils.parseDateTime(detail.getUpdated_at()));
            labels.add(label);
        }

        List<HistorySection> sections = new ArrayList<>();
        // For each label, a header is added and then every entry with that label, in list order.
        // The example above gives: header today, entry 1, entry 3, header yesterday, entry 2.
        for (String label : labels) {
            sections.add(new HistorySection(true, label));
            for (WealthStoryDetail detail : list) {
                String label2 = dateLabel(DateUtils.parseDateTime(detail.getUpdated_at()));
                if (label.equals(label2)) {
                    sections.add(new HistorySection(detail));
                }
            }
        }
        return sections;
    }

    /**
     * Same-day and previous-day times get fixed words; every other time is shown as a
     * year-month-day date.
     */
    private String dateLabel(long playTime) {
        if (DateUtils.isToday(playTime)) {
            return "今天";
        } else if (DateUtils.isYesterday(playTime)) {
            return "昨天";
        } else {
            return DateUtils.formatTime(playTime, "yyyy-MM-dd");
        }
    }
}
