/*
 * Describes the opening-screen ad in three nested levels: the outer holder, DataBean with the link
 * and the time window, and ExtrasBean with the skip and tag flags, the timings and four picture or
 * video paths in two aspect ratios. Only ExtrasBean is Parcelable, so it is the only part that can
 * be passed to another screen through a Parcel. The beans have no setters, so their fields are
 * filled only by something that writes fields directly.
 */
package com.nordevan.lgd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The opening-screen ad: where it leads and when it shows (data), and how it shows (data.extras). */
public class SplashAdBean {

    /**
     * Stays null unless something sets it; nothing in this class creates it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested, so it can exist without an outer SplashAdBean instance.
     */
    public static class DataBean {
        private String id;
        private String type;
        private String url;
        /**
         * Start and end are strings, and nothing in this class compares them with the clock.
         */
        private String start_time;
        private String end_time;
        private ExtrasBean extras;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public ExtrasBean getExtras() {
            return extras;
        }

        /** Whether the ad may be skipped, shows its "ad" tag, and its delay and show seconds. */
        public static class ExtrasBean implements Parcelable {
            private boolean can_skip;
            private boolean show_ad_tag;
            /**
             * Both timings are kept as strings. Turning them into numbers, and handling null or
             * non-numeric text, is left to whoever reads the bean.
             */
            private String delay_sec;
            private String show_sec;
            private String img_4_3;
            private String img_16_9;
            private String video_4_3;
            private String video_16_9;

            public boolean isCan_skip() {
                return can_skip;
            }

            public boolean isShow_ad_tag() {
                return show_ad_tag;
            }

            public String getDelay_sec() {
                return delay_sec;
            }

            public String getShow_sec() {
                return show_sec;
            }

            public String getImg_4_3() {
                return img_4_3;
            }

            public String getImg_16_9() {
                return img_16_9;
            }

            public String getVideo_4_3() {
                return video_4_3;
            }

            public String getVideo_16_9() {
                return video_16_9;
            }

            protected ExtrasBean(Parcel in) {
                // Each boolean travels as one byte, and any non-zero byte reads back as true.
                can_skip = in.readByte() != 0;
                show_ad_tag = in.readByte() != 0;
                // The six strings follow the two flag bytes in exactly the order writeToParcel
                // uses. Reordering only one side shifts every later field.
                delay_sec = in.readString();
                show_sec = in.readString();
                img_4_3 = in.readString();
                img_16_9 = in.readString();
                video_4_3 = in.readString();
                video_16_9 = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes 1 for true and 0 for false, which matches the != 0 test on the way in.
                dest.writeByte((byte) (can_skip ? 1 : 0));
                dest.writeByte((byte) (show_ad_tag ? 1 : 0));
                dest.writeString(delay_sec);
                dest.writeString(show_sec);
                dest.writeString(img_4_3);
                dest.writeString(img_16_9);
                dest.writeString(video_4_3);
                dest.writeString(video_16_9);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ExtrasBean> CREATOR = new Creator<ExtrasBean>() {
                @Override
                public ExtrasBean createFromParcel(Parcel in) {
                    return new ExtrasBean(in);
                }

                @Override
                public ExtrasBean[] newArray(int size) {
                    return new ExtrasBean[size];
                }
            };
        }
    }
}
