/*
 * A radio item mapped from server data that can be handed to the player. getFname builds a full,
 * space-escaped URL. getDate chooses the best available display date. toFmSource wraps the item
 * with its description as the label, a default drawable id as the image, and a fixed station name.
 * Equality uses the id and the raw fname, so two copies of the same item compare equal.
 */
package com.nordevan.lgd.fmtvlive.bean.fm;

import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;

import java.util.ArrayList;
import java.util.List;

public class FmItem {
    private final String TAG = getClass().getSimpleName();
    private String date;
    private String description;
    private String fname;
    private int id;
    /**
     * Starts as an empty string, so getTitle returns null only if the field is set to null later.
     */
    private String title = "";
    private String typeName;
    private String createTime;
    private List<FmPlayerService.Source> sources = new ArrayList<>();

    private String requestType;
    private int requestPage;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFname() {
        // Same URL rule as FmBookChapter. For example, "a b.mp3" becomes "a%20b.mp3" after the
        // base.
        return ("https://fm.example/assets/" + fname).replaceAll(" ", "%20");
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDate() {
        // Three fallbacks in order. A non-blank date is parsed as yyyy-MM-dd and formatted with a
        // time part. Otherwise createTime is cut at its first '.', so "10:20:30.0" becomes
        // "10:20:30". If both are blank, a fixed placeholder label is returned.
        if (TextCheckUtils.isNotBlank(date)) {
            return DateUtils.reformatDate(date, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");
        } else if (TextCheckUtils.isNotBlank(createTime)) {
            if (createTime.contains(".")) {
                return createTime.substring(0, createTime.indexOf('.'));
            } else {
                return createTime;
            }
        } else {
            return "未知日期";
        }
    }

    public List<FmPlayerService.Source> getSources() {
        // Returns a copy, and setSources stores the given list itself.
        return new ArrayList<>(sources);
    }

    public void setSources(List<FmPlayerService.Source> sources) {
        this.sources = sources;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public int getRequestPage() {
        return requestPage;
    }

    public void setRequestPage(int requestPage) {
        this.requestPage = requestPage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FmItem fmItem = (FmItem) o;

        if (id != fmItem.id) return false;
        // Compares the raw fname field, not the URL that getFname builds. hashCode uses the same
        // two fields, which keeps the two methods consistent.
        return fname != null ? fname.equals(fmItem.fname) : fmItem.fname == null;

    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (fname != null ? fname.hashCode() : 0);
        return result;
    }

    public FmPlayerService.Source toFmSource() {
        // The image is passed as a boxed drawable resource id, not as a URL.
        return new FmPlayerService.Source(getDescription(), getFname(), Integer.valueOf(R.drawable.fmtvlive_ic_fm_default_icon), "示例电台", this, false).setCache(true);
    }

    public FmPlayerService.Source toFmSource(List<String> extraArgs) {
        return new FmPlayerService.Source(getDescription(), getFname(), Integer.valueOf(R.drawable.fmtvlive_ic_fm_default_icon), "示例电台", this, false).setCache(true).setPaths(extraArgs);
    }

    public List<FmPlayerService.Source> toFmSources(List<FmItem> source) {
        List<FmPlayerService.Source> result = new ArrayList<>();
        for (FmItem item : source) {
            FmPlayerService.Source fmSource = item.toFmSource();
            result.add(fmSource);
        }
        return result;
    }

    public List<FmPlayerService.Source> toFmSources(List<FmItem> source, List<String> extraArgs) {
        List<FmPlayerService.Source> result = new ArrayList<>();
        for (FmItem item : source) {
            // Same result as calling toFmSource(extraArgs), since setPaths is applied to the same
            // source.
            result.add(item.toFmSource().setPaths(extraArgs));
        }
        return result;
    }
}
