package com.nordevan.lgd.fmtvlive.bean.fm;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the programme list: a day header, or one Program under it.
 */
public class ProgramSection extends SectionEntity<Program> {

    public ProgramSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ProgramSection(Program program) {
        super(program);
    }
}
