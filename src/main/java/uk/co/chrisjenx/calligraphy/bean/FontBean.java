package uk.co.chrisjenx.calligraphy.bean;

/** The font list entry (font.json): where the traditional-script font archive is and its md5. */
public class FontBean {

    private String url;
    private String md5;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
