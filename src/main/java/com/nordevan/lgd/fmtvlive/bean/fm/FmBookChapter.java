/*
 * A chapter of an FmBook turned into something the player can use. getFname builds a full,
 * space-escaped URL from the stored file name. toFmSource wraps the chapter in an
 * FmPlayerService.Source with the chapter name, that URL, the book's face and anchor, and the
 * chapter itself as the data, with caching on. requestBookId and requestPage record which book and
 * page request produced the chapter. fmBook must be set before any conversion, or toFmSource
 * throws NullPointerException.
 */
package com.nordevan.lgd.fmtvlive.bean.fm;

import com.nordevan.lgd.fmplayer.FmPlayerService;

import java.util.ArrayList;
import java.util.List;

public class FmBookChapter {
    private final String TAG = getClass().getSimpleName();
    private String cname;
    private String descr;
    private String fname;
    private FmBook fmBook;
    private int requestBookId;
    private int requestPage;
    private String id;
    private List<FmPlayerService.Source> sources = new ArrayList<>();

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getFname() {
        // Prefixes the fixed assets base and escapes spaces. For example, "ep 1.mp3" ends in
        // "ep%201.mp3". A null fname yields a URL ending in "null".
        return ("https://fm.example/assets/" + fname).replaceAll(" ", "%20");
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public FmBook getFmBook() {
        return fmBook;
    }

    public void setFmBook(FmBook fmBook) {
        this.fmBook = fmBook;
    }

    public void setSources(List<FmPlayerService.Source> sources) {
        this.sources = sources;
    }

    public List<FmPlayerService.Source> getSources() {
        // Returns a new list each call, so callers cannot change the stored list through it.
        // setSources, however, stores the list it is given as is.
        return new ArrayList<>(sources);
    }

    public int getRequestBookId() {
        return requestBookId;
    }

    public void setRequestBookId(int requestBookId) {
        this.requestBookId = requestBookId;
    }

    public int getRequestPage() {
        return requestPage;
    }

    public void setRequestPage(int requestPage) {
        this.requestPage = requestPage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FmPlayerService.Source toFmSource() {
        // Reads fmBook directly, so an unset book throws here.
        return new FmPlayerService.Source(getCname(), getFname(), fmBook.getFace(), fmBook.getAnchor(), this, false).setCache(true);
    }

    public FmPlayerService.Source toFmSource(List<String> extraArgs) {
        // Same as the no-argument form, with extraArgs attached through setPaths.
        return new FmPlayerService.Source(getCname(), getFname(), fmBook.getFace(), fmBook.getAnchor(), this, false).setCache(true).setPaths(extraArgs);
    }

    /**
     * Uses nothing from this instance. Each element is converted with its own book, and an empty
     * input gives an empty result.
     */
    public List<FmPlayerService.Source> toFmSources(List<FmBookChapter> source) {
        List<FmPlayerService.Source> result = new ArrayList<>();
        for (FmBookChapter fmBookChapter : source) {
            FmPlayerService.Source fmSource = fmBookChapter.toFmSource();
            result.add(fmSource);
        }
        return result;
    }

    /**
     * The same extraArgs list is attached to every produced source.
     */
    public List<FmPlayerService.Source> toFmSources(List<FmBookChapter> source, List<String> extraArgs) {
        List<FmPlayerService.Source> result = new ArrayList<>();
        for (FmBookChapter fmBookChapter : source) {
            FmPlayerService.Source fmSource = fmBookChapter.toFmSource(extraArgs);
            result.add(fmSource);
        }
        return result;
    }

}
