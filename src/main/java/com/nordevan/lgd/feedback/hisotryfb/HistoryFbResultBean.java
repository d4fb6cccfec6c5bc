/*
 * Holds a history-list reply. The status and message read by the presenter come from the base
 * type, and data carries the list of feedback items. Each Item holds the values that the row and
 * the detail screen use. commStatus 0, 1 or 2 picks the row badge, while status is not used for
 * the badge.
 */
package com.nordevan.lgd.feedback.hisotryfb;

import com.nordevan.lgd.feedback.BaseResponse;

import java.util.List;

public class HistoryFbResultBean extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }

        public static class Item {
            private int id;
            private String serialNumber;
            private String labelText;
            private int status;
            private int commStatus;
            private String createTime;

            public int getId() {
                return id;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public String getLabelText() {
                return labelText;
            }

            public int getStatus() {
                return status;
            }

            public int getCommStatus() {
                return commStatus;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }

}
