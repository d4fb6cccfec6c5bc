/*
 * Shows ProgramSection entries as a sectioned list. The base class sends header entries to
 * convertHead and plain entries to convert, using the two layouts given in the constructor. A
 * header shows its yyyy-MM-dd date rewritten as a Chinese month-day label. A plain entry shows the
 * time range, anchor name and title of the Program held in item.t.
 */
package com.nordevan.lgd.fmtvlive.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.fm.ProgramSection;
import com.nordevan.lgd.support.util.DateUtils;

import java.util.List;

public class ProgramAdapter extends BaseSectionQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindProgram(helper, (ProgramSection) item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (ProgramSection) item);
    }

    public ProgramAdapter(List data) {
        super(R.layout.fmtvlive_item_list_program, R.layout.fmtvlive_item_list_program_header, data);
    }

    protected void bindHeader(BaseViewHolder helper, ProgramSection item) {
        // The header string must match "yyyy-MM-dd", because that is the pattern DateUtils is told
        // to parse.
        helper.setText(R.id.tv_date, DateUtils.reformatDate(item.header, "yyyy-MM-dd", "MM月dd日"));
    }

    protected void bindProgram(BaseViewHolder helper, ProgramSection item) {
        // Produces the time range, four spaces, the anchor name, and then the program title
        // wrapped in 《》.
        helper.setText(R.id.tv_time, String.format("%1$s    %2$s《%3$s》", formatTime(item.t.getProgramTime()), item.t.getAname(), item.t.getProgram()));
    }

    private String formatTime(String programTime) {
        String defualtFormat = "HH:mm";
        // Expects "start-end". A string with no "-" gives a one-element array, and times[1] then
        // throws ArrayIndexOutOfBoundsException.
        String[] times = programTime.split("-");
        // Parsing and formatting with the same "HH:mm" pattern rewrites each end of the range in
        // HH:mm form.
        String fromTime = DateUtils.reformatDate(times[0], defualtFormat, defualtFormat);
        String toTime = DateUtils.reformatDate(times[1], defualtFormat, defualtFormat);
        return fromTime + "-" + toTime;
    }
}
