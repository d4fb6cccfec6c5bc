/*
 * Narrows the candle view to a small time view: incoming entities are filtered and sorted before
 * they reach UICandleView. Entries with a non-positive time, an all-zero price sum, or an
 * already-seen time are dropped. The rest are sorted newest first and cut to 60. setStickData
 * switches on small-view mode, turning off gaps, crosshair, markers and description while allowing
 * scroll and zoom. It also clears the seen-time set, whereas updateData filters against times seen
 * since then.
 */
package com.nordevan.lgd.kline.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nordevan.lgd.kline.bean.OHLCEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class UICandleSmallView extends UICandleView {
    /** 记录已添加的时间戳集合 */
    public Set<Long> unixTimeSet = new HashSet<>();

    public UICandleSmallView(Context context) {
        super(context);
    }

    public UICandleSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UICandleSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 过滤实体列表并按时间倒序排序返回，最多返回60条
     * @param entityList 实体列表
     * @return 过滤后的实体列表
     */
    public List<OHLCEntity> filterEntities(List<OHLCEntity> entityList){
        // The input list is only read; a new list is built and returned.
        List<OHLCEntity> filterEntityList = new ArrayList<>();
        ListIterator<OHLCEntity> iterator = entityList.listIterator();
        while (iterator.hasNext()){
            OHLCEntity entity = iterator.next();
            // Keeps entries with a positive time, a non-zero OHLC sum, and a time not already in
            // unixTimeSet. The set is cleared only by setStickData, so a time seen since the last
            // full data set is dropped from later updates too.
            if (entity.getUnixTime()>0
                    && (entity.getOpen() + entity.getHigh() + entity.getClose() + entity.getLow()) != 0
                    && !unixTimeSet.contains(entity.getUnixTime())) {
                unixTimeSet.add(entity.getUnixTime());
                filterEntityList.add(entity);
            }
        }
        if (filterEntityList.size() != 0){
            Collections.sort(filterEntityList, new Comparator<OHLCEntity>() {
                @Override
                public int compare(OHLCEntity o1, OHLCEntity o2) {
                    // Sorts by descending time, so the newest entry comes first.
                    return (int) (o2.getUnixTime() - o1.getUnixTime());
                }
            });
        }

        if (filterEntityList.size() > 60){
            // Keeps the 60 newest entries; subList returns a view backed by the filtered list.
            return filterEntityList.subList(0, 60);
        }

        return filterEntityList;
    }

    @Override
    public void setOnlyShowSmallTimeView(boolean isOnlyShow) {
        super.setOnlyShowSmallTimeView(isOnlyShow);
        // Runs after the parent's own handling, so these settings override whatever it set.
        setCandleGap(0);
        setCrossVisible(false);
        setMarkerVisible(false);
        setDescribe(false);
        setScrollable(true);
        setZoomable(true);
    }

    @Override
    public void setStickData(List<OHLCEntity> entityList) {
        setOnlyShowSmallTimeView(true);
        // The set is cleared before filtering, so a full data set replaces all previously seen
        // times.
        unixTimeSet.clear();
        entityList = filterEntities(entityList);
        super.setStickData(entityList);
    }

    @Override
    public void updateData(List<OHLCEntity> datas) {
        // Unlike setStickData, this does not clear the set, so only times not already seen are
        // passed on.
        datas = filterEntities(datas);
        super.updateData(datas);
    }
}
