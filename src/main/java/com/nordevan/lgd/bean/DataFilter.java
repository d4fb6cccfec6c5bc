package com.nordevan.lgd.bean;

import java.util.ArrayList;
import java.util.List;

/** The calendar's data filter: countries, star levels, release status and the important-only switch. */
public class DataFilter {

    private List<String> countrys = new ArrayList<>();
    private List<Integer> levels = new ArrayList<>();
    private int status;
    private boolean onlyImportant;

    public List<String> getCountrys() {
        return countrys;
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
