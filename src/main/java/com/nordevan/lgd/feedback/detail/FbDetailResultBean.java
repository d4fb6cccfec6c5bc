package com.nordevan.lgd.feedback.detail;

import com.nordevan.lgd.feedback.BaseResponse;

import java.util.List;

/**
 * Reply of /feedback/getComm: one feedback's images, status and conversation.
 */
public class FbDetailResultBean extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Detail detail;

        public Detail getDetail() {
            return detail;
        }

        public static class Detail {
            /** 0 awaiting a reply, 1 replied, 2 closed. */
            private int status;
            private List<String> images;
            private List<ChatItem> chatItems;

            public int getStatus() {
                return status;
            }

            public List<String> getImages() {
                return images;
            }

            public List<ChatItem> getChatItems() {
                return chatItems;
            }

            /**
             * One message: role "user" for the user, any other for customer service; commType
             * "image" when comm is an image's URL, else comm is the text; time "yyyy-MM-dd HH:mm:ss".
             */
            public static class ChatItem {
                private String role;
                private String name;
                private String avatar;
                private String comm;
                private String commType;
                private String time;

                public String getRole() {
                    return role;
                }

                public String getName() {
                    return name;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getComm() {
                    return comm;
                }

                public String getCommType() {
                    return commType;
                }

                public String getTime() {
                    return time;
                }
            }
        }
    }
}
