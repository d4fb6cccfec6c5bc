/*
 * Builds one play-progress log for a source and sends it through SessionModule. reportPlayProgress
 * returns early for a null source or one whose statistics flag is off, then fills a string map
 * whose fields depend on the data type. AudioDetail and AudioBean send their id, VIP value,
 * optional status and a source_type of audio or news, while FM items and book chapters send their
 * id, a VIP value of 0 and source_type radio. Position and duration go out in whole seconds, and
 * the map is sent with log type 38 and the source's paths.
 */
package com.nordevan.lgd.fmplayer;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.TextCheckUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayProgressStatistics {

    // 上传音频进度
    public static void reportPlayProgress(FmPlayerService.Source source) {
        if (source == null) return;
        try {
            if (!source.isStatisticsProgress()) {
                return;
            }

            // The two audio types are sent only when the duration is positive; FM items and
            // chapters are sent whatever their duration.
            if (source.getData() instanceof AudioDetail && source.getDuration() > 0) {
                AudioDetail audioDetail = (AudioDetail) source.getData();
                Map<String, String> statisticsMap = new HashMap<>();
                statisticsMap.put("id", String.valueOf(audioDetail.getId()));
                statisticsMap.put("isVip", String.valueOf(audioDetail.getVip()));
                // A blank status is left out of the map rather than sent empty.
                if (TextCheckUtils.isNotBlank(audioDetail.getAudio_status())) {
                    statisticsMap.put("status", audioDetail.getAudio_status());
                }
                statisticsMap.put("source_type", "audio");
                // The millisecond value is cast to int and then divided by 1000, so 65,432 ms
                // becomes 65 seconds.
                statisticsMap.put("playTime", String.valueOf((int) source.getCurrentPosition() / 1000));
                statisticsMap.put("allTime", String.valueOf((int) source.getDuration() / 1000));
                statisticsMap.put("type", "上传音频进度");
                SessionModule.instance().sendLogByCompletePath(statisticsMap, (byte) 38,
                        source.getPaths());
            } else if (source.getData() instanceof AudioBean && source.getDuration() > 0) {
                AudioBean audioBean = (AudioBean) source.getData();
                Map<String, String> statisticsMap = new HashMap<>();
                statisticsMap.put("id", String.valueOf(audioBean.getDetail_id()));
                statisticsMap.put("isVip", String.valueOf(audioBean.getVip()));
                if (TextCheckUtils.isNotBlank(audioBean.getAudio_status())) {
                    statisticsMap.put("status", audioBean.getAudio_status());
                }
                statisticsMap.put("source_type", "news");
                statisticsMap.put("playTime", String.valueOf((int) source.getCurrentPosition() / 1000));
                statisticsMap.put("allTime", String.valueOf((int) source.getDuration() / 1000));
                statisticsMap.put("type", "上传音频进度");
                SessionModule.instance().sendLogByCompletePath(statisticsMap, (byte) 38,
                        source.getPaths());
            } else if (source.getData() instanceof FmItem) {
                FmItem fmItem = (FmItem) source.getData();
                Map<String, String> statisticsMap2 = new HashMap<>();
                statisticsMap2.put("id", String.valueOf(fmItem.getId()));
                // No VIP value is read from FM items here, so isVip is fixed at 0.
                statisticsMap2.put("isVip", String.valueOf(0));
                statisticsMap2.put("source_type", "radio");
                statisticsMap2.put("playTime", String.valueOf((int) source.getCurrentPosition() / 1000));
                statisticsMap2.put("allTime", String.valueOf((int) source.getDuration() / 1000));
                statisticsMap2.put("type", "上传音频进度");
                SessionModule.instance().sendLogByCompletePath(statisticsMap2, (byte) 38,
                        source.getPaths());

            } else if (source.getData() instanceof FmBookChapter) {
                // Book chapters are reported exactly like FM items, including the radio
                // source_type.
                FmBookChapter fmBookChapter = (FmBookChapter) source.getData();
                Map<String, String> statisticsMap2 = new HashMap<>();
                statisticsMap2.put("id", String.valueOf(fmBookChapter.getId()));
                statisticsMap2.put("isVip", String.valueOf(0));
                statisticsMap2.put("source_type", "radio");
                statisticsMap2.put("playTime", String.valueOf((int) source.getCurrentPosition() / 1000));
                statisticsMap2.put("allTime", String.valueOf((int) source.getDuration() / 1000));
                statisticsMap2.put("type", "上传音频进度");
                SessionModule.instance().sendLogByCompletePath(statisticsMap2, (byte) 38,
                        source.getPaths());
            }
        } catch (Exception e) {
            // Any exception while building or sending is printed and swallowed, so the pause,
            // source-change and completion callers are never interrupted.
            e.printStackTrace();
        }

    }
}
