/*
 * Tracks one page name plus a stack of module entries opened inside that page, and turns them into
 * a path string "page|module|module" running from the bottom of the stack to the top. Entries are
 * pushed by generateModuleItem and removed either unconditionally by removeStackTopModule or, by
 * checkLevel, only when the top entry's level equals a given value. The stack is created on the
 * first push, so every reader treats a null stack as empty.
 */
package com.nordevan.statistics.bean;

import android.text.TextUtils;

import java.util.Stack;

/**
 * @describe 页面基本数据结构
 */
public class PathBean {

    private String pageName;
    private Stack<ModuleBean> moduleList;

    /**
     * 生成页面事件bean
     *
     * @param pageName
     * @return
     */
    public static PathBean generatePageItem(String pageName) {
        // The factory leaves moduleList null until the first module is pushed.
        PathBean pageItem = new PathBean();
        pageItem.setPageName(pageName);
        return pageItem;
    }

    /**
     * 生成模块事件bean，入栈
     *
     * @param moduleName
     */
    public void generateModuleItem(String moduleName, String startOrEnd) {
        // Only null is ignored; an empty module name is still pushed and shows up as an empty
        // segment in the path.
        if (moduleName == null) {
            return;
        }
        if (moduleList == null) {
            moduleList = new Stack<>();
        }

        moduleList.push(new ModuleBean(moduleName, startOrEnd));
    }

    /**
     * 生成page栈中的字符串展示
     *
     * @return
     */
    public String generatePath() {
        // An empty page name yields "" even when modules are stacked.
        if (TextUtils.isEmpty(pageName))
            return "";
        StringBuilder builder = new StringBuilder();
        builder.append(pageName);
        if (moduleList == null || moduleList.isEmpty())
            return builder.toString();
        // Iteration over a Stack runs from the bottom to the top, in push order: page "Home" with
        // "A" then "B" pushed gives "Home|A|B".
        for (ModuleBean moduleItem : moduleList) {
            builder.append("|").append(moduleItem.getModuleName());
        }
        return builder.toString();
    }

    /**
     * 判断传入参数是否是module栈顶的item
     *
     * @param moduleName
     * @return
     */
    public boolean checkIsStackTopModule(String moduleName) {
        if (moduleList == null || moduleList.size() == 0)
            return false;
        // lastElement is the top of the stack, the most recently pushed entry.
        return TextUtils.equals(moduleList.lastElement().getModuleName(), moduleName);
    }

    /**
     * 栈顶模块的level与传入值相同时出栈
     *
     * @param startOrEnd
     */
    public void checkLevel(String startOrEnd) {
        if (moduleList == null || moduleList.size() == 0)
            return;
        // At most one entry is popped per call; deeper entries with the same level stay.
        if (TextUtils.equals(moduleList.lastElement().getLevel(), startOrEnd)) {
            moduleList.pop();
        }
    }

    /**
     * 删除栈顶模块item
     */
    public void removeStackTopModule() {
        if (moduleList == null || moduleList.size() <= 0)
            return;
        moduleList.pop();
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public Stack<ModuleBean> getModuleList() {
        return moduleList;
    }

    public void setModuleList(Stack<ModuleBean> moduleList) {
        this.moduleList = moduleList;
    }
}
