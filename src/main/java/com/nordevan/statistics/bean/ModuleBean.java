package com.nordevan.statistics.bean;

/** One module of a page path (PathBean): its name and whether it was entered or left. */
public class ModuleBean {

    private final String moduleName;
    private final String level;

    public ModuleBean(String moduleName, String level) {
        this.moduleName = moduleName;
        this.level = level;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getLevel() {
        return level;
    }
}
