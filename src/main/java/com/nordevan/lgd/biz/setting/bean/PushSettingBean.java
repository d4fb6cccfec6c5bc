package com.nordevan.lgd.biz.setting.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;
import java.util.Map;

/**
 * The user's push settings: groups of push type to on/off, and the flat rows the screen shows.
 */
public class PushSettingBean extends Status {
    private List<Map<String, Boolean>> data;
    private transient List<DateBean> dateBeanList;

    public List<Map<String, Boolean>> getData() {
        return data;
    }

    public List<DateBean> getDateBeanList() {
        return dateBeanList;
    }

    public void setDateBeanList(List<DateBean> dateBeanList) {
        this.dateBeanList = dateBeanList;
    }

    /** One push type with its switch; end marks the last row of a group. */
    public static class DateBean {
        private String type;
        private boolean open;
        private boolean end;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }
    }
}
