package com.nordevan.lgd.view.picker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder of the media store's images: its name and path, the image shown as its cover and all of
 * its images.
 */
public class ImageFolder implements Serializable {

    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

    /** Folders are equal when path and name match, ignoring case. */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageFolder) {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
