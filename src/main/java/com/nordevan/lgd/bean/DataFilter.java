package com.nordevan.lgd.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The calendar's data filter: countries, star levels, release status and the important-only switch. */
public class DataFilter {

    // The defaults show everything: "全部" is no area restriction, level 0 any star count, status 1 all.
    private List<String> countrys = new ArrayList<>(Arrays.asList("全部"));
    private List<Integer> levels = new ArrayList<>(Arrays.asList(0));
    private int status = 1;
    private boolean onlyImportant;

    public List<String> getCountrys() {
        return countrys;
    }

    /** Used by fastjson when a saved filter is read back (without it the saved list is added to the default). */
    public void setCountrys(List<String> countrys) {
        this.countrys = countrys;
    }

    public List<Integer> getLevels() {
        return levels;
    }

    public void setLevels(List<Integer> levels) {
        this.levels = levels;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOnlyImportant() {
        return onlyImportant;
    }

    public void setOnlyImportant(boolean onlyImportant) {
        this.onlyImportant = onlyImportant;
    }

}
