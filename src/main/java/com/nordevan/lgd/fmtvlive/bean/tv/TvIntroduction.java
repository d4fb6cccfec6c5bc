/*
 * Gson bean for an introduction payload. It holds a list of titled content blocks, a footer read
 * from the "infoTitle" key, and a list of QR-code entries. The JSON keys differ from most field
 * names, so the @SerializedName values are what must match the server data.
 */
package com.nordevan.lgd.fmtvlive.bean.tv;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TvIntroduction {

    @SerializedName("list") private List<ContentInfo> contentInfos;
    @SerializedName("infoTitle") private String footer;
    @SerializedName("infoList") private List<QrCodeInfo> qrCodeInfos;

    public List<ContentInfo> getContentInfos() {
        return contentInfos;
    }

    public String getFooter() {
        return footer;
    }

    public List<QrCodeInfo> getQrCodeInfos() {
        return qrCodeInfos;
    }

    public static class QrCodeInfo {

        @SerializedName("title") private String author;
        private String qrcode;
        @SerializedName("number") private String id;

        public String getAuthor() {
            return author;
        }

        public String getQrcode() {
            if (!qrcode.contains("http:") && !qrcode.contains("https:")) {
                return String.format("http:%s", qrcode);
            }
            return qrcode;
        }

        public String getId() {
            return id;
        }

    }

    public static class ContentInfo {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

    }


}
